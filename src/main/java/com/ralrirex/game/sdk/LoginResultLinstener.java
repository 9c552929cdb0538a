package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * Told when TfzConnectSDK.saveLoginData has finished with the logged-in user.
 */
public interface LoginResultLinstener {
    void onLoginSuccess(boolean checkReal, boolean checkPhone, TfzToken loginToken);
}
