package com.ralrirex.mobile.ui.activity.forgetpwd;

/**
 * Step 1 presenter; registers itself with the view.
 */
public class ForgetStep1PresenterImpl implements ForgetStep1Presenter {
    // SKELETON: behaviour to be written
    private final ForgetStep1View view;

    public ForgetStep1PresenterImpl(ForgetStep1View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void submit(String username, String code) {
    }

    @Override
    public void refreshCode() {
    }
}
