/*
 * Runs after the splash delay. It opens the interstitial screen, then finishes the splash activity
 * so that Back does not return to it.
 */
package com.galvimex.andrtlv2;

import android.content.Intent;

import com.galvimex.andrtlv2.activities.InterstitielActivity;

final class LaunchInterstitialRunnable implements Runnable {

    final SplashActivity splashActivity;

    LaunchInterstitialRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        splashActivity.startActivity(new Intent(splashActivity, InterstitielActivity.class));
        splashActivity.finish();
    }
}
