package com.ralrirex.mobile.ui.weight.dialog;

import android.view.View;

/**
 * Dialog helpers: the loading image's animation.
 */
public class BaseDialog {
    // SKELETON: behaviour to be written

    public static void startAnimation(View view) {
    }
}
