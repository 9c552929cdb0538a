package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.Startable;

/**
 * Step 2 actions: ask for the code.
 */
public interface ForgetStep2Presenter extends Startable {
    void requestCode(String phoneNumber, String verifyCode);
}
