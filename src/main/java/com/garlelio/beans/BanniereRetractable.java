package com.garlelio.beans;

/**
 * A retractable banner: texte is shown above its image ("" when the server gives none).
 */
public class BanniereRetractable extends Banniere {

	private String texte = "";

	public String getTexte() {
		return texte;
	}

	public void setTexte(String texte) {
		this.texte = texte;
	}
}
