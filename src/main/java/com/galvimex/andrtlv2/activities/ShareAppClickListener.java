/*
 * Click handler that shares the app through Twitter via the Util helper, passing the activity and
 * the app_name string resource.
 */
package com.galvimex.andrtlv2.activities;

import android.view.View;

import com.galvimex.libs.netcosharelib.util.Util;
import com.galvimex.rtlfoot.R;

final class ShareAppClickListener implements View.OnClickListener {

    final CustomShareActivity shareActivity;

    ShareAppClickListener(CustomShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public final void onClick(View v) {
        Util.shareAppByTwitter(shareActivity, shareActivity.getString(R.string.app_name));
    }

}
