/*
 * Runs on its own thread and turns the server's JSON answer into one Banniere, chosen by type,
 * then fills in the fields all ads share. The listener given to setListener hears onParseError or
 * onFinishParsing, so it has to be set before start. getBanniere gives the bean once
 * onFinishParsing has been called.
 */
package com.garlelio.parsethread;

import com.garlelio.beans.Banniere;
import com.garlelio.beans.BanniereDynamique;
import com.garlelio.beans.BanniereExtensible;
import com.garlelio.beans.BanniereRetractable;
import com.garlelio.webthread.WebException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad server's answer, a JSON object whose keys are the bean's fields, into the bean of
 * its "type": BanniereRetractable for a retbanner, BanniereExtensible for a static 23banner or
 * exbanner, BanniereDynamique for the others. An answer without type or image is no ad.
 */
public class ParseThread extends Thread {

	private final String webResult;
	private ParseListener listener;
	private Banniere banniere;

	public ParseThread(String webResult) {
		this.webResult = webResult;
	}

	@Override
	public void run() {
		String type;
		try {
			JSONObject json = new JSONObject(webResult);
			type = json.getString("type");
			// startsWith is used, so any type that begins with retbanner is retractable; only the
			// exact names 23banner and exbanner are extensible, and every other type, unknown ones
			// included, becomes dynamic.
			if (type.startsWith("retbanner")) {
				BanniereRetractable ret = new BanniereRetractable();
				ret.setTexte(json.optString("text"));
				banniere = ret;
			} else if (type.equals("23banner") || type.equals("exbanner")) {
				BanniereExtensible ext = new BanniereExtensible();
				ext.setLbanner(json.optString("lbanner", null));
				banniere = ext;
			} else {
				BanniereDynamique dyn = new BanniereDynamique();
				dyn.setIdFormat(json.optString("idFormat", null));
				dyn.setBannerdyn(json.optString("bannerdyn", null));
				dyn.setLbannersize(json.optString("lbannersize", null));
				dyn.setDynamic_html(json.optString("dynamic_html", null));
				dyn.setClicdyn(json.optString("clicdyn", null));
				dyn.setTimer(json.optString("timer", null));
				dyn.setTimerdelay(json.optString("timerdelay", null));
				dyn.setLbanner(json.optString("lbanner", null));
				dyn.setText(json.optString("text", null));
				dyn.setAuto_load(json.optString("auto_load", null));
				banniere = dyn;
			}
			banniere.setType(type);
			// banner is required: getString throws when it is absent, so the answer counts as no
			// ad. The optional keys fall back to 0, false or null.
			banniere.setBanner(json.getString("banner"));
			banniere.setCode(json.optInt("code"));
			banniere.setAlid(json.optInt("alid"));
			banniere.setClic(json.optString("clic", null));
			banniere.setExpire(json.optString("expire", null));
			banniere.setAction(json.optString("action", null));
			banniere.setTdid(json.optInt("tdid"));
			banniere.setDid(json.optInt("did"));
			banniere.setMnt(json.optBoolean("mnt"));
			banniere.setImgClose(json.optString("imgClose", null));
		} catch (JSONException e) {
			// Invalid JSON, or a missing type or banner, ends here as NO_AD, and onFinishParsing
			// is not called.
			listener.onParseError(WebException.getException(WebException.NO_AD));
			return;
		}
		listener.onFinishParsing(this, type);
	}

	public void setListener(ParseListener listener) {
		this.listener = listener;
	}

	public Banniere getBanniere() {
		return banniere;
	}

	public void setBanniere(Banniere banniere) {
		this.banniere = banniere;
	}
}
