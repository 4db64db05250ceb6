package com.garlelio;

public interface Config {

	/**
	 * Timeout de connexion avec le serveur
	 */
	public int TIMEOUT_CONNECT_AD_SERVER = 9;
	/**
	 * Timeout de communication avec le serveur
	 */
	public int TIMEOUT_COMMUNICATION_AD_SERVER = 12;
	/** 
	 * Timeout de chargement du webView
	 */
	public int TIMEOUT_LOADING_WEBIVEW = 5;
	
	/**
	 * Timeout de fermeture d'un bouton de fermeture d'un CatFace statique
	 */
	public int TIMEOUT_CLOSING_STATIC_FULLSCREENS = 4;
	
	/** Version du SDK */
	public String SDK_VERSION = "4.1.1";
	/** Si a true on appelle pas le timer par une redirection interne 
	 * mais juste par un access au timer à l'aide d'une nouvelle constructrice *
	 * permettant de placer un timer devant tout affichage d'un nouveau webview.
	 */
	public static final boolean USER_TIMER_CALL_FROM_JS = true;
	
	/** Definit si l'on ecrit les logs dans la console */
	boolean DO_LOG = true;
	
	/** Url de base du serveur */
	String DEFAULT_AD_SERVER_URL = "http://ad.adserver.example/app_iphone_3_0/";
	
}
