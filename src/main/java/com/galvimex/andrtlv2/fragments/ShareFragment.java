/*
 * Builds a share and about screen whose rows open a bug-report mail, mail and Twitter sharing, the
 * app's store page, the developer's other apps and the website, plus a Facebook login button.
 * initialize runs from onCreateView; it starts the analytics session, sets the website and
 * developer-name fields and mContext, and attaches the listeners. The small listener classes call
 * back into actionOtherApps and actionVisit or read mContext, so they depend on initialize having
 * run. onActivityResult hands login results to the Facebook client.
 */
package com.galvimex.andrtlv2.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.android.Facebook;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.galvimex.andrtlv2.abstracts.NetcoDataFragment;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.libs.netcosharelib.facebook.LoginButton;
import com.galvimex.libs.netcosharelib.layout.SectionClickListener;
import com.galvimex.libs.netcosharelib.util.Util;
import com.galvimex.rtlfoot.R;

public class ShareFragment extends NetcoDataFragment 
{
	protected GoogleAnalyticsTracker mAppTrack;
	
	private LoginButton mLoginButton;
	
	private Facebook mFacebook;
	
	/**
	 * Set to the hosting activity in initialize; read by TwitterShareClickListener and cast to
	 * Activity for the login button.
	 */
	Context mContext;
		
	public static final String EXTRA_GOOGLE_ANALYTICS_UA = "EXTRA_GOOGLE_ANALYTICS_UA";
	
	private String googleAnalyticsUA;
	

	public static final String EXTRA_WEBSITE = "EXTRA_WEBSITE";
	
	private String webSiteUrl;
	
	
	public static final String EXTRA_MARKET_NAME = "EXTRA_MARKET_NAME";
	
	private String marketDeveloperName;
	
	
	public static final String EXTRA_TWITTER_OAUTH_CALLBACK = "EXTRA_TWITTER_OAUTH_CALLBACK";
	
	public static final String EXTRA_TWITTER_OAUTH_SCHEME = "EXTRA_TWITTER_OAUTH_SCHEME";
		
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
	}
	
	private void initialize(View view)
	{		
		mAppTrack = GoogleAnalyticsTracker.getInstance();
		mAppTrack.startNewSession("YOUR_GOOGLE_ANALYTICS_UA", 20, getActivity());

			googleAnalyticsUA = "YOUR_GOOGLE_ANALYTICS_UA";			
			webSiteUrl = "http://www.studio.example/";			
			marketDeveloperName = "Example+Studio";

			if(!TextUtils.isEmpty(googleAnalyticsUA)) 
			{
				mAppTrack = GoogleAnalyticsTracker.getInstance();
				mAppTrack.startNewSession(googleAnalyticsUA, 20, getActivity());
			}
				
				mContext = getActivity();				
				mLoginButton = (LoginButton) view.findViewById(R.id.login_facebook);
						    
				// Kept in a field so onActivityResult can pass login results back to the same
				// client.
				mFacebook = new Facebook(getFacebookId());

				// The share bundle from Util is built from the app name and the logo URL string.
				mLoginButton.init((Activity) mContext, mFacebook, Util.shareAppOnFacebookBundle(mContext, getString(R.string.app_name), getString(R.string.logo_url)));
					
		String[] emails = { "webmaster@support.example" } ;
		// The bug-report row receives the subject, an empty string, the recipient array and the
		// chooser label.
		String subject = getString(R.string.share_report_bug_app, getString(R.string.app_name));
		((RelativeLayout) view.findViewById(R.id.bar_report_bug)).setOnClickListener(new SectionClickListener(mContext, subject, "", emails, getString(R.string.choose)));
		((RelativeLayout) view.findViewById(R.id.bar_mail)).setOnClickListener(new ShareClickListener(this));
		((RelativeLayout) view.findViewById(R.id.bar_twitter)).setOnClickListener(new TwitterShareClickListener(this));
		
		((RelativeLayout) view.findViewById(R.id.bar_tag_app)).setOnClickListener(new SectionClickListener(mContext, String.format(APP_MARKET_URL, BASE_PLAY_STORE, getActivity().getApplicationContext().getPackageName())));

			((RelativeLayout) view.findViewById(R.id.bar_other_apps)).setOnClickListener(new OtherAppsClickListener(this));			

			View visit = view.findViewById(R.id.bar_visite_our_site);
			visit.setOnClickListener(new VisitSiteClickListener(this));		
	}
	
	/**
	 * Base for both store formats: APP_MARKET_URL appends the details path and a package name, and
	 * OTHER_APPS_MARKET appends the developer path and a developer name.
	 */
	public static final String BASE_PLAY_STORE = "https://play.google.com/store/apps";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Inflated without a parent and wired by initialize before it is returned, so every lookup
		// uses this view rather than getView().
		final View view = inflater.inflate(R.layout.f_layout_share, null);
		initialize(view);
		return view;		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// mFacebook exists only after onCreateView, so a result that arrives earlier goes only to
		// the superclass.
		if(mFacebook != null)
		{
			mFacebook.authorizeCallback(requestCode, resultCode, data);
		}	
	}
	
	
	protected String getFacebookId() {
		return "YOUR_FACEBOOK_APP_ID";
	}
	
	public static final String OTHER_APPS_MARKET = "%s/developer?id=%s";
	
	public static final String APP_MARKET_URL = "%s/details?id=%s";
	
	public void actionOtherApps(View view) {
		// The developer name is inserted into the query unchanged, so spaces must already be
		// encoded, as the '+' in the stored name is.
		String marketUrl = String.format(OTHER_APPS_MARKET, BASE_PLAY_STORE, marketDeveloperName);		
		goWeb(marketUrl);
	}
	
	
	public void actionVisit() {
		goWeb(webSiteUrl);		
	}
	
	/**
	 * Opens the URL through an ACTION_VIEW intent handled by whichever app accepts it.
	 */
	private void goWeb(String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));				
		startActivity(intent);
	}

	@Override
	public void onRequestFinishedSuccess(WorkerType type, Bundle rs) {
	}

	@Override
	public void onRequestFinishedError(WorkerType type, Bundle rs) {
	}
}
