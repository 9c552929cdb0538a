package com.ralrirex.mobile.ui.activity.forgetpwd;

/**
 * Step 2 presenter; registers itself with the view.
 */
public class ForgetStep2PresenterImpl implements ForgetStep2Presenter {
    // SKELETON: behaviour to be written
    private final ForgetStep2View view;

    public ForgetStep2PresenterImpl(ForgetStep2View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void requestCode(String phoneNumber, String verifyCode) {
    }
}
