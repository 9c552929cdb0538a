/*
 * Callbacks a presenter uses to push account details to the screen, open the password, phone and
 * real-name pages, and close the host activity.
 */
package com.ralrirex.mobile.ui.activity.account;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface AccountView extends BaseView<AccountPresenter> {
    void showAccountInfo(String info, String phone, String id, boolean isBindPhone, String platformMoney);

    void openChangePassword();

    void openBindPhone();

    void finishActivity();

    void openRealName();
}
