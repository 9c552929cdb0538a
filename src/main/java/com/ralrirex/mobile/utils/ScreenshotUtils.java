package com.ralrirex.mobile.utils;

import android.view.View;

/**
 * Saves a view's picture to the album.
 */
public class ScreenshotUtils {
    // SKELETON: behaviour to be written

    /**
     * @return true when the picture was saved
     */
    public static boolean shootView(View view) {
        return false;
    }
}
