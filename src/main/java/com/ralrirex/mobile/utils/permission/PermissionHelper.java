package com.ralrirex.mobile.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions and passes the answers to the waiting PermissionCallback. The
 * activity that asked hands its results to onRequestPermissionsResult.
 */
public class PermissionHelper {
    /** The callbacks waiting for an answer, by request code. */
    private static final Map<Integer, PermissionCallback> waiting = new HashMap<Integer, PermissionCallback>();
    /** Request codes stay within the lower 16 bits, as FragmentActivity demands. */
    private static int nextCode = 0x3500;

    /**
     * Asks for the permission for the activity; a permission already held is granted at once.
     */
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        // From Android 10 on, saving to the album through MediaStore needs no storage permission.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))) {
            callback.onPermissionGranted();
            return;
        }
        int code = nextCode++;
        waiting.put(code, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
    }

    /**
     * Tells the callback waiting for requestCode: granted when every permission was, else the
     * denied ones, always denied when the system will not ask again.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        PermissionCallback callback = waiting.remove(requestCode);
        if (callback == null) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                alwaysDenied |= activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }
}
