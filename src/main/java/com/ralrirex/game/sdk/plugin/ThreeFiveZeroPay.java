package com.ralrirex.game.sdk.plugin;

import com.ralrirex.mobile.utils.LogUtil;

/**
 * The pay plugin. Listed in tfz_plugin_config.xml. Paying itself goes through TfzPlatform.tfzPay
 * and the pay screen; init only marks the plugin ready.
 */
public class ThreeFiveZeroPay {
    private static ThreeFiveZeroPay instance;

    public ThreeFiveZeroPay() {
    }

    public static synchronized ThreeFiveZeroPay getInstance() {
        if (instance == null) {
            instance = new ThreeFiveZeroPay();
        }
        return instance;
    }

    public void init() {
        LogUtil.i("ThreeFiveZeroPay init");
    }
}
