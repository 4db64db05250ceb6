package fr.seltador.netcomob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import fr.seltador.netcomob.helper.JsonValueHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Banniere publicitaire SPLASH (AdBanner) qui permet de lancer les splashs publicitaires (image ou video) en passant par l'API publicitaire.
 */
public class AdBannerSplash extends AdBanner {
	
	private static final String LOG_TAG = AdBannerSplash.class.getSimpleName();

	/**
	 * L'url du contenu concernant le splash <li>banniere</li>
	 */
	String bannerContent = "";

	/**
	 * INSTANCE CountDownTimer qui permet d'encadrer le temps d'affichage du splash <li>banniere</li>
	 */
	MyCount	myCount;
	
	/**
	 * A la fin du decompte, on libere le player multimedia, on arrete la video et le splash disparait.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}

		/**
		 * Unlike the simple banner, nothing is requested again here; the splash runs once.
		 */
		@Override
		public void onFinish() {

			if(mp != null){
				
				if(mp.isPlaying()){
					mp.stop();
				}
				
				mp.release();
				mp = null;
			}
			if (videoView != null) {
				videoView.stopPlayback();
				videoView.setVisibility(View.GONE);
			}
			makeDisappear();
		}
	}
	
	/**
	 * Le temps que la banniere SPLASH doit apparaitre. Le format est en SECONDE
	 * ex: 20 (=20 secondes)
	 */
	static String netcoTime = "5";
	
	/**
	 * LAYOUTPARAM pour la partie IMAGE (LinearLayout)
	 */
	LinearLayout.LayoutParams gifParams = null;
	
    /**
     * Un player multimedia, libere a la fin du decompte
     */
    MediaPlayer mp;
    
    VideoView videoView;
    
	protected AdBannerSplash(Context activityContext, ViewGroup parent) {
		super(activityContext, parent);
		mWorkingActivity = activityContext;
        isFolded = false;
		mParent = parent;
		// The layout is built before the response arrives, so the video view is added later by
		// handlerVideo.
		createLayout();
		getPub(AdBannerParam.buildURL());		
	}

	/**
	 * On appelle l'URL pour recuperer la publicite.
	 * @param sUrl URL FINALE que l'on va appeler
	 */
	private void getPub(String sUrl) {
		if (sUrl == null) {
			makeDisappear();
		} else {
			try {
				appSession.getPage(this, "onReceivedData", sUrl, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//
	// REceived METHODS ...
	//

	@Override
	public void onReceivedData(String result) {
		if (result != null) {
			
			final Handler hd = handlerData;
			Message message = hd.obtainMessage();
			Bundle b = new Bundle();
			b.putString("result", result);
			message.setData(b);
			hd.sendMessage(message);
			
		}
	}
	
	final Handler handlerData = new Handler() {
		public void handleMessage(final Message msg) {
			
			try {
				HashMap<String, Object> hashmap = JsonValueHelper.getHashMap(msg.getData().getString("result"));
				if (hashmap.containsKey("bannerContent") && ((String) hashmap.get("bannerContent")).length() > 0) {
					// The caller receives the whole parsed map before any display work begins.
					if (mActivityCallback != null) {
						mActivityCallback.reponseNetcoMob(hashmap);
					}
					// dimensions lues mais non utilisees
					hashmap.get("width");
					hashmap.get("height");
		    		
		    		// GERE l'URL du CLICK BANNERE		
		    		String clickurl = (String) hashmap.get("clickUrl");
		    		if(clickurl != null){
		    			setBannerContentClickListener(clickurl);
		    		}

		    		if(hashmap.containsKey("logUrl") && hashmap.get("logUrl") != null){
		    			mLogUrl = hashmap.get("logUrl").toString();
		    		}
		    		
		    		bannerContent = (String) hashmap.get("bannerContent");
		    		// aRow is required here. If it is missing or not a map, this throws and the
		    		// outer catch hides the splash.
		    		netcoTime = (String)((LinkedHashMap<?, ?>)hashmap.get("aRow")).get("netco_time");

					try {
						// PARAM : Temps en seconde (netco_time)
						myCount = new MyCount(Integer.parseInt(netcoTime)*1000, COUNTDOWN_INTERVAL);
						 
						 start();
						 
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
		    		
		    		if (!bannerContent.equalsIgnoreCase("null")) {

		    			// Only the png check ignores case. jpg, jpeg and gif must be lower case,
		    			// and gif is shown as a static bitmap.
		    			if (   bannerContent.toLowerCase().endsWith("png") 
		    				|| bannerContent.endsWith("jpg") 
		    				|| bannerContent.endsWith("jpeg") 
		    				|| bannerContent.endsWith("gif")  ) {
		    			
		    				 // The result arrives at onReceivedImage, a method picked by its name.
		    				 appSession.getImage(mCallbackTarget, mBannerImage, "onReceivedImage", bannerContent, 1);
		    				 
		    			} else if ( bannerContent.endsWith("m4v") || bannerContent.endsWith("M4V") ) {
		    				
		    				appSession.getVideo(mCallbackTarget, "onReceivedVideo", bannerContent);
		    				
		    			}
		    			
		    		} else {
		    			// Le cas o&ugrave; c'est un 'null'
		            	_hasAd = false;
		            	makeDisappear();
		    		}
				} else {
	            	// on est la situation ou il n'y a pas d'occurense
	            	_hasAd = false;
	            	makeDisappear();

				}
			} catch (Exception e) {
				e.printStackTrace();
				makeDisappear();
			}
		}
	};

	final AdBannerSplash mCallbackTarget = this;
	
	@Override
	public void onReceivedAltImage(String url, ImageView view, Bitmap bitmap) {
		
		
	}
	
    final Handler handlerImages = new Handler() {
        public void handleMessage(final Message msg) {
                	
        	// A null url from the loader counts as nothing to show.
        	if (mBitmap != null && mGifUrl != null) {

        		Handler refresh = new Handler();
        		refresh.post(new Runnable() {

        			public void run() {

        					mBannerImage.setImageBitmap(mBitmap);
        					mBannerImage.setAdjustViewBounds(true); 
        						
        			}
        		});
        	} else {
            	// IL n'y a rien a afficher
        		makeDisappearAndKillListener();
        	}
 
        }
    };
    
    @Override
    public void onReceivedImage(String url, ImageView view, Bitmap bitmap){

		final Handler hd = handlerImages;
		Message message = hd.obtainMessage();

		mBitmap = bitmap;
		mGifUrl = url;

		hd.sendMessage(message);

    }
    
    /**
     * Called by name from appSession; dest is the stored file path relative to external storage.
     */
    public void onReceivedVideo(String url, String dest){
		
		final Handler hd = handlerVideo;
		Message message = hd.obtainMessage();
		Bundle b = new Bundle();
		b.putString("filename", dest);
		message.setData(b);

		hd.sendMessage(message);

    }
    
    /**
     * Permet que le callback onReceivedVideo puisse etre executee en THREAD main
     * Elle permet le declenchemement d'un video cache.
     */
    final Handler handlerVideo = new Handler() {
        public void handleMessage(final Message msg) {
        	
        	String filename =  msg.getData().getString("filename");
        	
        	// A new VideoView is added on each call; only a null filename leads to the hide
        	// branch.
        	videoView = new VideoView(mWorkingActivity);
        	
        	mBanner.addView(videoView);

        	if (videoView != null && filename != null) {
        		// The path is joined without a separator, so dest must begin with "/".
        		videoView.setVideoPath(Environment .getExternalStorageDirectory() + filename);
				videoView.setMediaController(new MediaController(mWorkingActivity));
				videoView.requestFocus();
				videoView.start();
        	} else {
        		makeDisappearAndKillListener();
        	}

        }
    };
    
    @Override
	protected void createLayout(){
    	
    	try {
    		
	    	mBanner = new LinearLayout(mWorkingActivity);
			
	        android.widget.LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        
	        mBanner.setOrientation(LinearLayout.VERTICAL);
	        mBanner.setLayoutParams(bannerParams);
	        mBanner.setBackgroundColor(Color.TRANSPARENT);
	        
	        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	        headerParams.alignWithParent = true;
	
	    	if(bannerContent.endsWith("m4v") || bannerContent.endsWith("M4V")){
	    		
	    		// la video est ajoutee par handlerVideo
	    		
	    	} else {
	    		// on est sur du gif
	
	    		mBannerImage = new ImageView(mWorkingActivity);
	    		
	    		// The fixed size comes from AdBannerParam; FIT_XY stretches the bitmap to it,
	    		// ignoring its ratio.
	    		gifParams = new LinearLayout.LayoutParams(AdBannerParam.getWidth(), AdBannerParam.getHeight());
	    		
	    		gifParams.gravity = Gravity.CENTER;
	    		mBannerImage.setLayoutParams(gifParams);
	    		mBannerImage.setScaleType(ScaleType.FIT_XY);
	    		
	    		mBanner.addView(mBannerImage);
	    		
	    	}
	    	
			headerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mParent.addView(mBanner, headerParams);
			
    	} catch (Exception e) {
    		e.printStackTrace();
    		mBanner.setVisibility(View.GONE);
    	}
    	

		
	}

	/**
	 * The splash has no title strip, so there is nothing to listen to.
	 */
	@Override
	protected void setBannerTitleClickListener() {

	}
	
	@Override
	public void cancel() {
		if (myCount != null) {
    		myCount.cancel();
    	}
		
	}

	@Override
	public void start() {
		if (myCount != null) {
    		myCount.start();
    		// Unlike the simple banner, every start makes the splash visible.
    		makeAppear();
    	}
	}

}
