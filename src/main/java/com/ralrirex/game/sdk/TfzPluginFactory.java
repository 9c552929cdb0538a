/*
 * A lazily created singleton that reads three things for the SDK: whether the plugin list file
 * exists in assets, the developer properties as TfzSDKParams, and the manifest meta-data. Missing
 * params or meta-data give empty objects rather than null, while a missing plugin file is reported
 * by throwing.
 */
package com.ralrirex.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.utils.LogUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Checks for the plugin list (assets/tfz_plugin_config.xml); loads the SDK params and the
 * application's meta-data.
 */
public class TfzPluginFactory {
    private static final String PLUGIN_CONFIG = "tfz_plugin_config.xml";
    private static final String SDK_PARAMS = "tfz_developer_config.properties";
    private static TfzPluginFactory instance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TfzPluginFactory getInstance() {
        if (instance == null) {
            instance = new TfzPluginFactory();
        }
        return instance;
    }

    /**
     * Opens tfz_plugin_config.xml; throws when the file is missing.
     */
    public void loadPluginInfo(Context context) throws FileNotFoundException {
        try {
            // The stream is opened only to prove the file exists and is closed at once; its
            // contents are not read here.
            context.getAssets().open(PLUGIN_CONFIG).close();
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            // Other failures are rewrapped so the caller has one exception type to catch, with a
            // message such as "tfz_plugin_config.xml: " followed by the cause's message.
            throw new FileNotFoundException(PLUGIN_CONFIG + ": " + e.getMessage());
        }
    }

    /**
     * The SDK params from assets/tfz_developer_config.properties (empty when missing); points
     * ServerConfig at TFZ_SERVER_URL.
     */
    public TfzSDKParams getSDKParams(Context context) {
        TfzSDKParams params = new TfzSDKParams();
        try {
            InputStream in = context.getAssets().open(SDK_PARAMS);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            for (String key : properties.stringPropertyNames()) {
                params.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            // Any load failure is only logged, so the params returned may be empty.
            LogUtil.e("fail to load " + SDK_PARAMS);
        }
        // This runs even after a failed load; with no TFZ_SERVER_URL key, the base URL is left as
        // it was.
        if (params.contains("TFZ_SERVER_URL")) {
            ServerConfig.setBaseUrl(params.getString("TFZ_SERVER_URL"));
        }
        return params;
    }

    /**
     * The application's manifest meta-data (empty when it has none).
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("no application info: " + e.getMessage());
        }
        // Reached when metaData is null or the package is not found, so callers never need a null
        // check.
        return new Bundle();
    }
}
