package com.ralrirex.mobile.thirdSDK;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

import java.util.HashMap;

/**
 * Static front of the ad plugin named by the meta-data TFZ_AD_PROXY (an ADProxyAdapter): the
 * SDK's events are handed to it; without a plugin they are dropped.
 */
public class ADCenter {
    private static ADProxyAdapter plugin;

    /**
     * Creates the plugin by its class name and gives it the application start.
     */
    public static void initPlugin(String className) {
        try {
            plugin = (ADProxyAdapter) Class.forName(className).newInstance();
            plugin.onAppAttachCreate(TfzSDK.getInstance().getApplication(), new HashMap<String, String>());
        } catch (Exception e) {
            LogUtil.e("ad plugin not created: " + className + " " + e);
            plugin = null;
        }
    }

    public static void initComplete() {
        if (plugin != null) {
            plugin.initComplete();
        }
    }

    public static void onRegister(String uid, String type, boolean success) {
        if (plugin != null) {
            plugin.onRegister(uid, type, success);
        }
    }

    public static void onPay(String orderId, float amount, boolean success, boolean firstPay) {
        if (plugin != null) {
            plugin.onPay(orderId, amount, success, firstPay);
        }
    }

    /**
     * The recharge notice; no plugin takes it (ADProxyAdapter has no hook for it).
     */
    public static void setRechargeNum(String message) {
        LogUtil.i("recharge " + message);
    }
}
