package com.ralrirex.mobile.ui.activity.changepwd;

import android.support.v4.app.Fragment;

/**
 * Changes the account password.
 */
public class ChangePwdFragment extends Fragment {
    // SKELETON: behaviour to be written

    public ChangePwdFragment() {
    }

    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }
}
