/*
 * Checks whether the WeChat package is installed by asking the package manager for its info; a
 * missing package throws NameNotFoundException, which becomes false.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * WeChat helpers.
 */
public class WeChatUtil {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
