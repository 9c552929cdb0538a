package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.mobile.model.LoginBean;

/**
 * Connects the logged-in user to the SDK server: device activation, saving the login and the
 * callbacks to the game wrapper.
 */
public class TfzConnectSDK {
    // SKELETON: behaviour to be written
    private static TfzConnectSDK instance;
    private static TfzSDKCallBack mSDKCallBack;
    /** Told the real-name result; may be null. */
    public static TfzRealNameListener mRealNameListener;

    public static synchronized TfzConnectSDK getInstance() {
        if (instance == null) {
            instance = new TfzConnectSDK();
        }
        return instance;
    }

    public static TfzSDKCallBack getmSDKCallBack() {
        return mSDKCallBack;
    }

    public void oaidActive() {
    }

    public void saveLoginData(LoginBean.UserBean user, LoginResultLinstener listener) {
    }
}
