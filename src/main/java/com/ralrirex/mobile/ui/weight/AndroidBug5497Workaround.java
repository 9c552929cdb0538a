package com.ralrirex.mobile.ui.weight;

import android.app.Activity;

/**
 * Resizes a full-screen activity's content when the soft keyboard shows.
 */
public class AndroidBug5497Workaround {
    // SKELETON: behaviour to be written

    public static void assistActivity(Activity activity) {
    }
}
