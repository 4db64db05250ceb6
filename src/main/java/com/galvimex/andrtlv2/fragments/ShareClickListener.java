/*
 * Handles a click by sharing the app by email through Util.shareAppByEmail, using the fragment's
 * context and the app_name string as the name.
 */
package com.galvimex.andrtlv2.fragments;

import android.view.View;

import com.galvimex.libs.netcosharelib.util.Util;
import com.galvimex.rtlfoot.R;

final class ShareClickListener implements View.OnClickListener {
    final ShareFragment fragment;

    ShareClickListener(final ShareFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        Util.shareAppByEmail(fragment.mContext, fragment.getString(R.string.app_name));
    }
}
