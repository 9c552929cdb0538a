/*
 * Permission callback for WxOfficialAccountFragment. Once permission is granted, it saves the
 * fragment's imageToSave and shows a success toast. A denial does nothing.
 */
package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.ValidationUtil;
import com.ralrirex.mobile.utils.permission.PermissionCallback;

final class WxOfficialAccountPermissionListener implements PermissionCallback {
    WxOfficialAccountPermissionListener(WxOfficialAccountFragment fragment) {
        this.fragment = fragment;
    }

    final WxOfficialAccountFragment fragment;

    @Override
    public final void onPermissionDenied(String[] permissions, boolean alwaysDenied) {
    }

    @Override
    public final void onPermissionGranted() {
        // The toast appears only when saveImage returns true. A false result gives the user no
        // message.
        if (ValidationUtil.saveImage(this.fragment.imageToSave)) {
            ToastUtil.showToast(this.fragment.getActivity(), this.fragment.getString(ResUtil.getStringId(fragment.getActivity(),"tfz_str_save_success")));
        }

    }
}
