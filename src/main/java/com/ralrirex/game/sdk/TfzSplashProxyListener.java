package com.ralrirex.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Splash screen hooks. Implementors are created by name from the meta-data TFZ_SPLASH_PROXY, so
 * they need a public no-arg constructor.
 */
public interface TfzSplashProxyListener {
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Intent intent);
}
