/*
 * Shows short toasts by posting them to the main looper, so callers on any thread can use it; a
 * null context is ignored.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whatever thread asks.
 */
public class ToastUtil {

    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The string is resolved on the calling thread before the post; an unknown id throws
     * Resources.NotFoundException there.
     */
    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }
}
