package com.garlelio.display;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.garlelio.GarleLioLibrary;
import com.garlelio.InternalBrowserListener;
import com.garlelio.Log;
import com.garlelio.beans.Banniere;
import com.garlelio.behavior.AdBehavior;

/**
 * This class displays simple banner on the screen Classic mode
 */
public class DisplaySimpleBanner implements View.OnClickListener, InternalBrowserListener {
	/**
	 * Null until displayBanner runs with placement -1. testClick dereferences it.
	 */
	ImageView imageView;
	protected GarleLioLibrary sdk;
	Bitmap smallBanner;
	Banniere banniere;
	AdBehavior behavior;

	public DisplaySimpleBanner(GarleLioLibrary sdk, Bitmap smallBanner,
			Banniere banniere) {
		this.sdk = sdk;
		this.smallBanner = smallBanner;
		this.banniere = banniere;
	}

	public DisplaySimpleBanner(AdBehavior behavior, GarleLioLibrary sdk,
			Bitmap smallBanner, Banniere banniere) {
		this(sdk, smallBanner, banniere);
		this.behavior = behavior;
	}

	public void displayBanner(int placement, int displayMode,
			int adMode) {
		// -1 shows the fetched banner, 1 the configured default image, and any other value clears
		// the image view.
		if (placement == -1) {
			// Only a default branch, so every adMode takes the same path here.
			switch (adMode) {

			default:
				imageView = sdk.getImgView();
				
				// 3 uses the configured background colour, 4 a transparent one, and 2 or any other
				// mode none.
				switch (displayMode) {
				case AdBehavior.DISPLAY_NORMAL:
					sdk.displayImage(sdk.getImgView(), smallBanner);
					break;
				case AdBehavior.DISPLAY_WITH_BACKGROUND_COLOR:
					sdk.displayImageWithBackground(sdk.getImgView(),smallBanner,sdk.getGarleLioOptions().getDefaultBackgroundColor());
					break;
				case AdBehavior.DISPLAY_TRANSPARENT:
					sdk.displayImageWithBackground(sdk.getImgView(),smallBanner,Color.TRANSPARENT);
					break;
				default:
					sdk.displayImage(sdk.getImgView(),smallBanner);
					break;
				}
				

				// Must follow the imageView assignment above.
				testClick(adMode);
				sdk.sdkEnds();
				break;
			}

		} else {
			if (placement == AdBehavior.DISPLAY_DEFAULT_IMAGE) {
				Log.i("NXM", "Displaying default image");
				sdk.displayImage(sdk.getGarleLioOptions().getDefaultImage());
			} else {
				Log.i("NXM", "Displaying nothing");
				sdk.displayImage(sdk.getImgView(),null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		redirectAfterClic();
	}

	/**
	 * Open url in browser or webview after click on the ad
	 */
	protected void redirectAfterClic() {
		if (banniere != null && !banniere.getClic().equals("")) {
			// For these ad types shown with their behavior, the countdown is stopped and the ad
			// closed, or its close button shown, before the target opens.
			if (behavior != null && (sdk.getType().equals("inter")
					|| sdk.getType().equals("intro")
					|| sdk.getType().equals("introinter"))) {
				if (behavior.getTimer() != null) {
					behavior.getTimer().cancel();
				}

				// close ad view at click time if MNT = off
				// display close button if MNT = on
				if (banniere.isMnt()) {
					showCloseButton();
				} else {// MNT off
					behavior.close(sdk.getView(), sdk.getImgView());
				}
			}

			// Passing this lets onInternalBrowserClosed reschedule the close timer.
			sdk.openUrl(banniere.getClic(), banniere.getAction(), this);
		}
	}

	// show the close button placed on the interstitial view
	// when user clicks on the ad
	private void showCloseButton() {
		// only add click listener if the button is added before
		if (sdk.getBtnClose() != null) {
			// update the button on the UI thread
			sdk.getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					sdk.getBtnClose().setVisibility(View.VISIBLE);
					sdk.getBtnClose().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (behavior.getTimer() != null) {
										behavior.getTimer().cancel();
									}
									behavior.close(sdk.getView(),
											sdk.getImgView());

								}
							});

				}
			});

		}
	}

	protected void testClick(int adMode) {
		if (adMode==AdBehavior.CLICKABLE_IMAGE) {

			if (banniere != null && (banniere.getAction() != null) && banniere.getAction().equals("web")) {
                String url = banniere.getClic();
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://"))
                {
                    url = "http://" + url;
                    banniere.setClic(url);
                }
            }
			imageView.setClickable(true);
			imageView.setOnClickListener(this);
		} else {

			imageView.setClickable(false);
		}

	}

	public void setSdk(GarleLioLibrary sdk) {
		this.sdk = sdk;
	}

	public GarleLioLibrary getSdk() {
		return sdk;
	}

	@Override
	public void onInternalBrowserClosed() {
		// Null when built with the constructor that takes no behavior. Then nothing happens.
		if (behavior != null)
			behavior.scheduleCloseTimer();

	}

}
