package com.ralrirex.mobile.utils;

import android.content.Context;
import android.util.Log;

import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * The SDK's logger. Info and debug lines are written only while SWITCH is on; warnings and errors
 * always are.
 */
public class LogUtil {
    private static final String TAG = "350SDK";
    public static boolean SWITCH = false;

    /**
     * Turns logging on when it was opened on the login screen before ("swlLog" is "6").
     */
    public static void init(Context context) {
        if ("6".equals(SpHelperUtil.getInstance(context).get("swlLog", ""))) {
            SWITCH = true;
        }
    }

    public static void i(String msg) {
        if (SWITCH) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (SWITCH) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
