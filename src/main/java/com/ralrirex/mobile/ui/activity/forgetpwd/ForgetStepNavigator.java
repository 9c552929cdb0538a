package com.ralrirex.mobile.ui.activity.forgetpwd;

/**
 * Moves the forgot-password steps along; implemented by ForgetFragment.
 */
public interface ForgetStepNavigator {
    void setStep(int step);

    void updateStepData(String username, String number);

    void dismissDialog();
}
