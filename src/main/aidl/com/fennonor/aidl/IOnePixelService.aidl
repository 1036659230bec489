package com.fennonor.aidl;

// The companion app's one-pixel service, bound by CenterService.
interface IOnePixelService {
    void connectSuccess(int versionCode, String versionName);
    void delSuccess(String packageName);
    void delFialed(String packageName);
    void addSuccess(String packageName, String path);
    void addFialed(String packageName, String path);
    void startAppSuccess(String appId, String appName, String packageName);
    void startAppFialed(String appId, String appName, String packageName);
}
