package com.ralrirex.mobile.utils;

import android.graphics.Bitmap;

/**
 * Saves images to the album.
 */
public class ValidationUtil {
    // SKELETON: behaviour to be written

    /**
     * @return true when the image was saved
     */
    public static boolean saveImage(Bitmap bitmap) {
        return false;
    }
}
