/*
 * Shows, animates, times out and handles clicks for a dynamic ad drawn in the library's WebView.
 * treatBanner is the entry point: it reshapes the view tree, builds open and close animations from
 * the options, and hands the URL to a GarleLioPubWebViewLoader, which calls back through
 * onDynamicLaunch, onDefaultLaunch, onDynamicLaunchConfirmed and pubClickRequested. Expandable
 * types also get slide animations and click and drag handlers that swap a small image layout for
 * the big WebView layout. View work is posted with runOnUiThread, and the caller spins on the
 * volatile goOn flag until some posts finish, so treatBanner must be called off the UI thread.
 */
package com.garlelio.behavior;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.VideoView;

import com.garlelio.GarleLioLayout;
import com.garlelio.GarleLioLibrary;
import com.garlelio.GarleLioOptions;
import com.garlelio.GarleLioPubWebViewLoader;
import com.garlelio.GarleLioWebViewListener;
import com.garlelio.InternalBrowserListener;
import com.garlelio.Log;
import com.garlelio.beans.Banniere;
import com.garlelio.beans.BanniereDynamique;
import com.garlelio.insterstitiel.FilpAnimation;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click, touch, WebView-load and internal-browser listener for a single ad, so
 * all state below belongs to that ad.
 */
public class DynamicAdBehavior implements OnClickListener, OnTouchListener,
		GarleLioWebViewListener, InternalBrowserListener {

	/**
	 * Width and height in pixels as returned by getDimensionsOfScreen, so the width carries an
	 * extra pixel; treatBanner refreshes it before using it.
	 */
	private int[] screenDimensions = new int[2];

	GarleLioLibrary sdk;

	Banniere banner;
	String type;
	/**
	 * Seconds before the timed close, parsed from the banner's timer delay, with 4 when parsing
	 * fails.
	 */
	private int dureePub;
	/**
	 * Filled by setUrlToLoad; after that call it is never null, at worst an empty string.
	 */
	private String urlToOpen;
	/**
	 * Read only on the intro path with caching enabled, where true means load and show now instead
	 * of saving the bean for later.
	 */
	private boolean launchedFromDoDynamicSplash = false;
	Bitmap smallImage, favicon = null;

	/* ----------------------- variable for dynamic extensible banner ---------------------------------- */
	Animation fadeIn, fadeOut;
	/**
	 * Slide that reveals the big layout; onTouch rebuilds it from the drag distance before
	 * starting it.
	 */
	private TranslateAnimation showImage;
	TranslateAnimation hideImage;
	/**
	 * Slide used when a drag is released without deploying the banner.
	 */
	private TranslateAnimation hideNotDeployedImage;
	/**
	 * Raw screen coordinates from ACTION_DOWN and from the last ACTION_MOVE that stayed within the
	 * allowed drag distance.
	 */
	float startY, lastY, startX, lastX;
	boolean isDeployed = false;
	boolean firstDeploy = true;

	/**
	 * Volatile so that the background thread spinning on it sees the write made by a runnable on
	 * the UI thread.
	 */
	volatile boolean goOn = true;
	/**
	 * Pixel offset for the collapsed paddings, the close button margins and the slide distances;
	 * set in treatementExtensibleDynamic.
	 */
	private int lbannersize;

	/**
	 * Grandparent of the small image view; the animation listeners and onTouch dereference it, so
	 * it must be captured before any of them run.
	 */
	LinearLayout layoutSmallBanner;
	/**
	 * Grandparent of the WebView; its padding is what hides, drags and reveals the big banner.
	 */
	LinearLayout layoutBigBanner;
	/**
	 * Screen height in pixels taken in init; it also caps how far a drag may travel in onTouch.
	 */
	private int webViewHeight;

	/**
	 * Keeps the small bitmap; the other constructors leave smallImage null.
	 */
	public DynamicAdBehavior(GarleLioLibrary sdk, BanniereDynamique banner,
			Bitmap smallImage, String type) {
		this.sdk = sdk;
		this.banner = banner;
		this.smallImage = smallImage;
		this.type = type;
		init();

	}

	public DynamicAdBehavior(GarleLioLibrary sdk, BanniereDynamique banner,
			String type) {
		this.sdk = sdk;
		this.banner = banner;
		this.type = type;
		init();
	}

	/**
	 * Same as the two-argument form, plus the flag that changes the cached intro path in
	 * treatBanner.
	 */
	public DynamicAdBehavior(GarleLioLibrary sdk, BanniereDynamique banner,
							 String type, boolean launchedfromdoDynamic) {
		this.sdk = sdk;
		this.banner = banner;
		this.type = type;
		setLaunchedFromDoDynamicSplash(launchedfromdoDynamic);
		init();
	}


	/**
	 * Writes the screen height as a string into the bean, e.g. 1920 becomes "1920", so every later
	 * parse of getLbannersize yields that height unless the bean is changed.
	 */
	private void init() {
		webViewHeight = sdk.getContext().getResources().getDisplayMetrics().heightPixels;
		((BanniereDynamique) banner).setLbannersize(webViewHeight + "");
	}

	/**
	 * Prefers the dynamic HTML URL, falls back to the click URL when that is null or empty, then
	 * to an empty string, so loadUrl is never passed null.
	 */
	private void setUrlToLoad() {
		urlToOpen = ((BanniereDynamique) banner).getDynamic_html();
		if (urlToOpen == null || urlToOpen.equals("")) {
			urlToOpen = banner.getClic();
		}
		if (urlToOpen == null) {
			urlToOpen = "";
		}
	}

	/**
	 * Treats the banner according to its type: banner, inter, intro,
	 * exsimplebanner, 23banner or exbanner.
	 */
	public void treatBanner() {
		// Measured here because the interstitial sizing below needs the current screen size.
		screenDimensions = getDimensionsOfScreen(sdk.getContext());

		// get the url to open from the banner bean
		setUrlToLoad();

		// Only for library types inter and intro. The layout whose params are read is found by
		// walking up from the WebView: one level further when the great-grandparent is a
		// LinearLayout, and layBtn is the view just above that layout.
		Runnable run = new Runnable() {

			@Override
			public void run() {
				if (sdk.getType().equals("inter")
						|| sdk.getType().equals("intro")) {
					ViewGroup.LayoutParams params = null;
					View layBtn = null;
					if (sdk.getWebView().getParent().getParent()
							.getParent() instanceof LinearLayout) {
						params = ((LinearLayout) ((RelativeLayout) sdk
								.getWebView().getParent()).getParent()
								.getParent()).getLayoutParams();
						layBtn = (View) ((LinearLayout) sdk
								.getWebView().getParent().getParent()
								.getParent()).getParent();
					} else {
						params = ((LinearLayout) ((RelativeLayout) sdk
								.getWebView().getParent()).getParent())
								.getLayoutParams();
						layBtn = (View) ((LinearLayout) sdk
								.getWebView().getParent().getParent()).getParent();
					}
					// RelativeLayout params: an interstitial sets layBtn and the WebView's
					// great-grandparent to full width and 70 percent height, e.g. a 1080x1920
					// screen gives 1081x1344 with integer math, and a splash is centered in its
					// parent. FrameLayout params are centered through gravity.
					if (params instanceof android.widget.RelativeLayout.LayoutParams) {
						if (sdk.getType().equals("inter")) {

							layBtn.setLayoutParams(new RelativeLayout.LayoutParams(
									screenDimensions[0],
									screenDimensions[1] * 70 / 100));
							((View) sdk.getWebView().getParent()
									.getParent().getParent())
									.setLayoutParams(new RelativeLayout.LayoutParams(
											screenDimensions[0],
											screenDimensions[1] * 70 / 100));

						} else {
							((RelativeLayout.LayoutParams) params)
									.addRule(RelativeLayout.CENTER_IN_PARENT);
						}
					} else if (params instanceof android.widget.FrameLayout.LayoutParams) {
						((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
					}

					// We get the bigImg WebView parent
					View portrait = (View) sdk.getWebView()
							.getParent().getParent().getParent();

					// Make the background transparent for interstitials
					if (sdk.getType().equals("inter")) {
						portrait.setBackgroundColor(Color.parseColor("#00000000"));
					}
				}
			}
		};
		// Posted without waiting; the rest of treatBanner goes on at once.
		sdk.getContext().runOnUiThread(run);

		// Pivot for the flip and zoom animations; a view not yet laid out reports 0, which puts
		// the pivot at its corner.
		int cx = sdk.getView().getWidth() / 2;
		int cy = sdk.getView().getHeight() / 2;

		Animation inAnim;
		// The default case fades in over 1 ms, which shows the ad at once when no open animation
		// is chosen.
		switch (sdk.getGarleLioOptions().getTypeOpenAnimation()) {
		case GarleLioOptions.AD_BOX_ANIMATION_TRANSLATE:
			// Slides in from the left by one WebView width.
			inAnim = new TranslateAnimation(-sdk.getWebView().getWidth(), 0, 0,
					0);
			inAnim.setDuration(1000);
			inAnim.setFillAfter(true);
			break;

		case GarleLioOptions.AD_BOX_ANIMATION_FADE_IN:
			inAnim = new AlphaAnimation(0.0f, 1.0f);
			inAnim.setDuration(1000);
			inAnim.setFillAfter(true);
			break;

		case GarleLioOptions.AD_BOX_ANIMATION_FLIP:
			// No duration or fill is set on this branch, unlike the others.
			inAnim = new FilpAnimation(sdk.getView(), sdk.getView(), cx, cy,
					false);
			break;

		case GarleLioOptions.AD_BOX_ANIMATION_ZOOM_IN_OUT:
			inAnim = new ScaleAnimation(0f, 1f, 0f, 1f, cx, cy);
			inAnim.setDuration(1000);
			inAnim.setFillAfter(true);
			break;

		// We create the defaultAnimation if there are no Animation
		// specified
		default:
			inAnim = new AlphaAnimation(0.0f, 1.0f);
			inAnim.setDuration(1);
			inAnim.setFillAfter(true);
			break;
		}

		// Each close animation mirrors the open one: the translate leaves to the right, the fade
		// and zoom run in reverse.
		Animation outAnim;
		switch (sdk.getGarleLioOptions().getTypeCloseAnimation()) {
		case GarleLioOptions.AD_BOX_ANIMATION_TRANSLATE:
			outAnim = new TranslateAnimation(0, sdk.getWebView().getWidth(), 0,
					0);
			outAnim.setDuration(1000);
			outAnim.setFillAfter(true);
			break;

		case GarleLioOptions.AD_BOX_ANIMATION_FADE_IN:
			outAnim = new AlphaAnimation(1f, 0f);
			outAnim.setDuration(1000);
			outAnim.setFillAfter(true);
			break;

		case GarleLioOptions.AD_BOX_ANIMATION_FLIP:
			outAnim = new FilpAnimation(sdk.getWebView(), sdk.getWebView(), cx,
					cy, false);
			break;

		case GarleLioOptions.AD_BOX_ANIMATION_ZOOM_IN_OUT:
			outAnim = new ScaleAnimation(1f, 0f, 1f, 0f, cx, cy);
			outAnim.setDuration(1000);
			outAnim.setFillAfter(true);
			break;
		// We create the defaultAnimation if there are no Animation Close
		// specified
		default:
			outAnim = new AlphaAnimation(1f, 0f);
			outAnim.setDuration(1);
			outAnim.setFillAfter(true);
			break;
		}

		// Clears the displayed flag when this close animation ends. getTimerTaskForInterstitiel
		// later sets its own listener on the same object, which replaces this one, since an
		// Animation holds a single listener.
		outAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				sdk.setDynamicPubIsDisplayed(false);
			}
		});

		com.garlelio.Log.v("NXM", "Type of banner : " + type);

		// SIMPLE BANNER ---------------------------------------------
		if (type.equals(GarleLioLibrary.dynamic("banner"))) {
			com.garlelio.Log.i("NXM", "display dynamic simple banner");
			// setAnimations only stores the animations. Passing nulls means no close animation will
			// ever run for this type.
			setAnimations(null, null, "banner");
		}
		// ---------------------------------------------------------
		// INTERSTITIAL BANNER ---------------------------------------------
		if (type.equals(GarleLioLibrary.dynamic("inter"))) {
			com.garlelio.Log.i("NXM", "display dynamic Inter banner");
			setAnimations(inAnim, outAnim, "inter");
		}
		// Shows the big WebView straight away instead of the expandable behaviour; goOn is cleared
		// before posting so the loop below waits for the runnable.
		if (type.equals(GarleLioLibrary.dynamic("exsimplebanner"))) {
			com.garlelio.Log.i("NXM",
					"display dynamic simple banner instead of expandable !");

			goOn = false;
			layoutSmallBanner = (LinearLayout) ((RelativeLayout) sdk
					.getImgView().getParent()).getParent();
			layoutBigBanner = (LinearLayout) ((RelativeLayout) sdk
					.getWebView().getParent()).getParent();
			Runnable showWebView = new Runnable() {
				public void run() {

					sdk.getImgView().setVisibility(View.INVISIBLE);
					((LinearLayout) ((RelativeLayout) sdk.getImgView()
							.getParent()).getParent())
							.setVisibility(View.INVISIBLE);
					((RelativeLayout) sdk.getWebView().getParent())
							.setVisibility(View.VISIBLE);
					sdk.getWebView().setVisibility(View.VISIBLE);
					sdk.getWebView().bringToFront();


					// The cast requires the WebView's parent to sit in a LinearLayout; the parent
					// is then made as tall as the screen.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout) sdk
							.getWebView().getParent()).getLayoutParams();
					params.height = webViewHeight;
					((RelativeLayout) sdk.getWebView()
							.getParent()).setLayoutParams(params);

					goOn = true;
				}
			};
			sdk.getContext().runOnUiThread(showWebView);
		}

		// Wait until the UI thread has applied the layout changes
		while (!goOn) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

		// Use of the GarleLioPubWebViewLoader to load the dynamic content
		GarleLioPubWebViewLoader client = new GarleLioPubWebViewLoader(sdk,
				sdk.getWebView(), ((BanniereDynamique) banner).getClicdyn());
		client.setGarleLioWebViewListener(this);
		client.setType(type);
		client.setUrlToLoad(urlToOpen);

		// --------------- Intro Banner --------------------------
		if (type.equals(GarleLioLibrary.dynamic("intro"))) {
			com.garlelio.Log.i("NXM", "display dynamic splash screen banner");
			if (sdk.getGarleLioOptions().isCacheEnabled()) {
				if (launchedFromDoDynamicSplash) {
					sdk.getContext().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							sdk.getWebView().setVisibility(View.VISIBLE);
						}
					});
					setAnimations(inAnim, outAnim, "intro");
					client.loadUrl(urlToOpen);
					return;
				}
				com.garlelio.Log
						.i("NXM",
								"Cache is enabled, store the html code and the bean html");
				if (this.banner == null) {
					com.garlelio.Log
							.i("NXM", "Default comportement : no cache");
					return;
				}
				try {
					com.a.b.BannerPrefs.getInstance();
					BanniereDynamique ban = (BanniereDynamique) this.banner;
					// Ten bean fields are copied into one JSON object, which is then saved as a
					// string under the key share_html.
					JSONObject jSONObject = new JSONObject();
					jSONObject.put("alid", ban.getAlid());
					jSONObject.put("code", ban.getCode());
					jSONObject.put("action", ban.getAction());
					jSONObject.put("banner", ban.getBanner());
					jSONObject.put("dynamic_html", ban.getDynamic_html());
					jSONObject.put("clic", ban.getClic());
					jSONObject.put("timer", ban.getTimer());
					jSONObject.put("timerdelay", ban.getTimerdelay());
					jSONObject.put("expire", ban.getExpire());
					jSONObject.put("type", ban.getType());

					String json = jSONObject.toString();

					com.a.b.BannerPrefs.getInstance();
					com.a.b.BannerPrefs.savePref(sdk.getContext(), "share_html", json);
				} catch (JSONException e) {
					com.garlelio.Log.e("NXM",
							"Error when saving bean dynamicBanner for cache");
				}
				// Nothing is loaded on this path, so none of the loader callbacks follow.
				return;
			} else {
				setAnimations(inAnim, outAnim, "intro");
				com.garlelio.Log
						.i("NXM", "Cache is not enabled, showing the splash WebView");
			}
		}
		// INTRO BANNER -------------------------------------------

		// --------------- Extensible Banner -------------------
		if (type.equals(GarleLioLibrary.dynamic("23banner"))
				|| type.equals(GarleLioLibrary.dynamic("exbanner"))) {
			com.garlelio.Log.i("NXM", "display dynamic extensible banner");
			treatementExtensibleDynamic(((BanniereDynamique) banner),
					urlToOpen);
			if (!sdk.getGarleLioOptions().getPosition()) { // Bottom position
				positionnerEnBas(sdk);
			} else { // Top position
				positionnerEnHaut(sdk);
			}
		}
		// - EXTENSIBLE BANNER -

		Runnable showWebView = new Runnable() {
			public void run() {
				sdk.getWebView().setVisibility(View.VISIBLE);
			}
		};
		sdk.getContext().runOnUiThread(showWebView);

		// Start time taken just before loading; onDynamicLaunch records the end and
		// onDefaultLaunch the interruption.
		sdk.setSdkStepTime(GarleLioLibrary.START_LOADING_WEBVIEW, System.currentTimeMillis());
		client.loadUrl(urlToOpen);
		return;

	}

	/**
	 * Marks the ad as shown and sets a close handler that cancels any pending timed close, stops
	 * the animation on the WebView's grandparent, records the interruption time and launches the
	 * app. onDynamicLaunchConfirmed may later replace this handler.
	 */
	protected void treatementSplashAndInterstitiel(final Animation anim) {
		sdk.setDynamicPubIsDisplayed(true);
		sdk.getBtnClose().setOnClickListener(new OnClickListener() {

			// Button close pressed, so we stop the task or the
			// animation and launch the application
			public void onClick(View v) {
				if (timerClose != null) {
					timerClose.cancel();
				}
				if (anim != null) {
					((LinearLayout) ((RelativeLayout) sdk.getWebView()
							.getParent()).getParent()).clearAnimation();
				}

				// We launch the application
				sdk.setSdkStepTime(GarleLioLibrary.INTERUPT_LOADING_WEBVIEW, System.currentTimeMillis());
				sdk.putStandardEventInRegister();
				sdk.launchApp();
			}
		});
	}

	/**
	 * Only when a timer had been created, which the click path cancelled; calling
	 * onDynamicLaunchConfirmed again schedules a new Timer for the full delay.
	 */
	@Override
	public void onInternalBrowserClosed() {
		if (timerClose != null) {
			// Restart the close handling once the internal browser is closed
			onDynamicLaunchConfirmed(null, type);
		}
	}

	/**
	 * The timer is cancelled first so the ad does not close while the clicked page is open. When
	 * isMnt is false any video is stopped and intro or inter ads are closed; when true they stay
	 * and show the close button. Passing this to openUrl lets onInternalBrowserClosed restart the
	 * timer.
	 */
	@Override
	public void pubClickRequested(String url) {
		if (timerClose != null) {
			timerClose.cancel();
		}

		com.garlelio.Log.e("NXM",
				"pubClickRequested >> maintain_banner : "
						+ banner.isMnt());
		com.garlelio.Log.e("NXM", "pubClickRequested >> type : " + type);
		// Close the banner and stop animation only for banner which will not
		// maintain view if a click is done
		if (!banner.isMnt()) {
			endVideo();
			if (type.startsWith("intro") || type.startsWith("inter")
					|| type.startsWith("introinter")) {
				closeInterstitiel();
			}
		} else {
			if (type.startsWith("intro") || type.startsWith("inter")
					|| type.startsWith("introinter")) {
				showCloseBtn();
			}
		}
		sdk.openUrl(url, ((BanniereDynamique) banner).getAction(), this);
	}

	/**
	 * Hides the WebView's great-grandparent with GONE, hides the close button and clears the
	 * displayed flag; it does not launch the app.
	 */
	protected void closeInterstitiel() {
		// We remove the splashGarleLio view, with the layer beside it
		Runnable action = new Runnable() {
			public void run() {
				((View) ((RelativeLayout) sdk.getWebView().getParent())
						.getParent().getParent()).setVisibility(View.GONE);
				sdk.getBtnClose().setVisibility(View.INVISIBLE);
				sdk.setDynamicPubIsDisplayed(false);
			}
		};
		sdk.getContext().runOnUiThread(action);
	}

	/**
	 * Runs on the Timer thread, not the UI thread, which it hands the views to. It cancels its own
	 * timer first, so each scheduled task fires once, and closes the ad.
	 */
	protected TimerTask getTimerTaskForInterstitiel(final Animation anim) {
		// The splash path launches the app on the UI thread with no fade. The other types need a
		// non-null animation, whose duration is forced to 1000 ms whatever the option set, and
		// launch the app when it ends.
		return new TimerTask() {
			public void run() {

				// whether the WebView is faded out before going on
				Boolean isFading = true;

				Log.i("GARLELIO", "timerclose.cancel()");
				timerClose.cancel();

				// Splash screens skip the fade and close at once.
				if (sdk.getType().equals("intro")) { // if the type is splash,
														// we
														// don't fade out the
														// WebView
					isFading = false;
				}

				if (!isFading) {
					// no fade out, the application is launched directly
					sdk.getContext().runOnUiThread(new Runnable() {
						public void run() {
							sdk.launchApp();
						}
					});
				} else {
					if (anim != null) {
						anim.setDuration(1000);
						anim.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// We launch the application after the
								// disparition of the advertising
								sdk.launchApp();
							}
						});
						sdk.getContext().runOnUiThread(new Runnable() {
							public void run() {
								((LinearLayout) ((RelativeLayout) sdk.getWebView()
										.getParent()).getParent()).startAnimation(anim);
							}
						});
					}
				}
			}
		};
	}

	/**
	 * Collapses the expandable banner: captures both layouts, computes lbannersize, places the
	 * close button and arrow, builds the slides, pushes the big layout off-screen with negative
	 * padding, and wires click handling.
	 */
	protected void treatementExtensibleDynamic(BanniereDynamique bann, String url) {
		layoutSmallBanner = (LinearLayout) ((RelativeLayout) sdk.getImgView()
				.getParent()).getParent();
		layoutBigBanner = (LinearLayout) ((RelativeLayout) sdk.getWebView()
				.getParent()).getParent();

		// get local density in order
		// to adapt the packadding
		Resources r = sdk.getContext().getResources();
		DisplayMetrics met = r.getDisplayMetrics();
		final float density = met.density;

		// Get the size of the banner
		try {
			// getLbannersize holds the string written in init; a missing or non-numeric value
			// gives 230.
			lbannersize = Integer.parseInt(((BanniereDynamique) banner)
					.getLbannersize());
		} catch (Exception e) {
			lbannersize = 230;
		}
		lbannersize = (int) (lbannersize * density);
		// Overwrites the parsed value, so lbannersize ends as heightPixels times density, e.g.
		// 1920 x 3.0 gives 5760.
		lbannersize = (int) (sdk.getContext().getResources().getDisplayMetrics().heightPixels * density);

		if (!sdk.getGarleLioOptions().getPosition()) { // Bottom position

			Runnable placeCloseButton = new Runnable() {

				@Override
				public void run() {
					sdk.getBtnClose().bringToFront();
					LayoutParams para = (LayoutParams) sdk.getBtnClose()
							.getLayoutParams();
					// Bottom position: the top margin is lbannersize minus the button height minus
					// 10, e.g. 5760 - 60 - 10 = 5690; an unmeasured button reports height 0.
					para.setMargins(
							20,
							lbannersize
									- sdk.getBtnClose().getHeight() - 10, 20,
							10);
					sdk.getBtnClose().setLayoutParams(para);

					if (sdk.getGarleLioOptions().isShowArrow()) {
						sdk.getBtnUp().bringToFront();
						sdk.getBtnUp().setVisibility(View.VISIBLE);
						LayoutParams paramsArrow = (LayoutParams) sdk
								.getBtnUp().getLayoutParams();
						paramsArrow.setMargins(0, 0, 0, 0);
						sdk.getBtnUp().setLayoutParams(paramsArrow);
					}
				}
			};
			sdk.getContext().runOnUiThread(placeCloseButton);

			// Bottom position reveals by sliding up from lbannersize to 0 and hides by sliding
			// down from 0 to lbannersize.
			showImage = animationShowImageUp(lbannersize);
			hideImage = animationHideImageDown(lbannersize);

		} else { // Top position

			Runnable placeCloseButton = new Runnable() {

				@Override
				public void run() {
					sdk.getBtnClose().bringToFront();
					LayoutParams para = (LayoutParams) sdk.getBtnClose()
							.getLayoutParams();
					// Top position mirrors the bottom case, using the bottom margin instead of the
					// top one.
					para.setMargins(20, 10, 20, lbannersize
							- sdk.getBtnClose().getHeight() - 10);
					sdk.getBtnClose().setLayoutParams(para);
					if (sdk.getGarleLioOptions().isShowArrow()) {
						sdk.getBtnDown().bringToFront();
						sdk.getBtnDown().setVisibility(View.VISIBLE);
						LayoutParams paramsArrow = (LayoutParams) sdk
								.getBtnDown().getLayoutParams();
						paramsArrow.setMargins(0, 0, 0, 0);
						sdk.getBtnDown().setLayoutParams(paramsArrow);

					}
				}
			};
			sdk.getContext().runOnUiThread(placeCloseButton);

			// Top position reveals from -lbannersize down to 0 and hides from 0 up to
			// -lbannersize.
			showImage = animationShowImageDown(lbannersize);
			hideImage = animationHideImageUp(lbannersize);

		}

		// These replace the listeners the slide builders set themselves; onTouch attaches
		// listeners again to the slides it builds.
		showImage.setAnimationListener(showCloseBtnAnimationListener);
		hideImage.setAnimationListener(hideCloseBtnClicked);

		// Same handshake as in treatBanner. The loop below waits until collapse has applied the
		// collapsed padding, and only then are listeners attached.
		goOn = false;
		Runnable collapse = new Runnable() {

			@Override
			public void run() {
				layoutSmallBanner.setVisibility(View.VISIBLE);

				((RelativeLayout) sdk.getImgView().getParent()).setVisibility(View.GONE);

				if (!sdk.getGarleLioOptions().getPosition()) { // Bottom position
					layoutBigBanner.setPadding(0, -lbannersize, 0, 0);
				} else { // Top position
					layoutBigBanner.setPadding(0, 0, 0, -lbannersize);
				}
				goOn = true;
			}
		};
		sdk.getContext().runOnUiThread(collapse);

		// Wait until the UI thread has applied the layout changes
		while (!goOn) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

		// Stores null animations, so for expandable banners fadeOut is null from here on.
		setAnimations(null, null, "23banner");
		sdk.getBtnClose().setOnClickListener(this);

		// The image is clickable only when the click URL is neither null nor empty.
		if (imageIsClickable(bann.getClic())) {
			sdk.getImgView().setClickable(true);
			sdk.getImgView().setOnClickListener(this);
		} else {
			sdk.getImgView().setClickable(false);
		}
	}

	/**
	 * Shows the close button above its siblings and lets it take clicks.
	 */
	final void showCloseBtn() {
		sdk.getBtnClose().setVisibility(View.VISIBLE);
		sdk.getBtnClose().bringToFront();
		sdk.getBtnClose().setClickable(true);
	}

	/**
	 * Acts only for library types inter and intro. A close handler that closes without launching
	 * the app is set when the ad is closable or has no timer (null, empty or "false"). A timed
	 * close is scheduled when a timer is set, so both can apply at once.
	 */
	@Override
	public void onDynamicLaunchConfirmed(String url, final String launchType) {

		// Close button and timer only apply to interstitials and splash screens
		if (sdk.getType().equals("inter") || sdk.getType().equals("intro")) {
			String timer = ((BanniereDynamique) banner).getTimer();
			if (sdk.getGarleLioOptions().isClosable()
					|| sdk.getGarleLioOptions().isClosableDyn() || timer == null
					|| timer.equalsIgnoreCase("false") || timer.equals("")) {

				Runnable action = new Runnable() {
					@Override
					public void run() {
						sdk.getBtnClose().setOnClickListener(
								new OnClickListener() {
									public void onClick(View v) {
										if (timerClose != null) {
											timerClose.cancel();
										}
										closeInterstitiel();
										sdk.putStandardEventInRegister();
									}
								});
					}
				};
				sdk.getContext().runOnUiThread(action);
			}
			if (timer != null && !timer.equalsIgnoreCase("false")
					&& !timer.equals("")) {
				try {
					// Surrounding spaces are trimmed, e.g. " 7 " gives a 7000 ms delay; a null
					// delay or non-number falls to 4 seconds.
					dureePub = Integer.parseInt(((BanniereDynamique) banner)
							.getTimerdelay().trim());

				} catch (Exception e) {
					dureePub = 4;
				}
				// Uses fadeOut, the close animation stored by setAnimations. For plain banners it is
				// null, and the task then only cancels its timer.
				timerInterstitiel = getTimerTaskForInterstitiel(fadeOut);
				timerClose = new Timer();
				// Schedules a single run, not a repeating one.
				timerClose.schedule(timerInterstitiel, dureePub * 1000);
			}
		}
	}

	/**
	 * Created only in onDynamicLaunchConfirmed; while null, no timed close has been scheduled and
	 * the cancel calls are skipped.
	 */
	Timer timerClose;

	private TimerTask timerInterstitiel;

	// launch the app normally
	public void launchNormal(final String launchType) {

		Runnable run = new Runnable() {
			public void run() {
				treatementSplashAndInterstitiel(fadeOut);
				if (launchType.startsWith("intro")) {
					GarleLioLayout.addTransparentView(sdk,
							sdk.getPourcentageApplique());
				} else if (launchType.startsWith("inter")) {
					GarleLioLayout.addTransparentViewAndBackground(sdk);
				}
			}
		};
		sdk.getContext().runOnUiThread(run);
	}

	// launch the app with dynamic pub
	public void launchDynamic(String launchType) {

		Log.i("NXM", "load webview finish before 5 seconds");

		Runnable run = new Runnable() {
			public void run() {
				sdk.setDynamicPubIsDisplayed(true);
				if (type.startsWith("intro")) {
					treatementSplashAndInterstitiel(fadeOut);
					GarleLioLayout.addTransparentView(sdk,
							sdk.getPourcentageApplique());
				} else if (type.startsWith("inter")) {
					treatementSplashAndInterstitiel(fadeOut);
					GarleLioLayout.addTransparentViewAndBackground(sdk);
					sdk.getWebView().setVisibility(View.VISIBLE);
				}
			}
		};
		sdk.getContext().runOnUiThread(run);
	}

	/**
	 * Only stores the two animations; fadeOut is what the close handler and the timed close use.
	 */
	protected void setAnimations(Animation inAnim, Animation outAnim, String type) {
		fadeIn = inAnim;
		fadeOut = outAnim;
	}

	/**
	 * Unlike the slide builders it has no fallback: a null or non-numeric size throws. With the
	 * height from init, e.g. "1920" on a 1920-pixel screen, the answer is true.
	 */
	protected boolean deployWebView(BanniereDynamique b) {
		// Deploy the WebView only if the banner fits in the screen height
		int dimensionHeight = Integer.parseInt(b.getLbannersize().trim());
		if (dimensionHeight <= getDimensionsOfScreen(sdk.getContext())[1]) {
			return true;
		}
		return false;
	}

	/**
	 * Any non-null value other than "false", ignoring case, counts as true, so an empty string
	 * gives true.
	 */
	protected boolean autoLoadBanniere(String banImg) {
		return (banImg != null && !banImg.equalsIgnoreCase("false"));
	}

	/**
	 * Only null and the empty string count as not clickable; a single space counts as clickable.
	 */
	protected boolean imageIsClickable(String banImClic) {
		return (banImClic != null && !banImClic.equals(""));
	}

	/**
	 * For non-expandable types a tap on the image opens the click URL in another activity through
	 * ACTION_VIEW. Otherwise a tap on the image or an arrow reveals the big layout with showImage,
	 * and the close button starts hideImage, whose listener brings back the small banner.
	 */
	public void onClick(View v) {
		if (!type.equals(GarleLioLibrary.dynamic("23banner"))
				&& !type.equals(GarleLioLibrary.dynamic("exbanner"))
				&& v == sdk.getImgView()) {

			Intent AdBrowser = new Intent(Intent.ACTION_VIEW,
					Uri.parse(banner.getClic()));
			sdk.getContext().startActivity(AdBrowser);
		} else {
			// IF CLICK ON SMALL IMAGE OR ON A ARROW
			if (v == sdk.getImgView() || v == sdk.getBtnUp()
					|| v == sdk.getBtnDown()) {

				sdk.getImgView().setVisibility(View.GONE);
				((LinearLayout) ((RelativeLayout) sdk.getImgView().getParent())
						.getParent()).setVisibility(View.INVISIBLE);

				(((RelativeLayout) sdk.getWebView().getParent()))
						.setVisibility(View.VISIBLE);
				sdk.getWebView().setVisibility(View.VISIBLE);
				sdk.getWebView().bringToFront();
				sdk.getImgView().setVisibility(View.INVISIBLE);
				showImage.setFillAfter(true);

				((LinearLayout) ((RelativeLayout) sdk.getWebView().getParent())
						.getParent()).startAnimation(showImage);

			}

			if (v == sdk.getBtnClose()) {

				sdk.getBtnClose().setVisibility(View.GONE);

				((LinearLayout) ((RelativeLayout) sdk.getWebView().getParent())
						.getParent()).startAnimation(hideImage);
			}
		}
	}

	/**
	 * Drags the big banner into view from the arrows or the small image. diffY is positive when
	 * the finger moves up; a move farther than webViewHeight is ignored and lastY keeps its old
	 * value.
	 */
	@SuppressWarnings("deprecation")
	public boolean onTouch(View v, MotionEvent event) {
		if (v == sdk.getBtnUp() || v == sdk.getBtnDown()
				|| v == sdk.getImgView()) {

			DisplayMetrics metrics = new DisplayMetrics();
			sdk.getContext().getWindowManager()
					.getDefaultDisplay().getMetrics(metrics);

			float currentY, currentX;
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				startY = event.getRawY();
				lastY = event.getRawY();
				startX = event.getRawX();
				lastX = event.getRawX();
				Log.i("NXM", "down sx:" + startX + " sy:" + startY + " height:"
						+ webViewHeight);
				break;

			case MotionEvent.ACTION_MOVE:
				currentX = event.getRawX();
				currentY = event.getRawY();

				int diffY = (int) (startY - currentY);
				if (Math.abs(diffY) <= webViewHeight) {
					lastY = currentY;
					lastX = currentX;
				} else {
					return true;
				}

				// The big layout follows the finger through padding. With a 300-pixel WebView at
				// the bottom and a 100-pixel upward drag, the bottom padding becomes -200.
				if (sdk.getGarleLioOptions().getPosition()) { // Top position
					layoutBigBanner.setPadding(0, -sdk.getWebView().getHeight()
							- diffY, 0, 0);
				} else { // Bottom position
					layoutBigBanner.setPadding(0, 0, 0,
							-sdk.getWebView().getHeight() + diffY);
				}

				sdk.getWebView().setVisibility(View.VISIBLE);

				layoutBigBanner.setVisibility(View.VISIBLE);
				layoutBigBanner.setBackgroundColor(sdk.getGarleLioOptions()
						.getDefaultBackgroundColor());
				sdk.getWebView().bringToFront();

				break;

			case MotionEvent.ACTION_UP:
				// Padding is reset before the release animation takes over the movement.
				layoutBigBanner.setPadding(0, 0, 0, 0);

				int diffY2 = (int) (startY - lastY); // if diff Y positive, go
														// upper, if diff Y
														// negative, go down

				if ((Math.abs(startX - lastX) < 5 && Math.abs(startY - lastY) < 5)
						|| Math.abs(diffY2) > webViewHeight / 2) {
					sdk.getImgView().setVisibility(View.INVISIBLE);
					sdk.getWebView().setVisibility(View.VISIBLE);
					layoutBigBanner.setVisibility(View.VISIBLE);
					if (sdk.getGarleLioOptions().isShowArrow()) {
						if (!sdk.getGarleLioOptions().getPosition()) { // Bottom
																	// position
							sdk.getBtnUp().setVisibility(View.INVISIBLE);
						} else { // Top position
							sdk.getBtnDown().setVisibility(View.INVISIBLE);
						}
					}

					layoutBigBanner.setBackgroundColor(sdk.getGarleLioOptions()
							.getDefaultBackgroundColor());

					// The reveal starts where the drag left the banner, e.g. 1920 - 1000 = 920
					// pixels at the bottom, and ends at 0.
					if (!sdk.getGarleLioOptions().getPosition()) { // Bottom position
						showImage = animationShowImageUp(
								webViewHeight - diffY2, 0);
					} else { // Top position
						showImage = animationShowImageDown(diffY2
								+ sdk.getWebView().getHeight(), 0);
					}

					layoutBigBanner.startAnimation(showImage);
					showImage.setAnimationListener(showCloseBtnAnimationListener);

				} else {

					// In both positions the hide travels exactly diffY2 pixels, so its duration
					// depends only on how far the finger moved.
					if (sdk.getGarleLioOptions().getPosition()) { // Top position
						hideNotDeployedImage = animationHideImageUp(
								-sdk.getWebView().getHeight() - diffY2,
								sdk.getWebView().getHeight());
					} else { // Bottom position
						hideNotDeployedImage = animationHideImageDown(
								sdk.getWebView().getHeight() - diffY2,
								sdk.getWebView().getHeight());
					}

					hideNotDeployedImage.setAnimationListener(hideBannerNotDeloyed);
					layoutBigBanner.startAnimation(hideNotDeployedImage);
				}
				sdk.getBtnDown().bringToFront();
				sdk.getBtnUp().bringToFront();
				break;
			}
		}
		// Returning true consumes every event, so the view's own touch handling, including click
		// detection, does not run for views this listener is attached to.
		sdk.getBtnClose().invalidate();
		return true;
	}

	/**
	 * After a reveal: sets the final padding for the position, shows the close button and hides
	 * the small layout.
	 */
	AnimationListener showCloseBtnAnimationListener = new AnimationListener() {

		@Override
		public void onAnimationEnd(Animation anim) {
			if (!sdk.getGarleLioOptions().getPosition()) { // Bottom position
				layoutBigBanner.setPadding(0, 0, 0, 0);
			} else { // Top position
				layoutBigBanner.setPadding(0, -lbannersize, 0, 0);
			}
			showCloseBtn();
			layoutSmallBanner.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * After the close slide: restores the collapsed padding used in treatementExtensibleDynamic,
	 * hides the big layout and shows the small layout with the image's parent.
	 */
	AnimationListener hideCloseBtnClicked = new AnimationListener() {

		@Override
		public void onAnimationEnd(Animation anim) {
			if (!sdk.getGarleLioOptions().getPosition()) { // Bottom position
				layoutBigBanner.setPadding(0, -lbannersize, 0, 0);
			} else { // Top position
				layoutBigBanner.setPadding(0, 0, 0, -lbannersize);
			}
			layoutBigBanner.setVisibility(View.INVISIBLE);
			layoutSmallBanner.setVisibility(View.VISIBLE);
			((RelativeLayout) sdk.getImgView().getParent())
					.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	};

	/**
	 * Used after a drag that did not deploy; hides the big layout and the WebView and leaves the
	 * small layout as it is.
	 */
	AnimationListener hideBannerNotDeloyed = new AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			layoutBigBanner.setVisibility(View.INVISIBLE);

			sdk.getWebView().setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	};

	/**
	 * Vertical slide from hFrom to hTo after a 100 ms delay. Duration is the travel times 1200
	 * over lbannersize times density, or 230 times density when that does not parse. E.g. "1920"
	 * at density 3.0 gives 5760, and a 920-pixel travel lasts 191 ms; a parsed size of 0 makes the
	 * division throw.
	 */
	protected TranslateAnimation animationShowImageUp(int hFrom, int hTo) {
		TranslateAnimation ani = new TranslateAnimation(0, 0, hFrom, hTo); // from y to
																	// 0

		ani.setStartOffset(100);
		ani.setFillEnabled(true);

		// get local density in order to adapt the packadding
		Resources r = sdk.getContext().getResources();
		DisplayMetrics met = r.getDisplayMetrics();
		final float density = met.density;
		int dimensionHeight;

		try {
			dimensionHeight = (int) (Integer.parseInt((((BanniereDynamique) banner)
					.getLbannersize().trim())) * density);
		} catch (Exception e) {
			dimensionHeight = (int) (230 * density);
		}
		ani.setDuration(Math.abs(hTo - hFrom) * 1200 / dimensionHeight);
		return ani;
	}

	/**
	 * Slides from h to rest.
	 */
	protected TranslateAnimation animationShowImageUp(int h) {
		return animationShowImageUp(h, 0);
	}

	/**
	 * Starts from -hFrom, above its rest position, with no start delay; duration uses the same
	 * 1200 factor as the upward reveal.
	 */
	protected TranslateAnimation animationShowImageDown(int hFrom, int hTo) {
		TranslateAnimation ani = new TranslateAnimation(0, 0, -hFrom, hTo); // from
																	// -y to y
		ani.setFillEnabled(true);

		// get local density in order to adapt the packadding
		Resources r = sdk.getContext().getResources();
		DisplayMetrics met = r.getDisplayMetrics();
		final float density = met.density;
		int dimensionHeight;

		try {
			dimensionHeight = (int) (Integer.parseInt((((BanniereDynamique) banner)
					.getLbannersize().trim())) * density);
		} catch (Exception e) {
			dimensionHeight = (int) (230 * density);
		}
		ani.setDuration(Math.abs(hTo - hFrom) * 1200 / dimensionHeight);

		return ani;
	}

	/**
	 * Slides from -h to rest.
	 */
	protected TranslateAnimation animationShowImageDown(int h) {
		return animationShowImageDown(h, 0);
	}

	/**
	 * Slide from hFrom to hTo with a 100 ms delay and a 1000 factor, so a 5760-pixel travel at
	 * that size lasts 1000 ms. Its own listener is replaced when callers set another listener on
	 * the returned animation.
	 */
	protected TranslateAnimation animationHideImageDown(int hFrom, int hTo) {
		TranslateAnimation ani = new TranslateAnimation(0, 0, hFrom, hTo);
		ani.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				layoutBigBanner.setVisibility(View.INVISIBLE);
				layoutSmallBanner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		ani.setStartOffset(100);
		ani.setFillEnabled(true);

		// get local density in order to adapt the packadding
		Resources r = sdk.getContext().getResources();
		DisplayMetrics met = r.getDisplayMetrics();
		final float density = met.density;
		int dimensionHeight;

		try {
			dimensionHeight = (int) (Integer.parseInt((((BanniereDynamique) banner)
					.getLbannersize().trim())) * density);
		} catch (Exception e) {
			dimensionHeight = (int) (230 * density);
		}
		ani.setDuration(Math.abs(hTo - hFrom) * 1000 / dimensionHeight);

		return ani;
	}

	/**
	 * Slides from rest down by h.
	 */
	protected TranslateAnimation animationHideImageDown(int h) {
		return animationHideImageDown(0, h);
	}

	/**
	 * Ends at -hTo, so the travel is the absolute value of -hTo minus hFrom; e.g. from 0 with hTo
	 * 5760 it is 5760. No start delay.
	 */
	protected TranslateAnimation animationHideImageUp(int hFrom, int hTo) {
		TranslateAnimation ani = new TranslateAnimation(0, 0, hFrom, -hTo);
		ani.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				layoutBigBanner.setVisibility(View.INVISIBLE);
				layoutSmallBanner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		ani.setStartOffset(0);
		ani.setFillEnabled(true);

		// get local density in order to adapt the packadding
		Resources r = sdk.getContext().getResources();
		DisplayMetrics met = r.getDisplayMetrics();
		final float density = met.density;
		int dimensionHeight;

		try {
			dimensionHeight = (int) (Integer.parseInt((((BanniereDynamique) banner)
					.getLbannersize().trim())) * density);
		} catch (Exception e) {
			dimensionHeight = (int) (230 * density);
		}
		ani.setDuration(Math.abs(-hTo - hFrom) * 1000 / dimensionHeight);

		return ani;
	}

	/**
	 * Slides from rest up by h.
	 */
	protected TranslateAnimation animationHideImageUp(int h) {
		return animationHideImageUp(0, h);
	}

	/**
	 * Width has one pixel added, e.g. 1080 becomes 1081; height is unchanged.
	 */
	protected int[] getDimensionsOfScreen(Activity con) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		con.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int h = displaymetrics.heightPixels;
		int w = displaymetrics.widthPixels + 1;
		return new int[] { w, h };
	}

	/**
	 * Top-position layout, posted to the UI thread. The margin and title changes run only from API
	 * 11 upward; the arrow resize runs on every version.
	 */
	protected void positionnerEnHaut(final GarleLioLibrary sdk) {
		Runnable run = new Runnable() {
			public void run() {
				if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {

					// Library type banner: the close button and the title close button receive the
					// same LayoutParams object, so later changes to one show on the other.
					if (sdk.getType().equals("banner")) {
						LayoutParams params = (LayoutParams) sdk.getBtnClose().getLayoutParams();
						params.setMargins(0, 0, 0, 0);
						sdk.getBtnClose().setLayoutParams(params);
						sdk.getBtnCloseTitle().setLayoutParams(params);
						sdk.getBtnClose().bringToFront();
					} else {
						// Other types: the image's parent takes the image's own params, the small
						// layout gets a 10-pixel bottom padding and the title layout a 10-pixel
						// top margin.
						LayoutParams params2 = (LayoutParams) sdk.getImgView().getLayoutParams();
						((LinearLayout) ((RelativeLayout) sdk.getImgView().getParent()).getParent())
							.setPadding(0, 0, 0, 10);
						((LinearLayout) ((RelativeLayout) sdk.getWebView().getParent()).getParent())
							.setPadding(0, 0, 0, 0 );
						((RelativeLayout) sdk.getImgView().getParent())
								.setLayoutParams(params2);
						sdk.getBtnCloseTitle().setImageResource(0);
						LayoutParams params = (LayoutParams) sdk.getTitleLayout()
								.getLayoutParams();
						params.setMargins(0, 10, 0, 0);
						sdk.getTitleLayout()
								.setLayoutParams(params);

						// The title close button is removed and added back, at 22 by 22 pixels,
						// only when the banner has a close image; otherwise the main close button
						// is used.
						sdk.getTitleLayout().removeView(sdk.getBtnCloseTitle());
						
						// if we have a title, create a new min btn close.
						// Else display the close button on the WebView.
						if (banner.getImgClose() != null) {
							ViewGroup.LayoutParams btnCloseParam = sdk.getBtnCloseTitle().getLayoutParams();
							sdk.getImgView().setScaleType(ScaleType.MATRIX);
							btnCloseParam.height = 22;
							btnCloseParam.width = 22;
							sdk.getBtnCloseTitle().setLayoutParams(btnCloseParam);
							sdk.getBtnCloseTitle().bringToFront();
							sdk.getTitleLayout().setVisibility(View.VISIBLE);
							sdk.getTitleLayout().addView(sdk.getBtnCloseTitle());

							((RelativeLayout) sdk.getWebView().getParent())
									.addView(sdk.getTitleLayout());
						} else {
							LayoutParams para = (LayoutParams) sdk.getBtnClose()
									.getLayoutParams();
							para.setMargins(0, 0, 0, 0);
							sdk.getBtnClose().setLayoutParams(para);
							sdk.getBtnClose().bringToFront();
						}
					}
				}

				if (sdk.getGarleLioOptions().isShowArrow()) {
					ViewGroup.LayoutParams layoutParams = sdk
							.getBtnUp().getLayoutParams();
					// Shrinks the arrow to its height over 1.3, e.g. 65 pixels becomes 50; an
					// unmeasured arrow gets height 0.
					layoutParams.height = (int) (sdk.getBtnUp().getHeight() / 1.3);
					sdk.getBtnUp().setLayoutParams(layoutParams);
					sdk.getBtnUp().setImageResource(android.R.drawable.arrow_up_float);
				}
			}
		};

		sdk.getContext().runOnUiThread(run);
	}

	/**
	 * Bottom-position layout, posted to the UI thread; for non-banner types it hides the title
	 * layout and removes its close button instead of re-adding it.
	 */
	protected void positionnerEnBas(final GarleLioLibrary sdk) {

		Runnable run = new Runnable() {
			public void run() {

				if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {

					if (sdk.getType().equals("banner")) {
						LayoutParams params = (LayoutParams) sdk.getBtnClose().getLayoutParams();
						params.setMargins(0, 0, 0, 0);
						sdk.getBtnClose().setLayoutParams(params);
						sdk.getBtnCloseTitle().setLayoutParams(params);
						sdk.getBtnClose().bringToFront();
					} else {
						LayoutParams params = (LayoutParams) sdk.getTitleLayout().getLayoutParams();
						params.setMargins(0, 0, 0, 0);
						sdk.getImgView().setScaleType(ScaleType.MATRIX);
						sdk.getBtnCloseTitle().setImageResource(0);
						((RelativeLayout) sdk.getImgView().getParent())
								.setLayoutParams(params);

						sdk.getTitleLayout().setVisibility(View.GONE);
						sdk.getTitleLayout().removeView(sdk.getBtnCloseTitle());
					}

					LayoutParams para = (LayoutParams) sdk.getBtnClose().getLayoutParams();
					para.setMargins(0, 0, 0, 0);
					sdk.getBtnClose().setLayoutParams(para);
					sdk.getBtnClose().bringToFront();
				}
				if (sdk.getGarleLioOptions().isShowArrow()) {
					LayoutParams lParam = (LayoutParams) sdk
							.getTitleLayout().getLayoutParams();
					// Bottom margin in integer math of two thirds minus a quarter of the close
					// button height, e.g. 60 gives 40 - 15 = 25 pixels.
					lParam.setMargins(
							0,
							0,
							0,
							(sdk.getBtnClose().getHeight() * 2) / 3
									- sdk.getBtnClose().getHeight() / 4);
					sdk.getTitleLayout().setLayoutParams(lParam);
					ViewGroup.LayoutParams layoutParams = sdk
							.getBtnDown().getLayoutParams();
					layoutParams.height = (int) (sdk.getBtnDown().getHeight() / 1.3);
					sdk.getBtnDown().setLayoutParams(layoutParams);
					sdk.getBtnDown().setImageResource(android.R.drawable.arrow_down_float);
				}
			}
		};
		sdk.getContext().runOnUiThread(run);
	}

	public void setSdk(GarleLioLibrary sdk) {
		this.sdk = sdk;
	}

	public GarleLioLibrary getSdk() {
		return sdk;
	}

	/**
	 * The field is typed Banniere, but many methods cast it to BanniereDynamique, so that subtype
	 * must be passed.
	 */
	public void setBanner(Banniere banner) {
		this.banner = banner;
	}

	public Banniere getBanner() {
		return banner;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * The next treatBanner call overwrites this array.
	 */
	public void setScreenDimensions(int[] screenDimensions) {
		this.screenDimensions = screenDimensions;
	}

	public int[] getScreenDimensions() {
		return screenDimensions;
	}

	public void setLaunchedFromDoDynamicSplash(boolean launchedFromDoDynamicSplash) {
		this.launchedFromDoDynamicSplash = launchedFromDoDynamicSplash;
	}

	public boolean isLaunchedFromDoDynamicSplash() {
		return launchedFromDoDynamicSplash;
	}

	public void setSmallImage(Bitmap smallImage) {
		this.smallImage = smallImage;
	}

	public Bitmap getSmallImage() {
		return smallImage;
	}

	/**
	 * Loader callback when the dynamic content is not shown: records the interruption time and
	 * launches normally with the type the loader passed.
	 */
	public void onDefaultLaunch(String urlToGo, final String type) {
		com.garlelio.Log.i("NXM", " >> onDefaultLaunch : url  = " + urlToGo);
		com.garlelio.Log.i("NXM", " >> onDefaultLaunch : type = " + type);

		sdk.setSdkStepTime(GarleLioLibrary.INTERUPT_LOADING_WEBVIEW, System.currentTimeMillis());
		launchNormal(type);
	}

	/**
	 * Loader callback on success: records the end time and installs full-screen video support
	 * before the ad is shown.
	 */
	@Override
	public void onDynamicLaunch(String urlToGo, String type) {
		com.garlelio.Log.i("NXM", " >> onDynamicLaunch");

		sdk.setSdkStepTime(GarleLioLibrary.END_LOADING_WEBVIEW, System.currentTimeMillis());
		applyWebChromeClient();
		launchDynamic(type);
	}

	/**
	 * Allows one custom view at a time: mycallback marks one as shown, and a second request is
	 * hidden at once. The view is added to the full-screen layout; only a VideoView gets the
	 * listeners and is started here.
	 */
	private void applyWebChromeClient() {

		sdk.getWebView().setWebChromeClient(new WebChromeClient() {

			public void onShowCustomView(View view, CustomViewCallback callback) {

				// if a view already exists then immediately terminate the new
				// one
				if (mycallback != null) {
					callback.onCustomViewHidden();
					return;
				}

				mycallback = callback;
				sdk.getFullScreenLayout().setVisibility(View.VISIBLE);
				sdk.getFullScreenLayout().addView(view);
				// older web views pass the VideoView itself, current ones a container that plays it
				if (view instanceof VideoView) {
					myVideo = (VideoView) view;
					myVideo.setOnCompletionListener(completionListener);
					myVideo.setOnErrorListener(errorListener);
					myVideo.start();
				}

			}

			// Called when the page leaves full screen; endVideo clears both fields so a new custom
			// view can be shown.
			public void onHideCustomView() {
				endVideo();
			}
		});

	}

	/**
	 * Playback end closes the full-screen view the same way as leaving full screen.
	 */
	MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() { // Listener
																									// video
																									// finish
		@Override
		public void onCompletion(MediaPlayer arg0) {
			endVideo();
		}
	};

	/**
	 * Unknown errors leave the video in place; any other error ends it. Returning true marks the
	 * error as handled, so the completion listener is not called for it.
	 */
	MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() { // Listener
																					// video
																					// error
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {

			if (what != MediaPlayer.MEDIA_ERROR_UNKNOWN)
				endVideo();
			return true;
		}
	};

	/**
	 * Stops and hides the video, removes the shown view, then releases the custom view callback.
	 */
	final void endVideo() {
		// The shown view is removed from the full screen layout. Both fields are always cleared,
		// so a second call does nothing.
		if (myVideo != null) {
			myVideo.stopPlayback();
			myVideo.setVisibility(View.GONE);
		}

		if (mycallback != null) {
			sdk.getFullScreenLayout().removeAllViews();
			mycallback.onCustomViewHidden();
		}
		mycallback = null;
		myVideo = null;
	}

	/**
	 * Non-null while a custom view is shown; onShowCustomView checks it and endVideo clears it.
	 */
	CustomViewCallback mycallback;
	/**
	 * Set only when the shown view is itself a VideoView.
	 */
	VideoView myVideo;
	FrameLayout myFrameLayout;

}
