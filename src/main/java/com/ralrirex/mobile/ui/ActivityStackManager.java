package com.ralrirex.mobile.ui;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.floatmenu.FloatWindowManager;

/**
 * Moves between the SDK's screens: account and menu pages, logout, log in again, exit. All screens
 * open over the game's activity (TfzSDK's context).
 */
public class ActivityStackManager {
    private static ActivityStackManager instance;

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * Ends the session (server, login state, float button) and tells the game.
     */
    public static void logout() {
        ThreeFiveZeroUser.getInstance().logout();
    }

    /**
     * Opens the login screen again. Callers decide by TFZ_TYPE whether to call this.
     */
    public static void relogin() {
        LoginActivity.start(TfzSDK.getInstance().getContext());
    }

    /**
     * The web page logged out without a token: close the SDK's screens and go back to login.
     */
    public static void reset() {
        TfzSDK.getInstance().finishAllActivity();
        relogin();
    }

    public static void showAccount() {
        UserCenterActivity.start(TfzSDK.getInstance().getContext(), UserCenterActivity.PAGE_ACCOUNT);
    }

    /**
     * @param page 1 gift bag, 2 service, 3 share, 4 red bag, 5 strategy, 6 mini-game share
     */
    public static void openPage(int page) {
        UserCenterActivity.start(TfzSDK.getInstance().getContext(), page);
    }

    /**
     * Closes the SDK's screens and ends the app.
     */
    public static void exitApp() {
        TfzSDK.getInstance().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Shows the float button over the game.
     */
    public static void onLoginSuccess() {
        FloatWindowManager.getInstance(TfzSDK.getInstance().getContext()).showView();
    }
}
