/*
 * Candidate locations for the config JSON, three key names, and a mutable currentConfigUrl that
 * starts as an empty string and is never set in this class.
 */
package com.pellanix.basecommonlib;

public class RemoteConfigUrls {

    public static final String[] IP_CONFIG_URLS = {
            "http://dl.configmain.example/config/ipconfig.json",
            "https://config-bucket.example/config/ipconfig.json"
    };

    public static final String BOX_SPLASH_KEY = "box_splash"; //开屏广告
    public static final String BOX_BANNER_KEY = "box_banner"; //Banner广告
    public static final String BOX_UPDATE_KEY = "box_update"; //软件更新配置

    public static String currentConfigUrl = "";



}
