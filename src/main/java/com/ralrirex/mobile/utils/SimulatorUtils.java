/*
 * Returns true when any of several Build fields matches a pattern that emulator images report in
 * their fingerprint, model, manufacturer, brand, device, product or hardware.
 */
package com.ralrirex.mobile.utils;

import android.os.Build;

/**
 * Tells whether the SDK runs on an emulator, from the build properties emulator images report.
 */
public class SimulatorUtils {

    public static boolean isSimulator() {
        // Only the hardware value is lowercased, so its checks ignore case, while the other fields
        // are matched case-sensitively.
        String hardware = Build.HARDWARE.toLowerCase();
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox");
    }
}
