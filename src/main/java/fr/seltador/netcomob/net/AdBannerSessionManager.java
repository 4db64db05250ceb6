/*
 * Process-wide entry point for ad downloads. Each get method builds a requester thread for the
 * given callback name and URL and starts it at once, so the callback later runs on that thread,
 * not the caller's. The single instance is created lazily by the holder class on the first
 * getInstance call. firstTime is only stored and returned here.
 */
package fr.seltador.netcomob.net;

import android.widget.ImageView;

import fr.seltador.netcomob.AdBanner;
import fr.seltador.netcomob.GifView;

public class AdBannerSessionManager {
    public static final String HOST_ADDRESS = "http://ads.bannerhost.example";
    public static final String IMAGE_URL = "/images/";
    boolean firstTime = true;

    AdBannerSessionManager() {
    }

    public boolean isFirstTime() {
        return this.firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public static AdBannerSessionManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder once, on first access from getInstance, so the instance is
     * created lazily with no explicit locking.
     */
    private static class SingletonHolder {
        static final AdBannerSessionManager instance = new AdBannerSessionManager();

        private SingletonHolder() {
        }
    }

    public void getPage(AdBanner banner, String function, String url, String dataType) {
        new AdBannerJsonRequester(banner, url, function).start();
    }

    public void getImage(Object caller, ImageView imageView, String function, String url, int sampleSize) {
        new AdBannerImageRequester(caller, imageView, url, function, sampleSize).start();
    }

    public void getImage(Object caller, ImageView imageView, String function, String url, int reqWidth, int reqHeight) {
        new AdBannerImageRequester(caller, imageView, url, function, reqWidth, reqHeight).start();
    }

    public void getVideo(AdBanner banner, String function, String url) {
        new AdBannerVideoRequester(banner, url, function).start();
    }

    public void getGifImage(AdBanner banner, GifView gifView, String function, String url) {
        new AdBannerGifImgReq(banner, gifView, url, function).start();
    }
}
