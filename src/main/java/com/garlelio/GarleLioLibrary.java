/*
 * Runs one ad placement from request to display. A static add* method builds an instance bound to
 * the caller's views and calls start(). start() launches a thread whose run() may show a loading
 * animation, then posts a JSON request built from the options through WebThread. onFinish hands
 * the reply to ParseThread. onFinishParsing checks the server's ad type against the requested one,
 * then either gives a dynamic HTML ad to DynamicAdBehavior or downloads images through ImgThread
 * for AdBehavior. Failures go through showMessageError, which shows the default image or hides the
 * ad and ends. Static fields keep the last instance per format so the refresh* methods can restart
 * it.
 */
package com.garlelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.b.BannerPrefs;
import com.garlelio.beans.Banniere;
import com.garlelio.beans.BanniereDynamique;
import com.garlelio.beans.BanniereExtensible;
import com.garlelio.behavior.AdBehavior;
import com.garlelio.behavior.DynamicAdBehavior;
import com.garlelio.imgthread.ImgListener;
import com.garlelio.imgthread.ImgThread;
import com.garlelio.loadingthread.LoadingThread;
import com.garlelio.parsethread.ParseListener;
import com.garlelio.parsethread.ParseThread;
import com.garlelio.splashscreen.CacheImage;
import com.garlelio.webthread.WebException;
import com.garlelio.webthread.WebListener;
import com.garlelio.webthread.WebThread;
import com.galvimex.rtlfoot.R;

import org.json.JSONObject;

/**
 * Acts as its own listener for the web, parse and image threads, and as the Runnable that sends
 * the ad request, so one instance carries a single request cycle from start to end.
 */
public class GarleLioLibrary implements ImgListener, ParseListener, WebListener, Runnable {

	/**
	 * Indexes into sdkStepsTimes, 0 to 10, matching its 11 slots; each step stores a
	 * System.currentTimeMillis() stamp until sdkEnds turns them into offsets.
	 */
	public static final int SHOW_LOADING_IMAGES = 0;
	public static final int AD_SERVER_CALL = 1;
	public static final int AD_SERVER_RESPONSE = 2;
	public static final int START_LOADING_BANNER = 3;
	public static final int END_LOADING_BANNER = 4;
	public static final int START_LOADING_BIG_BANNER = 5;
	public static final int END_LOADING_BIG_BANNER = 6;
	public static final int START_LOADING_WEBVIEW = 7;
	public static final int END_LOADING_WEBVIEW = 8;
	public static final int INTERUPT_LOADING_WEBVIEW = 9;
	public static final int END_SDK_PUB = 10;

	//instance of the current banner
	private static GarleLioLibrary instance;

	//instances of the different ad format
	private static GarleLioLibrary simpleBannerLibrary = null;
	/**
	 * One slot per format: a new add* call for a format replaces what was held. Splash and
	 * interstitial share splashBannerLibrary, and every simple format shares simpleBannerLibrary.
	 */
	private static GarleLioLibrary extBannerLibrary = null;
	private static GarleLioLibrary retBannerLibrary = null;
	private static GarleLioLibrary splashBannerLibrary = null;

	public static final String MIME_TYPE = "text/html";

	private Activity context;
	ImageView imgView;
	private ParseThread parseThread;
	private ImgThread imgThread;
	private ViewGroup parentLayout;

	//variable to manage ext banner
	private ImageView bigImgView ;
	private ImageButton btnUp;
	private ImageButton btnDown;
	private ImageButton btnClose;

	//variable to manage ret banner
	private TextView txtView;
	private TextView txtPub;

	private String pid;
	int alid;
	/**
	 * Never null after construction: each constructor stores the caller's options object itself,
	 * or a new one when none is given, and then writes the user agent into it.
	 */
	GarleLioOptions garleLioOptions;
	/**
	 * Display format, which onFinishParsing may rewrite (for example to "banner" or
	 * "exsimplebanner"); lastType keeps the requested format so each server reply can be checked
	 * against it.
	 */
	String type;
	private String lastType;
	private View view;

	private Thread thread;
	private long sdkStartTime;

	//contains different step's time :
	private long[] sdkStepsTimes = new long[11];

	//intro and http section
	WebView webView;
	private WebThread wThread;
	private BannerPrefs utils = BannerPrefs.getInstance();

	//status and flags
	private boolean moveToDegrade = false;
	private boolean dynamicPubIsDisplayed = false;
	private boolean cacheIsEmpty = false;
	/**
	 * Ad type exactly as the parser reported it, possibly rewritten by onFinishParsing to match
	 * the requested format, for example "bannerdyn" becoming "exsimplebannerdyn".
	 */
	String typeFromServer;

	private ConnectivityManager connec;

	//notified when the internal browser is closed
	InternalBrowserListener internalBrowserListener;

	LinearLayout mparent;
	private LinearLayout mbuttonParent;
	private ImageView mcmdBack;
	private TextView mtxtToDisplay;
	WebView mwebView;
	ProgressBar progess;

	//Loading Thread
	private LoadingThread loadThread;

	DynamicAdBehavior dynamicBehavior;

	private boolean bannerExtsDynDegrade = false;

	private AdBehavior behavior;

	//close button of a dynamic ad's title, and the layout of its full screen videos
	private RelativeLayout titleLayout;
	private ImageView btnCloseTitle;
	private FrameLayout fullScreenLayout;

	/**
	 * Used for the simple formats, which are given a type string and a WebView that may be null.
	 * For "inter", the image's parent must be a LinearLayout; it is made visible here so the
	 * loading animation shows at once.
	 */
	private GarleLioLibrary(Activity context, String pid, int alid, 
			GarleLioOptions garleLioOptions, ImageView img, 
			WebView webView, String type) {

		instance = this;
		this.context = context;
		this.setImgView(img);
		this.webView = webView;

		this.pid = pid;
		this.alid = alid;
		this.type = type;
		this.lastType = type;
		// The activity's content root serves as the view on which cached intro and interstitial
		// banners are shown.
		this.view = this.context.findViewById(android.R.id.content);
		this.imgView = img;

		if (garleLioOptions != null) {
			this.garleLioOptions = garleLioOptions;
		}
		else {
			this.garleLioOptions = new GarleLioOptions();
		}
		// A WebView is created only to read the device's default user agent, which is then sent
		// with the ad request.
		this.garleLioOptions.setUa(new WebView(this.context).getSettings().getUserAgentString()); 
		if (this.type.equals("inter")) {
			((LinearLayout)this.imgView.getParent()).setVisibility(View.VISIBLE);
		}
		
		// The loading animation thread is only built here; run() or doDynamicSplashScreen starts
		// it, and the download or error paths interrupt it.
		loadThread = new LoadingThread(context, getImgView(), this.type, this.getGarleLioOptions().isShowLoadingImages());
	}

	/**
	 * Retractable-banner constructor. The image must sit in a RelativeLayout inside a LinearLayout
	 * whose layout params are RelativeLayout.LayoutParams; any other nesting fails the casts with
	 * ClassCastException.
	 */
	private GarleLioLibrary(Activity context, String pid, int alid, boolean retPosition, 
			GarleLioOptions garleLioOptions, ImageView img, TextView title, TextView svp) {
		instance = this;
		this.context = context;
		if (garleLioOptions != null) {
			this.garleLioOptions = garleLioOptions;	
		}
		else {
			this.garleLioOptions = new GarleLioOptions();
		}
		this.garleLioOptions.setUa(new WebView(context).getSettings().getUserAgentString());
		this.garleLioOptions.setPosition(retPosition);
		this.type = "retbanner";
		this.lastType = "retbanner";
		this.pid = pid;
		this.alid = alid;

		this.setImgView(img);
		this.setTxtView(title);
		this.setTxtPub(svp);

		///IMAGE manipulation
		LinearLayout layoutRetractable = null;
		RelativeLayout rt = (RelativeLayout) this.getImgView().getParent();
		layoutRetractable = (LinearLayout) rt.getParent();

		RelativeLayout.LayoutParams retractableParams = (RelativeLayout.LayoutParams) layoutRetractable.getLayoutParams();
		RelativeLayout.LayoutParams imgparams = (RelativeLayout.LayoutParams) this.getImgView().getLayoutParams();
		RelativeLayout.LayoutParams txtparams = (RelativeLayout.LayoutParams) this.getTxtView().getLayoutParams();

		// Position false pins the container and image to the bottom with the title above the
		// image; position true pins them to the top with the title below the image.
		if (!this.garleLioOptions.getPosition()) {
			retractableParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			imgparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			txtparams.addRule(RelativeLayout.ABOVE, this.getImgView().getId());
		}
		else {
			retractableParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			imgparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			txtparams.addRule(RelativeLayout.BELOW, this.getImgView().getId());
		}
		retractableParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutRetractable.setLayoutParams(retractableParams);
		this.getImgView().setLayoutParams(imgparams);

		this.getTxtView().setLayoutParams(txtparams);
		this.getTxtPub().setVisibility(View.VISIBLE);
		this.getTxtView().setVisibility(View.VISIBLE);
		// Loading images are always switched off for this format. Because the options object is
		// the caller's own, the caller sees this change too.
		this.garleLioOptions.setShowLoadingImages(false);

		loadThread = new LoadingThread(this.context, this.getImgView(), this.type, this.getGarleLioOptions().isShowLoadingImages());	
	}

	/**
	 * Constructor for splash and interstitial. The view given is where a cached static banner is
	 * shown, and the content root is used when it is null.
	 */
	private GarleLioLibrary(Activity context, String pid, int alid, GarleLioOptions garleLioOptions, 
			ImageView imgView, View view, ImageButton closeBtn,  WebView webView, String type) {
		instance = this;
		this.context = context;
		this.setImgView(imgView);
		this.view = view;
		this.webView = webView;
		this.btnClose = closeBtn;

		this.pid = pid;
		this.alid = alid;
		this.type = type;
		this.lastType = type;
		if (this.view == null) {
			this.view = this.context.findViewById(android.R.id.content);
		}

		if (garleLioOptions != null) {
			this.garleLioOptions = garleLioOptions;
		}
		else {
			this.garleLioOptions = new GarleLioOptions();
		}
		this.garleLioOptions.setUa(new WebView(this.getContext()).getSettings().getUserAgentString());
		//special for inter
		if (type.equals("inter")) {
			((RelativeLayout)((LinearLayout)imgView.getParent()).getParent()).setVisibility(View.VISIBLE);
			((LinearLayout)imgView.getParent()).setVisibility(View.VISIBLE);
			imgView.setVisibility(View.VISIBLE);
		}

		loadThread = new LoadingThread(context, getImgView(), this.type, this.getGarleLioOptions().isShowLoadingImages());	
	}

	/**
	 * Extensible-banner constructor. Both images must each sit in a RelativeLayout inside a
	 * LinearLayout, with RelativeLayout.LayoutParams on the LinearLayout. The type is always
	 * "23banner", whatever the caller asked for.
	 */
	private GarleLioLibrary(Activity context, String pid, int alid, boolean retractable_position, 
			GarleLioOptions garleLioOptions, ImageView imgView, ImageView extImgView, WebView webView,
			ImageButton btnClose, ImageButton btnUp, ImageButton btnDown ) {

		instance = this;
		this.context = context;
		this.view = this.context.findViewById(android.R.id.content);

		if (garleLioOptions != null) {
			this.garleLioOptions = garleLioOptions;
		}
		else {
			this.garleLioOptions = new GarleLioOptions();
		}
		this.garleLioOptions.setPosition(retractable_position);

		this.webView = webView;
		this.garleLioOptions.setUa(new WebView(this.getContext()).getSettings().getUserAgentString());

		this.pid = pid;
		this.alid = alid;
		this.setImgView(imgView);
		this.setBigImgView(extImgView);
		this.setBtnUp(btnUp);
		this.setBtnDown(btnDown);
		this.setBtnClose(btnClose);
		// When arrows are switched off, btnUp and btnDown must not be null, or hiding them throws.
		if (!this.garleLioOptions.isShowArrow()) {
			this.btnUp.setVisibility(View.GONE);
			this.btnDown.setVisibility(View.GONE);
		}
		LinearLayout small = null, big = null;

		small = (LinearLayout) ((RelativeLayout) this.getImgView().getParent()).getParent();

		RelativeLayout.LayoutParams smallparams = (RelativeLayout.LayoutParams) small.getLayoutParams();
		big = (LinearLayout) ((RelativeLayout) this.getBigImgView().getParent()).getParent();

		RelativeLayout.LayoutParams bigparams = (RelativeLayout.LayoutParams) big.getLayoutParams();

		// Small and expanded containers are pinned to the same edge, bottom when position is false
		// and top when it is true, so the expanded image opens from the small banner's side.
		if (!this.garleLioOptions.getPosition()) {
			smallparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			bigparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		}
		else {
			smallparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			bigparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		}
		smallparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		bigparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		small.setLayoutParams(smallparams);
		big.setLayoutParams(bigparams);

		this.type = "23banner";
		this.lastType = "23banner";

		loadThread = new LoadingThread(context, getImgView(), type, this.getGarleLioOptions().isShowLoadingImages());
	}

	/**
	 * Returns the dynamic variant of an ad type
	 * @param str: the ad type
	 */
	public static String dynamic(String str) {
		// For example, dynamic("intro") gives "introdyn". Server types ending in "dyn" mark HTML
		// ads throughout onFinishParsing.
		return str+"dyn";
	}

	/**
	 * Each call stamps a new start time and a new thread. Refresh methods interrupt the old thread
	 * but do not wait for it before calling this.
	 */
	private void start() {
		sdkStartTime = System.currentTimeMillis();
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Runs off the UI thread. An intro first tries its cached ad through doDynamicSplashScreen,
	 * but the live request below is still sent. Other formats hide the WebView and show the image,
	 * except a retractable banner, whose image stays as it is until an ad arrives.
	 */
	public void run() {
		if (type.equals("intro")) {
			doDynamicSplashScreen();
		}
		else if (loadThread != null) {
			context.runOnUiThread(new Runnable() {
				public void run() {
					if (webView != null)
						webView.setVisibility(View.GONE);
					if (!type.equals("retbanner"))
						imgView.setVisibility(View.VISIBLE);
				}
			});

			sdkStepsTimes [SHOW_LOADING_IMAGES] = System.currentTimeMillis();
			loadThread.start();
		}

		// The request body is the options map for this pid and alid, serialised as JSON.
		JSONObject json = new JSONObject(garleLioOptions.getMap(context, pid, alid));
		Log.i("NXM", "json to send :"+json.toString());

		String url = garleLioOptions.getAdServerUrl();
		// An empty URL or one without an http or https scheme, in any letter case, is replaced by
		// the default. It is stored back into the options so that onFinish's comparison with
		// getAdServerUrl still matches the URL actually called.
		if (url == null || url.equals("")
				||!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")))
		{
			Log.i("NXM", "Url <<"+url+">> not valide !!");

			url = "http://ads.example/app_iphone_3_0/";
			garleLioOptions.setAdServerUrl(url);
		}
		Log.i("NXM", "url de l'ad server : " + url);

		connec =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Uses the connectivity service to post the JSON request in ISO-8859-1, and the options
		// decide whether the HTTP header is encrypted. Results come back through onFinish or
		// onError.
		wThread = new WebThread(url, 1, json, connec, "ISO-8859-1", garleLioOptions.isCryptHttpHeader());
		wThread.setListener(this);

		sdkStepsTimes [AD_SERVER_CALL] = System.currentTimeMillis();
		wThread.start();
	}

	/**
	 * Shows a cached dynamic splash only when a WebView exists, the cache is enabled, and a cached
	 * banner of type "introdyn" has non-empty HTML that has not expired. Each other outcome falls
	 * back to webViewDefaultExecution, which tries the cached static splash. With the cache
	 * disabled, nothing more happens here and the live request decides.
	 */
	private void doDynamicSplashScreen() {

		Log.i("NXM", " call dynamic splash !!");

		//dynamic splash needs a WebView
		if (webView == null) {
			Log.i("NXM", "Dynamic splash cannot call webView. try to display standar splash");
			webViewDefaultExecution();
		}
		else {
			imgViewShow();
			if (loadThread != null) {
				sdkStepsTimes [SHOW_LOADING_IMAGES] = System.currentTimeMillis();

				loadThread.start();
			}
			
			if(garleLioOptions.isCacheEnabled() == false ) {
				Log.i("NXM", "Cache not enabled");

			}

			//retrieving the cached banner
			else {
				BanniereDynamique banner = BannerPrefs.getDynamicBanner(context);
				//only one time
				BannerPrefs.getInstance().savePref(context, "share_html", "{}");
				if (banner == null){
					Log.i("NXM", "Cache is Empty : banner is null");
					webViewDefaultExecution();
				}
				else if (!banner.getType().equals(GarleLioLibrary.dynamic("intro"))) {
					webViewDefaultExecution();
				}
				else {
					String html = banner.getDynamic_html();
					if (html == null || html.equals("")) {
						Log.i("NXM", "Cache is Empty !!");
						webViewDefaultExecution();
						// Only the empty-HTML branch records an empty cache; a null or expired
						// banner leaves the flag unchanged.
						cacheIsEmpty = true;
					}
					else if (BannerPrefs.isExpired(banner.getExpire())){
						Log.i("NXM", "Cache is expired !!");
						webViewDefaultExecution();
					}
					//cache is not expire
					else {
						Log.i("NXM", "Cache is not expired "+html.length());
						if (banner.getType().equals(GarleLioLibrary.dynamic("intro"))) {
							if (loadThread != null) {
								// The loading animation is stopped before the cached dynamic intro
								// is drawn, so the two do not overlap.
								loadThread.interrupt();
							}
							(new DynamicAdBehavior(this, banner, banner.getType(), true)).treatBanner();
						}
						else {
							webViewDefaultExecution();
						}
					}
				}
			}
		}
	}

	/**
	 * Called on the UI thread by webViewDefaultExecution. Each cache miss (no cache file, no
	 * image, no stored banner, expired banner) stops the animation and hides the image layers. A
	 * hit shows the cached bitmap through AdBehavior. With the cache disabled, the image stays
	 * visible for the live request.
	 */
	final void doSplashScreen() {

		imgViewShow();

		//check cache parameter
		if(garleLioOptions.isCacheEnabled() == false ) {
			Log.i("NXM", "Cache not enabled");
		}
		//Retrieve cache banner
		else if (!CacheImage.isCacheAvailable()) {
			Log.i("NXM", "Cache not available");

			//Start Managing graphic
			if (loadThread != null) {
				loadThread.interrupt();
			}

			//			For background
			imgViewDefaultExecution();
		}
		else {
			Bitmap cacheImg = CacheImage.getCacheFile();

			if (cacheImg == null) {
				Log.i("NXM", "Cache is Empty");

				//Start Managing graphic
				if (loadThread != null) {
					loadThread.interrupt();
				}
				
				//				For background
				imgViewDefaultExecution();
			}
			else {
				Banniere banner = BannerPrefs.getBanner(context);
				BannerPrefs.getInstance().savePref(context, "share", "{}");
				if (banner == null){
					Log.i("NXM", "Cache is Empty : banner is null");
					if (loadThread != null) {
						loadThread.interrupt();
					}
					//				For background
					imgViewDefaultExecution();
				}
				//cache expired
				else if (BannerPrefs.isExpired(banner.getExpire())){
					Log.i("NXM", "Cache is expired");
					if (loadThread != null) {
						loadThread.interrupt();
					}
					//					For background
					imgViewDefaultExecution();
				}
				else {
					Log.i("NXM", "Cache is not expired "+cacheImg.getWidth());
					// Built from the cached Banniere and bitmap, with no large image.
					// showIntroInterBanner then places it on the view chosen at construction.
					AdBehavior behavior = new AdBehavior(this, banner, cacheImg, null, type);
					behavior.simpleBanner(this, cacheImg, banner);

					//Start Managing graphic
					if (loadThread != null) {
						loadThread.interrupt();
					}

					behavior.showIntroInterBanner(imgView, view);
				}
			}
		}

	}

	/**
	 * Hides the image and its LinearLayout. For an intro it also hides the RelativeLayout above
	 * it, the full-screen layer, so the app underneath shows.
	 */
	private void imgViewDefaultExecution() {
		context.runOnUiThread(
				new Runnable() {
					public void run() {
						imgView.setVisibility(View.GONE);
						((LinearLayout)imgView.getParent()).setVisibility(View.GONE);

						if (type.equals("intro")) {
							((RelativeLayout)((LinearLayout)imgView.getParent()).getParent()).setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Posts to the UI thread, so doSplashScreen and its cache reads run there too, after the
	 * WebView is hidden.
	 */
	private void webViewDefaultExecution() {
		context.runOnUiThread(
				new Runnable() {
					public void run() {
						if (webView != null)
							webView.setVisibility(View.GONE);
						imgView.setVisibility(View.VISIBLE);
						doSplashScreen();
					}
				});
	}

	/**
	 * Swaps the image for the WebView and shows the WebView's LinearLayout parent, which dynamic
	 * ads need before their HTML is visible.
	 */
	public void webViewShow() {
		context.runOnUiThread(
				new Runnable() {
					public void run() {
						if (webView != null)
							webView.setVisibility(View.VISIBLE);
						imgView.setVisibility(View.GONE);

						((LinearLayout)webView.getParent()).setVisibility(View.VISIBLE);
					}
				});
	}

	public void imgViewShow() {
		context.runOnUiThread(
				new Runnable() {
					public void run() {
						imgView.setVisibility(View.VISIBLE);
						((LinearLayout)imgView.getParent()).setVisibility(View.VISIBLE);
					}
				});
	}

	//Complementary panel for classic API
	public static void refreshSimpleBanner() {
		if (simpleBannerLibrary != null) {
			if (simpleBannerLibrary.thread.isAlive()){
				simpleBannerLibrary.thread.interrupt();
			}
			simpleBannerLibrary.start();
		}
	}

	public static void refreshMediumBanner() {
		refreshSimpleBanner();
	}

	public static void refreshFullBanner() {
		refreshSimpleBanner();
	}

	public static void refreshWideBanner() {
		refreshSimpleBanner();
	}

	public static void refreshHalfBanner() {
		refreshSimpleBanner();
	}

	/**
	 * Cancels the retractable banner's display timer before requesting again, so the old banner's
	 * timer does not act on the new one.
	 */
	public static void refreshRetractable() {
		if (retBannerLibrary != null) {
			if (retBannerLibrary != null) {
				if (retBannerLibrary.behavior != null 
						&& retBannerLibrary.behavior.getDisplayRetractableBanner() != null) {
					retBannerLibrary.behavior.getDisplayRetractableBanner().cancelTimer();
				}
			}
			if (retBannerLibrary.thread.isAlive()) {
				retBannerLibrary.thread.interrupt();
			}
			retBannerLibrary.start();
		}
	}

	/**
	 * Hides the expanded image and its close button first, so an opened banner does not stay on
	 * screen while the new request runs.
	 */
	public static void refreshExtensible() {
		if (extBannerLibrary != null) {
			extBannerLibrary.bigImgView.setVisibility(View.GONE);			
			extBannerLibrary.btnClose.setVisibility(View.GONE);

			if (extBannerLibrary.thread.isAlive()) {
				extBannerLibrary.thread.interrupt();
			}
			extBannerLibrary.start();
		}
	}


	/**
	 * Restarts whichever of splash or interstitial was added last. It shows the three layers again
	 * and resets the image to the bundled drawable when a loading thread exists, or clears it when
	 * none does.
	 */
	public static void executeIntro() {
		if (splashBannerLibrary != null) {
			if (splashBannerLibrary.thread.isAlive()) {
				splashBannerLibrary.thread.interrupt();
			}
			((LinearLayout)splashBannerLibrary.getImgView().getParent()).setVisibility(View.VISIBLE);
			((RelativeLayout)((LinearLayout)splashBannerLibrary.getImgView().getParent()).getParent()).setVisibility(View.VISIBLE);
			splashBannerLibrary.getImgView().setVisibility(View.VISIBLE);
			if (splashBannerLibrary.loadThread != null) {
				splashBannerLibrary.getImgView().setImageDrawable(splashBannerLibrary.getContext().getResources().getDrawable(R.drawable.abs__ab_stacked_solid_light_holo));
			}
			else {
				splashBannerLibrary.getImgView().setImageBitmap(null);
			}
			splashBannerLibrary.start();
		}
	}


	/**
	 * behavior is only set once an image ad has downloaded (onFinishDownloading); before that,
	 * this does nothing.
	 */
	public static void deployeBanner() {
		if ( retBannerLibrary != null && retBannerLibrary.behavior != null) {
			retBannerLibrary.behavior.getDisplayRetractableBanner().deployeRetractable();
		}
	}

	/**
	 * Any WebThread failure leads to the same default-image or hide path as a parse failure.
	 */
	public void onError(WebException e) {
		Log.e("NXM", ">> onError : " + e.getCode());
		showMessageError(e);
	}

	public void onFinish(String url, String webResult) {
		// Replies are accepted only for the current ad server URL. run() stores its fallback URL
		// in the options, so this check holds even when the configured URL was invalid.
		if (url.equals(garleLioOptions.getAdServerUrl())) {
			sdkStepsTimes [AD_SERVER_RESPONSE] = System.currentTimeMillis();

			Log.i("NXM", ">> Web results : " + webResult);
			parseThread = new ParseThread(webResult);
			parseThread.setListener(this);
			parseThread.start();
		}
		else {
			Log.e("NXM", ">> No Web results : " + webResult);
		}
	}

	public void onParseError(WebException e) {
		showMessageError(e);
	}

	private static String getChangedType(String serverType, String type1, String type2) {
		// Replaces every occurrence, for example ("halfpagedyn", "halfpage", "banner") gives
		// "bannerdyn".
		return serverType.replace(type1, type2);
	}

	/**
	 * Reconciles the server type with the requested one. Example: requested "23banner" and server
	 * "bannerdyn" give typeFromServer "exsimplebannerdyn" and type "exsimplebanner". Requested
	 * "intro" and server "inter" give "intro", and the parsed banner's type is changed as well.
	 * Requested "banner" with server "inter" matches no rule and goes to the error path.
	 */
	public void onFinishParsing(final ParseThread parseThread, String serverType) {
		boolean changed = false;

		Log.i("NXM", "Parsing is finished");
		this.typeFromServer = serverType;
		if (lastType.equals("full_banner") && typeFromServer.startsWith("banner")) {
			type = "banner";
			changed = true;
		}
		//short bannner
		if ((lastType.equals("23banner") || lastType.equals("exbanner")) 
				&& (typeFromServer.equals("banner") || typeFromServer.equals(GarleLioLibrary.dynamic("banner")))) {
			typeFromServer = typeFromServer.replace("banner", "exsimplebanner");
			type = "exsimplebanner";
			changed = true;
		}
		////interstitiel
		if (lastType.equals("intro")
				&& (typeFromServer.equals("inter") || typeFromServer.equals(GarleLioLibrary.dynamic("inter")))) {
			typeFromServer = typeFromServer.replace("inter", "intro");
			parseThread.getBanniere().setType(typeFromServer);
			changed = true;
		}

		// A reply is accepted when a rule above rewrote it, when 23banner and exbanner stand in
		// for each other, or when it equals the requested type or its "dyn" form. Anything else is
		// treated as a wrong alid.
		if (!changed 
				&& !((lastType.equals("23banner") && (typeFromServer.equals("exbanner") || typeFromServer.equals(GarleLioLibrary.dynamic("exbanner"))))
						|| ((lastType.equals("exbanner") && (typeFromServer.equals("23banner") || typeFromServer.equals(GarleLioLibrary.dynamic("23banner"))))))
				&& !lastType.equals(typeFromServer)
				&& !GarleLioLibrary.dynamic(lastType).equals(typeFromServer))  {
			Log.i("NXM", "Thread stopped  : bad alid !!! " + lastType + " != " + typeFromServer);
			showMessageError(null);
		}
		else {
			// These four formats, static or dynamic, are displayed with the plain banner path.
			if (typeFromServer.startsWith("full_banner") 
					|| typeFromServer.startsWith("medium_rectangle") 
					|| typeFromServer.startsWith("halfpage") 
					|| typeFromServer.startsWith("wide_skyscraper") ) {
				type = "banner";
			}

			boolean standardAd = true;

			//WebView available
			if (webView == null) {
				Log.i("NXM", "display standard banner");
			}
			else if(typeFromServer.endsWith("dyn")) {
				Log.i("NXM", "banner dynamic from server !!");
				// A "dyn" reply is cast to BanniereDynamique, so the parser must build that class
				// for such types.
				if (((BanniereDynamique) parseThread.getBanniere()).getDynamic_html() != null
						&& !(((BanniereDynamique) parseThread.getBanniere()).getDynamic_html() .equals(""))) {

					// Dynamic extensible ads first download their small banner image. The inline
					// listener hands the bitmap to DynamicAdBehavior instead of reaching this
					// object's onFinishDownloading.
					if (typeFromServer.equals(GarleLioLibrary.dynamic("23banner")) 
							|| typeFromServer.equals(GarleLioLibrary.dynamic("exbanner"))) {
						ImgThread imgThread = new ImgThread(this, ((BanniereDynamique)parseThread.getBanniere()).getBannerdyn(), typeFromServer);

						imgThread.setListener(new ImgListener() {
							public void onErrorDownloading(WebException e) {
								showMessageError(e);
							}

							public void onFinishDownloading(Bitmap banner,
									Bitmap lbanner, String type) {
								dynamicBehavior = new DynamicAdBehavior(GarleLioLibrary.this, (BanniereDynamique) parseThread.getBanniere(), banner, typeFromServer);
								dynamicBehavior.treatBanner();
							}
						});
						sdkStepsTimes [START_LOADING_BANNER] = System.currentTimeMillis();
						imgThread.start();
					}
					else{
						Log.i("NXM", "showing dynamic ad");

						// Maps full_banner, medium_rectangle and halfpage to banner, so
						// "medium_rectangledyn" becomes "bannerdyn" for DynamicAdBehavior.
						String changedType = getChangedType(
								getChangedType(
										getChangedType(typeFromServer, "full_banner", "banner"), 
										"medium_rectangle", "banner"), 
								"halfpage", "banner");

						dynamicBehavior = new DynamicAdBehavior(this, (BanniereDynamique) parseThread.getBanniere(), changedType);
						dynamicBehavior.treatBanner();
					}
					standardAd = false;
				}
				else {
					// standardAd stays true, so the same parsed banner falls back to its static
					// image URLs below.
					Log.i("NXM", "Code HTML empty !!!, pass to degraded format");
				}
			}

			if (standardAd) {
				Log.i("NXM", "showing static ad");


				context.runOnUiThread(
						new Runnable() {
							public void run() {
								if (!type.equals("retbanner"))
									getImgView().setVisibility(View.VISIBLE);
								if (getWebView() != null) {
									getWebView().setVisibility(View.GONE);
								}
							}
						});
				launchNormalSDK (type, parseThread);
			}
		}
	}


	public void onErrorDownloading(WebException e) {
		showMessageError(e);
	}

	/**
	 * Stops the loading animation. A null small bitmap counts as a download error. Otherwise the
	 * listener's onAdSuccess is posted, the image is shown (hidden retractable images are left to
	 * AdBehavior), and AdBehavior is built. It is kept in behavior, where refreshRetractable and
	 * deployeBanner look for it.
	 */
	public void onFinishDownloading(Bitmap banner, Bitmap lbanner, String type) {
		Log.i("NXM", "end of downloading banner ...");
		if (loadThread != null) {
			loadThread.interrupt();
		}

		if (banner == null) {
			Log.i("NXM", "Banner is downloaded as null ...");
			showMessageError(WebException.getException(WebException.DOWNLOAD_ERROR));
		}
		else {
			if (this.garleLioOptions.getGarleLioListener() != null) {
				context.runOnUiThread(
						new Runnable() {
							public void run() {
								garleLioOptions.getGarleLioListener().onAdSuccess(alid);
							}
						});
			}

			context.runOnUiThread(
					new Runnable() {
						public void run() {
							if (!GarleLioLibrary.this.type.equals("retbanner"))
								imgView.setVisibility(View.VISIBLE);
						}
					});

			behavior = new AdBehavior(this, parseThread.getBanniere(), banner, lbanner, type);
			behavior.treatBanner();
		}
	}

	/**
	 * Extensible formats need both the small and the large image. A parsed banner that is not a
	 * BanniereExtensible is cast to BanniereDynamique, its fields are copied into a new
	 * BanniereExtensible, and that is put back on the parse thread. onFinishDownloading later
	 * reads it from there.
	 */
	public void launchNormalSDK (String adType, ParseThread parseThread) {
		Log.e("NXM", "SDK NORMAL");
		if (type.equals("23banner") || type.equals("exbanner")) {
			Log.e("NXM", " url of Banner : " + parseThread.getBanniere().getBanner());

			BanniereExtensible banner = new BanniereExtensible();
			if (!(parseThread.getBanniere() instanceof BanniereExtensible)) {
				BanniereDynamique d = ((BanniereDynamique) parseThread.getBanniere());
				//to fill the BanniereExtensible
				banner.setCode(d.getCode());
				banner.setType(d.getType());
				banner.setAlid(d.getAlid());
				banner.setBanner(d.getBanner());
				banner.setLbanner(d.getLbanner());
				banner.setAction(d.getAction());
				banner.setClic(d.getClic());
				banner.setExpire(d.getExpire());	
				parseThread.setBanniere(banner);
			}

			Log.e("NXM", "url of lbanner : " + ((BanniereExtensible)parseThread.getBanniere()).getLbanner());
			imgThread = new ImgThread(this, parseThread.getBanniere().getBanner(), ((BanniereExtensible)parseThread.getBanniere()).getLbanner(), type);
		}
		else {
			imgThread = new ImgThread(this, parseThread.getBanniere().getBanner(), type);
		}
		if (imgThread != null) {
			imgThread.setListener(this);
			imgThread.start();
		}
	}

	/**
	 * The colour goes on the LinearLayout that frames the ad. Retractable and extensible images
	 * sit one RelativeLayout deeper, so their frame is two levels up; other formats use the
	 * image's direct parent.
	 */
	public void displayImageWithBackground(final ImageView img, final Bitmap bitmap, final int back ) {

		context.runOnUiThread(
				new Runnable() {
					public void run() {

						if (type == "retbanner") {
							((LinearLayout)((RelativeLayout)img.getParent()).getParent()).setBackgroundColor(back);
						} else if(type == "exsimplebanner" || type == "23banner" || type == "exbanner") {
							((LinearLayout)((RelativeLayout)img.getParent()).getParent()).setBackgroundColor(back);
						} else {
							((LinearLayout) img.getParent()).setBackgroundColor(back);
						}

						img.setImageBitmap(bitmap);
						img.setVisibility(View.VISIBLE);
					}
				});
	}

	public void displayImage(final ImageView img, final Bitmap bitmap) {

		context.runOnUiThread(
				new Runnable() {
					public void run() {
						img.setImageBitmap(bitmap);
					}
				});
	}

	public void displayImage(final Drawable draw) {

		context.runOnUiThread(
				new Runnable() {
					public void run() {
						getImgView().setImageDrawable(draw);
					}
				});
	}

	/**
	 * The parent is read on the calling thread; only the hide is posted to the UI thread.
	 */
	public void dismissImageViewLayout() {

		final LinearLayout parentLayout = (LinearLayout) getImgView().getParent();

		context.runOnUiThread(
				new Runnable() {
					public void run() {
						parentLayout.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Stops the loading animation if it is still running. With a default image, which must be a
	 * BitmapDrawable, it calls onAdDefault and shows that image through AdBehavior with no banner
	 * data, and the cycle is not ended here. Without one, it hides the format's layers, calls
	 * onAdError and runs sdkEnds.
	 */
	protected void showMessageError (WebException e) {
		context.runOnUiThread(
				new Runnable() {
					public void run() {
						if (getLoadThread() != null && !getLoadThread().isInterrupted()) {
							getLoadThread().interrupt();

							if (type == "retbanner") {
								getImgView().setVisibility(View.GONE);
							}
						}
						if (garleLioOptions.getDefaultImage() != null) {
							Bitmap banner = ((BitmapDrawable)garleLioOptions.getDefaultImage()).getBitmap();
							if (garleLioOptions.getGarleLioListener() != null) {
								garleLioOptions.getGarleLioListener().onAdDefault(alid);
							}

							Bitmap bigBanner = null;
							if (garleLioOptions.getDefaultBigImage() != null) {
								bigBanner = ((BitmapDrawable)garleLioOptions.getDefaultBigImage()).getBitmap();
							}
							imgView.setVisibility(View.VISIBLE);

							AdBehavior behavior = new AdBehavior(GarleLioLibrary.this, null, banner, bigBanner, type);
							behavior.treatBanner();
						}
						else {

							// These formats wrap the image in a RelativeLayout inside a
							// LinearLayout, so hiding that outer LinearLayout removes the whole
							// banner.
							if (type == "retbanner" || type == "23banner" || type == "exbanner" || type == "exsimplebanner") {
								((LinearLayout)((RelativeLayout)imgView.getParent()).getParent()).setVisibility(View.GONE);
							}
							else {
								imgView.setVisibility(View.GONE);
								dismissImageViewLayout();

								// Splash and interstitial also hide their full-screen
								// RelativeLayout layer, so the app underneath becomes usable
								// again.
								if (type == "inter" || type == "intro") {
									((RelativeLayout)((LinearLayout)getImgView().getParent()).getParent()).setVisibility(View.GONE);
								}
							}

							if (garleLioOptions.getGarleLioListener() != null) {
								garleLioOptions.getGarleLioListener().onAdError(alid);
							}
							sdkEnds();
						}
					}
				});
	}

	/**
	 * Create a Full Screen Linearlayout holding the internal browser
	 */
	private void createParentLinear() {
		// Black, full-size and vertical: the button bar and the browser are stacked in it by
		// addContent.
		mparent = new LinearLayout(this.getContext());

		LinearLayout.LayoutParams paramsL = 
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.FILL_PARENT);
		mparent.setLayoutParams(paramsL);
		mparent.setOrientation(LinearLayout.VERTICAL);
		mparent.setBackgroundColor(Color.BLACK);
	}

	private void createButton(String url) {

		Resources r = this.getContext().getResources();

		mcmdBack = new ImageView(this.getContext());
		// Sizes are given in dp and converted to pixels for this screen, for example 40 dp on a
		// screen of density 2.0 gives 80 px. The same variable is then reused for the 2 dp margin
		// and the 30 dp progress bar.
		Float size = 
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics());
		LinearLayout.LayoutParams sizeButton =
			new LinearLayout.LayoutParams(size.intValue(), size.intValue());
		sizeButton.gravity = Gravity.CENTER;

		size = 
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());

		sizeButton.leftMargin = size.intValue();
		mcmdBack.setLayoutParams(sizeButton);
		// A missing custom back image, or one that throws when set, falls back to the bundled
		// drawable.
		try {
			if (garleLioOptions.getWebViewButtonBackImage() == null) {
				mcmdBack.setBackgroundDrawable(r.getDrawable(R.drawable.abs__btn_cab_done_holo_light));
			}
			else {
				mcmdBack.setBackgroundDrawable(this.garleLioOptions.getWebViewButtonBackImage());
			}
		}
		catch (Exception e) {
			mcmdBack.setBackgroundDrawable(r.getDrawable(R.drawable.abs__btn_cab_done_holo_light));
		}
		// Stops loading and hides the whole browser layer without removing it. The listener is
		// notified once and then cleared, so a second tap does not notify it again.
		mcmdBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mwebView.stopLoading();
				mparent.setVisibility(View.GONE);
				if (internalBrowserListener != null) {
					internalBrowserListener.onInternalBrowserClosed();
				}
				internalBrowserListener = null;
			}
		});

		mtxtToDisplay = new TextView(this.getContext());
		size = 
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
		LinearLayout.LayoutParams sizeTxt =
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
		sizeTxt.gravity = Gravity.CENTER;
		// With weight 10 out of the bar's sum of 10, the title takes all width left between the
		// fixed-size back button and the progress bar.
		sizeTxt.weight = 10;
		mtxtToDisplay.setLayoutParams(sizeTxt);
		mtxtToDisplay.setText(this.getGarleLioOptions().getWebViewTitle());
		mtxtToDisplay.setGravity(Gravity.CENTER);

		progess = new ProgressBar(this.getContext());
		LinearLayout.LayoutParams sizeProgess =
			new LinearLayout.LayoutParams(size.intValue(), size.intValue());
		sizeProgess.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		progess.setLayoutParams(sizeProgess);

		mbuttonParent = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams sizebutton =
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);

		mbuttonParent.setLayoutParams(sizebutton);
		mbuttonParent.setWeightSum(10);

		mbuttonParent.addView(mcmdBack);
		mbuttonParent.addView(mtxtToDisplay);
		mbuttonParent.addView(progess);
		mbuttonParent.setBackgroundDrawable(r.getDrawable(R.drawable.abs__btn_cab_done_pressed_holo_light));

		//swallows clicks on the button bar
		mbuttonParent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Create the internal browser WebView and load the url in it
	 * @param url
	 */
	private void createWebView(String url) {

		/////MISE EN PLACE DE WEB VIEW///////////
		mwebView = new WebView(this.getContext());

		LinearLayout.LayoutParams paramsW = 
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.FILL_PARENT);
		mwebView.setLayoutParams(paramsW);

		mwebView.getSettings().setJavaScriptEnabled(true);
		mwebView.setWebViewClient(
				new WebViewClient() {
					// Every link is loaded into this same WebView, and returning true stops the
					// system from handling it, so navigation stays inside the internal browser.
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						view.requestFocus();
						return true;
					}

					// The progress bar is shown while a page loads and hidden in onPageFinished.
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						getContext().runOnUiThread(
								new Runnable() {
									public void run() {
										progess.setVisibility(View.VISIBLE);
									}
								});

					}

					public void onPageFinished(WebView view, String url) {
						getContext().runOnUiThread(
								new Runnable() {
									public void run() {
										progess.setVisibility(View.GONE);
									}
								});
					}

				});

		mwebView.requestFocus();
		mwebView.loadUrl(url);
	}

	/**
	 * Must run after createParentLinear, createButton and createWebView, because it adds the views
	 * they built. The layer goes over the activity's existing content.
	 */
	private void addContent() {
		mparent.addView(mbuttonParent);
		mparent.addView(mwebView);

		getContext().getWindow().addContentView(mparent, 
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.FILL_PARENT));
	}

	public void openUrl(String url, String actionType,
			InternalBrowserListener listener) {
		this.internalBrowserListener=listener;

		Log.i("NXM", "url to open = " + url);

		// The internal browser is used when the options ask for it, or when they defer to the
		// server and the action type is "web" in any letter case. Otherwise the URL goes to an
		// ACTION_VIEW intent. Only the internal browser's back button notifies the listener.
		if (this.garleLioOptions.getUseBrowserType() == GarleLioOptions.USE_BROWSER_TYPE_INTERNAL
				|| (this.garleLioOptions.getUseBrowserType() == GarleLioOptions.USE_BROWSER_TYPE_DEPEND_ON_SERVER
				&& actionType != null
				&& actionType.equalsIgnoreCase("web")))
		{
			this.createParentLinear();
			this.createWebView(url);
			this.createButton(url);
			this.addContent();
		}
		else {
			Log.i("NXM", "opening default navigator !");
			Intent intent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(url));

			this.context.startActivity(intent);
		}
	}
	public void openUrl(String url, String actionType) {
		openUrl(url, actionType, null);
	}

	/**
	 * Turns each stamp into an offset from sdkStartTime and clamps it at 0. A step never recorded
	 * holds 0 and would come out negative, so it reads 0. Example: start 1000 and AD_SERVER_CALL
	 * 1040 give 40.
	 */
	public void sdkEnds() {
		sdkStepsTimes [END_SDK_PUB] = System.currentTimeMillis();
		for (int i=0; i<sdkStepsTimes.length; i++) {
			long t = sdkStepsTimes [i]-sdkStartTime;
			if (t < 0) {
				t = 0;
			}
			sdkStepsTimes [i] = t;
		}

		if (this.garleLioOptions.getGarleLioListener() != null) {
			context.runOnUiThread(
					new Runnable() {
						public void run() {
							garleLioOptions.getGarleLioListener().onAdFinished(alid);
						}
					});
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	//                                                                                                           //
	///////////////////////             ACCESSOR AND MUTATOR                       ////////////////////////////
	//                                                                                                           //
	///////////////////////////////////////////////////////////////////////////////////////
	public void setAlid(int alid) {
		this.alid = alid;
	}

	public int getAlid() {
		return this.alid;
	}

	public void setPid(String id) {
		this.pid = id;
	}

	public String getPid() {
		return this.pid;
	}

	public Activity getContext() {
		return this.context;
	}

	public void setImgView(ImageView img) {
		this.imgView = img;
	}

	public ImageView getImgView() {
		return imgView;
	}

	public void setImgThread(ImgThread imgThread) {
		this.imgThread = imgThread;
	}

	public ImgThread getImgThread() {
		return imgThread;
	}

	public void setParseThread(ParseThread parseThread) {
		this.parseThread = parseThread;
	}

	public ParseThread getParseThread() {
		return parseThread;
	}

	public void setBigImgView(ImageView bigImgView) {
		this.bigImgView = bigImgView;
	}

	public ImageView getBigImgView() {
		return bigImgView;
	}

	public void setBtnUp(ImageButton btnUp) {
		this.btnUp = btnUp;
	}

	public ImageButton getBtnUp() {
		return btnUp;
	}

	public void setBtnDown(ImageButton btnDown) {
		this.btnDown = btnDown;
	}

	public ImageButton getBtnDown() {
		return btnDown;
	}

	public void setBtnClose(ImageButton btnClose) {
		this.btnClose = btnClose;
	}

	public ImageButton getBtnClose() {
		return btnClose;
	}

	public void setTxtView(TextView txtView) {
		this.txtView = txtView;
	}

	public TextView getTxtView() {
		return txtView;
	}

	public void setTxtPub(TextView txtPub) {
		this.txtPub = txtPub;
	}

	public TextView getTxtPub() {
		return txtPub;
	}

	public GarleLioOptions getGarleLioOptions() {
		// Created on demand, so callers never get null even after setGarleLioOptions(null).
		if (garleLioOptions == null) {
			garleLioOptions = new GarleLioOptions();
		}
		return garleLioOptions;
	}

	public void setGarleLioOptions(GarleLioOptions garleLioOptions) {
		this.garleLioOptions = garleLioOptions;
	}

	public void setParentLayout(ViewGroup parentLayout) {
		this.parentLayout = parentLayout;
	}

	public ViewGroup getParentLayout() {
		return parentLayout;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setDynamicBehavior(DynamicAdBehavior dynamicBehavior) {
		this.dynamicBehavior = dynamicBehavior;
	}

	public DynamicAdBehavior getDynamicBehavior() {
		return dynamicBehavior;
	}

	public void setMoveToDegrade(boolean moveToDegrade) {
		this.moveToDegrade = moveToDegrade;
	}

	public boolean isMoveToDegrade() {
		return moveToDegrade;
	}

	public void setDynamicPubIsDisplayed(boolean dynamicPubIsDisplayed) {
		this.dynamicPubIsDisplayed = dynamicPubIsDisplayed;
	}

	public boolean isDynamicPubIsDisplayed() {
		return dynamicPubIsDisplayed;
	}

	public void setLoadThread(LoadingThread loadThread) {
		this.loadThread = loadThread;
	}

	public LoadingThread getLoadThread() {
		return loadThread;
	}

	public void setCacheIsEmpty(boolean cacheIsEmpty) {
		this.cacheIsEmpty = cacheIsEmpty;
	}

	public boolean isCacheIsEmpty() {
		return cacheIsEmpty;
	}

	public void setTypeFromServer(String typeFromServer) {
		this.typeFromServer = typeFromServer;
	}

	public String getTypeFromServer() {
		return typeFromServer;
	}

	public void setSdkStartTime(long sdkStartTime) {
		this.sdkStartTime = sdkStartTime;
	}

	/**
	 * Takes a copy, so later changes to the caller's array do not reach this object.
	 */
	public void setSdkStepsTimes(long[] sdkStepsTimes) {
		this.sdkStepsTimes = sdkStepsTimes.clone();
	}
	public void setSdkStepTime(int i, long t) {
		// Indexes of 11 or more are ignored; a negative index throws
		// ArrayIndexOutOfBoundsException.
		if (i < sdkStepsTimes.length) {
			sdkStepsTimes [i] = t;
		}
	}

	public boolean isBannerExtsDynDegrade() {
		return bannerExtsDynDegrade;
	}

	public void setBannerExtsDynDegrade(boolean bannerExtsDynDegrade) {
		this.bannerExtsDynDegrade = bannerExtsDynDegrade;
	}

	public static long getSdkStartTime() {
		return instance.sdkStartTime;
	}

	/**
	 * Returns the live array of the last built ad, so changes by the caller show up in later
	 * reads.
	 */
	public static long[] getSdkStepsTimes() {
		return instance.sdkStepsTimes;
	}

	public static String getSdkVersion() {
		return "4.1.1";
	}

	public static String getAdServer() {
		return "http://ads.example/app_iphone_3_0/";
	}

	/**
	 * Builds a new WebView on each call just to read its default user agent string.
	 */
	public static String getUa(Context context) {
		return new WebView(context).getSettings().getUserAgentString();
	}

	/** the bar over a dynamic ad's WebView holding its small close button */
	public ViewGroup getTitleLayout() {
		// Built once and reused for this ad. It is only given layout params here; whoever calls
		// this attaches it.
		if (titleLayout == null) {
			titleLayout = new RelativeLayout(context);
			titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		return titleLayout;
	}

	public ImageView getBtnCloseTitle() {
		if (btnCloseTitle == null) {
			btnCloseTitle = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Pinned to the right edge of the title bar.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnCloseTitle.setLayoutParams(params);
		}
		return btnCloseTitle;
	}

	/** a layout over the whole window where a dynamic ad's videos play */
	public ViewGroup getFullScreenLayout() {
		// On the first call it is created hidden and added over the whole activity, so later calls
		// reuse that same layer.
		if (fullScreenLayout == null) {
			fullScreenLayout = new FrameLayout(context);
			fullScreenLayout.setVisibility(View.GONE);
			context.addContentView(fullScreenLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return fullScreenLayout;
	}

	/** the share of the screen height, in %, given to a dynamic interstitial or splash */
	public int getPourcentageApplique() {
		// Only "inter" gets 70; every other type, intro included, gets 100.
		return type.equals("inter") ? 70 : 100;
	}

	/** logs the times of the ad's steps */
	public void putStandardEventInRegister() {
		Log.i("NXM", "steps : " + java.util.Arrays.toString(sdkStepsTimes));
	}

	/** ends a dynamic splash or interstitial: it is hidden with the layer beside it, and the app shows */
	public void launchApp() {
		((View) webView.getParent().getParent().getParent()).setVisibility(View.GONE);
		if (btnClose != null) {
			btnClose.setVisibility(View.GONE);
		}
		dynamicPubIsDisplayed = false;
		if (garleLioOptions.getGarleLioListener() != null) {
			garleLioOptions.getGarleLioListener().onAdClosed(alid);
		}
		sdkEnds();
	}

	public String getLastType() {
		return lastType;
	}

	public void setLastType(String lastType) {
		this.lastType = lastType;
	}


	////////////////////////////////// Constructors API ///////////////////
	/**
	 * all simple ad format have to be call by this method.
	 * @param context current activity
	 * @param pid pid value
	 * @param alid alid value
	 * @param garleLioOptions options for the configuration
	 * @param imgView ImageView where the graphic will be displayed
	 * @param webView WebView where the html will be displayed and managed. can be NULL
	 */
	public static void addSmallBanner(Activity context, String pid, int alid, 
			GarleLioOptions garleLioOptions, ImageView imgView, WebView webView) {
		// Each simple format sends its own type string to the server but replaces the single
		// shared slot, so refreshSimpleBanner restarts only the most recent one.
		simpleBannerLibrary = new GarleLioLibrary(context, pid, alid, garleLioOptions, imgView, webView, "banner");
		simpleBannerLibrary.start();
	}

	public static void addFullBanner(Activity context, String pid, int alid, GarleLioOptions garleLioOptions, ImageView imgView, WebView webView) {

		simpleBannerLibrary = new GarleLioLibrary(context, pid, alid, garleLioOptions, imgView, webView, "full_banner");
		simpleBannerLibrary.start();
	}

	public static void addMediumBanner(Activity context, String pid, int alid, GarleLioOptions garleLioOptions, ImageView imgView, WebView webView) {
		simpleBannerLibrary = new GarleLioLibrary(context, pid, alid, garleLioOptions, imgView, webView, "medium_rectangle");
		simpleBannerLibrary.start();
	}

	public static void addHalfBanner(Activity context, String pid, int alid, GarleLioOptions garleLioOptions, ImageView imgView, WebView webView) {
		simpleBannerLibrary = new GarleLioLibrary(context, pid, alid, garleLioOptions, imgView, webView, "halfpage");
		simpleBannerLibrary.start();
	}

	public static void addWideBanner(Activity context, String pid, int alid, GarleLioOptions garleLioOptions, ImageView imgView, WebView webView) {

		simpleBannerLibrary = new GarleLioLibrary(context, pid, alid, garleLioOptions, imgView, webView, "wide_skyscraper");
		simpleBannerLibrary.start();
	}

	/**
	 * 
	 * @param context
	 * @param pid
	 * @param alid
	 * @param retractable_position
	 * @param garleLioOptions
	 * @param imgView is the little icon in the bottom/top.
	 * @param extImgView
	 * @param webView
	 * @param btnClose
	 * @param btnUp
	 * @param btnDown
	 */
	public static void addExtBanner(Activity context, String pid, int alid, boolean retractable_position, 
			GarleLioOptions garleLioOptions, ImageView imgView, ImageView extImgView, WebView webView,
			ImageButton btnClose, ImageButton btnUp, ImageButton btnDown ) {

		// The constructor forces type "23banner" and the arrow and position layout before the
		// request starts.
		extBannerLibrary = new GarleLioLibrary(context, pid, alid, retractable_position, garleLioOptions, imgView, extImgView, webView, btnClose, btnUp, btnDown);
		extBannerLibrary.start();
	}

	public static void addRetBanner(Activity context, String pid, int alid, boolean retractable_position, 
			GarleLioOptions garleLioOptions, ImageView imgView, 
			TextView legTxt, TextView pubTxt) {

		// Loading images are switched off for this format in the options passed here.
		retBannerLibrary = new GarleLioLibrary(context, pid, alid, retractable_position, garleLioOptions, imgView, legTxt, pubTxt);
		retBannerLibrary.start();
	}

	/**
	 * Add a new Intro
	 * @param context
	 * the current activity
	 * @param pid
	 * @param alid
	 * @param garleLioOptions
	 * the garleLioOption containing listener, defaultImages ...
	 * @param imgView
	 * the imgView in front Layer where you want to display you intro
	 * @param btnClose
	 * the btn closeInter
	 * @param webView
	 * WebView where the html will be displayed
	 */
	public static void addSplashScreenBanner(Activity context, String pid, int alid, 
			GarleLioOptions garleLioOptions, ImageView imgView, ImageButton btnClose, WebView webView) {

		// The activity's content root is passed as the view on which a cached static splash is
		// shown.
		splashBannerLibrary = new GarleLioLibrary(context, pid, alid, garleLioOptions, imgView, 
				context.findViewById(android.R.id.content), btnClose, webView, "intro");
		splashBannerLibrary.start();
	}

	/**
	 * 
	 * @param context
	 * the current activity 
	 * @param pid
	 * @param alid
	 * @param garleLioOptions
	 * the garleLioOption containing listener, defaultImages ...
	 * @param imgView
	 * 	imgView where you want to display you inter
	 * @param btnClose
	 * 		the btn closeInter
	 * @param webView
	 * WebView where the html will be displayed
	 */
	public static void addInsterstitielBanner(Activity context, String pid, int alid, 
			GarleLioOptions garleLioOptions, ImageView imgView, ImageButton btnClose, WebView webView) {

		// Shares the splash slot, so executeIntro and any later splash add will restart or replace
		// this interstitial.
		splashBannerLibrary = new GarleLioLibrary(context, pid, alid, garleLioOptions, imgView, 
				context.findViewById(android.R.id.content), btnClose, webView, "inter");
		splashBannerLibrary.start();
	}
}
