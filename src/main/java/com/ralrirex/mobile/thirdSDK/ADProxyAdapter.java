package com.ralrirex.mobile.thirdSDK;

import android.content.Context;

import java.util.HashMap;

/**
 * Base of the ad plugins; every hook does nothing unless overridden. Plugins are created by name,
 * so they need a public no-arg constructor.
 */
public abstract class ADProxyAdapter {
    public void onAppAttachCreate(Context context, HashMap<String, String> params) {
    }

    public void initComplete() {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRegister(String uid, String type, boolean success) {
    }

    public void onLogin(String uid) {
    }

    public void onPay(String orderId, float amount, boolean success, boolean firstPay) {
    }
}
