package com.ralrirex.game.sdk.plugin;

/**
 * The pay plugin. Listed in tfz_plugin_config.xml.
 */
public class ThreeFiveZeroPay {
    // SKELETON: behaviour to be written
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
    }
}
