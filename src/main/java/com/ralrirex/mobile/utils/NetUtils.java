package com.ralrirex.mobile.utils;

import android.content.Context;

/**
 * Network state.
 */
public class NetUtils {
    // SKELETON: behaviour to be written

    public static boolean isNetWorkAvailable(Context context) {
        return false;
    }
}
