/*
 * On click, starts sharing the app by email through the share library's helper, passing it the
 * app's name from resources.
 */
package com.galvimex.andrtlv2.activities;

import android.view.View;

import com.galvimex.libs.netcosharelib.util.Util;
import com.galvimex.rtlfoot.R;

final class ShareEmailClickListener implements View.OnClickListener {
    final CustomShareActivity activity;

    ShareEmailClickListener(CustomShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Util.shareAppByEmail(activity, activity.getString(R.string.app_name));
    }
}
