package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.Startable;

/**
 * Step 2 actions: ask for the code. ForgetStep2Fragment passes the username first and the bound
 * phone number second (see its setCredentials).
 */
public interface ForgetStep2Presenter extends Startable {
    void requestCode(String username, String number);
}
