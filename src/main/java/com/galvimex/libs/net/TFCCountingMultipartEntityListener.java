package com.galvimex.libs.net;

/**
 * Reçoit l'avancement d'un transfert
 */
public interface TFCCountingMultipartEntityListener
{
    /**
     * @param isUpload
     *            true pour un envoi, false pour une réception
     * @param percent
     *            la part transférée, de 0 à 100
     */
    public void transferred(boolean isUpload, double percent);
}
