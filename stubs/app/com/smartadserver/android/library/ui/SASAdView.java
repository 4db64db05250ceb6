/*
 * Stand-in for the SmartAdServer SDK's ad view (com.smartadserver.android.library), which no
 * registry serves and whose ad service can't be reached: the members the app calls. It has no ad
 * to give: loadAd answers "no ad" through adLoadingFailed on the main thread, and nothing is
 * called back once onDestroy has run.
 */
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;

public class SASAdView extends FrameLayout {

	public interface AdResponseHandler {
		void adLoadingCompleted(SASAdElement adElement);

		void adLoadingFailed(Exception e);
	}

	public interface OnStateChangeListener {
		void onStateChanged(StateChangeEvent event);
	}

	public static class StateChangeEvent {
		/**
		 * The ad was closed.
		 */
		public static final int VIEW_HIDDEN = 2;

		private int mType;

		public int getType() {
			return mType;
		}
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public SASAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Nothing is logged and nothing is asked of a server.
	 */
	public static void enableLogging() {
	}

	public static void setBaseUrl(String baseUrl) {
	}

	/**
	 * No ad is ever shown, so its state never changes.
	 */
	public void addStateChangeListener(OnStateChangeListener listener) {
	}

	public void loadAd(int siteId, String pageId, int formatId, boolean master, String target,
			final AdResponseHandler handler) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.adLoadingFailed(new Exception("no ad"));
			}
		});
	}

	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
