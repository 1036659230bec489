package com.fennonor.aidl;

import com.fennonor.aidl.IResultListener;

// Served by CenterService to the companion app (action com.torvenix.motifier.centerservice).
interface IMainAppService {
    void getNetData(String data, IResultListener callback);
    String onClickCallback(String arg);
    String queryWork(int taskId, String extra);
    void sendStartSuccess(String arg);
}
