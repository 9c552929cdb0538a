/*
 * Converts dp to pixels and reads the screen's pixel width and height, all from the context's
 * display metrics.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;

/**
 * Sizes: dp to px and the screen size in px.
 */
public class DimenUtil {
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.625 is
        // 26.25, plus 0.5 gives 26.75, cast to 26.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
