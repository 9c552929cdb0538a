package com.ralrirex.game.sdk;

/**
 * The init result given to TfzSDKListener.onInitResult. No field is read yet.
 */
public class TfzInitResult {

    public TfzInitResult() {
    }
}
