package com.ralrirex.mobile.ui.activity.bindphone;

import android.support.v4.app.Fragment;

/**
 * Changes the phone number bound to the account.
 */
public class ChangeBindPhoneFragment extends Fragment {
    // SKELETON: behaviour to be written

    public ChangeBindPhoneFragment() {
    }

    public static ChangeBindPhoneFragment newInstance() {
        return new ChangeBindPhoneFragment();
    }
}
