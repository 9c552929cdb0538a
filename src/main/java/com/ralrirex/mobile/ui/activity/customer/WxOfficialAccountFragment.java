package com.ralrirex.mobile.ui.activity.customer;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

/**
 * The WeChat official account page, whose QR image can be saved to the album.
 */
public class WxOfficialAccountFragment extends Fragment {
    // SKELETON: behaviour to be written
    Bitmap imageToSave;

    public WxOfficialAccountFragment() {
    }
}
