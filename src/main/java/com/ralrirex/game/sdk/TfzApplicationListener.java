package com.ralrirex.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application-level hooks of a plugin. Implementors are created by name from the meta-data
 * TFZ_APPLICATION_PROXY_NAME / TFZ_GAME_APPLICATION_PROXY, so they need a public no-arg
 * constructor.
 */
public interface TfzApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
