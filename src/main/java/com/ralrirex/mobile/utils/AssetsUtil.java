package com.ralrirex.mobile.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text files from the assets.
 */
public class AssetsUtil {

    /**
     * The whole asset as UTF-8 text, or "" when it cannot be read.
     */
    public static String getString(Context context, String fileName) {
        try {
            return read(context.getAssets().open(fileName));
        } catch (Exception e) {
            LogUtil.e("asset " + fileName + " not read: " + e.getMessage());
            return "";
        }
    }

    /**
     * The rest of the stream as UTF-8 text; the stream is closed.
     */
    public static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
