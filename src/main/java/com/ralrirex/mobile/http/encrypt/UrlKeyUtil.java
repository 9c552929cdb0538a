package com.ralrirex.mobile.http.encrypt;

/**
 * Derives the pay page URL and the AES key of the pay request from the server address.
 */
public class UrlKeyUtil {
    // SKELETON: behaviour to be written

    /**
     * @return [0] the pay page URL, [1] the AES key
     */
    public static String[] getUrlAndKey(String baseUrl) {
        return null;
    }
}
