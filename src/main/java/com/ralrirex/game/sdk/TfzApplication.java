/*
 * An Application subclass whose three overrides each call super first and then pass the
 * application and the argument to the TfzSDK singleton.
 */
package com.ralrirex.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The SDK's Application: hands the application's start and configuration changes to TfzSDK.
 */
public class TfzApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is already attached when TfzSDK receives it.
        super.attachBaseContext(base);
        TfzSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TfzSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TfzSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
