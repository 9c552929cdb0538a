package com.ralrirex.mobile.utils;

import android.content.Context;

/**
 * Reads text files from the assets.
 */
public class AssetsUtil {
    // SKELETON: behaviour to be written

    public static String getString(Context context, String fileName) {
        return "";
    }
}
