/*
 * Shows a folding ad banner inside a parent view group and refreshes it on a timer. The
 * constructor builds the views, then requests ad data from the URL kept in AdBannerParam. The
 * server's JSON reply is passed through handlerData, which reads the size, links and delay, starts
 * a MyCount timer and asks for the image. The image reply goes through handlerImages, which shows
 * it in the GifView. When the timer ends, the banner folds and requests the next ad, so each reply
 * starts the next cycle until cancel() stops the timer.
 */
package fr.seltador.netcomob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.seltador.netcomob.helper.JsonValueHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Banniere auto retractable
 */
public class AdBannerAutoRetractable extends AdBanner {

	private final String LOG_TAG = AdBannerAutoRetractable.class.getSimpleName();
	/**
	 * Static, so the last delay received is shared by every instance; it holds seconds as text and
	 * is parsed when the timer is built.
	 */
	static String netcoTime = "5"; // delai en secondes avant repli, 5 par defaut
	MyCount myCount; // cf compte a rebours
	/**
	 * Set and cleared only by the header click listener; start() reads it to decide whether the
	 * banner may reopen on its own.
	 */
	boolean isManuallyFolded = false; // afin de savoir si l'utilisateur l'a replie

	/**
	 * Banner size from the last server reply, with the width capped at 480; both stay 0 until a
	 * reply carries a width and a height.
	 */
	int mWidth = 0 , mHeight = 0;
	/**
	 * Stays null when no reply has given a size; handlerImages then shows the bitmap at its own
	 * size.
	 */
	LinearLayout.LayoutParams gifParams = null;
	
	protected AdBannerAutoRetractable(Context context, ViewGroup parent) {
		super(context, parent);
		mContext = context;
		mWorkingActivity = mContext;
		isFolded = false;
		mParent = parent;
		createLayout();
		// A null URL means the zone or the site was never stored, and getPub then hides the banner
		// instead of making a request.
		getPub(AdBannerParam.buildURL());
	}

	final void getPub(String url) {
		if (url == null) {
			this.makeDisappear();
		} else {
			try {
				// The reply comes back through the method named here, onReceivedData; a failure to
				// start the request is only printed.
				appSession.getPage(this, "onReceivedData", url, "");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// traite la reponse json du serveur de publicite
	final Handler handlerData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String data = b.getString("result");
			try {
				HashMap<String, Object> result = JsonValueHelper.getHashMap(data);
				if (result.containsKey("bannerContent") && ((String)result.get("bannerContent")).length() > 0) {
					LinkedHashMap	aRowMap = result.get("aRow") != null && result.get("aRow") instanceof LinkedHashMap ? (LinkedHashMap) result.get("aRow") : null;
					String alturl = (String) aRowMap.get("alt_filename");
					String banw = (String) result.get("width");
					String banh = (String) result.get("height");
					if  (result.get("clickUrl") != null && result.get("clickUrl") instanceof String) 	{
						mClickUrl = (String) result.get("clickUrl");
					}
					if  (result.get("logUrl") != null && result.get("logUrl") instanceof String) 	{
						mLogUrl = result.get("logUrl").toString();
					}
					if (banw != null && banh != null) {
						// Example: width "728" and height "90" give mWidth 480 and mHeight 90; at
						// density 2, gifParams gets a height of 180 px.
						mWidth = Integer.valueOf(banw);
						mHeight = Integer.valueOf(banh);
						if (mWidth > 480)
							mWidth = 480;
						AdBannerParam.setDimension(mWidth, mHeight);
						gifParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								convertDensityPixel(AdBannerParam.getHeight()));
					}
					netcoTime = (String) aRowMap.get("netco_time");
					try {
						// Seconds are converted to milliseconds, so "5" gives 5000. A missing or
						// non-numeric value throws here, and then no new timer is built and
						// start() is not called.
						myCount = new MyCount(AdBannerAutoRetractable.this,
								Integer.parseInt(netcoTime) * 1000, COUNTDOWN_INTERVAL);
						start();
					} catch (Exception e) {
						e.printStackTrace();
					}

					String bannerContent = (String) result
							.get("bannerContent");
					// The literal text "null" in the content field means there is nothing to show.
					// Content not ending in png, jpg, jpeg or gif is neither fetched nor hidden.
					if (!bannerContent.equalsIgnoreCase("null")) {
						if (bannerContent.toLowerCase().endsWith("png") || bannerContent.toLowerCase().endsWith("jpg") || bannerContent.toLowerCase().endsWith("jpeg")|| bannerContent.toLowerCase().endsWith("gif")) {
							appSession.getImage(
									AdBannerAutoRetractable.this,
									mBannerGifView, "onReceivedImage",
									bannerContent, 480, 75);
						}
					} else {
						makeDisappear();
					}

					if (alturl != null && !alturl.equals("")) {
						if (alturl.toLowerCase().endsWith(".jpg") || alturl.toLowerCase().endsWith(".jpeg") || alturl.toLowerCase().endsWith(".png")) {
							// Only an image alt file makes this a two-step banner: a click opens
							// the popup activity with the click and image URLs instead of going
							// straight to the click URL.
							isBanniere2etapes = true;
						}
						if (isBanniere2etapes == true) {
							AdBannerAutoRetractable.this.mAltUrl = "http://ads.banner-host.example/images/"
									+ alturl;
							try {
								setBannerContentClickListener(new Intent(mWorkingActivity,Class.forName("fr.seltador.netcomob.interstitiel.AdPopActivity"))
								.putExtra("clickUrl", mClickUrl)
								.putExtra("imgUrl", mAltUrl));
							}catch(Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						setBannerContentClickListener(mClickUrl);
					}
				} else {
					// An empty or missing "bannerContent" marks the slot as having no ad and
					// clears the last image before folding.
					_hasAd = false;
					mBannerGifView.setImageBitmap(null);
					makeDisappear();
				}
			} catch (Exception e) {
				e.printStackTrace();
				makeDisappear();
			}
		}
	};

	// recoit la reponse json du serveur
	@Override
	public void onReceivedData(String data) {
		// A null reply is ignored, so the banner keeps its current state.
		if (data != null) {
			Handler handler = handlerData;
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("result", data);
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Converts dp to pixels, dropping the fraction; 20 dp at density 1.5 gives 30 px.
	 */
	public int convertDensityPixel(int dp) {
		return (int)(dp * mWorkingActivity.getResources().getDisplayMetrics().density);
	}

	/**
	 * Reads the bitmap and URL that onReceivedImage stored in fields just before sending the
	 * message. A missing bitmap or view removes the banner and its listener.
	 */
	final Handler handlerImages = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (mBitmap != null && mBannerGifView != null) {
				
				Handler handle = new Handler();
				 handle.post(new Runnable() {
					
					public void run() {
						if (mGifUrl != null && mBitmap != null) {
							// without width and height in the answer, the image keeps its own size
							Bitmap bm = gifParams == null ? mBitmap : Bitmap.createScaledBitmap(mBitmap,convertDensityPixel(AdBannerParam.getWidth()), convertDensityPixel(AdBannerParam.getHeight()), false);
							mBannerGifView.setGif(mGifUrl,bm);
							if (gifParams != null) mBannerGifView.setLayoutParams(gifParams); 
							mBannerGifView.play();
						}
					}
				});

			} else {
				makeDisappearAndKillListener();
			}
		}
	};

	@Override
	public void onReceivedImage(String url, ImageView img, Bitmap bitmap) {
		Handler handler = handlerImages;
		Message msg = handler.obtainMessage();
		// The fields are set before the message is sent so that handlerImages sees this image.
		this.mBitmap = bitmap;
		this.mGifUrl = url;
		handler.sendMessage(msg);
	}
	
	public static GifView getBannerGif(final View banner) {
		GifView bannerGif = null;
		// Only the top-position layout gives the GifView this id, so a bottom banner is not found
		// here; null is returned when the id is missing or the view is not a GifView.
		View image = banner.findViewById(R.id.nmob_adpop_img);
		if (image != null && image instanceof GifView)
			bannerGif = (GifView) image;
		return bannerGif;
	}

	public static GifView getBannerGif(final Activity activity) {
		GifView bannerGif = null;
		View image = activity.findViewById(R.id.nmob_adpop_img);
		if (image != null && image instanceof GifView)
			bannerGif = (GifView) image;
		return bannerGif;
	}
	
	@Override
	protected void createLayout() {

		mBanner = new LinearLayout(mWorkingActivity);
		mBannerTop = new RelativeLayout(mWorkingActivity);
		LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mBanner.setOrientation(LinearLayout.VERTICAL);

		mBanner.setLayoutParams(bannerParams);
		mBanner.setBackgroundColor(Color.BLACK);

		// Positionnement en fonction du cote de la banniere (bas / haut de
		// page)
		RelativeLayout.LayoutParams positionParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		positionParams.alignWithParent = true;

		if (AdBannerParam.getBannerPosition() == AdBannerParam.POSITION_BOTTOM) {
			mBannerHeader = new TextView(mWorkingActivity);
			mBannerHeader.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams layout_text = null;
			if (AdBannerParam.getmBannerHeadClose() != 0) {
				layout_text = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						convertDensityPixel(20));
				layout_text.addRule(RelativeLayout.CENTER_VERTICAL);
				mBannerIvClose = new ImageView(mWorkingActivity);
				mBannerIvClose.setAdjustViewBounds(true);
			} else {
				layout_text = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						convertDensityPixel(20));
				layout_text.addRule(RelativeLayout.CENTER_VERTICAL);
				mBannerClose = new TextView(mWorkingActivity);
			}

			RelativeLayout.LayoutParams layout_text_2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					convertDensityPixel(20));
			mBannerHeader.setLayoutParams(layout_text);
			
			if (AdBannerParam.getmBannerHeadClose() != 0) {
				mBannerIvClose.setLayoutParams(layout_text);
			} else {
				mBannerClose.setLayoutParams(layout_text);
			}

			// The rule is added after the params were given to the views, but they share this
			// object, so the close control still aligns left when added just below.
			layout_text.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			mBannerTop.setLayoutParams(bannerParams);
			if (AdBannerParam.getmBannerHeadClose() != 0) {
				mBannerTop.addView(mBannerIvClose, layout_text);
			} else {
				mBannerTop.addView(mBannerClose, layout_text);
			}
				
			layout_text_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mBannerTop.addView(mBannerHeader, layout_text_2);
			mBanner.addView(mBannerTop);

			mBannerGifView = new GifView(mWorkingActivity);
			mBanner.addView(mBannerGifView);

			positionParams.addRule(RelativeLayout.ALIGN_BOTTOM);
			positionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else if (AdBannerParam.getBannerPosition() == AdBannerParam.POSITION_TOP) {
			
			mBannerGifView = new GifView(mWorkingActivity);
			mBannerGifView.setId(R.id.nmob_adpop_img);
			mBanner.addView(mBannerGifView);
			
			mBannerHeader = new TextView(mWorkingActivity);
			if (AdBannerParam.getmBannerHeadClose() != 0) {
				mBannerIvClose = new ImageView(mWorkingActivity);
				mBannerIvClose.setAdjustViewBounds(true);
			} else {
				mBannerClose = new TextView(mWorkingActivity);
			}
			RelativeLayout.LayoutParams layout_text = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					convertDensityPixel(20));
			RelativeLayout.LayoutParams layout_text_2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					convertDensityPixel(20));
			mBannerHeader.setLayoutParams(layout_text);
			(AdBannerParam.getmBannerHeadClose() != 0 ? mBannerIvClose : mBannerClose).setLayoutParams(layout_text);
			layout_text.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mBannerTop.setLayoutParams(bannerParams);
			mBannerTop.addView(AdBannerParam.getmBannerHeadClose() != 0 ? mBannerIvClose : mBannerClose, layout_text);
			layout_text_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mBannerTop.addView(mBannerHeader, layout_text_2);
			mBanner.addView(mBannerTop);

			positionParams.addRule(RelativeLayout.ALIGN_TOP);
			positionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}

		mBannerHeader.setTextColor(AdBannerParam.getmBannerHeadTextColor());
		mBannerHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AdBannerParam.getmBannerHeadTextSizeSp());
		mBannerHeader.setText(AdBannerParam.getmBannerHeadText());
		mBannerTop.setBackgroundColor(Color.LTGRAY);

		// A custom header color replaces the light gray. The "X" text is only set when no color
		// and no close drawable are given, so with a custom color a text close control stays
		// empty.
		if (AdBannerParam.getBannerHeadColor() != 0) {
			mBannerTop.setBackgroundColor(AdBannerParam.getBannerHeadColor());
		} else if (AdBannerParam.getmBannerHeadClose() == 0) {
			mBannerClose.setText("X");
			mBannerClose.setTextColor(Color.BLACK);
		}
		
		if (AdBannerParam.getmBannerHeadClose() != 0) {
			mBannerIvClose.setImageDrawable(mWorkingActivity.getResources().getDrawable(AdBannerParam.getmBannerHeadClose()));
		}
		

		mBannerTop.setPadding(0, 0, convertDensityPixel(5), 0);
		if (AdBannerParam.getmBannerHeadClose() != 0) {
			mBannerIvClose.setPadding(0, convertDensityPixel(2), 0, convertDensityPixel(2));
		} else {
			mBannerClose.setPadding(convertDensityPixel(5), 0, 0, 0);
		}

		mParent.addView(mBanner, positionParams);
	}

	@Override
	protected void setBannerTitleClickListener() {
		// Clears any earlier listener before setting the fold toggle.
		mBannerTop.setOnClickListener(null);

		mBannerTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the fold state and records whether the user folded it, which
				// start() checks before reopening the banner.
				if (isFolded == true) {
					makeAppear();
					isManuallyFolded = false;
				} else {
					makeDisappear();
					isManuallyFolded = true;
				}
			}
		});
	}

	public static class MyCount extends CountDownTimer {
		final AdBannerAutoRetractable retractable;

		public MyCount(AdBannerAutoRetractable bRetractable,
				long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			retractable = bRetractable;
		}

		@Override
		public void onFinish() {
			retractable.makeDisappear();
			retractable.isFirstTime = false;
			retractable.getPub(AdBannerParam.buildURL());
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

	@Override
	public void cancel() {
		// Stops the pending fold and refresh; with no timer built yet, nothing happens.
		if (myCount != null) {
			myCount.cancel();
		}
	}

	@Override
	public void start() {
		if (myCount != null) {
			// On the first display the banner always opens, even if the user folded it earlier.
			if (isFirstTime == true) {
				makeAppear();
			}
			if ((isManuallyFolded == false)
					|| (isManuallyFolded == true && AdBannerParam.isAutoAppear())) {
				// reaffiche la banniere sauf si l'utilisateur l'a repliee
				// et que l'apparition automatique est desactivee
				makeAppear();
			}
			// Restarts the countdown from the delay this timer was built with.
			myCount.start();
		}
	}

	@Override
	public void onReceivedAltImage(String url, ImageView img, Bitmap bitmap) {

		// A null bitmap leaves the previous alt image in place.
		if (bitmap != null){
			this.mAltBitmap = bitmap;
		}
	}
}
