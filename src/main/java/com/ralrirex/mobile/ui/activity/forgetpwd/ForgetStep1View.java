/*
 * Contract for the first forgot-password step as its ForgetStep1Presenter drives it: it asks for a
 * username and captcha, reports empty fields, shows the captcha image and a loading state, and
 * passes a number on to the next step.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.graphics.Bitmap;

import com.ralrirex.mobile.http.callback.ImageLoadCallback;
import com.ralrirex.mobile.ui.activity.BaseView;

/**
 * Step 1 of the forgotten password: username and captcha.
 */
public interface ForgetStep1View extends BaseView<ForgetStep1Presenter> {
    void goToNextStep(String number);

    void showCaptcha(Bitmap captcha);

    void showLoading();

    void dismissLoading();

    void showNameEmpty();

    void showCodeEmpty();

    void showToast(String msg);

    ImageLoadCallback asCodeCallback();
}
