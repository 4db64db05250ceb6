package fr.seltador.netcomob;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Builds in parent the banner that AdBannerParam.getBannerType() asks for, and starts or cancels it
 * for its host (onResume / onPause). A host that implements AdBanner.NetcoMobCallback gets its calls.
 */
public class MakeBanner {
	private final AdBanner mBanner;

	public MakeBanner(Context context, ViewGroup parent) {
		switch (AdBannerParam.getBannerType()) {
		case AdBannerParam.BANNIERE_SIMPLE:
			mBanner = new AdBannerSimple(context, parent);
			break;
		case AdBannerParam.SPLASH:
			mBanner = new AdBannerSplash(context, parent);
			break;
		default: // BANNIERE_AUTO_RETRACTABLE, BANNIERE_2_ETAPES
			mBanner = new AdBannerAutoRetractable(context, parent);
		}
	}

	public void start() {
		mBanner.start();
	}

	public void cancel() {
		mBanner.cancel();
	}
}
