package com.ralrirex.mobile.thirdSDK.common;

import com.ralrirex.mobile.utils.LogUtil;

/**
 * Static front of the common plugin named by the meta-data TFZ_APP_COMMON_PROXY: creates it by
 * name. No hook of it is called by the SDK.
 */
public class CommonCenter {
    private static Object plugin;

    public static void initPlugin(String className) {
        try {
            plugin = Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtil.e("common plugin not created: " + className + " " + e);
            plugin = null;
        }
    }
}
