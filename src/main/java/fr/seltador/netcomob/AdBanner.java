/*
 * Base class for an ad banner shown inside a parent ViewGroup. Subclasses supply start and cancel,
 * the handling of received data and images, the layout and the title-bar click listener, and call
 * the shared helpers here to wire content clicks and to show or hide the banner. The content is
 * either mBannerGifView or mBannerImage, and every helper uses the GIF view when it is non-null
 * and falls back to the image view otherwise. makeAppear unfolds the content and sends a request
 * to the log URL, while makeDisappear folds it and notifies the callback. The callback is taken
 * from the context at construction and can be replaced through setActivityCallback.
 */
package fr.seltador.netcomob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.seltador.netcomob.net.AdBannerSessionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class AdBanner {
	// -----------------------------------------------
	// USED BY SUBCLASS
	// -----------------------------------------------
	public static interface NetcoMobCallback {
		void reponseNetcoMob(HashMap<String, Object> listeAdBanner);
		/**
		 * Called by makeDisappear before the content view is hidden, even when there is no content
		 * view to hide.
		 */
		void onDisappear();
	}
	protected final static int COUNTDOWN_INTERVAL = 1000;
	protected boolean _hasAd = false;
	protected Context mContext;
	protected String mGifUrl;
	protected String mAltUrl;
	protected boolean isPlayingGif = false;
	protected GifView.GifDecoder mGifDecoder = null;
	protected Movie mMovie;
	protected ImageView tmpGIF = null;
	protected Bitmap tmpBitmap = null;
	protected Bitmap mBitmap;
	protected Bitmap mAltBitmap;
	protected Handler mHandler = null;
	protected AdBannerSessionManager appSession;
	/**
	 * Set to false by makeAppear when a content view exists, and to true by either disappear
	 * method. Only the content view is hidden; the title bar stays.
	 */
	protected boolean isFolded;
	protected Context mWorkingActivity;
	protected ViewGroup mParent;
	protected boolean isFirstTime = true;
	protected NetcoMobCallback mActivityCallback;
	protected File mBannerFile;
	protected String netcoAlert = "";
	protected boolean isBannerGif;
	// is it displaying alternative image (no gif) flag
	protected boolean isDisplayingAltImage = false;
	/**
	 * Read by the background task that makeAppear starts, so its value when that task runs is what
	 * gets requested. If it is null, no request is sent.
	 */
	protected String mLogUrl = null;
	protected String mClickUrl = null;

	protected boolean isBanniere2etapes = false;
	protected String netcoCouleurTexte = "";
	protected String netcoCouleurBg = "";
	protected String netcoPositionTexte = "";
	protected String mType = null;

	protected boolean isInternPopUpScreen = false;

	protected LinearLayout mBanner;
	protected RelativeLayout mBannerTop;
	protected GifView mBannerGifView;
	protected ImageView mBannerImage;
	protected TextView mBannerHeader;
	protected ImageView mBannerIvClose;
	protected TextView mBannerClose;

	// -----------------------------------------------
	// ABSTRACT METHODS - TO BE IMPLEMENTED BY SUBCLASS
	// -----------------------------------------------
	public abstract void start();
	public abstract void onReceivedData(String xml);
	public abstract void cancel();

	public abstract void onReceivedImage(String filePath, ImageView mImg, Bitmap src);
	public abstract void onReceivedAltImage(String filePath, ImageView mImg, Bitmap src);

	protected abstract void createLayout();
	protected abstract void setBannerTitleClickListener();

	// -----------------------------------------------
	// STATIC METHODS
	// -----------------------------------------------
	/* Reads the whole stream into a string, one "\n" per line, and closes it */
	protected static String convertStreamToString(InputStream is) {
	    // An IOException partway through is printed, and the text read so far is returned. A
	    // trailing newline is always added: a stream holding "a\nb" gives "a\nb\n".
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}

	/**
	 * the callback is taken from the context when it implements NetcoMobCallback
	 */
	public AdBanner(Context workingActivity, ViewGroup parent) {
		mWorkingActivity = workingActivity;
		mParent = parent;
		// Without this interface the callback stays null, and makeDisappear then skips the
		// notification.
		if(workingActivity instanceof NetcoMobCallback) {
			mActivityCallback = (NetcoMobCallback) workingActivity;
		} else {
			mActivityCallback = null;
		}
		appSession = AdBannerSessionManager.getInstance();
	}

	/**
	 * Clears only the view that the click helpers target, using the same GIF-first precedence, so
	 * the old listener is dropped from the view that is about to get the new one.
	 */
	private void resetOnClickListener() {
		if(mBannerGifView != null) {
			mBannerGifView.setOnClickListener(null);
		} else if(mBannerImage != null) {
			mBannerImage.setOnClickListener(null);
		}
	}

	/**
	 * A null intent does nothing and leaves any existing listener in place. The intent is started
	 * from the context passed to the constructor.
	 */
	protected void setBannerContentClickListener(final Intent intent) {
	    if(intent != null) {
			resetOnClickListener();
			if(mBannerGifView != null) {
				mBannerGifView.setOnClickListener(new View.OnClickListener() {
		         public void onClick(View v) {
		       	  mWorkingActivity.startActivity(intent);
		         }
				});
			} else if(mBannerImage != null) {
				mBannerImage.setOnClickListener(new View.OnClickListener() {
		         public void onClick(View v) {
		       	  mWorkingActivity.startActivity(intent);
		         }
				});
			}
	    }
	}

	/**
	 * A null url does nothing. The url is parsed only when the view is clicked, and an ACTION_VIEW
	 * intent is built on each click.
	 */
	protected void setBannerContentClickListener(final String url) {
	    if(url != null) {
			resetOnClickListener();
			if(mBannerGifView != null) {
				mBannerGifView.setOnClickListener(new View.OnClickListener() {
		         public void onClick(View v) {
		       	  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		       	  mWorkingActivity.startActivity(intent);
		         }
				});
			} else if(mBannerImage != null) {
				mBannerImage.setOnClickListener(new View.OnClickListener() {
		         public void onClick(View v) {
		       	  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		       	  mWorkingActivity.startActivity(intent);
		         }
				});
			}
	    }
	}

	// calls the log URL in the background, the response is ignored
	private void getLogurl() {
		// The GET runs on an AsyncTask background thread, and its response is discarded. Each call
		// to makeAppear sends a new request, and any failure, including a malformed URI, is only
		// printed.
		new AsyncTask<Boolean, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {
				if(mLogUrl != null) {
				    try {
						HttpClient httpClient = new DefaultHttpClient();
						HttpGet httpGet = new HttpGet(new URI(mLogUrl));
						httpClient.execute(httpGet);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		}.execute(true);
	}

	protected void clearBannerTitleClickListener() {
	    if(mBannerTop != null) {
	    	mBannerTop.setOnClickListener(null);
	    }
	}

	/**
	 * The title listener is cleared and then set again by the subclass, so it is only rebuilt when
	 * the title bar exists. The log request is sent only when a content view exists.
	 */
	protected void makeAppear() {
	    if(mBannerTop != null) {
	    	clearBannerTitleClickListener();
	    	setBannerTitleClickListener();
	    }
	    if(mBannerGifView != null) {
			mBannerGifView.setVisibility(View.VISIBLE);
	    } else if(mBannerImage != null) {
			mBannerImage.setVisibility(View.VISIBLE);
	    }
		if(mBannerGifView != null || mBannerImage != null) {
			isFolded = false;
			getLogurl();
		}
	}

	public void setActivityCallback(NetcoMobCallback callback) {
		mActivityCallback = callback;
	}

	protected void makeDisappear() {
	    // The callback is notified first, even when both content views are null and nothing is
	    // folded.
	    if(mActivityCallback != null) mActivityCallback.onDisappear();
	    if(mBannerGifView != null) {
	    	mBannerGifView.setVisibility(View.GONE);
	    	isFolded = true;
	    } else if(mBannerImage != null) {
	    	mBannerImage.setVisibility(View.GONE);
	    	isFolded = true;
	    }
	}

	/**
	 * Unlike makeDisappear, this never notifies the callback. It also removes the title bar's
	 * click listener before hiding the content.
	 */
	protected void makeDisappearAndKillListener() {
	    clearBannerTitleClickListener();
	    if(mBannerGifView != null) {
	    	mBannerGifView.setVisibility(View.GONE);
	    	isFolded = true;
	    } else if(mBannerImage != null) {
	    	mBannerImage.setVisibility(View.GONE);
	    	isFolded = true;
	    }
	}
}
