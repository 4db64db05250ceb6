package com.garlelio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.a.a.DeviceInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe contenant toutes les options utilisées par la vue
 * 
 */
public class GarleLioOptions {

	/** Background par défaut */
	public static final int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;
	/** Position haut */
	public static final boolean AD_BOX_POSITION_TOP = true;
	/** Position bas */
	public static final boolean AD_BOX_POSITION_BOTTOM = false;
	/** Animation flip */
	public static final int AD_BOX_ANIMATION_FLIP = 1;
	/** Animation translation */
	public static final int AD_BOX_ANIMATION_TRANSLATE = 2;
	/** Animation apparition/disparition */
	public static final int AD_BOX_ANIMATION_FADE_IN = 3;
	/** Animation de zoom */
	public static final int AD_BOX_ANIMATION_ZOOM_IN_OUT = 4;
	/** Pas d'animation */
	public static final int AD_BOX_ANIMATION_NONE = 0;
	/** La vue web s'ouvre dans le webview associé a la bannière */
	public final static int USE_BROWSER_TYPE_INTERNAL = 2;
	/** La vue web s'ouvre dans le browser externe */
	public final static int USE_BROWSER_TYPE_EXTERNAL = 3;
	/** La vue web s'ouvre dans le comportement défini par le serveur pub (soit un catface, soit une bannière) */ 
	public final static int USE_BROWSER_TYPE_DEPEND_ON_SERVER = 1;
	
	
	@Deprecated
	private boolean supportRotation = true;
	
	// paramètres à l'appel de la pub
	/** user agent */
	private String ua;
	/** site */
	private String sal;
	/** niveau correspond au mode debug */
	private String test;
	private double longitude;
	private double latitude;
	private String ugender;
	private String uphone;
	private Date udob;
	private int uage;
	private String uzip;
	private String uemail;
	private Map<String, String> otherParams;
	
	/** Position haut ou bas */
	private boolean position = AD_BOX_POSITION_TOP;
	private Drawable defaultBigImage;
	
	/** Couleur de fond par défaut du webview */
	private int defaultBackgroundColor = DEFAULT_BACKGROUND_COLOR;
	/** Listener utilise pour recuperer les callBacks */
	private GarleLioListener listener;
	private Drawable defaultImage;
	private String defaultTexte;
	/** Active la mise en cache des blockDatas et RawDatas */
	private boolean cacheEnabled = false;
	private String webViewTitle = "Pub"; // titre du webivew
	private String webViewBackButtonLabel="Back"; // label du boutton retour 
	private int typeOpenAnimation = AD_BOX_ANIMATION_NONE; // type d'animation à l'ouverture
	private int typeCloseAnimation = AD_BOX_ANIMATION_NONE; // type d'animation de fermeture
	/** Active le lancement d'un distpositif de chargement associe au téléchargement des images */
	private boolean showLoadingImages = true;
	/** Active le bouton de fermeture de la bannière */
	private boolean closable = true;
	/** Active le bouton de fermeture d'un CatFace statique */
	private boolean closableStatic = false;
	/** Active le bouton de fermeture d'un CatFace dynamique */
	private boolean closableDyn = false;
	/** Active la fleche a droite du text par défaut */
	private boolean showArrow = false;
	/** Active le drag and drop des catFace */
	private boolean canDrag = true;
	/** Url du serveur de publicité */
	private String adServerUrl = "";
	private Drawable webViewButtonBackImage;
	/** type d'ouverture du webview accessible par l'url d'une pub. voir les constantes ci dessus */
	private int useBrowserType = USE_BROWSER_TYPE_EXTERNAL;
	private boolean cryptHttpHeader = false;
	private boolean hashImei = true;

	public boolean isClosableStatic() {
		return closableStatic;
	}

	public void setClosableStatic(boolean closableStatic) {
		this.closableStatic = closableStatic;
	}

	public boolean isClosableDyn() {
		return closableDyn;
	}

	public void setClosableDyn(boolean closableDyn) {
		this.closableDyn = closableDyn;
	}

	public GarleLioOptions() {
		otherParams = new HashMap<String, String>();	
	}

	/**
	 * Renvoi la chaine contenue dans obj ou un chaine vide si obj est à null
	 * @param obj
	 * @return
	 */
	private String getValueOrEmpty(Object obj) {
		return obj == null ? "" : String.valueOf(obj);
	}

	
	/**
	 * Permet d'ajouter des paramètres supplémentaires à l'appel de l'URI
	 * @param key
	 * @param val
	 */
	public void setParameter(String key, String val) {
		otherParams.put(key, val);
	}
	
	/**
	 * Renvoie la map contenant les paramètres à annexer à l'appel insérant la vue
	 * @param context
	 * @param pid
	 * @param alid
	 * @return
	 */
	public Map<String, String> getMap(Context context, String pid, int alid) {
		Map<String, String> map = new HashMap<String, String>();
		// info relative de placement
		map.put("pid", pid);
		map.put("alid", String.valueOf(alid));
		// info utiles au ciblage
		map.put("ua", getValueOrEmpty(ua));
		map.put("sal", getValueOrEmpty(sal));
		map.put("test", getValueOrEmpty(test));
		map.put("longitude", String.valueOf(longitude));
		map.put("latitude", String.valueOf(latitude));
		map.put("ugender", getValueOrEmpty(ugender));
		map.put("udob", udob != null ? (udob.getDate() + "-" + (udob.getMonth() + 1) + "-" + (udob.getYear() + 1900)) : "");
		map.put("uage", String.valueOf(uage));
		map.put("uzip", getValueOrEmpty(uzip));
		map.put("uemail", getValueOrEmpty(uemail));
		
		// info sur le device
		DeviceInfo info = new DeviceInfo(context);
		map.put("network", info.getNetworkType());
		map.put("carrier", info.getCarrierName());
		map.put("osversion", info.getOsVersion());
		map.put("lang", info.getLang());
		map.put("time", info.getTimestamp());
		String imei = info.getSessionId();
		map.put("imei", getValueOrEmpty((hashImei && imei != null) ? md5(imei) : imei));
		map.put("odin", info.getDeviceId());
		// info controle du code sdk
		map.put("adpos", info.getExtraInfo());
		map.put("sdkversion", GarleLioLibrary.getSdkVersion());
		
		// ajout des autres parametres
		map.putAll(otherParams);
		return map;
	}
	
	public String md5(String str) {
		String digest = "";
		MessageDigest digester = null;
		try {
			digester = MessageDigest.getInstance("MD5");
			digester.update(str.getBytes());
			byte[] hash = digester.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				hexString.append(String.format("%02x", 0xFF & hash[i]));
			}
			digest = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return digest;
	}

	public String getUa() {
		return ua;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public String getSal() {
		return sal;
	}

	public void setSal(String sal) {
		this.sal = sal;
	}

	/**
	 * Port d'ecoute tcp pour le mode debug
	 * @return
	 */
	public String getTest() {
		return test;
	}

	/**
	 * Port d'ecoute tcp pour le mode debug
	 * @param test
	 */
	public void setTest(String test) {
		this.test = test;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getUgender() {
		return ugender;
	}

	public void setUgender(String ugender) {
		this.ugender = ugender;
	}

	public Date getUdob() {
		return udob;
	}

	public void setUdob(Date udob) {
		this.udob = udob;
	}

	public int getUage() {
		return uage;
	}

	public void setUage(int uage) {
		this.uage = uage;
	}

	public String getUzip() {
		return uzip;
	}

	public void setUzip(String uzip) {
		this.uzip = uzip;
	}

	public String getUemail() {
		return uemail;
	}

	public void setUemail(String uemail) {
		this.uemail = uemail;
	}

	/**
	 * Recupere l'image par défaut a afficher
	 * @return
	 */
	public Drawable getDefaultImage() {
		return defaultImage;
	}

	/**
	 * Definit un image par defaut a afficher si aucune publicité n'est recue
	 * @param defaultImage
	 */
	public void setDefaultImage(Drawable defaultImage) {
		this.defaultImage = defaultImage;
	}

	/**
	 * Recupere le text par défaut
	 * @return
	 */
	public String getDefaultTexte() {
		return defaultTexte;
	}

	/**
	 * Definit un texte par defaut a afficher si aucune publicité n'est recue
	 * @param defaultTexte
	 */
	public void setDefaultTexte(String defaultTexte) {
		this.defaultTexte = defaultTexte;
	}

	public boolean isSupportRotation() {
		return supportRotation;
	}

	/** Active les rotations de la bannière */
	public void setSupportRotation(boolean supportRotation) {
		this.supportRotation = supportRotation;
	}

	public int getDefaultBackgroundColor() {
		return defaultBackgroundColor;
	}

	public void setDefaultBackgroundColor(int defaultBackgroundColor) {
		this.defaultBackgroundColor = defaultBackgroundColor;
	}

	/**
	 * Active la mise en cache des blockDatas et RawDatas telecharges
	 * @param cacheEnabled
	 */
	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	/**
	 * Renvoie la position choisie de la bannière
	 * @return
	 */
	public boolean getPosition() {
		return position;
	}

	/**
	 * Definit la position de la bannière ( par exemple {@link #AD_BOX_POSITION_TOP} )
	 * @param position
	 */
	public void setPosition(boolean position) {
		this.position = position;
	}

	/**
	 * Definit l'image a afficher si le telechargement de l'image normale echoue
	 * @param defaultBigImage
	 */
	public void setDefaultBigImage(Drawable defaultBigImage) {
		this.defaultBigImage = defaultBigImage;
	}

	/**
	 * Renvoie l'image par défaut d'une catface au cas ou celle du serveur ne serait pas valide 
	 * @return
	 */
	public Drawable getDefaultBigImage() {
		return defaultBigImage;
	}

	/**
	 * Definit le listener de la vue contenant les callbacks
	 * @param listener
	 */
	public void setGarleLioListener(GarleLioListener listener) {
		this.listener = listener;
	}

	/**
	 * Renvoie le listener de la vue contenant les callbacks
	 * @return
	 */
	public GarleLioListener getGarleLioListener() {
		return listener;
	}

	/**
	 * Active le lancement d'un distpositif de chargement associe au téléchargement des images
	 * @param showLoadingImages
	 */
	public void setShowLoadingImages(boolean showLoadingImages) {
		this.showLoadingImages = showLoadingImages;
	}

	/**
	 * Active le lancement d'un distpositif de chargement associe au téléchargement des images
	 * @return
	 */
	public boolean isShowLoadingImages() {
		return showLoadingImages;
	}

	/**
	 * Active le bouton de fermeture de la bannière
	 * @return
	 */
	public boolean isClosable() {
		return closable;
	}

	/**
	 * Active le bouton de fermeture associe a la bannière 
	 * @param closable
	 */
	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	/**
	 * Avec une legbanner, permet de rajouter une fleche a droite du text
	 * @return
	 */
	public boolean isShowArrow() {
		return showArrow;
	}

	/**
	 * Permet d'activation la fleche a droite du text dans une legbanner
	 * @param showArrow
	 */
	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}

	/**
	 * Avec une catface, renvoie si celle ci peut etre bougé par l'utilisateur
	 * @return
	 */
	public boolean isCanDrag() {
		return canDrag;
	}

	/**
	 * Active les mouvements tactile utilisateur sur une catface
	 * @param canDrag
	 */
	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

	/**
	 * Renvoie l'url du serveur de publicité
	 * @return
	 */
	public String getAdServerUrl() {
		return adServerUrl;
	}

	/**
	 * Definit l'url racine du serveur de publicité
	 * @param adServerUrl
	 */
	public void setAdServerUrl(String adServerUrl) {
		this.adServerUrl = adServerUrl;
	}
	
	public int getTypeOpenAnimation() {
		return typeOpenAnimation;
	}

	/**
	 * Definit le type d'animation de la bannière (par exemple {@link #AD_BOX_ANIMATION_FADE_IN} )
	 * @param typeOpenAnimation
	 */
	public void setTypeOpenAnimation(int typeOpenAnimation) {
		this.typeOpenAnimation = typeOpenAnimation;
	}
	
	/**
	 * Renvoi le type d'animation à la fermeture
	 * @return
	 */
	public int getTypeCloseAnimation() {
		return typeCloseAnimation;
	}

	/**
	 * Definit le type d'animation lors de la fermeture de la bannière (par exemple {@link #AD_BOX_ANIMATION_FADE_IN} )
	 * @param typeCloseAnimation
	 */
	public void setTypeCloseAnimation(int typeCloseAnimation) {
		this.typeCloseAnimation = typeCloseAnimation;
	}
	
	/**
	 * Renvoie le titre d'une page web s'affichant en catface
	 * @return
	 */
	public String getWebViewTitle() {
		return webViewTitle;
	}

	/**
	 * Definit le titre d'une page web s'affichant en catface
	 * @param webViewTitle
	 */
	public void setWebViewTitle(String webViewTitle) {
		this.webViewTitle = webViewTitle;
	}
	
	/**
	 * Recupere le label du bouton retour d'un webview
	 * @return
	 */
	public String getWebViewBackButtonLabel() {
		return webViewBackButtonLabel;
	}

	/**
	 * Definit le label du bouton retour d'un webview ( par défaut Back )
	 * @param webViewTitle
	 */
	public void setWebViewBackButtonLabel(String webViewTitle) {
		this.webViewBackButtonLabel = webViewTitle;
	}

	/**
	 * Recupere l'image d'un boutton
	 * @return
	 */
	public Drawable getWebViewButtonBackImage() {
		return webViewButtonBackImage;
	}

	/**
	 * Definit l'image du boutton retour d'un webview
	 * @param webViewButtonBackImage
	 */
	public void setWebViewButtonBackImage(Drawable webViewButtonBackImage) {
		this.webViewButtonBackImage = webViewButtonBackImage;
	}
	
	/**
	 * Methode a utiliser du type DEPEND_ON_SERVER|INTERNAL|EXTERNAL
	 * @return
	 */
	public int getUseBrowserType() {
		return useBrowserType;
	}

	/**
	 * Permet de definir dans quel navigateur se lance une page web accessible par l'url d'une bannière  
	 * @param useBrowser
	 */
	public void setUseBrowserType(int useBrowser) {
		this.useBrowserType = useBrowser;
	}

	/**
	 * Recupere le numero de telephone utilisateur
	 * @return
	 */
	public String getUphone() {
		return uphone;
	}

	/**
	 * Definit le numero de telephone de l'utilisateur souhaite si celui ci n'est pas detecte automatiquement
	 * @param uphone
	 */
	public void setUphone(String uphone) {
		this.uphone = uphone;
	}
	
	/**
	 * Permet d'activer l'encryptage du contenu de l'entete http
	 * @return
	 */
	public boolean isCryptHttpHeader() {
		return cryptHttpHeader;
	}

	/**
	 * Permet d'activer l'encryptage du contenu de l'entete http
	 * @param cryptHttpHeader
	 */
	public void setCryptHttpHeader(boolean cryptHttpHeader) {
		this.cryptHttpHeader = cryptHttpHeader;
	}

}
