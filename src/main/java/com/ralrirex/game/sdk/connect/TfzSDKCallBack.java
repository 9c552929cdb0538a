package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * The game wrapper's result callbacks, given to TfzPlatform.tfzInitSDK.
 */
public interface TfzSDKCallBack {
    void onLoginResult(TfzToken token);

    void onInitResult(int resultCode);

    void onLogoutResult(int resultCode);

    void onPayResult(int resultCode);

    void onExit();
}
