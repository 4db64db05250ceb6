/*
 * Shares the app name through the Twitter share helper, using the fragment's mContext, which is
 * set only once ShareFragment.initialize has run.
 */
package com.galvimex.andrtlv2.fragments;

import android.view.View;

import com.galvimex.libs.netcosharelib.util.Util;
import com.galvimex.rtlfoot.R;

final class TwitterShareClickListener implements View.OnClickListener {
	final ShareFragment fragment;

	TwitterShareClickListener(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Util.shareAppByTwitter(fragment.mContext, fragment.getString(R.string.app_name));
	}
}
