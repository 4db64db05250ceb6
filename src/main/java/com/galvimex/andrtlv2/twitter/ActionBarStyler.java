/*
 * Configures a Sherlock ActionBar for the home screen: the title is hidden, the home logo is shown
 * as a tappable home button without the up caret, no custom view is shown, and the home background
 * drawable is set.
 */
package com.galvimex.andrtlv2.twitter;

import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.galvimex.rtlfoot.R;

/**
 * Applies the home screen ActionBar styling.
 */
public final class ActionBarStyler {

    public static void applyHomeActionBar(Context context, ActionBar actionBar) {
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setIcon(R.drawable.home_logo);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.actionbar_home));
    }
}
