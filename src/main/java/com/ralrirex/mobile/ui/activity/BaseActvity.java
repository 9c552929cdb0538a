package com.ralrirex.mobile.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.ralrirex.mobile.utils.permission.PermissionHelper;

/**
 * Base of the SDK's screens.
 */
public class BaseActvity extends FragmentActivity {

    /**
     * Permissions PermissionHelper asked for on this screen are answered here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
