/*
 * Runs as a thread that its constructor registers with AdBannerThreadManager under the banner. run
 * names the file after the URL and reads the whole body into memory. It writes the file out and
 * then calls back, all while holding the banner's lock.
 */
package fr.seltador.netcomob.net;

import android.os.Environment;

import fr.seltador.netcomob.AdBanner;
import fr.seltador.netcomob.thread.AdBannerThreadManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Downloads a video into /netco/ on external storage, then calls a named banner method with the
 * URL and the file's path under external storage.
 */
public class AdBannerVideoRequester extends Thread {
    private static final String DIRECTORY = "/netco/";
    private Method func;
    private String url;
    private AdBanner banner;

    public AdBannerVideoRequester(AdBanner banner, String src, String function) {
        this.banner = banner;
        this.url = src;
        setPointFunc(function);
        AdBannerThreadManager.getInstance().flush(banner);
        AdBannerThreadManager.getInstance().add(this, banner);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        if (!isInterrupted()) {
            URL aURL = null;
            try {
                // If the URL is malformed, aURL stays null; fetchVideo then throws a
                // NullPointerException, which is not an IOException, so it reaches the catch below
                // and the callback is skipped.
                aURL = new URL(this.url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                synchronized (this.banner) {
                    String key = this.url.replaceAll(":", "_").replaceAll("/", "_");
                    fetchVideo(aURL, key);
                    // Runs even when the download hit an IOException, because fetchVideo
                    // only prints it.
                    this.func.invoke(this.banner, this.url, DIRECTORY + key);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } catch (Throwable e3) {
                System.gc();
            }
        }
    }

    private void fetchVideo(URL aURL, String key) {
        try {
            String sdPath = Environment.getExternalStorageDirectory().getPath();
            File videoFile = new File(String.valueOf(sdPath) + DIRECTORY + key);
            videoFile.getParentFile().mkdirs();
            URLConnection conn = aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            // 50 is only the starting capacity; the buffer grows, so the whole video is read one
            // byte at a time and held in memory before the single write.
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            while (true) {
                int current = bis.read();
                if (-1 == current) {
                    break;
                }
                baf.append((byte) current);
            }
            // The file is opened only after the download completes, so a failed download leaves
            // any earlier file with that name untouched.
            FileOutputStream fos = new FileOutputStream(videoFile);
            fos.write(baf.toByteArray());
            fos.close();
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setPointFunc(String function) {
        try {
            // The first method declared on the banner's class with that name is taken, whatever
            // its parameters; inherited methods are not searched.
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
