package com.galvimex.andrtlv2;

import android.content.Intent;

import com.galvimex.andrtlv2.activities.InterstitielActivity;

/**
 * Opens the interstitial after the splash delay.
 */
final class LaunchInterstitialRunnable implements Runnable {

    final SplashActivity splashActivity;

    LaunchInterstitialRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        Intent i = new Intent(splashActivity, InterstitielActivity.class);
        splashActivity.startActivity(i);
        // Finishing removes the splash screen, so Back does not return to it.
        splashActivity.finish();
    }
}
