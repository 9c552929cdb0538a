/*
 * Runs every 10 seconds as the heartbeat of TfzConnectSocketService. Each tick reconnects a
 * missing or closed socket and adds 10000 to the shared elapsedMillis. It sends a ping only when
 * the socket is open, the app is in the foreground and the counter is a whole minute. The finally
 * block reposts heartbeatRunnable, so an exception does not end the loop; only removeCallbacks
 * elsewhere stops it.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;

final class ConnectSocketHeartbeatTask implements Runnable {
    final TfzConnectSocketService service;

    ConnectSocketHeartbeatTask(TfzConnectSocketService service) {
        this.service = service;
    }

    public final void run() {
        try {
            if (service.socketClient != null) {
                LogUtil.i("client.isClosed() = " + service.socketClient.isClosed());
                if (service.socketClient.isClosed()) {
                    service.closeClient();
                    service.connectSocket(true);
                }
            } else {
                service.connectSocket(false);
                LogUtil.i("initSocketClient");
            }
            // Example: onClose sets the counter to 0, so six ticks later it reads 60000, and 60000
            // % 60000 == 0 lets the ping go out on that tick.
            service.elapsedMillis += 10000;
            LogUtil.i("TIME = " + service.elapsedMillis + " isBackground : " + TfzConnectSocketService.isAppInBackground(TfzSDK.getInstance().getContext()) + "  " + (service.elapsedMillis % 60000 == 0));
            if (service.socketClient != null) {
                // 前台时每分钟发送一次心跳
                if (!service.socketClient.isClosed() && service.elapsedMillis % 60000 == 0 && !TfzConnectSocketService.isAppInBackground(TfzSDK.getInstance().getContext())) {
                    service.socketClient.send("{\"M\":\"\",\"C\":\"socket\",\"A\":\"socket_message_ping\"}");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            service.handler.postDelayed(service.heartbeatRunnable, 10000);
        }
    }
}
