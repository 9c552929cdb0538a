/*
 * Runnable that shows a toast on the login fragment, with text looked up by resource name, saying
 * the account password was saved to the phone album.
 */
package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;

final class ShowSavedToastTask implements Runnable {
  final LoginFragment fragment;

  ShowSavedToastTask(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }

  @Override
  public final void run() {
    // Exceptions from the name lookup or the toast are caught and printed, so they do not reach
    // the thread running this task.
    try {
      this.fragment.showToast(this.fragment.getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(),
              "tfz_str_account_password_saved_to_the_phone_album")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
