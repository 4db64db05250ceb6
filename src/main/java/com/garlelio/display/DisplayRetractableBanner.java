/*
 * Shows the ad as a layout holding a text strip and an image that slides open and rolls back. The
 * constructor sizes the layout from the text and image view heights, then simulates a click on the
 * text on the UI thread so the ad opens once. Later clicks on the image go to redirectAfterClic,
 * and any other click toggles the banner. Opening clears the layout margins, starts a 4.1 s
 * CountDownTimer and plays the slide-in. Closing, by click or when the timer finishes, shifts the
 * layout by the image height and plays the slide-out. pubAffichee and isDeployed track the open
 * state and always change together.
 */
package com.garlelio.display;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlelio.GarleLioLibrary;
import com.garlelio.Log;
import com.garlelio.beans.Banniere;
import com.garlelio.behavior.AdBehavior;

/**
 * Retractable banner is an ad that appears as a layout and that slides to show
 * the ad.
 */
public class DisplayRetractableBanner extends DisplaySimpleBanner {
	TranslateAnimation animateImageView;
	TranslateAnimation animateTextView;
	TranslateAnimation hideImageView;
	TranslateAnimation hideRetractable;
	TranslateAnimation hideTextView;
	RelativeLayout.LayoutParams initialParamsTxtView;
	TranslateAnimation showRetractable;
	boolean isDeployed = false;// for retractable banner
	boolean imgIsClickable = false;
	RelativeLayout.LayoutParams params;
	LinearLayout layoutRetractable;
	boolean  timerIsLaunched = false;
    boolean pubAffichee = false;
	
	CountDownTimer timer;// retractable banner timer
	private int layoutHeight = 80;
	/**
	 * Overwritten in the constructor with the image view height; it is both the slide distance and
	 * the negative margin that hides the image.
	 */
	int height = 54;// ad image height
	public DisplayRetractableBanner(GarleLioLibrary sdk, Bitmap smallBanner,
			Banniere banniere, LinearLayout layoutRetractable, RelativeLayout.LayoutParams params) {
		super(sdk, smallBanner, banniere);
		this.params = params;
		this.layoutRetractable = layoutRetractable;
		// Example: a 26 px text view and a 54 px image view give 80. Both heights must be fixed
		// pixel values, because WRAP_CONTENT (-2) or MATCH_PARENT (-1) would make the sum wrong.
		layoutHeight = sdk.getTxtView().getLayoutParams().height + sdk.getImgView().getLayoutParams().height;
		height = sdk.getImgView().getLayoutParams().height;
        log("height image : "+ sdk.getImgView().getLayoutParams().height);
        log("height text : "+ sdk.getTxtView().getLayoutParams().height);
        
		// displays automatically text ad at initial state
		sdk.getContext().runOnUiThread(new Runnable() {
			
			public void run() {
				// Passing the text view takes the toggle branch, and since pubAffichee starts
				// false, this opens the banner.
				onClick(DisplayRetractableBanner.this.sdk.getTxtPub());
			}
		});
	}
	

	/**
	 * handle retractable banner
	 */
	@Override
	public void onClick(View v) {
		
		// Only the image redirects; the text views registered in testClick fall through to the
		// toggle.
		if (v == sdk.getImgView()) {
		    redirectAfterClic();
		} else {
			// set animation
			if (sdk.getGarleLioOptions().getPosition()) {// top position

				// A true position means top, so the layout slides in from -height above. The hide
				// animation starts at the opposite offset because the new margin has already moved
				// the layout, and animating back to 0 turns that jump into a slide.
				showRetractable = animateView(-this.height, 0, 430);
				hideRetractable = animateView(this.height, 0, 430);
			} else {// bottom position
				showRetractable = animateView(this.height, 0, 430);
				hideRetractable = animateView(-this.height, 0, 430);
			}
			
			// set banner layout height
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layoutRetractable
					.getLayoutParams();
			// Restores the full text-plus-image height before either direction.
			rlp.height = layoutHeight;
			layoutRetractable.setLayoutParams(rlp);
			
			if (!pubAffichee) {// ad is not deployed

				pubAffichee = true;
				sdk.getImgView().setVisibility(View.VISIBLE);
				sdk.getContext().runOnUiThread(new Runnable() {
					
					public void run() {
						RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layoutRetractable.getLayoutParams();
						rlp.setMargins(0, 0, 0, 0);
						layoutRetractable.setLayoutParams(rlp);
					}
				});
				
				
				isDeployed = true;
				// timerIsLaunched tells cancelTimer that timer is no longer null.
				timer = getTimer(hideRetractable);// launch timer to roll up
												// after delay
				timer.start();
				timerIsLaunched = true;
				
				// show ad
				layoutRetractable.startAnimation(showRetractable);
				// imgIsClickable is set only by testClick in CLICKABLE_IMAGE mode; the image is
				// clickable while open and not while closed.
				if (imgIsClickable) {
					imageView.setClickable(true);
				}
			} else {// hide the ad
				pubAffichee = false;
				isDeployed = false;
				cancelTimer();// if the user clicks on the ad before the end of
								// timer
				if (!sdk.getGarleLioOptions().getPosition()) {
					sdk.getContext().runOnUiThread(new Runnable() {
						
						public void run() {
							RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layoutRetractable.getLayoutParams();
							// Bottom position: a negative bottom margin pushes the image below the
							// edge. With height 54 and layoutHeight 80, only the 26 px text strip
							// stays visible.
							rlp.setMargins(0, 0, 0, -height);
							layoutRetractable.setLayoutParams(rlp);
						}
					});
				}else{
					sdk.getContext().runOnUiThread(new Runnable() {
						
						public void run() {
							RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layoutRetractable.getLayoutParams();
							// The top position hides the image the same way, using the top margin.
							rlp.setMargins(0, -height, 0, 0);
							layoutRetractable.setLayoutParams(rlp);
						}
					});
				}
				layoutRetractable.startAnimation(hideRetractable);
				if (imgIsClickable) {
					imageView.setClickable(false);
				}
			}
		}
	}

	/**
	 * The flag prevents cancel on a null timer before the first opening. It is never reset, so a
	 * finished timer may be cancelled again.
	 */
	public void cancelTimer() {
		if (timerIsLaunched) {
			timer.cancel();
		}
	}

	/**
	 * Returns a CountDownTimer that rolls up the retractable banner with the
	 * given animation when it finishes.
	 */
	protected CountDownTimer getTimer(final TranslateAnimation animation) {
		
		// onTick does nothing; the banner stays open 4.1 s after each opening or restart.
		return new CountDownTimer(4100, 1000) {// duration of time before the
												// retractable banner rolls up
			@Override
			public void onTick(long millisUntilFinished) {
				
				
			}

			@Override
			public void onFinish() {
				
				
				// Clears the same state as a closing click, so the next click on the text opens
				// the banner again.
				isDeployed = false;
				pubAffichee = false;
				if (!sdk.getGarleLioOptions().getPosition()) {
					sdk.getContext().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layoutRetractable.getLayoutParams();
							rlp.setMargins(0, 0, 0, -height);
							layoutRetractable.setLayoutParams(rlp);
						}
					});
				}else{
					sdk.getContext().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layoutRetractable.getLayoutParams();
							rlp.setMargins(0, -height, 0, 0);
							layoutRetractable.setLayoutParams(rlp);
						}
					});
				}
				// This is the hide animation captured when the timer was built.
				layoutRetractable.startAnimation(animation);
				if (imgIsClickable) {
					imageView.setClickable(false);
				}
			}
		};
	}

	protected TranslateAnimation animateView(int fromYDelta, int toYDelta,
			long duration) {
		// Only the Y axis moves, and every caller passes 0 as toYDelta, so the view ends at its
		// laid-out place.
		TranslateAnimation animation = new TranslateAnimation(0, 0, fromYDelta,
				toYDelta);
		// The transform is dropped when the animation ends, so the margins alone decide where the
		// layout rests.
		animation.setFillAfter(false);
		animation.setFillEnabled(true);
		animation.setDuration(duration);

		return animation;
	}

	/**
	 * deploying the retractable banner
	 */
	public void deployeRetractable() {
		// When already open, only the countdown restarts. This relies on timer and hideRetractable
		// having been set by an earlier opening.
		if (isDeployed) {
			timer.cancel();

			timer = getTimer(hideRetractable);
			timer.start();
			timerIsLaunched = true;
		} else {
			if (sdk.getGarleLioOptions().getPosition()) {
				showRetractable = animateView(-this.height, 0, 430);
			} else {
				showRetractable = animateView(this.height, 0, 430);
			}
			
			// Unlike onClick, this path does not reset the layout height, and it makes the image
			// visible inside the UI-thread runnable.
			pubAffichee = true;
			
			sdk.getContext().runOnUiThread(new Runnable() {
                public void run() {
                    sdk.getImgView().setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layoutRetractable.getLayoutParams();
                    rlp.setMargins(0, 0, 0, 0);
                    layoutRetractable.setLayoutParams(rlp);
                }
            });
			
			isDeployed = true;

			timer = getTimer(hideRetractable);// launch timer to roll up
												// after delay
			timer.start();
			timerIsLaunched = true;
			// show ad
			layoutRetractable.startAnimation(showRetractable);
			if (imgIsClickable) {
				imageView.setClickable(true);
			}
		}

	}
	@Override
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
			// This flag lets the open and close paths later switch image clickability.
			imgIsClickable = true;
			imageView.setClickable(true);
			sdk.getTxtView().setClickable(true);
			sdk.getTxtPub().setClickable(true);
			imageView.setOnClickListener(this);
			sdk.getTxtPub().setOnClickListener(this);
			sdk.getTxtView().setOnClickListener(this);
		} else {

			// In other modes this method registers no listener on any view.
			imageView.setClickable(false);
		}

	}
	private void log(String txt){
		Log.d("NXM",txt);
	}
	public void setLayoutRetractable(LinearLayout layoutRetractable) {
		this.layoutRetractable = layoutRetractable;
	}
	public LinearLayout getLayoutRetractable() {
		return layoutRetractable;
	}
}
