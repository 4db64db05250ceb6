package com.galvimex.mediaplayer;

import android.app.Activity;
import android.view.View;

/**
 * Places an activity's controller: the anchor is the view its controls lie in, null when the
 * screen has no place for them.
 */
public class MediaControllerWrapper {

	private final CustomMediaController mController;

	public MediaControllerWrapper(Activity activity, CustomMediaController controller) {
		mController = controller;
	}

	public void setAnchorView(View view) {
		mController.setAnchorView(view);
	}
}
