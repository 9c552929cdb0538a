package com.ralrirex.game.sdk;

/**
 * Told once the OAID fetch has ended.
 */
public interface TfzOAIDStateListener {
    void OnOAIDResult(boolean isGetOAIDSuccess);
}
