package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;

/**
 * The bind-phone prompt shown after login. The open one is kept in tfzBindPhonePop.
 */
public class TfzBindPhonePop {
    // SKELETON: behaviour to be written
    public static TfzBindPhonePop tfzBindPhonePop;
    private final Activity activity;

    public TfzBindPhonePop(Activity activity) {
        this.activity = activity;
    }

    public void showPopupWindow() {
    }

    public void showBindSucc() {
    }
}
