package com.pellanix.basecommonlib.bean;

/**
 * The box_update config: the newest version and where to download it. updateState 1 forces the
 * update, as does an installed version below lowestVersion.
 */
public class UpdateVersionBean {
    private int versionCode;
    private String versionName;
    private int updateState;
    private int lowestVersion;
    private String content;
    private String apkUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getUpdateState() {
        return updateState;
    }

    public int getLowestVersion() {
        return lowestVersion;
    }

    public String getContent() {
        return content;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
