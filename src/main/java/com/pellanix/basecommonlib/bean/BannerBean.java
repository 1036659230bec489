/*
 * Holds four strings for one banner entry: an icon, a link, a package name and a splash value. Use
 * the empty constructor with setters to fill it field by field, or the four-argument constructor
 * to build it in one step; no field is checked, so any of them may be null.
 */
package com.pellanix.basecommonlib.bean;

public class BannerBean {
    private String      bannerIcon;
    private String      url;
    private String      packageName;
    /**
     * 闪屏广告url
     */
    private String appSplash;

    public BannerBean() {
    }

    /**
     * Arguments are stored in the order given, so swapping two strings at a call site still
     * compiles but fills the wrong fields.
     */
    public BannerBean(String bannerIcon, String url, String packageName, String appSplash) {
        this.bannerIcon = bannerIcon;
        this.url = url;
        this.packageName = packageName;
        this.appSplash = appSplash;
    }

    public String getAppSplash() {
        return appSplash;
    }

    public void setAppSplash(String appSplash) {
        this.appSplash = appSplash;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getBannerIcon() {
        return bannerIcon;
    }

    public void setBannerIcon(String bannerIcon) {
        this.bannerIcon = bannerIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
