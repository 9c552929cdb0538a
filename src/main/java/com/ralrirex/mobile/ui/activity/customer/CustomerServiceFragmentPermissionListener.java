/*
 * Permission callback for CustomerServiceFragment. When permission is granted it calls the
 * fragment's handlePermissionGranted. A denial is ignored, so the fragment gets no signal.
 */
package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.utils.permission.PermissionCallback;

final class CustomerServiceFragmentPermissionListener implements PermissionCallback {
    final CustomerServiceFragment fragment;

    CustomerServiceFragmentPermissionListener(CustomerServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionDenied(String[] permissions, boolean alwaysDenied) {
    }

    @Override
    public final void onPermissionGranted() {
        this.fragment.handlePermissionGranted();
    }
}
