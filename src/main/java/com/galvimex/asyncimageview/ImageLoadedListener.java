package com.galvimex.asyncimageview;

/**
 * Told when an AsyncImageView's request for url has ended, loaded or not.
 */
public interface ImageLoadedListener {

	void onImageLoaded(AsyncImageView view, String url, boolean success);
}
