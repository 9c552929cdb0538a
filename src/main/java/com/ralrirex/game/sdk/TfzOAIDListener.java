package com.ralrirex.game.sdk;

/**
 * Fetches and stores the device OAID. TfzSDK creates the implementation by name
 * ("com.ralrirex.mobile.thirdSDK.TfzOAIDListener") and goes on without OAID when it is absent.
 */
public interface TfzOAIDListener {
    void getAndSaveOAID(TfzOAIDStateListener listener);
}
