package com.ralrirex.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.ralrirex.game.sdk.TfzApplicationListener;

/**
 * A test application listener in the SDK's default package; counts how often it is attached.
 */
public class CountingListener implements TfzApplicationListener {
    public static int attached;

    public void onProxyCreate() {
    }

    public void onProxyAttachBaseContext(Context base) {
        attached++;
    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
    }
}
