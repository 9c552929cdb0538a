/*
 * Lists the user actions an account presenter handles, plus start() from Startable for refreshing.
 */
package com.ralrirex.mobile.ui.activity.account;

import com.ralrirex.mobile.ui.activity.Startable;

public interface AccountPresenter extends Startable{

    void openBindPhone();

    void openChangePassword();

    void openRealName();

    void logout();
}
