/*
 * Extends the ad data holder with further fields, each reached only through a plain getter and
 * setter that stores the value unchanged. Every added field, timer and timerdelay included, is
 * kept as a String, so any parsing is left to the code that reads it. All added fields start null
 * until set, and the class adds no logic to what it inherits.
 */
package com.garlelio.beans;

/**
 * Instances can be passed wherever the display classes expect a Banniere, but those classes only
 * read the inherited fields.
 */
public class BanniereDynamique extends Banniere {

    private String idFormat ;
    private String bannerdyn;
    private String lbannersize;
    private String dynamic_html;
    private String clicdyn;
    /**
     * Kept as text rather than a number, so an empty or malformed value is only caught, if at all,
     * by whoever parses it.
     */
    private String timer;
    private String timerdelay;
    private String lbanner;
    private String text;
    private String auto_load;

    public String getIdFormat() {
        return idFormat;
    }
    public void setIdFormat(String idFormat) {
        this.idFormat = idFormat;
    }
    public String getBannerdyn() {
        return bannerdyn;
    }
    public void setBannerdyn(String bannerdyn) {
        this.bannerdyn = bannerdyn;
    }
    public String getLbannersize() {
        return lbannersize;
    }
    public void setLbannersize(String lbannersize) {
        this.lbannersize = lbannersize;
    }
    public String getDynamic_html() {
        return dynamic_html;
    }
    public void setDynamic_html(String dynamic_html) {
        this.dynamic_html = dynamic_html;
    }
    public String getClicdyn() {
        return clicdyn;
    }
    public void setClicdyn(String clicdyn) {
        this.clicdyn = clicdyn;
    }
    public void setTimer(String timer) {
        this.timer = timer;
    }
    public String getTimer() {
        return timer;
    }
    public void setTimerdelay(String timerdelay) {
        this.timerdelay = timerdelay;
    }
    public String getTimerdelay() {
        return timerdelay;
    }

    public void setLbanner(String lbanner) {
        this.lbanner = lbanner;
    }
    public String getLbanner() {
        return lbanner;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
    public void setAuto_load(String auto_load) {
        this.auto_load = auto_load;
    }
    public String getAuto_load() {
        return auto_load;
    }
}
