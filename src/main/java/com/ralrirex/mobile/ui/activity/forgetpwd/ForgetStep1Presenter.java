package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.Startable;

/**
 * Step 1 actions: check the username and captcha, load a new captcha.
 */
public interface ForgetStep1Presenter extends Startable {
    void submit(String username, String code);

    void refreshCode();
}
