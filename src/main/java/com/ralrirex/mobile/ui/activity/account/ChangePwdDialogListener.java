/*
 * Dialog button listener that dismisses the dialog, then asks the fragment's presenter, read
 * through the package-level accessor, to open the change-password page.
 */
package com.ralrirex.mobile.ui.activity.account;

import android.content.DialogInterface;

final class ChangePwdDialogListener
        implements android.content.DialogInterface.OnClickListener {
    final AccountFragment fragment;

    ChangePwdDialogListener(AccountFragment accountFragment) {
        super();
        fragment = accountFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int what) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        // Relies on the fragment's presenter having been set, which AccountFragment.newInstance
        // does.
        AccountFragment.getPresenter(fragment).openChangePassword();
    }
}
