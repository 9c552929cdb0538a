package com.ralrirex.game.sdk;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;

/**
 * Loads the plugin list (assets/tfz_plugin_config.xml), the SDK params and the application's
 * meta-data.
 */
public class TfzPluginFactory {
    // SKELETON: behaviour to be written
    private static TfzPluginFactory instance;

    public static synchronized TfzPluginFactory getInstance() {
        if (instance == null) {
            instance = new TfzPluginFactory();
        }
        return instance;
    }

    /**
     * Reads tfz_plugin_config.xml; throws when the file is missing.
     */
    public void loadPluginInfo(Context context) throws FileNotFoundException {
    }

    public TfzSDKParams getSDKParams(Context context) {
        return new TfzSDKParams();
    }

    public Bundle getMetaData(Context context) {
        return new Bundle();
    }
}
