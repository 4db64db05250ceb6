/*
 * Shows the splash layout without a title bar, then after 1700 ms opens the interstitial screen
 * through a LaunchInterstitialRunnable.
 */
package com.galvimex.andrtlv2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.galvimex.rtlfoot.R;

public class SplashActivity extends Activity {

    private final String LOG_TAG = "Splash";
    private final long SPLASHTIME = 1700;
    private long startTime;

    @Override
    public void onCreate(Bundle icicle) {
        // The feature must be requested before content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        setContentView(R.layout.layout_splash);
        // we postdelayed the Intent
        final Handler handler = new Handler();
        handler.postDelayed(new LaunchInterstitialRunnable(this), SPLASHTIME);
    }

}
