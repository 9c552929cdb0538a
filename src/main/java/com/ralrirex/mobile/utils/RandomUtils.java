/*
 * Builds random strings by drawing each character uniformly from a fixed alphabet of lowercase
 * letters or digits, using one shared Random for every call.
 */
package com.ralrirex.mobile.utils;

import java.util.Random;

/**
 * Random strings (fast register's account and password).
 */
public class RandomUtils {
    private static final Random RANDOM = new Random();

    /** length random letters a-z. */
    public static String generateLowerString(int length) {
        return generate("abcdefghijklmnopqrstuvwxyz", length);
    }

    /** length random digits. */
    public static String generateNumberString(int length) {
        return generate("0123456789", length);
    }

    private static String generate(String chars, int length) {
        // The capacity equals the final length, so the builder never grows; a negative length
        // throws here, and zero yields an empty string.
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return text.toString();
    }
}
