package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * The game's result listener, registered with TfzSDK.setSDKListener.
 */
public interface TfzSDKListener {
    void onExitResult(boolean exit);

    void onInitResult(TfzInitResult result);

    void onAuthResult(TfzToken token);

    void onLogout();

    void onPayResult(TfzPayResult result);

    /**
     * Other results, by action code (for example 33 pay cancelled, 48 pay complete).
     */
    void onResult(int action, String data);
}
