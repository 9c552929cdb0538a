package com.ralrirex.mobile.utils;

/**
 * Tells whether the SDK runs on an emulator.
 */
public class SimulatorUtils {
    // SKELETON: behaviour to be written

    public static boolean isSimulator() {
        return false;
    }
}
