package com.ralrirex.mobile.ui.activity.pay;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The JavaScript bridge of the SDK's web pages.
 */
public class TfzJSInterface {
    // SKELETON: behaviour to be written
    public Activity mActivity;
    public WebView webView;

    public TfzJSInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
    }
}
