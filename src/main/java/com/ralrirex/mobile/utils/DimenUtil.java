package com.ralrirex.mobile.utils;

import android.content.Context;

/**
 * Sizes: dp to px and the screen size in px.
 */
public class DimenUtil {
    // SKELETON: behaviour to be written

    public static int dip2px(Context context, float dpValue) {
        return 0;
    }

    public static int getScreenWidth(Context context) {
        return 0;
    }

    public static int getScreenHeight(Context context) {
        return 0;
    }
}
