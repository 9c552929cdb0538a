package com.ralrirex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.ralrirex.mobile.ui.activity.BaseActvity;

/**
 * The user center screen: hosts the account, web page and service fragments.
 */
public class UserCenterActivity extends BaseActvity implements UserCenterNavigator {
    // SKELETON: behaviour to be written

    /**
     * Opens the user center on a page: 0 the account page, else ActivityStackManager.openPage's
     * numbers (1 gift bag, 2 service, 3 share, 4 red bag, 5 strategy, 6 mini-game share).
     */
    public static void start(android.content.Context context, int page) {
    }

    @Override
    public void showFragment(Fragment fragment) {
    }

    public WebView getWebView() {
        return null;
    }
}
