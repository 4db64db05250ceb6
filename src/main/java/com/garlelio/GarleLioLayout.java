package com.garlelio;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * The layer put under a dynamic splash or interstitial, beside it in its parent, so that the
 * touches around the ad don't reach the app below.
 */
public final class GarleLioLayout {

	private GarleLioLayout() {
	}

	/** a clear layer over the top percent % of the screen */
	public static void addTransparentView(GarleLioLibrary sdk, int percent) {
		addLayer(sdk, percent, Color.TRANSPARENT);
	}

	/** a darkened layer over the whole screen */
	public static void addTransparentViewAndBackground(GarleLioLibrary sdk) {
		addLayer(sdk, 100, 0x99000000);
	}

	private static void addLayer(GarleLioLibrary sdk, int percent, int color) {
		View ad = (View) sdk.getWebView().getParent().getParent();
		ViewGroup parent = (ViewGroup) ad.getParent();
		View layer = new View(sdk.getContext());
		layer.setBackgroundColor(color);
		layer.setClickable(true);
		int height = sdk.getContext().getResources().getDisplayMetrics().heightPixels * percent / 100;
		parent.addView(layer, parent.indexOfChild(ad),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}
}
