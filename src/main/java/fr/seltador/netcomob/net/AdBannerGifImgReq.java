/*
 * Downloads a GIF on its own thread into a file under external storage, then calls a method of the
 * banner, found by name, with the URL, the GifView and the file path. The constructor resolves
 * that method and registers the thread with AdBannerThreadManager under the banner; the caller
 * then starts it. Only the callback runs while holding the banner's lock, so the download itself
 * does not wait on other work locked on that banner.
 */
package fr.seltador.netcomob.net;

import android.os.Environment;

import fr.seltador.netcomob.AdBanner;
import fr.seltador.netcomob.AdBannerParam;
import fr.seltador.netcomob.GifView;
import fr.seltador.netcomob.thread.AdBannerThreadManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;

public class AdBannerGifImgReq extends Thread {
    public static final int DISK_CACHE_INTERNAL = 0;
    public static final int DISK_CACHE_SDCARD = 1;
    private String filePath;
    private Method func;
    private GifView mGifView;
    private String url;
    private AdBanner banner;

    /**
     * getSavePath reads AdBannerParam.getmContext(), so the context must already be set when this
     * is constructed.
     */
    public AdBannerGifImgReq(AdBanner banner, GifView gifView, String src, String function) {
        this.banner = banner;
        this.mGifView = gifView;
        this.url = src;
        setPointFunc(function);
        this.filePath = getSavePath();
        AdBannerThreadManager.getInstance().flush(banner);
        AdBannerThreadManager.getInstance().add(this, banner);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        if (!isInterrupted()) {
            try {
                String localPath = fetchGifImg(new URL(this.url));
                synchronized (this.banner) {
                    // A failed download gives null and the callback is skipped; if no method
                    // matched the name, func is null and invoke throws into the catch below.
                    if (localPath != null) {
                        this.func.invoke(this.banner, this.url, this.mGifView, localPath);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } catch (Throwable e3) {
                System.gc();
            }
        }
    }

    private String fetchGifImg(URL aURL) {
        try {
            URLConnection conn = aURL.openConnection();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bis.mark(conn.getContentLength());
            new File(this.filePath).mkdirs();
            // filePath ends in a slash, so every download goes to the same file named bup in the
            // package directory and replaces the previous one.
            BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(new File(this.filePath + "bup")));
            byte[] data = new byte[256];
            while (true) {
                int nb = bis.read(data);
                if (nb >= 0) {
                    bout.write(data, 0, nb);
                } else {
                    bout.flush();
                    bout.close();
                    bis.close();
                    return this.filePath + "bup";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives the external storage root followed by the package name and a slash, the directory
     * fetchGifImg creates.
     */
    private String getSavePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return String.valueOf(path) + "/" + AdBannerParam.getmContext().getPackageName() + "/";
    }

    // Looks up the callback method on the working class by its name
    private void setPointFunc(String function) {
        try {
            // getDeclaredMethods skips inherited methods, and the first method with that name is
            // taken whatever its parameters.
            Method[] list = this.banner.getClass().getDeclaredMethods();
            int len = list.length;
            for (int i = 0; i < len; i++) {
                if (list[i].getName().equals(function)) {
                    this.func = list[i];
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
