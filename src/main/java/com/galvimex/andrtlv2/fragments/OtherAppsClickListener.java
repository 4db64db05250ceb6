/*
 * Forwards a click on the other-apps row to its ShareFragment, which opens the developer's store
 * listing.
 */
package com.galvimex.andrtlv2.fragments;

import android.view.View;

final class OtherAppsClickListener implements View.OnClickListener {
	final ShareFragment fragment;

	OtherAppsClickListener(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.actionOtherApps(v);
	}
}
