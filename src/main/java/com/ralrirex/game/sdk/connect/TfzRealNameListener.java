package com.ralrirex.game.sdk.connect;

/**
 * Told the real-name result: ok, and the result JSON (empty when closed without submitting).
 */
public interface TfzRealNameListener {
    void onCallBack(boolean ok, String json);
}
