/*
 * Makes the login fragment's floating button visible again each time the dialog this listener is
 * attached to is dismissed.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dismiss的时候显示悬浮按钮
 */
final class FragmentDismissListener implements DialogInterface.OnDismissListener {
  final LoginFragment fragment;

  FragmentDismissListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // A null button is skipped rather than dereferenced.
    if (this.fragment.floatButton != null) {
      this.fragment.floatButton.setVisibility(View.VISIBLE);
    }
  }
}
