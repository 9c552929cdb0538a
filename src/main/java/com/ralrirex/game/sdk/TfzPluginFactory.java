package com.ralrirex.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the plugin list (assets/tfz_plugin_config.xml), the SDK params and the application's
 * meta-data.
 */
public class TfzPluginFactory {
    private static final String PLUGIN_CONFIG = "tfz_plugin_config.xml";
    private static final String SDK_PARAMS = "tfz_developer_config.properties";
    private static TfzPluginFactory instance;
    /** Plugin class names by plugin type (1 user, 2 pay). */
    private final Map<Integer, String> plugins = new HashMap<Integer, String>();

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
        InputStream in;
        try {
            in = context.getAssets().open(PLUGIN_CONFIG);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new FileNotFoundException(PLUGIN_CONFIG + ": " + e.getMessage());
        }
        plugins.clear();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    plugins.put(Integer.parseInt(parser.getAttributeValue(null, "type")),
                            parser.getAttributeValue(null, "name"));
                }
            }
            in.close();
        } catch (Exception e) {
            LogUtil.e("bad " + PLUGIN_CONFIG + ": " + e.getMessage());
        }
    }

    /**
     * The plugin class named for a type in tfz_plugin_config.xml, or null.
     */
    public String getPluginName(int type) {
        return plugins.get(type);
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
            LogUtil.e("fail to load " + SDK_PARAMS);
        }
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
        return new Bundle();
    }
}
