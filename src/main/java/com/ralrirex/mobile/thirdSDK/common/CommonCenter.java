package com.ralrirex.mobile.thirdSDK.common;

/**
 * Static front of the common plugin named by the meta-data TFZ_APP_COMMON_PROXY.
 */
public class CommonCenter {
    // SKELETON: behaviour to be written

    public static void initPlugin(String className) {
    }
}
