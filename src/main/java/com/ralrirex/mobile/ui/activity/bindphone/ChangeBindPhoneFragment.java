package com.ralrirex.mobile.ui.activity.bindphone;

/**
 * Changes the phone number bound to the account: the same page as binding, with a code sent to the
 * new phone, posted to the change route.
 */
public class ChangeBindPhoneFragment extends BindPhoneFragment {

    public ChangeBindPhoneFragment() {
    }

    public static ChangeBindPhoneFragment newInstance() {
        return new ChangeBindPhoneFragment();
    }

    @Override
    protected String bindRoute() {
        return "/user/change_bind_phone";
    }

    @Override
    protected String titleName() {
        return "tfz_str_change_bind_phone1";
    }
}
