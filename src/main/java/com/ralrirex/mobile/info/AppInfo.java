/*
 * Gives the host app's label, looked up again on each call from the application held by TfzSDK.
 */
package com.ralrirex.mobile.info;

import android.app.Application;

import com.ralrirex.game.sdk.TfzSDK;

/**
 * The hosting application's facts.
 */
public class AppInfo {
    private static AppInfo instance;

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    /**
     * The application's label, or "" before the application has started.
     */
    public String getAppName() {
        Application app = TfzSDK.getInstance().getApplication();
        if (app == null) {
            return "";
        }
        // loadLabel returns a CharSequence, which String.valueOf turns into a String.
        return String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }
}
