package com.ralrirex.mobile.ui.activity.bindphone;

import android.support.v4.app.Fragment;

/**
 * Binds a phone number to the account.
 */
public class BindPhoneFragment extends Fragment {
    // SKELETON: behaviour to be written

    public BindPhoneFragment() {
    }

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }
}
