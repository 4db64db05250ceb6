package com.garlelio.beans;

public class Banniere {
	
	private int code ;
	private String type ;
	private int alid;
	private String banner;
	/**
	 * redirectAfterClic calls equals on this value, so it must be non-null when a banner is
	 * clicked; an empty string means no redirect.
	 */
	private String clic;
	private String expire;
	private String action;
    private int tdid; //Template ID
    private int did;// Display model ID
    /**
     * Left false unless set, so a clicked interstitial with a behavior is closed rather than kept
     * open with a close button.
     */
    private boolean mnt = false;// Store if Banner is MNT
    private String imgClose;// url of the close button's image
    

	public int getCode() {
		return code;
	}
	public String getType() {
		return type;
	}
	public int getAlid() {
		return alid;
	}
	public String getBanner() {
		return banner;
	}
	public String getClic() {
		return clic;
	}
	public String getExpire() {
		return expire;
	}
	
	public String getAction() {
		return action;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setAlid(int alid) {
		this.alid = alid;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	public void setClic(String clic) {
		this.clic = clic;
	}
	public void setExpire(String expire) {
		this.expire = expire;
	}
	public void setTdid(int tdid) {
		this.tdid = tdid;
	}
	public int getTdid() {
		return tdid;
	}
	public void setDid(int did) {
		this.did = did;
	}
	public int getDid() {
		return did;
	}
	public boolean isMnt() {
		return mnt;
	}
	public void setMnt(boolean mnt) {
		this.mnt = mnt;
	}
	public String getImgClose() {
		return imgClose;
	}
	public void setImgClose(String imgClose) {
		this.imgClose = imgClose;
	}
	
}
