package com.ralrirex.mobile.ui;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A dialog showing a web page (for example the user agreement).
 */
public class CommonFragmentDialog extends DialogFragment {
    // SKELETON: behaviour to be written

    public CommonFragmentDialog() {
    }

    public static CommonFragmentDialog newInstance(String url) {
        CommonFragmentDialog dialog = new CommonFragmentDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }
}
