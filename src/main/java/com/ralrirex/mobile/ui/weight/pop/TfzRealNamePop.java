package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;

/**
 * The real-name prompt shown after login. The open one is kept in tfzRealNamePop.
 */
public class TfzRealNamePop {
    // SKELETON: behaviour to be written
    public static TfzRealNamePop tfzRealNamePop;
    private final Activity activity;

    public TfzRealNamePop(Activity activity) {
        this.activity = activity;
    }

    public void showPopupWindow() {
    }

    public void showSuccess() {
    }
}
