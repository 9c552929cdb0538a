package com.ralrirex.mobile.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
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
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.e("asset " + fileName + " not read: " + e.getMessage());
            return "";
        }
    }
}
