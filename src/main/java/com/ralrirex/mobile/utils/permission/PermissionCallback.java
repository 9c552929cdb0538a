package com.ralrirex.mobile.utils.permission;

/**
 * The result of a runtime permission request.
 */
public interface PermissionCallback {
    void onPermissionDenied(String[] permissions, boolean alwaysDenied);

    void onPermissionGranted();
}
