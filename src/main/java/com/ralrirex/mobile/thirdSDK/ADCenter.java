package com.ralrirex.mobile.thirdSDK;

/**
 * Static front of the ad plugin named by the meta-data TFZ_AD_PROXY (an ADProxyAdapter).
 */
public class ADCenter {
    // SKELETON: behaviour to be written

    public static void initPlugin(String className) {
    }

    public static void initComplete() {
    }

    public static void onRegister(String uid, String type, boolean success) {
    }

    public static void onPay(String orderId, float amount, boolean success, boolean firstPay) {
    }

    public static void setRechargeNum(String message) {
    }
}
