/*
 * Writes a bitmap as a full-quality PNG into a new row of MediaStore's external images collection.
 * It uses the content resolver of the SDK's application instead of a caller's context, and reports
 * each failure as false.
 */
package com.ralrirex.mobile.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralrirex.game.sdk.TfzSDK;

import java.io.OutputStream;

/**
 * Saves images to the album.
 */
public class ValidationUtil {

    /**
     * Saves the image to the album as a PNG through MediaStore.
     *
     * @return true when the image was saved
     */
    public static boolean saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try {
            // The resolver comes from TfzSDK's application, so that application must be set before
            // this call; if it is not, the resulting exception is logged and false is returned.
            ContentResolver resolver = TfzSDK.getInstance().getApplication().getContentResolver();
            ContentValues values = new ContentValues();
            // No RELATIVE_PATH is set, so MediaStore chooses the location in the collection.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "tfz_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            // The finally block closes the stream whether compress succeeds, fails or throws, and
            // it runs before the result is returned.
            try {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.e("saveImage failed: " + e);
            return false;
        }
    }
}
