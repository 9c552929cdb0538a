package com.ralrirex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.ralrirex.mobile.ui.activity.BaseActvity;

/**
 * The user center screen: hosts the account, web page and service fragments.
 */
public class UserCenterActivity extends BaseActvity implements UserCenterNavigator {
    // SKELETON: behaviour to be written

    @Override
    public void showFragment(Fragment fragment) {
    }

    public WebView getWebView() {
        return null;
    }
}
