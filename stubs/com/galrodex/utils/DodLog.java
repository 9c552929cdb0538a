// STAND-IN for the game's com.galrodex.utils.DodLog (the game-side logger); not part of the SDK.
package com.galrodex.utils;

import android.util.Log;

/**
 * The game's log tag and info logger.
 */
public class DodLog {
    public static String TAG = "DodLog";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
