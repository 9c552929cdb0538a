package com.ralrirex.game.sdk.plugin;

/**
 * The user plugin: login and logout. Listed in tfz_plugin_config.xml.
 */
public class ThreeFiveZeroUser {
    // SKELETON: behaviour to be written
    private static ThreeFiveZeroUser instance;

    public ThreeFiveZeroUser() {
    }

    public static synchronized ThreeFiveZeroUser getInstance() {
        if (instance == null) {
            instance = new ThreeFiveZeroUser();
        }
        return instance;
    }

    public void init() {
    }

    public void logout() {
    }
}
