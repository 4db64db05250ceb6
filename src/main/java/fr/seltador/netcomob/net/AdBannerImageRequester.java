/*
 * Loads a bitmap on its own thread and hands it to a public method of the caller, looked up by
 * name with parameters String, ImageView and Bitmap. run checks the map from SoftReferenceCache
 * under a key made from the URL, downloads and decodes only on a miss, stores the result as a soft
 * reference and calls back. Lookup, download and callback all run while holding the caller's lock,
 * so requests sharing a caller proceed one at a time. Decoding uses a given sample size or, when
 * that is 0, derives one from the requested width and height.
 */
package fr.seltador.netcomob.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import fr.seltador.netcomob.softcache.SoftReferenceCache;
import fr.seltador.netcomob.thread.AdBannerThreadManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class AdBannerImageRequester extends Thread {
    private Method func;
    private ImageView mImageView;
    private String url;
    private Object caller;
    /**
     * The size asked by the six-argument constructor; the five-argument one asks a sample size
     * (mSampleSize) instead, which is 0 where a size is asked.
     */
    private int mReqHeight = 75;
    private int mReqWidth = 480;
    private int mSampleSize;

    /**
     * A sample of 0 makes fetchImageDrawable compute the sample size from mReqWidth and
     * mReqHeight, which default to 480 by 75.
     */
    public AdBannerImageRequester(Object caller, ImageView imageView, String src, String function, int sample) {
        this.caller = caller;
        this.mImageView = imageView;
        this.url = src;
        this.mSampleSize = sample;
        setPointFunc(function);
        AdBannerThreadManager.getInstance().flush(caller);
        AdBannerThreadManager.getInstance().add(this, caller);
    }

    public AdBannerImageRequester(Object caller, ImageView imageView, String src, String function, int reqWidth, int reqHeight) {
        // Registration with the thread manager happens inside the chained constructor, before the
        // requested size is stored; the size is read only once the thread runs.
        this(caller, imageView, src, function, 0);
        this.mReqWidth = reqWidth;
        this.mReqHeight = reqHeight;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        if (!isInterrupted()) {
            try {
                URL aURL = new URL(this.url);
                synchronized (this.caller) {
                    Bitmap bitmap = null;
                    Map<String, SoftReference<Bitmap>> imgCache = SoftReferenceCache.getCache();
                    // Cache key derived from the URL
                    String key = this.url.replaceAll(":", "_").replaceAll("/", "_");
                    if (imgCache.containsKey(key) && imgCache.get(key) != null) {
                        SoftReference<Bitmap> bitmapRef = imgCache.get(key);
                        if (bitmapRef != null) {
                            bitmap = bitmapRef.get();
                        }
                    }
                    // not cached, or memory has reclaimed the cached image: fetched again
                    if (bitmap == null) {
                        bitmap = fetchImageDrawable(aURL);
                        if (bitmap != null) {
                            imgCache.put(key, new SoftReference<>(bitmap));
                        }
                    }
                    // A failed or undecodable download leaves bitmap null, so nothing is cached
                    // and no callback is made.
                    if (bitmap != null) {
                        this.func.invoke(this.caller, this.url, this.mImageView, bitmap);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } catch (Throwable e3) {
                e3.printStackTrace();
                System.gc();
            }
        }
    }

    private Bitmap fetchImageDrawable(URL aURL) {
        Bitmap bitmap;
        try {
            URLConnection conn = aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = this.mSampleSize;
            if (this.mSampleSize == 0) {
                // The bounds first, for the sample size that fits the requested width and height
                bis.mark(Integer.MAX_VALUE);
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bis, null, options);
                options.inSampleSize = calcInSampleSize(options);
                // Rewinds to the mark so the second decode reads the image from its start.
                bis.reset();
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(bis, null, options);
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Example with the defaults 480 by 75: a 960 by 150 image is wider than tall, so this returns
     * round(150 / 75) = 2; an image within both limits gives 1.
     */
    private int calcInSampleSize(BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > this.mReqHeight || width > this.mReqWidth) {
            if (width > height) {
                return Math.round((float) height / this.mReqHeight);
            }
            return Math.round((float) width / this.mReqWidth);
        }
        return 1;
    }

    private void setPointFunc(String function) {
        try {
            // getMethod finds only public methods, inherited ones included; on failure func stays
            // null and the invoke in run throws into its catch.
            this.func = this.caller.getClass().getMethod(function, String.class, ImageView.class, Bitmap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
