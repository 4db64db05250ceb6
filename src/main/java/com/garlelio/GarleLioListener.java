package com.garlelio;

/**
 * Listener des callback de la vue
 * 
 */
public interface GarleLioListener {
	/**
	 * Notification de la réception d'une publicité valide
	 * @param alid
	 */
	void onAdSuccess(int alid);

	/**
	 * Notification de la fermeture de la partie dynamique de la publicité
	 * @param alid
	 */
	void onAdFinished(int alid);

	/**
	 * Notification de la non réception d'une publicité valide du serveur
	 * @param alid
	 */
	void onAdDefault(int alid);

	/**
	 * Notification d'une erreur de communication
	 * @param alid
	 */
	void onAdError(int alid);

	/**
	 * Notification de la fermeture complète de la vue
	 * @param alid
	 */
	void onAdClosed(int alid);
}
