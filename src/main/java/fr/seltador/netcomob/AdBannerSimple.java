/*
 * Fetches a banner ad from the URL built by AdBannerParam, shows it, and fetches a new one each
 * time a countdown ends. The constructor builds the views, then getPub asks appSession for the
 * page. onReceivedData hands the reply to handlerData, which parses the JSON, arms MyCount with
 * the reply's netco_time seconds and requests the image. The image callbacks go through
 * handlerGif, which puts the picture on screen and sends the log request on its own thread. When
 * MyCount ends it calls getPub again, so the cycle repeats until cancel stops the timer.
 */
package fr.seltador.netcomob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.seltador.netcomob.helper.JsonValueHelper;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Banniere publicitaire simple (AdBanner) qui permet de lancer les bannieres publicitaires en passant par l'API publicitaire.
 */
public class AdBannerSimple extends AdBanner {
	
	/**
	 * Display time in seconds, kept as text and parsed in handlerData, e.g. "5" gives 5000 ms;
	 * static, so every AdBannerSimple instance shares and overwrites it with each reply's
	 * netco_time.
	 */
	static String netcoTime = "5";
	
	/**
	 * INSTANCE CountDownTimer qui permet d'encadrer le temps d'affichage de la banniere
	 */
	MyCount	myCount;
	
	/**
	 * A la fin du decompte, on relance un nouvel appel.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// LANCEMENT d'UNE NOUVELLE CALL
			isFirstTime = false;
			// With isFirstTime cleared, start() on this next cycle no longer calls makeAppear; the
			// URL is built again for every refresh.
			AdBannerSimple.this.getPub(AdBannerParam.buildURL());
		}
	}
	
	protected AdBannerSimple(Context activityContext, ViewGroup parent) {
		super(activityContext, parent);
		mWorkingActivity = activityContext;
        isFolded = false;
		mParent = parent;
		// Must run before getPub, since the reply handlers write into mBannerGifView and
		// mBannerTop, which are created here.
		createLayout();
		getPub(AdBannerParam.buildURL());		
	}
	
	/**
	 * On appelle l'URL pour recuperer la publicite.
	 * @param netcoUrl URL FINALE que l'on va appeler
	 */
	final void getPub(String netcoUrl) {
		if (netcoUrl == null) {
			// No request is sent, so no timer is armed and the refresh cycle never starts.
			makeDisappear();
		} else {
			// L'API dit : isAutoAppear()
			if(AdBannerParam.isAutoAppear()){
				makeAppear();
			}
			try {
				// appSession calls back the method named by this string on this object, so
				// renaming onReceivedData breaks the link; a failure here is only printed.
				appSession.getPage(this, "onReceivedData", netcoUrl, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/* (non-Javadoc)
	 * @see fr.seltador.netcomob.AdBanner#onReceivedData(java.lang.String)
	 */
	@Override
	public void onReceivedData(String result) {
		if (result != null) {
			// The reply is passed through a Message so that parsing and view changes run on the
			// thread that owns handlerData, not on the caller's thread.
			final Handler hd = handlerData;
			 Message message = hd.obtainMessage();
			 Bundle b = new Bundle();
			 b.putString("result", result);
			 message.setData(b);
			 hd.sendMessage(message);

		}
	}

	//
	// REceived METHODS ...
	//

	final Handler handlerData = new Handler() {
		public void handleMessage(final Message msg) {

			try {
				
				String alt_file = null;

				HashMap<String, Object> hashmap = JsonValueHelper.getHashMap(msg
						.getData().getString("result"));
				
				// aRow is optional; only a non-empty map updates netcoTime, mType (only when
				// longer than one character) and alt_file. If aRow has no netco_time, netcoTime
				// becomes null and the parseInt below fails.
				if (hashmap.get("aRow") instanceof LinkedHashMap && ((LinkedHashMap)hashmap.get("aRow")).size() > 0) {
					final LinkedHashMap<?, ?> aRow = (LinkedHashMap<?, ?>)hashmap.get("aRow");
					netcoTime = (String) aRow.get("netco_time");
					if (aRow.get("type") instanceof String && ((String)aRow.get("type")).length() > 1){
						mType = (String) aRow.get("type");
					}
					if(aRow.get("alt_filename") != null && aRow.get("alt_filename") instanceof String){
						alt_file = (String) aRow.get("alt_filename");
					}
				}

				// The cast fails for a non-String bannerContent, and the outer catch then hides
				// the banner.
				if (hashmap.containsKey("bannerContent")
						&& ((String) hashmap.get("bannerContent")).length() > 0) {
					mClickUrl = (String) hashmap.get("clickUrl");
					
					if(mClickUrl != null){
						setBannerContentClickListener(mClickUrl);
					}
					mLogUrl = (String)hashmap.get("logUrl");
					
					try {
						// PARAM : Temps en seconde (netco_time)
						myCount = new MyCount(Integer.parseInt(netcoTime)*1000, COUNTDOWN_INTERVAL);
						 
						 start();
						 
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					
					String bannerContent = (String) hashmap.get("bannerContent");
					

					// The literal text "null", in any case, means there is no ad.
					if (!bannerContent.equalsIgnoreCase("null")) {
						_hasAd = true;

						// The suffix tests match only all-lower or all-upper forms; "Png" or any
						// other extension matches neither branch, so nothing is requested although
						// _hasAd is already true.
						if (   bannerContent.endsWith("png") 
							|| bannerContent.endsWith("PNG") 
							|| bannerContent.endsWith("jpg") 
							|| bannerContent.endsWith("JPG") 
							|| bannerContent.endsWith("jpeg") 
							|| bannerContent.endsWith("JPEG") ) {

							isBannerGif = false;
							// PNG and JPEG also go to mBannerGifView; their callback,
							// onReceivedImage, feeds handlerGif.
							appSession.getImage(mCallbackTarget, mBannerGifView, "onReceivedImage", bannerContent, 1);

						} else if (bannerContent.endsWith("gif")
								|| bannerContent.endsWith("GIF")) {

							// handlerGif reads this flag to pick between the GIF file and the
							// bitmap, so it must be set before the request.
							isBannerGif = true;
							appSession.getGifImage(mCallbackTarget, mBannerGifView, "onReceivedGifImage",
									bannerContent);

						}

					} else {
						// Le cas o&ugrave; c'est un 'null'
						makeDisappear();
					}
					
					// An empty alt_filename with type "web" only sets isInternPopUpScreen; a
					// non-empty one loads a second image into mBannerImage, which
					// onReceivedAltImage just stores.
					if(alt_file != null){
						
						if(alt_file.equals("")){
							
							if(mType.equals("web")){
								
								isInternPopUpScreen = true;
								
							}
							
						} else {
							
							isBanniere2etapes = true;
							appSession.getImage(mCallbackTarget, mBannerImage,
									"onReceivedAltImage", "http://ads.banner-service.example/images/" + alt_file, 1);
							
						}						

					}


				} else {

					_hasAd = false;
					// Clears the previous ad so it cannot show again behind the hidden banner.
					mBannerGifView.setImageBitmap(null);
					makeDisappear();

				}
			} catch (Exception e) {
				e.printStackTrace();
				makeDisappear();
			}
		}
	};
	
	final Handler handlerImages = new Handler() {
		public void handleMessage(final Message msg) {
			// Shows mBitmap in mBannerImage and sends the log request; without both, the banner is
			// hidden and its listener removed.
			if ((mBitmap != null) && mBannerImage != null) {
				Handler refresh = new Handler();
				refresh.post(new Runnable() {
					public void run() {

						mBannerImage.setImageBitmap(mBitmap);
						
						// JE SUIS EN MODE SIMPLE
						sendLogRequest(refresh);
						
					}
				});
			} else {
				makeDisappearAndKillListener();
			}
		}
	};
	
	/**
	 * Requests mLogUrl on its own thread, off the UI thread. Any failure hides the banner and drops
	 * its listener, back on the UI thread through refresh, including a null mLogUrl, where new URI
	 * throws.
	 */
	private void sendLogRequest(final Handler refresh) {
		// The request runs off the UI thread; its response is ignored, and only failures are acted
		// on.
		new Thread() {
			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
		            HttpGet httpget = new HttpGet(new URI(mLogUrl));
		            httpclient.execute(httpget);
				} catch (Exception e) {
					e.printStackTrace();
					refresh.post(new Runnable() {
						public void run() {
							makeDisappearAndKillListener();
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * Lets the anonymous Handler classes pass this banner as the callback target, where this would
	 * mean the Handler.
	 */
	final AdBannerSimple mCallbackTarget = this;
	
	@Override
	public void onReceivedImage(String url, ImageView view, Bitmap bitmap) {
		mBitmap = null;
		final Handler handler = handlerGif;
		Message message = handler.obtainMessage();
		// mBitmap is set before the message is sent, so handlerGif sees the new bitmap.
		mBitmap = bitmap;
		handler.sendMessage(message);
	}
	
	@Override
	public void onReceivedAltImage(String url, ImageView view, Bitmap bitmap) {
		mAltBitmap = bitmap;
	}
	 
	final Handler handlerGif = new Handler() {
		public void handleMessage(final Message msg) {
			// Goes on if a GIF file and its view exist or a bitmap is held; otherwise the banner
			// is hidden and its listener removed.
			if ((mBannerFile != null && mBannerGifView != null) || mBitmap != null) {
				Handler refresh = new Handler();
				refresh.post(new Runnable() {
					public void run() {

						if (isBannerGif) {
							mBannerGifView.setGif(mBannerFile.getAbsolutePath());
						} else {
							if(mBitmap != null){
								mBannerGifView.setImageBitmap(mBitmap);
							}
						}
						
						// JE SUIS EN MODE SIMPLE
						sendLogRequest(refresh);
						
					}
				});
			} else {
				makeDisappearAndKillListener();
			}
		}
	};

	public void onReceivedGifImage(String url, GifView gif, String file) {
		final Handler handler = handlerGif;
		Message message = handler.obtainMessage();
		
		// An empty path or a missing file sends no message, so the previous content stays until
		// the next timer refresh.
		if ((file.length() > 0)) {
			File f = new File(file);
			if (f.exists()) {

				mBannerFile = f;
				handler.sendMessage(message);

			}
		}
	}
	
	@Override
	protected void createLayout(){
		mBanner = new LinearLayout(mWorkingActivity);
		
		android.widget.LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		mBanner.setOrientation(LinearLayout.VERTICAL);
		mBanner.setLayoutParams(bannerParams);
		mBanner.setBackgroundColor(Color.BLACK);

		mBannerTop = new RelativeLayout(mWorkingActivity);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		headerParams.alignWithParent = true;

		RelativeLayout.LayoutParams headerParamsPerso = null;

		LinearLayout.LayoutParams gifParams = null;

		// Only POSITION_BOTTOM and POSITION_TOP create mBannerHeader and mBannerClose, which the
		// lines after the if use. Bottom puts the header bar above the ad, top puts the ad above
		// the header bar.
		if (AdBannerParam.getBannerPosition() == AdBannerParam.POSITION_BOTTOM) {
			mBannerHeader = new TextView(mWorkingActivity);
			mBannerClose = new TextView(mWorkingActivity);
			headerParamsPerso = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, convertDensityPixel(20));
			RelativeLayout.LayoutParams headerParamsPerso2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, convertDensityPixel(20));

			mBannerHeader.setLayoutParams(headerParamsPerso);
			mBannerClose.setLayoutParams(headerParamsPerso);
			// The close mark is aligned left and the header text, added with headerParamsPerso2,
			// is aligned right.
			headerParamsPerso.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			mBannerTop.setLayoutParams(bannerParams);
			mBannerTop.addView(mBannerClose, headerParamsPerso);
			headerParamsPerso2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mBannerTop.addView(mBannerHeader, headerParamsPerso2);
			mBanner.addView(mBannerTop);

			mBannerGifView = new GifView(mWorkingActivity);
			gifParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, convertDensityPixel(50));
			mBannerGifView.setLayoutParams(gifParams);
			mBanner.addView(mBannerGifView);
			
			// POSITION EN BAS D'ECRAN
			headerParams.addRule(RelativeLayout.ALIGN_BOTTOM);
			// Anchors the whole banner to the bottom of mParent; the top branch anchors it to the
			// top instead.
			headerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else if (AdBannerParam.getBannerPosition() == AdBannerParam.POSITION_TOP) {
			mBannerGifView = new GifView(mWorkingActivity);
			gifParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, convertDensityPixel(50));
			mBannerGifView.setLayoutParams(gifParams);
			mBanner.addView(mBannerGifView);

			mBannerHeader = new TextView(mWorkingActivity);
			mBannerClose = new TextView(mWorkingActivity);
			headerParamsPerso = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, convertDensityPixel(20));
			RelativeLayout.LayoutParams headerParamsPerso2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, convertDensityPixel(20));

			mBannerHeader.setLayoutParams(headerParamsPerso);
			mBannerClose.setLayoutParams(headerParamsPerso);
			headerParamsPerso.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			mBannerTop.setLayoutParams(bannerParams);
			mBannerTop.addView(mBannerClose, headerParamsPerso);
			headerParamsPerso2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mBannerTop.addView(mBannerHeader, headerParamsPerso2);
			mBanner.addView(mBannerTop);

			// POSITION EN HAUT DE L'ECRAN
			headerParams.addRule(RelativeLayout.ALIGN_TOP);
			headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}

		mBannerHeader.setText(AdBannerParam.getmBannerHeadText());
		mBannerClose.setText("X");
		mBannerTop.setPadding(0, 0, 5, 0);

		mBannerClose.setPadding(convertDensityPixel(5), 0, 0, 0);
		mBannerTop.setBackgroundColor(Color.LTGRAY);
		mBannerHeader.setTextColor(Color.BLACK);
		mBannerClose.setTextColor(Color.BLACK);

		mBanner.setLayoutParams(bannerParams);
		mParent.addView(mBanner, headerParams);
			
	}
	
	/**
	 * Truncates rather than rounds, e.g. 50 dp at density 1.5 gives 75 px and 5 dp at 0.75 gives 3
	 * px.
	 */
	public int convertDensityPixel(int dp){
		
	   // Get the screen's density scale
	   final float scale = mParent.getResources().getDisplayMetrics().density;
	   // Convert the dps to pixels, based on density scale
	   return (int) (dp * scale);
	   
	}

	@Override
	protected void setBannerTitleClickListener() {

		mBannerTop.setOnClickListener(null);
		mBannerTop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unfolds only when folded and an ad was received; a click in any other state
				// folds the banner.
				if (isFolded && _hasAd) {
					makeAppear();
				} else {
					makeDisappear();
				}
			}
		});
	}

	@Override
	public void cancel() {
		// Stops the timer, so MyCount no longer calls getPub and the refresh cycle ends.
		if (myCount != null) {
    		myCount.cancel();
    	}
	}


	@Override
	public void start() {
		// Does nothing until handlerData has created myCount; the banner appears here only on the
		// first cycle.
		if (myCount != null) {
    		myCount.start();
    		if(isFirstTime){
    			makeAppear();
    		}
    	}
	}
	
};
