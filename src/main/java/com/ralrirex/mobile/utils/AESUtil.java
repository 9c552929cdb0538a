/*
 * Encrypts a string with a key made by keySpec and returns Base64 text without line breaks, or ""
 * if anything fails.
 */
package com.ralrirex.mobile.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-byte key, the result in Base64. An empty or null key uses the
 * SDK's default key.
 */
public class AESUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final String DEFAULT_KEY = "tfz350sdkdefault";

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as null data, gives "" instead of an exception.
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) {
        byte[] bytes = (TextUtils.isEmpty(key) ? DEFAULT_KEY : key).getBytes(UTF_8);
        // Arrays.copyOf makes the key exactly 16 bytes: a 10-byte key gets six zero bytes, and a
        // 20-byte key keeps its first 16.
        return new SecretKeySpec(Arrays.copyOf(bytes, 16), "AES");
    }
}
