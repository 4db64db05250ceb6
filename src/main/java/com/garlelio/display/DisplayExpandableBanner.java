package com.garlelio.display;

import android.graphics.Bitmap;
import android.view.View;

import com.garlelio.GarleLioLibrary;
import com.garlelio.behavior.AdBehavior;

/**
 * An extensible banner: its small image shows as a simple banner; when the big image may be
 * deployed, a click on the small image or an arrow shows the big one with the close button, which
 * hides them again, and a click on the big image opens the ad.
 */
public class DisplayExpandableBanner extends DisplaySimpleBanner {

	private final Bitmap bigBanner;
	private final int resultatDeployerImage;
	private boolean deployable = false;

	public DisplayExpandableBanner(GarleLioLibrary sdk, Bitmap smallBanner, Bitmap bigBanner,
			int resultatDimensionsBigBanner, int resultatDeployerImage) {
		super(sdk, smallBanner, sdk.getParseThread() == null ? null : sdk.getParseThread().getBanniere());
		this.bigBanner = bigBanner;
		this.resultatDeployerImage = resultatDeployerImage;
	}

	public void displayBanner(int placement, int displayMode, int adMode, int bigBannerResult) {
		deployable = placement == -1 && bigBanner != null && bigBannerResult != AdBehavior.NO_BIG_BANNER
				&& resultatDeployerImage == AdBehavior.DEPLOYE_IMAGE;
		if (deployable) {
			sdk.displayImage(sdk.getBigImgView(), bigBanner);
			sdk.getBtnUp().setOnClickListener(this);
			sdk.getBtnDown().setOnClickListener(this);
			sdk.getBtnClose().setOnClickListener(this);
			sdk.getBigImgView().setOnClickListener(this);
		}
		displayBanner(placement, displayMode, adMode);
	}

	@Override
	public void onClick(View v) {
		if (v == sdk.getBtnClose()) {
			showBigBanner(View.GONE);
		} else if (deployable && v != sdk.getBigImgView()) {
			showBigBanner(View.VISIBLE);
		} else {
			redirectAfterClic();
		}
	}

	private void showBigBanner(int visibility) {
		sdk.getBigImgView().setVisibility(visibility);
		sdk.getBtnClose().setVisibility(visibility);
	}
}
