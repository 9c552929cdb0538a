package com.ralrirex.mobile.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * A tip dialog: a message and a button, both given as string resource names.
 */
public class CommonTipsFragmentDialog extends DialogFragment {
    // SKELETON: behaviour to be written

    /**
     * Told which button was clicked and its text.
     */
    public interface OnTipsClickListener {
        void onClick(int viewId, String clickStr);
    }

    public CommonTipsFragmentDialog() {
    }

    public static CommonTipsFragmentDialog newInstance(String msgResName, String btnResName, int type) {
        return new CommonTipsFragmentDialog();
    }

    public void setListeners(OnTipsClickListener confirmListener, OnTipsClickListener cancelListener) {
    }

    public void showDialog(FragmentManager manager, String tag) {
    }
}
