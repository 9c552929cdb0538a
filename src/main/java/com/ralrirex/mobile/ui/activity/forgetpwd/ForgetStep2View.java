package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.BaseView;

/**
 * Step 2 of the forgotten password: the code sent to the bound phone.
 */
public interface ForgetStep2View extends BaseView<ForgetStep2Presenter> {
    void goToNextStep();

    void appendCode(String telPhoneNumber);

    void showLoading();

    void dismissLoading();

    void showToast(String msg);
}
