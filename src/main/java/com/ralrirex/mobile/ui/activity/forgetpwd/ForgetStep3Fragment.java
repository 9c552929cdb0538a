package com.ralrirex.mobile.ui.activity.forgetpwd;

/**
 * Step 3 of the forgotten password: the new password.
 */
public class ForgetStep3Fragment extends BaseFragment {
    // SKELETON: behaviour to be written

    public ForgetStep3Fragment() {
    }

    public static ForgetStep3Fragment newInstance() {
        return new ForgetStep3Fragment();
    }

    public void setCredentials(String username, String number) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }
}
