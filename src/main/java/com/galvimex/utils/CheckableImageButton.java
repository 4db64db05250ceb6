package com.galvimex.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CheckableImageView with the look and focus of an ImageButton.
 */
public class CheckableImageButton extends CheckableImageView {

	public CheckableImageButton(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.imageButtonStyle);
	}
}
