package com.ralrirex.mobile.crash;

/**
 * Crash log helpers: stack traces as text, and the upload of crash logs kept from earlier runs.
 */
public class CrashLogUtil {
    // SKELETON: behaviour to be written

    public static String getStackTraceString(Throwable throwable) {
        return "";
    }

    public static void reportPendingLogs() {
    }
}
