package com.ralrirex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;

/**
 * The user center screen as its fragments see it: it shows the next fragment.
 */
public interface UserCenterNavigator {
    void showFragment(Fragment fragment);
}
