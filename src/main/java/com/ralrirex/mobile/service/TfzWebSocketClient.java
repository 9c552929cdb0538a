/*
 * Logs each socket event and does nothing more. Subclasses override the callbacks to act on
 * messages, while connecting and closing come from the WebSocketClient base class.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.mobile.utils.LogUtil;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The SDK's web socket client; subclasses add what a message means.
 */
public class TfzWebSocketClient extends WebSocketClient {

    public TfzWebSocketClient(URI serverUri) {
        // Nothing connects here: the URI is only stored until connect is called.
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogUtil.i("socket open " + getURI());
    }

    @Override
    public void onMessage(String message) {
        LogUtil.i("socket message " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtil.i("socket close " + code + " " + reason + " remote=" + remote);
    }

    @Override
    public void onError(Exception ex) {
        LogUtil.e("socket error " + ex);
    }
}
