package com.ralrirex.mobile.ui;

/**
 * Moves between the SDK's screens: account and menu pages, logout, log in again, exit.
 */
public class ActivityStackManager {
    // SKELETON: behaviour to be written
    private static ActivityStackManager instance;

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public static void logout() {
    }

    public static void relogin() {
    }

    public static void reset() {
    }

    public static void showAccount() {
    }

    /**
     * @param page 1 gift bag, 2 service, 3 share, 4 red bag, 5 strategy, 6 mini-game share
     */
    public static void openPage(int page) {
    }

    public static void exitApp() {
    }

    public static void onLoginSuccess() {
    }
}
