package com.garlelio.imgthread;

import android.graphics.Bitmap;

import com.garlelio.webthread.WebException;

/**
 * Told once, on the ImgThread, of the downloaded ad images.
 */
public interface ImgListener {

	void onErrorDownloading(WebException e);

	/**
	 * @param banner the ad image (null if it could not be decoded)
	 * @param lbanner the big image of an extensible banner, or null
	 */
	void onFinishDownloading(Bitmap banner, Bitmap lbanner, String type);
}
