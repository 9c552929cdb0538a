/*
 * Runnable that ends the session: with an empty user token it resets the activity stack, otherwise
 * it calls logout on the SDK user singleton. Exceptions from either path are printed and not
 * rethrown.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.text.TextUtils;

import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.mobile.ui.ActivityStackManager;

/**
 * Handles logout logic dispatched from JavaScript.
 */
final class LogoutTask implements Runnable {

    private final TfzJSInterface jsInterface;
    private final String userToken;

    LogoutTask(TfzJSInterface jsInterface, String userToken) {
        this.jsInterface = jsInterface;
        this.userToken = userToken;
    }

    @Override
    public final void run() {
        try {
            // TextUtils.isEmpty treats a null token the same as an empty one, so both take the
            // reset path.
            if (TextUtils.isEmpty(userToken)) {
                ActivityStackManager.getInstance();
                ActivityStackManager.reset();
            } else {
                ThreeFiveZeroUser.getInstance().logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
