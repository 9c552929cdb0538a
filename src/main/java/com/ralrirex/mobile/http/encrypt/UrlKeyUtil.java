package com.ralrirex.mobile.http.encrypt;

import com.ralrirex.game.sdk.TfzSDK;

/**
 * Derives the pay page URL and the AES key of the pay request from the server address.
 */
public class UrlKeyUtil {

    /**
     * @return [0] the pay page URL, [1] the AES key (the game's app key, TW_APPKEY, which the
     * server also holds)
     */
    public static String[] getUrlAndKey(String baseUrl) {
        return new String[]{baseUrl + "pay/order", TfzSDK.getInstance().getAppKey()};
    }
}
