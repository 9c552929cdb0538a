package com.ralrirex.mobile.utils;

import android.content.Context;

/**
 * WeChat helpers.
 */
public class WeChatUtil {
    // SKELETON: behaviour to be written

    public static boolean isWeChatInstalled(Context context) {
        return false;
    }
}
