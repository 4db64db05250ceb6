package com.galvimex.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a web view that shows a page as a preview.
 */
public final class WebViewHelper {

	/**
	 * Scripts on, the page scaled to fit the view, links loaded in place; imageLoader hears when a
	 * page has loaded.
	 */
	public static void setup(WebView webView, final ImageLoader imageLoader) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				imageLoader.onImageLoaded(view, url);
			}
		});
	}
}
