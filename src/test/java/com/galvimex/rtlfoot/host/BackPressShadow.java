package com.galvimex.rtlfoot.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part of Back on a plain Activity, which Robolectric marks finished without calling
 * the activity's own finish(): a device asks the activity to finish (one that isn't the root of a
 * task the launcher started), through its finish(). Listed in robolectric.properties.
 */
@Implements(Activity.class)
public class BackPressShadow extends ShadowActivity {

    @Implementation
    @Override
    protected void onBackPressed() {
        realActivity.finish();
    }
}
