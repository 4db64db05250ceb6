/*
 * Fetches an ad page over HTTP on a background thread and rewrites its script so that navigations
 * to /showWebView, /hideWebView and /timerWebView become calls on a JavaScript bridge. It then
 * loads the rewritten HTML into the given WebView. Bridge callbacks run on the UI thread and tell
 * the GarleLioWebViewListener whether the dynamic ad or the default ad should be shown. The loaded
 * and cancel flags are shared by the fetch thread, the UI thread and the caller blocked in
 * setContentOfUrl, so the first outcome or the timeout decides. Callbacks read the listener and
 * type, so set both before loadUrl.
 */
package com.garlelio;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GarleLioPubWebViewLoader  {
	
	/**
	 * Base URL passed to loadDataWithBaseURL; shouldOverrideUrlLoading lets only a navigation to
	 * exactly this string proceed inside the WebView.
	 */
	private static final String BASE_URL = "notreal/";
	String urlToLoad;
	String type;
	GarleLioWebViewListener garleLioWebViewListener;
	WebView webView;
	/**
	 * Set once show, hide or timer arrives; it ends the timeout loop, and from then on new page
	 * starts are handled as clicks.
	 */
	boolean loaded = false;
	/**
	 * Set only on timeout; afterwards bridge calls, rendering of the fetched page and navigations
	 * are all ignored.
	 */
	boolean cancel = false;
	GarleLioLibrary sdk;
	private Thread executionThread;
	
	public GarleLioPubWebViewLoader( GarleLioLibrary sdk, WebView webView, String urlToLoad ) {
		this.webView = webView;
		this.sdk = sdk;
		this.urlToLoad = urlToLoad;
	}
	
    /**
     * Exposed to the page under the name JSInterface; each method hops to the UI thread because
     * bridge calls arrive on a WebView background thread.
     */
    public class JSInterface {
        @JavascriptInterface
        public void showWebView() {
           sdk.getContext().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.e( "NXM", "showWebView" );
					// Show and hide both test loaded, so only the first of them counts; a hide
					// after a show does nothing.
					if ( !loaded && !cancel) {
						loaded = true;
						if ( garleLioWebViewListener != null ) {
							garleLioWebViewListener.onDynamicLaunch( urlToLoad, type );
						}
					}
				}
			}); 
        } //  end of showWebView()
  
        @JavascriptInterface
        public void hideWebView() {
            sdk.getContext().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.e( "NXM", "hideWebView" );
					if ( !loaded && !cancel ) {
						loaded = true;
						// Removing the client stops further navigations from being intercepted
						// once the default path is chosen.
						webView.setWebViewClient(null);
						if ( garleLioWebViewListener != null ) {
							garleLioWebViewListener.onDefaultLaunch( urlToLoad, type );
						}
					}
				}
			});
        } //  end of hideWebView()
        
        @JavascriptInterface
        public void timerWebView() {
            sdk.getContext().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.e( "NXM", "timerWebView" );
					// Unlike show and hide, the timer ignores loaded, so it can follow a show and
					// confirm it; only cancellation blocks it.
					if ( !cancel ) {
						loaded = true;
						if ( garleLioWebViewListener != null ) {
							garleLioWebViewListener.onDynamicLaunchConfirmed( urlToLoad, type );
						}
					}
				}
			});
        } //  end of timerWebView()
  
    } // end of class JSInterface 
  
    public void loadUrl( String url ) {
    	
    	// Only the loader's own URL goes through fetch, rewrite and timeout; any other URL is
    	// handed straight to the WebView.
    	if ( urlToLoad.equals(url) ) {
    		setContentOfUrl();
    	} else {
    		webView.loadUrl(url);
    	}
    }
    
	final void applyWebClient() {
		webView.setWebViewClient( new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from navigating; every URL other than BASE_URL
				// is passed on as a click, and after cancel every URL is dropped silently.
				if ( !cancel ) {
					if ( BASE_URL.equals(url) ) {
						return false;
					} else {
						garleLioWebViewListener.pubClickRequested( url );
		                return true;
					}
				} else {
					return true;
				}
			} // fin de shouldOverrideUrlLoading
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Once an outcome is known, any new page start is turned into a click request and
				// stopped, so the ad page cannot navigate itself away.
				if ( ! loaded ) {
					super.onPageStarted(view, url, favicon);
				} else {
					shouldOverrideUrlLoading( view, url );
					view.stopLoading();
				}
			} // fin de onPageStarted
			
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				if ( ! loaded ) {
				}
			}
			
		});
	}
	
	/**
	 * Blocks its caller for up to Config.TIMEOUT_LOADING_WEBIVEW seconds; since the outcome
	 * callbacks are posted to the UI thread, calling this on the UI thread keeps loaded false
	 * until the wait ends.
	 */
	public void setContentOfUrl() {
		
		// Creation du thread de chargement
		executionThread = new Thread() {
		
			public void run() {
				sdk.getContext().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Posted before the page load below, so the UI thread installs the client
						// first.
						applyWebClient();
					}
				});
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(urlToLoad);
				Log.i("NXM", "Url pub : " +urlToLoad);
				HttpResponse responseGet;
				StatusLine statusLine;
				try {
					responseGet = client.execute(get);
					statusLine = responseGet.getStatusLine();
					int status = statusLine.getStatusCode();
					// A non-200 status, a null entity or any exception leaves loaded false, so the
					// wait ends in the default launch.
					if (status == HttpStatus.SC_OK) {
						HttpEntity entity = responseGet.getEntity();
						if (entity != null) {
							InputStream instream = entity.getContent();
							String data = convertToString(instream);
							// Skips rendering when the timeout already cancelled during the
							// download.
							if ( ! cancel ) {
								// Code javascript a ajouter pour avoir le timer et bloquer les redirections
								String jsCodeToFindAndReplace1 = "function launchWebView()"; 
								// Inserts a busy-wait sleep function before the page's launch
								// function; the next pair does the same for the function spelled
								// lauchWebView.
								String jsCodeToFindAndReplaceBy1 = "function sleep(milliseconds) {var start = new Date().getTime();while(true) {\tif ((new Date().getTime() - start) > milliseconds) {\t\tbreak;\t}}}" +  " function launchWebView()";
								String jsCodeToFindAndReplace2 = "function lauchWebView()"; 
								String jsCodeToFindAndReplaceBy2 = "function sleep(milliseconds) {var start = new Date().getTime();while(true) {\tif ((new Date().getTime() - start) > milliseconds) {\t\tbreak;\t}}}" +  " function lauchWebView()";
								// modif permettant de bloquer les redirections et    // avertir le webViewListener appelWebView
								String jsCodeToFindAndReplace3 = "window.location = \"/showWebView\"";
								// After notifying the bridge, the page script spins for 400 ms.
								String jsCodeToFindAndReplaceBy3 = "window.JSInterface.showWebView(); sleep( 400 )";
								// modif permettant de bloquer les redirections et    // avertir le webViewListener callback
								String jsCodeToFindAndReplace4 = "window.location = \"/hideWebView\"";
								String jsCodeToFindAndReplaceBy4 = "window.JSInterface.hideWebView()";
								// modif permettant de bloquer les redirections et    // avertir le webViewListener js timer
								String jsCodeToFindAndReplace5 = "window.location = \"/timerWebView\"";
								String jsCodeToFindAndReplaceBy5 = "window.JSInterface.timerWebView()";
								// Replacements run in order; a pattern missing from the page
								// leaves the text unchanged.
								final String htmlContent = data.replace( jsCodeToFindAndReplace1, jsCodeToFindAndReplaceBy1 )
										  					   .replace( jsCodeToFindAndReplace2, jsCodeToFindAndReplaceBy2 )
													  		   .replace( jsCodeToFindAndReplace3, jsCodeToFindAndReplaceBy3 )
													  		   .replace( jsCodeToFindAndReplace4, jsCodeToFindAndReplaceBy4 )
													  		   .replace( jsCodeToFindAndReplace5, jsCodeToFindAndReplaceBy5 );
								
								// Lancement de l'affichage du code du webView
								sdk.getContext().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// before API 17 the remote page could reach any public method through the bridge,
										// and the whole app from there: it gets the bridge only from then on (before,
										// the ad shows the default way at the loading timeout)
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
											webView.addJavascriptInterface(new JSInterface(), "JSInterface");
										}
										webView.loadDataWithBaseURL( BASE_URL, htmlContent, "text/html", "UTF-8", null);
									}
								});
							}
						}
					}
				} catch (Exception e) {
				}
			}
				
		};
		
		executionThread.start();
		
		// Suspenssion de 5 s time out
		int timeOut = Config.TIMEOUT_LOADING_WEBIVEW;
		// With a timeout of 5, the loop checks loaded after each of at most five 1-second sleeps;
		// an interrupt only shortens that step.
		while( ! loaded && timeOut > 0  ) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			timeOut --;
		}
		
		if ( !loaded ) {
			// cancel is set before anything else so that late bridge calls or a late fetch result
			// are ignored; the default launch is then reported on the caller's thread.
			cancel = true;
			executionThread.interrupt();
			sdk.getContext().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					webView.stopLoading();
				}
			});
			if ( garleLioWebViewListener != null ) {
				garleLioWebViewListener.onDefaultLaunch( urlToLoad, type );
			}
		}
	}
	
	public String convertToString(InputStream is) {
		String line = "";
		StringBuffer total = new StringBuffer();
		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		try {
			// Read response until the end
			while ((line = rd.readLine()) != null) {
				total.append(line + "\n");
			}
		} catch (IOException e) {
		}

		return total.toString();
	}

	public String getUrlToLoad() {
		return urlToLoad;
	}

	public void setUrlToLoad(String urlToLoad) {
		this.urlToLoad = urlToLoad;
	}
	
	public void setType( String type ) {
		this.type = type; 
	}
	
	public String getType() {
		return this.type; 
	}
	
	public void setGarleLioWebViewListener( GarleLioWebViewListener listener ) {
		this.garleLioWebViewListener = listener; 
	}
	
	public GarleLioWebViewListener getGarleLioWebViewListener() {
		return this.garleLioWebViewListener;
	}
	
}
