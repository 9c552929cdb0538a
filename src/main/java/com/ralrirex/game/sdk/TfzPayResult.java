package com.ralrirex.game.sdk;

/**
 * The pay result given to TfzSDKListener.onPayResult. No field is read yet.
 */
public class TfzPayResult {

    public TfzPayResult() {
    }
}
