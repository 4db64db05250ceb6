/*
 * Animates a sequence of drawables in an ImageView while content loads. The class is itself a
 * Handler: start() builds a background thread that sleeps sleepTime ms per frame and posts the
 * frame index as a message. handleMessage, running on the looper of the thread that created this
 * object, then shows frames[index]. The constructor picks the full or small frame set from type
 * and fills twelve default drawables when none is passed. When enableLoadingImage is false,
 * start() never runs the thread; it hides the view instead and clears its parent's background on
 * the UI thread.
 */
package com.garlelio.loadingthread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlelio.GarleLioLibrary;
import com.garlelio.Log;
import com.galvimex.rtlfoot.R;

public class LoadingThread extends Handler {
	/**
	 * Milliseconds per frame, used by the constructor that takes the boolean flag.
	 */
	final private static int DEFAULT_SLEEP_TIME = 300;
	private ImageView imgView;
	private Activity context;
	private Thread mThread;
	private int sleepTime;
	private int[] frames;
	/**
	 * Set by interrupt() and setStop, cleared by start(); both the frame loop and handleMessage
	 * read it.
	 */
	private boolean stop = false;
	/**
	 * False by default, so objects built without the boolean constructor take the hide path in
	 * treatLoading.
	 */
	private boolean enableLoadingImage;
	private int[] framesfull;
	private int[] framessmall;
	String type;

	/**
	 * A non-null frame array is used as given, and its length sets the cycle length; a null one
	 * gets the twelve defaults below.
	 */
	public LoadingThread(Activity activity, ImageView imgView, String type,	int sleepTime, int[] framesSmall, int[] framesFull) {
		
		this.framessmall= framesSmall;
		this.framesfull= framesFull;
		this.context = activity;
		this.imgView = imgView;
		this.sleepTime = sleepTime;
		this.type = type;
		// Full-size frames serve "intro" and "inter", plain or passed through
		// GarleLioLibrary.dynamic; every other type uses the small set. type must not be null.
		if (this.type.equals("intro")||this.type.equals("inter") || this.type.equals(GarleLioLibrary.dynamic("intro")) || this.type.equals(GarleLioLibrary.dynamic("inter"))) {

			// Full image
			if (this.framesfull == null) {
				this.framesfull = new int[12];

		        this.framesfull[0] = R.drawable.abs__ab_stacked_solid_light_holo;
		        this.framesfull[1] = R.drawable.abs__ab_stacked_transparent_dark_holo;
		        this.framesfull[2] = R.drawable.abs__ab_transparent_light_holo;
		        this.framesfull[3] = R.drawable.abs__activated_background_holo_dark;
		        this.framesfull[4] = R.drawable.abs__activated_background_holo_light;
		        this.framesfull[5] = R.drawable.abs__btn_cab_done_default_holo_dark;
		        this.framesfull[6] = R.drawable.abs__btn_cab_done_default_holo_light;
		        this.framesfull[7] = R.drawable.abs__btn_cab_done_focused_holo_dark;
		        this.framesfull[8] = R.drawable.abs__btn_cab_done_focused_holo_light;
		        this.framesfull[9] = R.drawable.abs__btn_cab_done_holo_dark;
                this.framesfull[10] = R.drawable.abs__ab_stacked_transparent_light_holo;
                this.framesfull[11] = R.drawable.abs__ab_transparent_dark_holo;
			}
			this.frames = this.framesfull;
		} else {
			// Small image
			if (this.framessmall == null) {
				this.framessmall = new int[12];

				
				this.framessmall[0] = R.drawable.ab_rtl_logo;
				this.framessmall[1] = R.drawable.abs__ab_bottom_solid_dark_holo;
				this.framessmall[2] = R.drawable.abs__ab_bottom_transparent_dark_holo;
				this.framessmall[3] = R.drawable.abs__ab_bottom_transparent_light_holo;
				this.framessmall[4] = R.drawable.abs__ab_share_pack_holo_dark;
				this.framessmall[5] = R.drawable.abs__ab_share_pack_holo_light;
				this.framessmall[6] = R.drawable.abs__ab_solid_dark_holo;
				this.framessmall[7] = R.drawable.abs__ab_solid_light_holo;
				this.framessmall[8] = R.drawable.abs__ab_solid_shadow_holo;
				this.framessmall[9] = R.drawable.abs__ab_stacked_solid_dark_holo;
                this.framessmall[10] = R.drawable.abs__ab_bottom_solid_inverse_holo;
                this.framessmall[11] = R.drawable.abs__ab_bottom_solid_light_holo;

			}
			this.frames = this.framessmall;
		}
	}

	public LoadingThread(Activity activity, ImageView imgView, String type,int sleepTime) {

	// Passes null for both frame arrays, so the defaults apply, and enableLoadingImage stays
	// false.
	this(activity, imgView, type,sleepTime, null, null);
		}



	
	public LoadingThread(Activity activity, ImageView imgView, String type, boolean enableLoadingImage) {
		this(activity, imgView, type, DEFAULT_SLEEP_TIME);
		// Set only after this(...) returns, which is fine because the constructors never read the
		// flag.
		this.enableLoadingImage = enableLoadingImage;
	}

	/**
	 * Does nothing more than stop when start() was never called.
	 */
	public void interrupt() {
		// Setting stop also makes handleMessage drop frames that are already queued.
		this.stop = true;
		if (this.mThread != null && this.mThread.isAlive())
			this.mThread.interrupt();
	}

	public void start() {
		// A restart interrupts a loop that is still running, so the old thread returns instead of
		// posting frames alongside the new one.
		if (this.mThread != null && this.mThread.isAlive()) {
			this.mThread.interrupt();
		}
		
		// Must be cleared here; otherwise an earlier interrupt() would end the new loop at once
		// and handleMessage would ignore its frames.
		this.stop = false;
		
		this.setmThread(new Thread() {
			public void run() {
				// Each frame waits sleepTime ms, so 12 frames at 300 ms take 3.6 s per cycle. An
				// interrupt (from interrupt() or a new start()) ends this thread; otherwise the
				// loop goes on until stop is true.
				while (!stop) {
					for (int i = 0; i < frames.length && !stop; i++) {
						try {
							Thread.sleep(sleepTime);
							// message.what carries the frame index, from 0 to frames.length - 1.
							// The message goes to this Handler, so the view is touched only on its
							// looper thread.
							sendEmptyMessage(i);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		});
		// The thread is created in every case, but only treatLoading decides whether it actually
		// starts.
		treatLoading();
	}
	/**
	 * With enableLoadingImage, shows the view on the UI thread and starts mThread. Otherwise it
	 * hides the view and leaves mThread created but unstarted.
	 */
	private void treatLoading() {
		if (this.enableLoadingImage) {
			this.context.runOnUiThread(new Runnable() {
				public void run() {
					imgView.setVisibility(View.VISIBLE);
				}
			});
			this.mThread.start();
		} else {
			this.context.runOnUiThread(new Runnable() {
				public void run() {
						imgView.setVisibility(View.GONE);				
					Log.i("NXM", "No loading images to show");
					// The cast follows the type: "intro" and "inter" expect a LinearLayout parent,
					// "23banner" and "exbanner" a RelativeLayout. Color 0 is fully transparent.
					// Only the plain type names are checked here, and any other type keeps its
					// background.
					if (LoadingThread.this.type.equals("inter") || LoadingThread.this.type.equals("intro")) {
						((LinearLayout)imgView.getParent()).setBackgroundColor(0);
					} else if (LoadingThread.this.type.equals("23banner") || LoadingThread.this.type.equals("exbanner")) {
						((RelativeLayout)LoadingThread.this.imgView.getParent()).setBackgroundColor(0);
					}
				}
			});
		}
	}

	public void handleMessage(Message message) {
		// Frames posted just before stop was set may still be queued; this check discards them.
		if (!this.stop) {
			// Resolves the drawable from resources on every frame, so 300 ms frames mean about
			// three lookups per second.
			this.imgView.setImageDrawable(this.context.getResources()
					.getDrawable(this.frames[message.what]));
		}
	}

	public void setImgView(ImageView imgView) {
		this.imgView = imgView;
	}

	public ImageView getImgView() {
		return imgView;
	}


	/**
	 * The loop reads sleepTime before every sleep, so a change applies from the next frame.
	 */
	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	public int getSleepTime() {
		return sleepTime;
	}

	public void setmThread(Thread mThread) {
		this.mThread = mThread;
	}

	public Thread getmThread() {
		return mThread;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public boolean isStop() {
		return stop;
	}

	/**
	 * Reports the animation thread's interrupt flag; false when start() has never created one.
	 */
	public boolean isInterrupted() {
		return this.mThread != null && this.mThread.isInterrupted();
	}

	public void setEnableLoadingImage(boolean enableLoadingImage) {
		this.enableLoadingImage = enableLoadingImage;
	}

	public boolean isEnableLoadingImage() {
		return enableLoadingImage;
	}

	public int[] getFrames() {
		return this.frames;
	}

	/**
	 * Replaces the active set. The loop reads frames.length on each pass, so a new length applies
	 * from the next index check.
	 */
	public void setFrames(int[] frames) {
		this.frames = frames;
	}

	public int[] getFramesfull() {
		return framesfull;
	}

	/**
	 * Changes only the stored full array, not the frames already chosen by the constructor.
	 */
	public void setFramesfull(int[] framesfull) {
		this.framesfull = framesfull;
	}

	

}
