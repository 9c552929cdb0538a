/*
 * Renders a laid-out view into an ARGB_8888 bitmap, inserts a new image row into MediaStore's
 * external images collection, and writes the bitmap as a full-quality PNG to the returned URI. Any
 * failure ends as false: an unsized view, a null URI or stream, or an exception.
 */
package com.ralrirex.mobile.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.OutputStream;

/**
 * Saves a view's picture to the album (the Pictures collection of MediaStore).
 */
public class ScreenshotUtils {

    /**
     * Draws the view as it is laid out into a PNG in the album.
     *
     * @return true when the picture was saved
     */
    public static boolean shootView(View view) {
        // A view that has not been laid out has zero size, and createBitmap throws for a zero
        // width or height, so such views return false first.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            ContentValues values = new ContentValues();
            // The millisecond timestamp gives a different file name to calls made in different
            // milliseconds.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "tfz_account_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // RELATIVE_PATH exists only from Android 10 on; older versions leave the file's
            // location to MediaStore.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            ContentResolver resolver = view.getContext().getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                return false;
            }
            // PNG ignores the quality value, so 100 has no effect.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
