/*
 * Downloads one or two banner bitmaps on a background thread and reports them through an
 * ImgListener. run() always fetches the small banner, and for type "23banner" also fetches the big
 * one unless the library is in degraded mode. It timestamps each download through
 * GarleLioLibrary.setSdkStepTime. Any failure becomes a WebException handed to onErrorDownloading;
 * otherwise both bitmaps and the type go to onFinishDownloading. setListener must be called before
 * start(), because run() calls the listener directly.
 */
package com.garlelio.imgthread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garlelio.GarleLioLibrary;
import com.garlelio.webthread.WebException;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImgThread extends Thread {

    /**
     * Seconds, not milliseconds: 10 becomes 10000 ms for both the connect and the read timeout.
     */
    private int timeout = 10;
    private ImgListener listener;
    private Bitmap smallBanner, bigBanner;
    private String urlSmallBanner, urlBigBanner;
    private String type;
    private GarleLioLibrary garleLioLibrary;

    public ImgThread(GarleLioLibrary garleLioLibrary, String urlSmallBanner, String type) {
        this.garleLioLibrary = garleLioLibrary;
        this.urlSmallBanner = urlSmallBanner;
        this.type = type;
    }

    public ImgThread(GarleLioLibrary garleLioLibrary, String urlSmallBanner, String urlBigBanner, String type) {
        this.garleLioLibrary = garleLioLibrary;
        this.urlSmallBanner = urlSmallBanner;
        this.urlBigBanner = urlBigBanner;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            this.garleLioLibrary.setSdkStepTime(GarleLioLibrary.START_LOADING_BANNER, System.currentTimeMillis());
            this.smallBanner = this.downloadImageFromURL(this.urlSmallBanner);
            // Reached only when the download succeeded, so a failure leaves a start time without
            // an end time.
            this.garleLioLibrary.setSdkStepTime(GarleLioLibrary.END_LOADING_BANNER, System.currentTimeMillis());
            // Only "23banner" fetches a second image; other types leave bigBanner as it was, which
            // is null unless setBigBanner was called. type must not be null here.
            if (this.type.equals("23banner")) {
                if (this.garleLioLibrary.isBannerExtsDynDegrade()) {
                	// Degraded mode forces bigBanner to null even if setBigBanner stored one
                	// earlier.
                	this.bigBanner = null;
                } else {
                	this.garleLioLibrary.setSdkStepTime(GarleLioLibrary.START_LOADING_BIG_BANNER, System.currentTimeMillis());
                    // Reads the URL through the getter, so a setUrlBigBanner call made before
                    // start() is used; with the three-argument constructor it is otherwise null.
                    this.bigBanner = this.downloadImageFromURL(this.getUrlBigBanner());
                    this.garleLioLibrary.setSdkStepTime(GarleLioLibrary.END_LOADING_BIG_BANNER, System.currentTimeMillis());
                }
            }
            this.listener.onFinishDownloading(smallBanner, bigBanner, type);
        } catch (WebException we) {
            this.listener.onErrorDownloading(we);
        }
    }

    /**
     * Maps URL parse failures to BAD_URL and every connection or read failure to DOWNLOAD_ERROR;
     * the underlying exception is not passed on.
     */
    protected Bitmap downloadImageFromURL(String URLImg) throws WebException {
        URL url;
        try {
            url = new URL(URLImg);
        } catch (MalformedURLException mue) {
            throw WebException.getException(WebException.BAD_URL);
        }

        try {
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
            // decodeStream returns null for data it cannot decode, and that null reaches
            // onFinishDownloading as a result, not as an error. The stream is closed either way.
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Catching Exception covers timeouts and IOExceptions alike, so the listener cannot
            // tell them apart.
            throw WebException.getException(WebException.DOWNLOAD_ERROR);
        }

    }

    /**
     * Must be set before start(), since run() reports through this field.
     */
    public void setListener(ImgListener listener) {
        this.listener = listener;
    }

    public ImgListener getListener() {
        return listener;
    }

    public void setSmallBanner(Bitmap _btmp) {
        this.smallBanner = _btmp;
    }

    public Bitmap getSmallBanner() {
        return smallBanner;
    }

    public void setBigBanner(Bitmap _btmp) {
        this.bigBanner = _btmp;
    }

    public Bitmap getBigBanner() {
        return bigBanner;
    }

    public void setUrlSmallBanner(String _urlSmallBanner) {
        this.urlSmallBanner = _urlSmallBanner;
    }

    public String getUrlSmallBanner() {
        return urlSmallBanner;
    }

    public void setUrlBigBanner(String _urlBigBanner) {
        this.urlBigBanner = _urlBigBanner;
    }

    public String getUrlBigBanner() {
        return urlBigBanner;
    }

    public void setType(String _type) {
        this.type = _type;
    }

    public String getType() {
        return type;
    }

}
