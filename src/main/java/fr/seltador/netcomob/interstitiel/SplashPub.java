/*
 * Shows a full-screen splash that hosts an ad banner, then opens the home screen. onCreate reads
 * three intent extras, fills the static AdBannerParam settings and a targeting string, and builds
 * a MakeBanner in the pub_splash_layout view when a network is active. It then posts launchHome on
 * a Handler for 3000 ms. onStop removes that pending post and onRestart posts a fresh one, while
 * onPause and onResume call cancel and start on the banner. onDisappear drops the timer and goes
 * home at once.
 */
package fr.seltador.netcomob.interstitiel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;

import fr.seltador.netcomob.AdBanner;
import fr.seltador.netcomob.AdBannerParam;
import fr.seltador.netcomob.MakeBanner;
import fr.seltador.netcomob.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SplashPub extends Activity implements AdBanner.NetcoMobCallback {
    private static final String HOME_ACTIVITY_ACTION_EXTRA = "homeActivityAction";
    private static final String PUB_DOMAIN_NAME_EXTRA = "pubDomainName";
    private static final long SPLASHTIME = 3000;
    private static final String ZONE_ID_SPLASH_EXTRA = "zoneIdSplash";
    private String homeActivityAction;
    MakeBanner mBanner;
    Handler mHandler;
    private String pubDomainName;
    private String zoneId;

    /**
     * Builds the intent this activity expects; the three keys match the ones onCreate reads back,
     * the literal zoneIdSplash being the value of ZONE_ID_SPLASH_EXTRA.
     */
    public static Intent getIntent(Context context, String zoneIdSplash, String pubDomainName, String homeActivityAction) {
        Intent it = new Intent(context, SplashPub.class);
        it.putExtra("zoneIdSplash", zoneIdSplash);
        it.putExtra(PUB_DOMAIN_NAME_EXTRA, pubDomainName);
        it.putExtra(HOME_ACTIVITY_ACTION_EXTRA, homeActivityAction);
        return it;
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_splashpub);
        Intent it = getIntent();
        this.zoneId = it.getStringExtra("zoneIdSplash");
        this.pubDomainName = it.getStringExtra(PUB_DOMAIN_NAME_EXTRA);
        this.homeActivityAction = it.getStringExtra(HOME_ACTIVITY_ACTION_EXTRA);
        // Runs before mHandler is created, so a callback reaching onDisappear during banner setup
        // finds mHandler null, which onDisappear checks for.
        initActivityAds();
        this.mHandler = new Handler();
        this.mHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SplashPub.this.launchHome();
            }
        }, SPLASHTIME);
    }

    final void launchHome() {
        // The home screen is reached by action string, not by class; finish removes the splash so
        // Back from home does not return to it.
        startActivity(new Intent(this.homeActivityAction));
        finish();
    }

    private void initActivityAds() {
        Display display = getWindowManager().getDefaultDisplay();
        int ms_width = display.getWidth();
        int ms_height = display.getHeight();
        // AdBannerParam is filled through static setters before MakeBanner is created below; the
        // dimension is the full display width and height in pixels.
        AdBannerParam.setmContext(this);
        AdBannerParam.setBannerType(AdBannerParam.SPLASH);
        AdBannerParam.setZoneId(this.zoneId);
        AdBannerParam.setDimension(ms_width, ms_height);
        String modele = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String modele2 = modele.replaceAll(" ", "%20");
        // Example: domain site, model Nexus One and release 2.3 give
        // site&model=Nexus%20One&system=Android&systemversion=2.3; only spaces in the model are
        // escaped, and a null domain becomes the text null.
        String targeting = String.valueOf(this.pubDomainName) + "&model=" + modele2 + "&system=Android&systemversion=" + version;
        ConnectivityManager conn_man = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo info = conn_man.getActiveNetworkInfo();
        // With no active network no site name is set and no banner is made, so mBanner stays null,
        // onPause and onResume skip it, and the splash just waits for the timer. Network types
        // other than Wi-Fi and mobile add no reseau part but still get a banner.
        if (info != null) {
            int network_type = info.getType();
            if (network_type == ConnectivityManager.TYPE_WIFI) {
                targeting = String.valueOf(targeting) + "&reseau=wifi";
            } else if (network_type == ConnectivityManager.TYPE_MOBILE) {
                targeting = String.valueOf(targeting) + "&reseau=3g";
            }
            AdBannerParam.setSiteName(targeting);
            this.mBanner = new MakeBanner(this, (ViewGroup) findViewById(R.id.pub_splash_layout));
        }
    }

    /**
     * Reads the app-private file settings.dat and joins its lines with no separator, so lines a
     * and b give ab; returns null when the file cannot be opened or read.
     */
    public String ReadSettings(Context context) {
        FileInputStream in = null;
        InputStreamReader isReader = null;
        String str_return;
        try {
            in = openFileInput("settings.dat");
            isReader = new InputStreamReader(in);
            BufferedReader bufReader = new BufferedReader(isReader);
            str_return = "";
            while (true) {
                String str_read = bufReader.readLine();
                if (str_read == null) {
                    break;
                }
                str_return = str_return.concat(str_read);
            }
        } catch (Exception e) {
            try {
                if (isReader != null) {
                    isReader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e2) {
            }
            return null;
        } catch (Throwable th) {
            try {
                if (isReader != null) {
                    isReader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e3) {
            }
            throw th;
        }
        // Only reached after a complete read, so isReader was assigned.
        try {
            isReader.close();
            if (in != null) {
                in.close();
            }
        } catch (IOException e4) {
        }
        return str_return;
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        if (this.mBanner != null) {
            this.mBanner.cancel();
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        if (this.mBanner != null) {
            this.mBanner.start();
        }
    }

    /**
     * Leaving the splash (Back, or another app) removes the pending timer, so home does not open
     * afterwards; coming back to it starts the timer again.
     */
    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        this.mHandler.removeCallbacksAndMessages(null);
    }

    @Override // android.app.Activity
    public void onRestart() {
        super.onRestart();
        // Posts a full new 3000 ms wait, not the remainder of the one onStop removed.
        this.mHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SplashPub.this.launchHome();
            }
        }, SPLASHTIME);
    }

    @Override // fr.seltador.netcomob.AdBanner$NetcoMobCallback
    public void reponseNetcoMob(HashMap<String, Object> listeAdBanner) {
    }

    @Override // fr.seltador.netcomob.AdBanner$NetcoMobCallback
    public void onDisappear() {
        // removeCallbacksAndMessages(null) drops every pending post, so the timer cannot launch
        // home a second time after this direct call.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        launchHome();
    }
}
