/*
 * Holds the global banner settings and the ad request URL in static fields, set by the host app
 * before a banner is built and read by the banner classes. Every field and almost every accessor
 * is static, so getInstance() mostly serves the two instance getters getSiteName and getZoneId.
 * buildURL(zone, site) stores both values, and buildURL() later rebuilds the same URL from them.
 * It returns null until both are known.
 */
package fr.seltador.netcomob;

import android.content.Context;
import android.graphics.Color;

/**
 * Ce singleton contient les parametres globaux de la banniere
 */

public class AdBannerParam {

	/**
	 * Banner kinds; bannerType stores one of them but the values are only handed out here.
	 */
	public final static int BANNIERE_AUTO_RETRACTABLE = 100; // 100
	public final static int BANNIERE_SIMPLE = 101;
	public final static int SPLASH = 102;
	public final static int BANNIERE_2_ETAPES = 103;

	/**
	 * Positions read by the banner layout; a top banner is the default.
	 */
	public final static int POSITION_TOP = 200;
	public final static int POSITION_BOTTOM = 201;

	private static final String LOG_TAG = AdBannerParam.class.getSimpleName();
	public static final boolean mIsInDebug = false;
	private static boolean mIsAutoAppear = true; // appparition automatique de
													// la banniere

	private final static String HOST_ADDRESS = "http://ads.banner-host.example/delivery/ajson.php?";

	private static String zoneId = null;
	private static String siteName = null;

	private static int bannerType = BANNIERE_AUTO_RETRACTABLE;
	private static int bannerPosition = POSITION_TOP;
	/**
	 * 0 means no custom header color, so the banner keeps its light gray header and shows a text
	 * "X".
	 */
	private static int bannerHeadColor = 0;
	private static int mBannerHeadTextColor = Color.BLACK;
	private static String mBannerHeadText = "Ads by Example Media";
	/**
	 * 0 means a text "X" close control; any other value is used as a drawable resource id for an
	 * image close control.
	 */
	private static int mBannerHeadClose = 0;

	/**
	 * Set from each server reply, with the width already capped by the banner.
	 */
	private static int mHeight, mWidth;
	private static int mAdPopResource = 0;
	private static int mAdPopMainRes = 0;
	private static int mAdPopTitleRes = 0;
	private static int mAdPopCloseButton = 0;
	private static Context mContext;
	
	private static int mBannerHeadTextSizeSp = 14;
		
	public static Context getmContext() {
		return mContext;
	}
	public static void setmContext(Context context) {
		mContext = context;
	}

	public static int getmAdPopResource() {
		return mAdPopResource;
	}
	
	public static  int getmBannerHeadTextSizeSp() {
		return mBannerHeadTextSizeSp;
	}

	public static  void setmBannerHeadTextSizeSp(int mBannerHeadTextSizeSp) {
		AdBannerParam.mBannerHeadTextSizeSp = mBannerHeadTextSizeSp;
	}

	public static void setmAdPopImageResource(int mAdPopResource) {
		AdBannerParam.mAdPopResource = mAdPopResource;
	}

	public static int getmAdPopTitleRes() {
		return mAdPopTitleRes;
	}

	public static int getmAdPopMainRes() {
		return mAdPopMainRes;
	}

	public static void setmAdPopTitle(int titleRes) {
		setmAdPopForm(0, titleRes);
	}

	/**
	 * A 0 argument leaves the stored value unchanged, so setmAdPopTitle changes only the title
	 * resource.
	 */
	public static void setmAdPopForm(int mainFormRes, int titleRes) {
		if (mainFormRes != 0)
			AdBannerParam.mAdPopMainRes = mainFormRes;
		if (titleRes != 0)
			AdBannerParam.mAdPopTitleRes = titleRes;
	}
	
	public static int getmAdPopCloseButton() {
		return mAdPopCloseButton;
	}

	public static void setmAdPopCloseButton(int mAdPopCloseButton) {
		AdBannerParam.mAdPopCloseButton = mAdPopCloseButton;
	}


	/**
	 * Constructeur
	 */
	AdBannerParam() {
	}

	/**
	 * Accesseur Singleton
	 * 
	 * @return AdBannerParam
	 */
	public static AdBannerParam getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * The holder class is initialized on the first getInstance() call, which creates the single
	 * instance lazily and only once.
	 */
	private static class SingletonHolder {
		static final AdBannerParam instance = new AdBannerParam();
	}

	/**
	 * Memorise la zone et le site puis retourne l'url correspondante
	 * 
	 * @return String
	 */
	public static String buildURL(String zone_id,String site_name) {
		String url = null;
		// If either argument is null, nothing is stored and null is returned, so earlier values
		// stay in effect.
		if (zone_id != null && site_name != null){
			zoneId = zone_id;
			siteName = site_name;
			StringBuilder hostCurrentPlay = new StringBuilder(HOST_ADDRESS);
			hostCurrentPlay.append("zoneid=");
			hostCurrentPlay.append(zoneId);
			// Example: zone "12" and site "home" give the host address followed by
			// "zoneid=12&cb=666&charset=UTF-8&loc=home". Both values are appended as given.
			hostCurrentPlay.append("&cb=666&charset=UTF-8&loc=");
	        hostCurrentPlay.append(siteName);
	        url = hostCurrentPlay.toString();
		}
		return url;
	}
	
	/**
	 * Rebuilds the URL from the stored zone and site. The banner calls this at construction and on
	 * each timer end, so it returns null until both have been set.
	 */
	public static String buildURL() {
		String url = null;
		if (zoneId != null && siteName != null){
			StringBuilder hostCurrentPlay = new StringBuilder(HOST_ADDRESS);
			hostCurrentPlay.append("zoneid=");
			hostCurrentPlay.append(zoneId);
			hostCurrentPlay.append("&cb=666&charset=UTF-8&loc=");
	        hostCurrentPlay.append(siteName);
	        url = hostCurrentPlay.toString();
		}
		return url;
	}

	// getter
	public String getSiteName() {
		return siteName;
	}

	// setter
	public static void setSiteName(String site_name) {
		siteName = site_name;
	}

	// getter
	public String getZoneId() {
		return zoneId;
	}

	// setter
	public static void setZoneId(String zone_id) {
		zoneId = zone_id;
	}

	public static int getBannerPosition() {
		return bannerPosition;
	}

	public static void setBannerPosition(int banPos) {
		bannerPosition = banPos;
	}

	public static int getBannerHeadColor() {
		return bannerHeadColor;
	}

	public static void setBannerHeadColor(int banHeadColor) {
		bannerHeadColor = banHeadColor;
	}

	public static int getBannerType() {
		return bannerType;
	}

	public static void setBannerType(int banType) {
		bannerType = banType;
	}

	// Auto appearance

	public static boolean isAutoAppear() {
		return mIsAutoAppear;
	}

	/**
	 * Called by the banner for each reply that has a size; getWidth and getHeight return 0 before
	 * the first such reply.
	 */
	public static void setDimension(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public static int getWidth() {
		return mWidth;
	}
	

	public static int getHeight() {
		return mHeight;
	}
	
	// entete custom
	public static String getmBannerHeadText() {
		return mBannerHeadText;
	}

	public static void setmBannerHeadText(String mBannerHeadText) {
		AdBannerParam.mBannerHeadText = mBannerHeadText;
	}
	
	public static void setmBannerHeadText(String mBannerHeadText, int mBannerHeadTextColor) {
		AdBannerParam.mBannerHeadText = mBannerHeadText;
		AdBannerParam.mBannerHeadTextColor = mBannerHeadTextColor;
	}

	public static int getmBannerHeadTextColor() {
		return mBannerHeadTextColor;
	}

	public static void setmBannerHeadTextColor(int mBannerHeadTextColor) {
		AdBannerParam.mBannerHeadTextColor = mBannerHeadTextColor;
	}

	public static int getmBannerHeadClose() {
		return mBannerHeadClose;
	}

	public static void setmBannerHeadClose(int mBannerHeadClose) {
		AdBannerParam.mBannerHeadClose = mBannerHeadClose;
	}

	public static void setAutoAppear(boolean autoAppear) {
		AdBannerParam.mIsAutoAppear = autoAppear;
	}
}
