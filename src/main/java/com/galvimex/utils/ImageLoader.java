package com.galvimex.utils;

import android.webkit.WebView;

/**
 * Told when a web view set up by WebViewHelper has loaded its page.
 */
public interface ImageLoader {

	void onImageLoaded(WebView view, String url);
}
