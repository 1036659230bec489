package com.fennonor.aidl;

// Answers the companion app's getNetData requests: a result code and its message.
interface IResultListener {
    void netDataCallBack(String strCode, String message);
}
