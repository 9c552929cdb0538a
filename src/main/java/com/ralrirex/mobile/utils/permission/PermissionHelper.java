package com.ralrirex.mobile.utils.permission;

import android.app.Activity;

/**
 * Asks for runtime permissions and passes the answers to the waiting PermissionCallback.
 */
public class PermissionHelper {
    // SKELETON: behaviour to be written

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
    }
}
