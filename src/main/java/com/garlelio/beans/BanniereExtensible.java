package com.garlelio.beans;

/**
 * An extensible banner: lbanner is the url of its big image.
 */
public class BanniereExtensible extends Banniere {

	private String lbanner;

	public String getLbanner() {
		return lbanner;
	}

	public void setLbanner(String lbanner) {
		this.lbanner = lbanner;
	}
}
