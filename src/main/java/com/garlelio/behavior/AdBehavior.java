package com.garlelio.behavior;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.a.b.BannerPrefs;
import com.garlelio.GarleLioLibrary;
import com.garlelio.GarleLioOptions;
import com.garlelio.Log;
import com.garlelio.beans.Banniere;
import com.garlelio.beans.BanniereRetractable;
import com.garlelio.display.DisplayExpandableBanner;
import com.garlelio.display.DisplayRetractableBanner;
import com.garlelio.display.DisplaySimpleBanner;
import com.garlelio.insterstitiel.FilpAnimation;
import com.garlelio.splashscreen.CacheImage;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works out display result codes for a banner type and passes them to the matching Display class.
 * It also drives the open/close animations and auto-close of intro and interstitial ads. Result
 * fields stay -1 until a behavior method sets them.
 */
public class AdBehavior {

	/**
	 * These are distinct codes shared by all result fields, which start at -1 for "not computed".
	 */
	public static final int DISPLAY_NOTHING = 0;
	public static final int DISPLAY_DEFAULT_IMAGE = 1;
	public static final int DISPLAY_NORMAL = 2;
	public static final int DISPLAY_WITH_BACKGROUND_COLOR = 3;
	public static final int DISPLAY_TRANSPARENT = 4;
	public static final int DISPLAY_WITH_SCALE = 5;
	public static final int CLICKABLE_IMAGE = 6;
	public static final int NON_CLICKABLE_IMAGE = 7;
	public static final int DEPLOYE_IMAGE = 10;
	public static final int DONT_DEPLOYE_IMAGE = 11;
	public static final int NO_BIG_BANNER = 12;
	
	public static final String TYPE_HALF_BANNER = "halfpage";
	public static final String TYPE_INTER_BANNER = "inter";
	public static final String TYPE_BANNER = "banner";
	public static final String TYPE_RET_BANNER = "retbanner";
	public static final String TYPE_EXT_BANNER = "23banner";
	public static final String TYPE_EXT_BANNER2 = "exbanner";
	public static final String TYPE_EXT_SIMPLE_BANNER = "exsimplebanner";
	public static final String TYPE_INTRO_BANNER = "intro";
	public static final String TYPE_INTRO_INTER_BANNER = "introinter";
	public static final String TYPE_FULL_BANNER = "full_banner";
	public static final String TYPE_WIDE_BANNER= "wide_skyscraper";
	public static final String TYPE_MEDIUM_BANNER= "medium_rectangle";
	
	
	Banniere banner;
	Bitmap smallBanner, bigBanner;
	GarleLioLibrary sdk;
	
	private DisplayRetractableBanner displayRetractableBanner;
	
	Timer timer;
	
	private int[] screenDimensions = new int[2];
	private int[] smallBannerDimensions = new int[2];
	private int[] bigBannerDimensions = new int[2];
	private int resultatDefaultImage = -1;
	private int resultatDimensions = -1;
	private int resultatDimensionsBigBanner = -1;
	private int resultatDeployerImage  = -1;
	private int resultatBigBanner  = -1;
	private int resultatClic  = -1;
	
	private String type;
	
	Animation openAnimation;
	private Animation closeAnimation;
	
	
	/**
	 * Constructor : 
	 * @param p_sdk
	 * @param p_banner
	 * @param p_smallBanner
	 * @param p_bigBanner
	 * @param p_type
	 */
	public AdBehavior(GarleLioLibrary p_sdk, Banniere p_banner,
			Bitmap p_smallBanner, Bitmap p_bigBanner, String p_type) {
		
		this.sdk = p_sdk;
		this.banner = p_banner;
		this.smallBanner = p_smallBanner;
		this.bigBanner = p_bigBanner;
		this.type = p_type;
		
	}
	
	/**
	 * Allow the fallow of the banner given the type.
	 */
	public void treatBanner() {
		
		/**
		 * Simple & extended banner :
		 */
		if(type.equals(TYPE_BANNER) || type.equals(TYPE_EXT_SIMPLE_BANNER)) {
			
			// Comportement post-affichage de la publicité :
			simpleBanner(sdk, smallBanner, banner);
			
			// Classe d'affichage de la publicité en fonction du comportement associé :
			DisplaySimpleBanner display = new DisplaySimpleBanner(sdk, smallBanner, banner);
			display.displayBanner(getResultatDefaultImage(), getResultatDimensions(), getResultatClic());
			
		}
		
		/**
		 * RETRACTABLE : 
		 */
		if(type.equals(TYPE_RET_BANNER)) {
			
			sdk.getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					sdk.getTxtView().setVisibility(View.VISIBLE);
					sdk.getTxtPub().setVisibility(View.VISIBLE);
					sdk.getTxtPub().setEllipsize(TextUtils.TruncateAt.END);
					sdk.getTxtPub().setMaxLines(1);
					
					// The default text is used only when the SDK type is also "retbanner".
					// Whenever the code reaches a cast, the banner must be a BanniereRetractable.
					if((banner == null || ((BanniereRetractable) banner).getTexte().equals("")) && sdk.getType().equals(TYPE_RET_BANNER)) {
						sdk.getTxtPub().setText(sdk.getGarleLioOptions().getDefaultTexte());
	
					}
					else {
						sdk.getTxtPub().setText(((BanniereRetractable) banner).getTexte());
					}
				}
			});
			
			// These casts assume the image sits in a RelativeLayout inside a LinearLayout and the
			// text view has RelativeLayout params. Any other layout throws ClassCastException.
			RelativeLayout imgRl = (RelativeLayout) sdk.getImgView().getParent();
			LinearLayout bannerButton = (LinearLayout) imgRl.getParent();
			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) sdk.getTxtView().getLayoutParams();
			
			simpleBanner(sdk, smallBanner, banner);
			
			displayRetractableBanner = new DisplayRetractableBanner(sdk, smallBanner, banner, bannerButton, rlParams);
			displayRetractableBanner.displayBanner(getResultatDefaultImage(), getResultatDimensions(), getResultatClic());
			
		}
		
		/**
		 * EXTENDED BANNER :
		 */
		if (type.equals(TYPE_EXT_BANNER) || type.equals(TYPE_EXT_BANNER2)) {
			
			if(sdk.isBannerExtsDynDegrade()) {
				
				sdk.getContext().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {

						sdk.getBtnDown().setVisibility(View.GONE);
						sdk.getBtnUp().setVisibility(View.GONE);

						sdk.getContext().onTouchEvent(null);
					}
				});
			}
			
			expandableBanner(sdk, smallBanner, bigBanner, banner);
			
			DisplayExpandableBanner display = new DisplayExpandableBanner(sdk, smallBanner, bigBanner, getResultatDimensionsBigBanner(), getResultatDeployerImage());
			display.displayBanner(getResultatDefaultImage(), getResultatDimensions(), getResultatClic(), getResultatBigBanner());
			
		}
		
		if(type.equals(TYPE_EXT_SIMPLE_BANNER)) {
			
		}
		
		/**
		 * INTRO BANNER :
		 */
		if (type.equals(TYPE_INTRO_BANNER)) {

			// Si le cache est activé
			if (sdk.getGarleLioOptions().isCacheEnabled()) {

				Log.i("NXM", "Cache is enabled, trying to cache the splash image");
				// Pas de bannière intro
				if (banner == null) {
					Log.i("NXM", "Default comportement : no cache");
				} else {
					// Cache enabled and ad exists
					
					if (!CacheImage.isCacheWritable()) {
						Log.i("NXM", "Cache is not writable");
					} else {
						// A null bitmap skips the file save but still writes the JSON bean.
						if (smallBanner != null && !CacheImage.saveCacheFile(smallBanner)) {
							Log.i("NXM", "Cannot save cache file");
						} else {
							try {

								BannerPrefs.getInstance();
								// The bean is stored under these fixed keys, and whatever reads
								// the cached intro must use the same names.
								JSONObject objToBeCached = new JSONObject();
								objToBeCached.put("alid", banner.getAlid());
								objToBeCached.put("code", banner.getCode());
								objToBeCached.put("did", banner.getDid());
								objToBeCached.put("tdid", banner.getTdid());
								objToBeCached.put("action", banner.getAction());
								objToBeCached.put("banner", banner.getBanner());
								objToBeCached.put("clic", banner.getClic());
								objToBeCached.put("expire", banner.getExpire());
								objToBeCached.put("type", banner.getType());

								String sbObjToBeCached = objToBeCached.toString();
								
								BannerPrefs.getInstance();
								BannerPrefs.savePref(sdk.getContext(), "share", sbObjToBeCached);
								
							} catch (JSONException e) {
								Log.i("NXM", "Error when saving bean banner for cache");
							}
						}
					}
				}
			// Cas ou le cache n'est pas activé
			} else {
				Log.i("NXM", "Cache is not enabled, showing the splash image");
				simpleBanner(sdk, smallBanner, banner);
				compareHeigthDimensions(sdk, smallBanner);
				showIntroInterBanner(sdk.getImgView(), sdk.getView());
			}

		}

		/**
		 * INTER BANNER :
		 */
		if (type.equals(TYPE_INTER_BANNER)) {

			// Caching is switched off on the SDK options before any interstitial is shown.
			sdk.getGarleLioOptions().setCacheEnabled(false);
			Log.i("NXM", "Showing interstitiel banner");
			simpleBanner(sdk, smallBanner, banner);
			showIntroInterBanner(sdk.getImgView(), sdk.getView());

		}
			
	}
	
	/**
	 * Method that show the button close
	 */
	public void showCloseButton() {

		if ((sdk.getGarleLioOptions().isClosable() || sdk
				.getGarleLioOptions().isClosableStatic()) && sdk.getBtnClose() != null) {
			sdk.getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					sdk.getBtnClose().setVisibility(View.VISIBLE);
					sdk.getBtnClose().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The pending auto-close is cancelled before closing by hand, so the
							// close animation and onAdClosed are not triggered a second time by
							// the timer.
							if (timer != null) {
								timer.cancel();
							}
							close(sdk.getView(), sdk.getImgView());
						}
					});
				}
			});
		}
	}

	/**
	 * Show the interstitiel banner
	 *
	 */
	public void showIntroInterBanner(final ImageView imgView, final View view) {
		
		// Open and close animations
		Animation oAnimation = null;
		Animation cAnimation = null;

		int[] dimensionsEcran = getDimensionsOfScreen(sdk.getContext());
		// These use the image's current size, so they are 0 if it has not been laid out yet. That
		// leaves the flip pivot at the top-left corner and the slide distance at 0.
		int midx = imgView.getWidth() / 2;
		int midy = imgView.getHeight() / 2;

		// Open codes are 1 flip, 2 slide in from the left by the image width, 3 fade in, 4 scale
		// up from the screen centre. Any other value is a 1000 ms no-op alpha (1 to 1).
		switch (sdk.getGarleLioOptions().getTypeOpenAnimation()) {
		case GarleLioOptions.AD_BOX_ANIMATION_FLIP:
			oAnimation = new FilpAnimation(view, view, midx, midy, false);
			break;
		case GarleLioOptions.AD_BOX_ANIMATION_TRANSLATE:
			oAnimation = new TranslateAnimation(-imgView.getWidth(), 0f, 0f, 0f);
			oAnimation.setDuration(1000);
			oAnimation.setFillAfter(true);
			break;
		case GarleLioOptions.AD_BOX_ANIMATION_FADE_IN:
			oAnimation = new AlphaAnimation(0.0f, 1.0f);
			oAnimation.setDuration(1000);
			oAnimation.setFillAfter(true);
			break;
		case GarleLioOptions.AD_BOX_ANIMATION_ZOOM_IN_OUT:
			// ScaleAnimation takes these pivots in pixels from the view's own top-left corner.
			// They equal the view centre only when the view fills the screen from the origin, for
			// example (360, 640) on a 720x1280 screen.
			oAnimation = new ScaleAnimation(0, 1, 0, 1, dimensionsEcran[0] / 2, dimensionsEcran[1] / 2);
			oAnimation.setDuration(1000);
			oAnimation.setFillAfter(true);
			break;
		default:
			oAnimation = new AlphaAnimation(1.0f, 1.0f);
			oAnimation.setDuration(1000);
			oAnimation.setFillAfter(true);
		}

		switch (sdk.getGarleLioOptions().getTypeCloseAnimation()) {
		case GarleLioOptions.AD_BOX_ANIMATION_FLIP:
			cAnimation = new FilpAnimation(view, view, midx, midy, false);
			break;
		case GarleLioOptions.AD_BOX_ANIMATION_TRANSLATE:
			cAnimation = new TranslateAnimation(0f, imgView.getWidth(), 0f, 0f);
			cAnimation.setDuration(1000);
			cAnimation.setFillAfter(true);
			break;
		case GarleLioOptions.AD_BOX_ANIMATION_FADE_IN:
			cAnimation = new AlphaAnimation(1.0f, 0.0f);
			cAnimation.setDuration(1000);
			cAnimation.setFillAfter(true);
			break;
		case GarleLioOptions.AD_BOX_ANIMATION_ZOOM_IN_OUT:
			cAnimation = new ScaleAnimation(1, 0, 1, 0, dimensionsEcran[0] / 2, dimensionsEcran[1] / 2);
			cAnimation.setDuration(1000);
			cAnimation.setFillAfter(true);
			break;
		default:
			// Unknown close codes use a 1 ms no-op, so the close listener still fires almost at
			// once.
			cAnimation = new AlphaAnimation(1.0f, 1.0f);
			cAnimation.setDuration(1);
			cAnimation.setFillAfter(true);
		}
		
		openAnimation = oAnimation;
		setCloseAnimation(cAnimation);
		
		// The close button and the DisplaySimpleBanner content are shown only from this listener,
		// so nothing appears until the open animation has started. The auto-close timer starts
		// only when it ends.
		openAnimation.setAnimationListener(new Animation.AnimationListener() {
		
			@Override
			public void onAnimationStart(Animation arg0) {
				
				// The delay is 1000 ms only for the flip animation on an inter or intro SDK type,
				// otherwise 1 ms. The TimerTask runs on a Timer thread, which is why
				// showCloseButton posts to the UI thread itself.
				long duration = 1;
				if(sdk.getGarleLioOptions().getTypeOpenAnimation() == GarleLioOptions.AD_BOX_ANIMATION_FLIP && (sdk.getType().equals(TYPE_INTER_BANNER) || sdk.getType().equals(TYPE_INTRO_BANNER))) {
					duration = 1000;
				}
				
				Timer timerOpen = new Timer();
				timerOpen.schedule(new TimerTask() {
					
					@Override
					public void run() {
						
						showCloseButton();
						
						DisplaySimpleBanner display = new DisplaySimpleBanner(AdBehavior.this, sdk, smallBanner, banner);
						display.displayBanner(getResultatDefaultImage(), getResultatDimensions(), getResultatClic());
						
					}
				}, duration);
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {

				// The 4000 ms auto-close countdown starts when the open animation ends, not when
				// it starts.
				scheduleCloseTimer();
			}
		});
		
		// The hide runs 900 ms after the close animation starts, just before the 1000 ms variants
		// end. With the default 1 ms close animation the view stays visible for those 900 ms and
		// onAdClosed fires first. The casts assume the close button sits in a RelativeLayout and
		// the image in a LinearLayout.
		getCloseAnimation().setAnimationListener(new Animation.AnimationListener() {
		
			@Override
			public void onAnimationStart(Animation arg0) {

				Timer timerCloseView = new Timer();
				timerCloseView.schedule(new TimerTask() {
					
					@Override
					public void run() {
						
						sdk.getContext().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Hide the close button and the image, and make the image non-clickable
								if(sdk.getBtnClose() != null) {
									
									RelativeLayout relLayBtnClose = (RelativeLayout) sdk.getBtnClose().getParent();
									relLayBtnClose.setVisibility(View.GONE);
									sdk.getBtnClose().setVisibility(View.GONE);
								}
								
								imgView.setVisibility(View.GONE);
								LinearLayout layoutView = (LinearLayout) imgView.getParent();
								layoutView.setVisibility(View.GONE);	
								imgView.setClickable(false);
								
							}
						});
					}
				}, 900);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				if(sdk.getGarleLioOptions().getGarleLioListener() != null) {
					sdk.getGarleLioOptions().getGarleLioListener().onAdClosed(sdk.getAlid());
				}
			}
		});
		
			
		sdk.getContext().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Flip (code 1) animates the whole view and every other code animates only the
				// image. close() uses the same rule, so the two must be changed together.
				if(sdk.getGarleLioOptions().getTypeOpenAnimation() == GarleLioOptions.AD_BOX_ANIMATION_FLIP) {
					view.startAnimation(openAnimation);
				}
				else {
					imgView.startAnimation(openAnimation);
				}
			}
		});
	}
	
	
	public void scheduleCloseTimer() {
		
		// TIMER CLOSE 4 SECS :
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				close(sdk.getView(), sdk.getImgView());
			}
		}, 4000);
	}
	

	/**
	 * Method that show the end animation(s)
	 */
	public void close(final View view, final View imgView) {
		
		sdk.getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				if (sdk.getGarleLioOptions().getTypeCloseAnimation() == GarleLioOptions.AD_BOX_ANIMATION_FLIP) {
					// This reuses the Animation object whose listener was set in
					// showIntroInterBanner, so closing before that method has run starts a null
					// animation.
					view.startAnimation(getCloseAnimation());
				
					
				} else {

					imgView.startAnimation(getCloseAnimation());
				
				}

			}
		});
	}

	/**
	 * pause the interstitiel banner: its auto-close countdown, if started, stops
	 */
	public void pause() {

		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * reload the interstitiel banner: its auto-close countdown starts again
	 */
	public void reload() {

		scheduleCloseTimer();
	}
	
	
	/**
	 * Comportement par défaut affecté à la classe SimpleBanner.
	 * @param p_sdk
	 *            SDK
	 * @param p_smallBanner
	 *            Petite bannière
	 * @param p_banner
	 *            Bannière
	 */
	public void simpleBanner(GarleLioLibrary p_sdk, Bitmap p_smallBanner,
			Banniere p_banner) {

		// With no bitmap only resultatDefaultImage is set, and the dimension and click results
		// keep their earlier values (-1 on a fresh instance).
		if (p_smallBanner == null) {
			resultatDefaultImage = testIfDefaultImageIsSet(p_sdk);

		} else {

			resultatDimensions = compareWidthDimensions(p_sdk, p_smallBanner);

			if (p_banner != null) {
				resultatClic = testClic(p_banner.getClic());

			} else if (p_banner == null && type.equals(TYPE_RET_BANNER)) {
				resultatClic = CLICKABLE_IMAGE;
			}
		}
	}
	
	
	/**
	 * Comportement par défaut affecté à la classe ExpandableBanner.
	 * @param p_sdk
	 *            SDK
	 * @param p_smallBanner
	 *            petite bannière
	 * @param p_bigBanner
	 *            grande bannière
	 * @param p_banner
	 *            bannière
	 */
	protected void expandableBanner(final GarleLioLibrary p_sdk, Bitmap p_smallBanner, Bitmap p_bigBanner,
			Banniere p_banner) {

		if (p_smallBanner == null) {

			hideWidgets(p_sdk);
			resultatDefaultImage = testIfDefaultImageIsSet(p_sdk);

		} else {

			if (p_bigBanner == null) {

				hideWidgets(p_sdk);

				resultatBigBanner = NO_BIG_BANNER;
			} else {

				bigBannerDimensions = getDimensionsOfBanner(p_bigBanner);
				screenDimensions = getDimensionsOfScreen(p_sdk.getContext());

				// A big banner taller than the screen is never deployed and its widgets are
				// hidden. resultatDimensionsBigBanner then stays -1.
				if (screenDimensions[1] < bigBannerDimensions[1]) {
					p_sdk.getContext().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							p_sdk.getBigImgView().setVisibility(View.GONE);
							p_sdk.getBtnClose().setVisibility(View.GONE);
							p_sdk.getBtnUp().setVisibility(View.GONE);
							p_sdk.getBtnDown().setVisibility(View.GONE);
						}
					});
					resultatDeployerImage = DONT_DEPLOYE_IMAGE;
				} else {
					// This call overwrites smallBannerDimensions with the big banner's size until
					// the small banner is measured again below.
					resultatDimensionsBigBanner = compareWidthDimensions(p_sdk, p_bigBanner);

					resultatDeployerImage = DEPLOYE_IMAGE;
				}
			}

			resultatDimensions = compareWidthDimensions(p_sdk, p_smallBanner);

			if (p_banner != null) {
				resultatClic = testClic(p_banner.getClic());
			}

			// false means bottom and true means top.
			if (!p_sdk.getGarleLioOptions().getPosition()) {
				positionnerEnBas(p_sdk);
			} else {
				positionnerEnHaut(p_sdk);
			}
		}
	}
	
	
	/**
	 * Masque des widgets de la bannière
	 * 
	 * @param p_sdk
	 *            sdk
	 */
	private void hideWidgets(final GarleLioLibrary p_sdk) {
		p_sdk.getContext().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				p_sdk.getBigImgView().setVisibility(View.GONE);
				p_sdk.getBtnClose().setVisibility(View.GONE);
				p_sdk.getBtnUp().setVisibility(View.GONE);
				p_sdk.getBtnDown().setVisibility(View.GONE);
			}
		});
	}
	
	
	/**
	 * Positionne la bannière en haut de l'écran.
	 * @param p_sdk
	 *            sdk
	 */
	protected void positionnerEnHaut(final GarleLioLibrary p_sdk) {
		p_sdk.getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				RelativeLayout imgRl = (RelativeLayout) p_sdk.getBigImgView().getParent();
				LinearLayout imgLl = (LinearLayout) imgRl.getParent();

				if (p_sdk.getGarleLioOptions().isShowArrow()) {
					p_sdk.getBtnDown().setVisibility(View.VISIBLE);
					p_sdk.getBtnDown().bringToFront();
				}

				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) imgLl.getLayoutParams();
				// addRule only sets this rule, so an
				// ALIGN_PARENT_BOTTOM added earlier stays in the params.
				relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				imgLl.setLayoutParams(relativeParams);

				if (bigBanner != null) {

					RelativeLayout.LayoutParams relativeParamsImg = (RelativeLayout.LayoutParams) p_sdk.getBigImgView().getLayoutParams();
					// Bitmap pixels are scaled as if they were dp. For example, a 320x50 bitmap at
					// density 2.0 gives a 640x100 view.
					float density = p_sdk.getContext().getResources().getDisplayMetrics().density;
					relativeParamsImg.width = ((int) (bigBanner.getWidth() * density));
					relativeParamsImg.height = ((int) (bigBanner.getHeight() * density));
					p_sdk.getBigImgView().setLayoutParams(relativeParamsImg);
				}
			}
		});
	}
	
	/**
	 * Positionne la bannière en haut ou bas de l'écran.     
	 * @param view
	 * @param position
	 */
	protected void positionView(final View view, final String position) {
		
		// The params are read on the calling thread and applied on the UI thread. Any position
		// other than "top" (case ignored) aligns to the bottom.
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		
		sdk.getContext().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(position.equalsIgnoreCase("top")) { 
					
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					view.setLayoutParams(layoutParams);
				}
				else {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					view.setLayoutParams(layoutParams);
				}
			}
		});
	}
	
	/**
	 * Positionne la bannière en bas de l'écran.
	 * @param p_sdk
	 *            sdk
	 */
	protected void positionnerEnBas(final GarleLioLibrary p_sdk) {
		p_sdk.getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				RelativeLayout imgRl = (RelativeLayout) p_sdk.getBigImgView().getParent();
				LinearLayout imgLl = (LinearLayout) imgRl.getParent();

				if (p_sdk.getGarleLioOptions().isShowArrow()) {
					p_sdk.getBtnUp().setVisibility(View.VISIBLE);
					p_sdk.getBtnUp().bringToFront();
				}

				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) imgLl.getLayoutParams();
				// As in positionnerEnHaut, an ALIGN_PARENT_TOP rule added earlier is not removed.
				relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				imgLl.setLayoutParams(relativeParams);

				if (bigBanner != null) {

					RelativeLayout.LayoutParams relativeParamsImg = (RelativeLayout.LayoutParams) p_sdk.getBigImgView().getLayoutParams();
					float density = p_sdk.getContext().getResources().getDisplayMetrics().density;
					relativeParamsImg.width = ((int) (bigBanner.getWidth() * density));
					relativeParamsImg.height = ((int) (bigBanner.getHeight() * density));
					p_sdk.getBigImgView().setLayoutParams(relativeParamsImg);
				}
			}
		});
	}
	
	
	/**
	 * Teste si l'image par defaut est configurée.
	 * @param p_sdk
	 *            sdk
	 * @return Si l'image par défaut est définie renvoie 1
	 *             sinon 0.
	 */
	private int testIfDefaultImageIsSet(final GarleLioLibrary p_sdk) {
		if (p_sdk.getGarleLioOptions().getDefaultImage() != null) {
			return DISPLAY_DEFAULT_IMAGE;
		} else {
			// For interstitials with no default image the whole button layout is hidden. Here the
			// image is expected in a LinearLayout inside a RelativeLayout, the reverse of the
			// retractable layout.
			if("inter".equals(p_sdk.getType())) {
				
				p_sdk.getContext().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						LinearLayout layoutContainingImgView = (LinearLayout) p_sdk.getImgView().getParent();
						RelativeLayout btnLayout = (RelativeLayout) layoutContainingImgView.getParent();
						btnLayout.setVisibility(View.GONE);
					}
				});
				
			}
			return DISPLAY_NOTHING;
		}
	}
	
	/**
	 * Renvoie CLICKABLE si la bannière a un lien associé sinon
	 *         NON CLICKABLE.
	 * @param p_clic
	 *            clic
	 * @return CLICKABLE ou NON CLICKABLE
	 */
	private int testClic(String p_clic) {
		// Only null counts as "no link", so an empty string is still clickable.
		if (p_clic == null) {
			return NON_CLICKABLE_IMAGE;
		} else {
			return CLICKABLE_IMAGE;
		}
	}
	
	
	/**
	 * Compare les dimensions de l'écran avec celle d'une bannière.
	 * @param p_sdk
	 *            SDK
	 * @param p_smallBanner
	 *            petite bannière
	 * @return 2 si l'image est normale, 3 si une couleur de fond est
	 *         définie, 4 si la bannière est transparente
	 */
	protected int compareWidthDimensions(GarleLioLibrary p_sdk,
			Bitmap p_smallBanner) {
		// This overwrites the screenDimensions and smallBannerDimensions fields on every call,
		// whichever bitmap is passed.
		screenDimensions = getDimensionsOfScreen(p_sdk.getContext());

		smallBannerDimensions = getDimensionsOfBanner(p_smallBanner);

		// The comparison is strict and in raw pixels. A banner as wide as the screen or wider is
		// NORMAL. A 728 px banner on a 1080 px screen gets the background colour, or TRANSPARENT
		// when that colour is Color.TRANSPARENT.
		if (screenDimensions[0] > smallBannerDimensions[0]) {
			if (p_sdk.getGarleLioOptions().getDefaultBackgroundColor() != Color.TRANSPARENT) {
				return DISPLAY_WITH_BACKGROUND_COLOR;
			} else {
				return DISPLAY_TRANSPARENT;
			}
		}

		return DISPLAY_NORMAL;
	}
	
	/**
	 * Renvoie DISPLAY_NORMAL si la hauteur de l'écran n'est pas supérieure à la hauteur de la bannière
	 * @param p_sdk
	 *            SDK
	 * @param p_smallBanner
	 *            petite bannière
	 * @return 2 si l'image est normale, 3 si une couleur de fond est
	 *         définie, 4 si la bannière est transparente
	 */
	protected int compareHeigthDimensions(GarleLioLibrary p_sdk, Bitmap p_smallBanner) {
		// This is the same rule as compareWidthDimensions, applied to heights.
		screenDimensions = getDimensionsOfScreen(p_sdk.getContext());

		smallBannerDimensions = getDimensionsOfBanner(p_smallBanner);

		if(screenDimensions[1] > smallBannerDimensions[1]) {
			
			if (p_sdk.getGarleLioOptions().getDefaultBackgroundColor() != Color.TRANSPARENT) {
				return DISPLAY_WITH_BACKGROUND_COLOR;
			} else {
				return DISPLAY_TRANSPARENT;
			}
		}
		
		return DISPLAY_NORMAL;
		
	}
	
	/**
	 * Renvoie les dimensions de l'écran.
	 * @param p_activity
	 *            activity
	 * @return une tableau d'int dont la première valeur est la largeur et
	 *         la seconde la hauteur.
	 */
	protected int[] getDimensionsOfScreen(Activity p_activity) {
		// A new array is returned on each call: index 0 is the width and index 1 the height, in
		// pixels.
		DisplayMetrics dm = new DisplayMetrics();
		p_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int[] screenDim = new int[2];

		screenDim[0] = dm.widthPixels;
		screenDim[1] = dm.heightPixels;

		return screenDim;
	}

	/**
	 * Renvoie les dimensions de l'image de la bannière.
	 * @param p_bitmap
	 *            bitmap
	 * @return un tableau d'int dont la première valeur est la largeur et
	 *         la seconde la hauteur.
	 */
	protected int[] getDimensionsOfBanner(Bitmap p_bitmap) {
		// The bitmap must not be null, and callers check that before calling.
		int[] bannerDim = new int[2];

		bannerDim[0] = p_bitmap.getWidth();
		bannerDim[1] = p_bitmap.getHeight();

		return bannerDim;
	}
	
	
	/**
	 * Affecte la bannière reçue.
	 * @param p_banner bannière à affecter
	 */
	public void setBanner(Banniere p_banner) {

		banner = p_banner;
	}

	/**
	 * Renvoie la bannière associée.
	 * @return bannière
	 */
	public Banniere getBanner() {
		return banner;
	}

	/**
	 * Affecte la petite bannière.
	 * @param p_smallBanner
	 *            petite bannière
	 */
	public void setSmallBanner(Bitmap p_smallBanner) {
		smallBanner = p_smallBanner;
	}

	/**
	 * Renvoie la petite bannière associée.
	 * @return petite bannière
	 */
	public Bitmap getSmallBanner() {
		return smallBanner;
	}

	/**
	 * Affecte la grande bannière.
	 * @param p_bigBanner
	 *            grande bannière
	 */
	public void setBigBanner(Bitmap p_bigBanner) {
		bigBanner = p_bigBanner;
	}

	/**
	 * Renvoie la grande bannière associée.
	 * @return grande bannière
	 */
	public Bitmap getBigBanner() {
		return bigBanner;
	}

	/**
	 * Affecte les dimensions de l'écran.
	 * @param p_screenDimensions
	 *            dimensions de l'écran
	 */
	public void setScreenDimensions(int[] p_screenDimensions) {
		// The array is stored as given, so later changes by the caller show through.
		screenDimensions = p_screenDimensions;
	}

	/**
	 * Renvoie les dimensions de l'écran.
	 * @return dimensions de l'écran
	 */
	public int[] getScreenDimensions() {
		return screenDimensions;
	}

	/**
	 * Affecte les dimensions de la petite bannière.
	 * @param p_smallBannerDimensions
	 *            dimensions de la bannière
	 */
	public void setSmallBannerDimensions(int[] p_smallBannerDimensions) {
		smallBannerDimensions = p_smallBannerDimensions;
	}

	/**
	 * Renvoie les dimensions de la petite bannière.
	 * @return dimensions de la bannière
	 */
	public int[] getSmallBannerDimensions() {
		return smallBannerDimensions;
	}

	/**
	 * Affecte les dimensions de la grande bannière.
	 * @param p_bigBannerDimensions
	 *            dimensions de la bannière
	 */
	public void setBigBannerDimensions(int[] p_bigBannerDimensions) {
		bigBannerDimensions = p_bigBannerDimensions;
	}

	/**
	 * Renvoie les dimensions de la grande bannière.
	 * @return dimensions de la bannière
	 */
	public int[] getBigBannerDimensions() {
		return bigBannerDimensions;
	}

	/**
	 * Affecte le SDK.
	 * @param p_sdk
	 *            SDK
	 */
	public void setSdk(GarleLioLibrary p_sdk) {
		sdk = p_sdk;
	}

	/**
	 * Renvoie le SDK
	 * @return SDK
	 */
	public GarleLioLibrary getSdk() {
		return sdk;
	}

	/**
	 * Affecte le résultat de l'image par défaut.
	 * @param p_resultatDefaultImage
	 *            résultat
	 */
	public void setResultatDefaultImage(int p_resultatDefaultImage) {
		resultatDefaultImage = p_resultatDefaultImage;
	}

	/**
	 * Renvoie le résultat de l'image par défaut.
	 * @return 0 si SDK vide 1 si image par défaut est définie
	 *         sinon -1.
	 */
	public int getResultatDefaultImage() {
		return resultatDefaultImage;
	}

	/**
	 * Affecte le résultat de la dimension.
	 * @param p_resultaDimensions
	 *            résultat
	 */
	public void setResultatDimensions(int p_resultaDimensions) {
		resultatDimensions = p_resultaDimensions;
	}

	/**
	 * Renvoie le résultat de la dimension entre l'écran et une petite
	 * bannière.
	 * @return 2 si l'image est normale 3 si une couleur de fond est
	 *         définie 4 si la bannière est transparente
	 */
	public int getResultatDimensions() {
		return resultatDimensions;
	}

	/**
	 * Affecte le résultat du clic.
	 * @param p_resultatClic
	 *            résultat.
	 */
	public void setResultatClic(int p_resultatClic) {
		resultatClic = p_resultatClic;
	}

	/**
	 * Renvoie le résultat du clic
	 * @return CLICKABLE si clique, NON CLICKABLE si le clicable
	 *         n'est pas actif
	 */
	public int getResultatClic() {
		return resultatClic;
	}

	/**
     * Affecte la dimension et le résultat de la grande bannière.
	 * @param p_resultatDimensionsBigBanner
	 *            resultat de la dimension de la grande bannière
	 */
	public void setResultatDimensionsBigBanner(int p_resultatDimensionsBigBanner) {
		resultatDimensionsBigBanner = p_resultatDimensionsBigBanner;
	}

	/**
	 * Renvoie la dimensions et le résultat de la dimension de la grande
	 * bannière
	 * @return 2 si l'image est normale 3 si une couleur de fond est
	 *         définie 4 si la bannière est transparente
	 */
	public int getResultatDimensionsBigBanner() {
		return resultatDimensionsBigBanner;
	}

	/**
	 * Affecte l'image de grande bannière déployée ou non.
	 * @param p_resultatDeployerImage
	 *            résultat
	 */
	public void setResultatDeployerImage(int p_resultatDeployerImage) {
		resultatDeployerImage = p_resultatDeployerImage;
	}

	/**
	 * Renvoie l'image de grande bannière déployée ou non.
	 * @return DEPLOYE_IMAGE si déployée, DONT_DEPLOYE_IMAGE sinon
	 */
	public int getResultatDeployerImage() {
		return resultatDeployerImage;
	}

	/**
	 * Affecte le résultat de la grande bannière.
	 * @param p_resultatBigBanner
	 *            résultat de la grande bannière
	 */
	public void setResultatBigBanner(int p_resultatBigBanner) {
		resultatBigBanner = p_resultatBigBanner;
	}

	/**
	 * Renvoie le résultat de la grande bannière
	 * @return NO_BIG_BANNER si aucune grande bannière n'est définie
	 */
	public int getResultatBigBanner() {
		return resultatBigBanner;
	}

	/**
	 * Affecte le type.
	 * @param p_type
	 *            type
	 */
	public void setType(String p_type) {
		type = p_type;
	}

	/**
	 * Renvoie le type
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Get the DisplayRetractableBanner
	 * @return
	 */
	public DisplayRetractableBanner getDisplayRetractableBanner() {
		return displayRetractableBanner;
	}


	/**
	 * Set the DisplayRetractableBanner
	 */
	public void setDisplayRetractableBanner(DisplayRetractableBanner displayRetractableBanner) {
		this.displayRetractableBanner = displayRetractableBanner;
	}
	
	/**
	 * Set the closing animation
	 * @param closeAnimation
	 */
	public void setCloseAnimation(Animation closeAnimation) {
		this.closeAnimation = closeAnimation;
	}

	/**
	 * Getter de l'animation de fermeture
	 */
	public Animation getCloseAnimation() {
		return this.closeAnimation;
	}
	
	/**
	 * @return the timer
	 */
	public Timer getTimer() {
		return timer;
	}

}
