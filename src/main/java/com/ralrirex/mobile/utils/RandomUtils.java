package com.ralrirex.mobile.utils;

/**
 * Random strings.
 */
public class RandomUtils {
    // SKELETON: behaviour to be written

    public static String generateLowerString(int length) {
        return "";
    }

    public static String generateNumberString(int length) {
        return "";
    }
}
