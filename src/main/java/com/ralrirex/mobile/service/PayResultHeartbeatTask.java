/*
 * Heartbeat for PayResultWebSocketService: each tick reconnects a missing or closed socket, adds
 * 10000 to elapsedMillis and reposts itself after 10 seconds. At 600000, which is sixty ticks or
 * ten minutes, it resets the counter, closes the client and stops rescheduling.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.mobile.utils.LogUtil;

final class PayResultHeartbeatTask implements Runnable {
    final PayResultWebSocketService service;

    PayResultHeartbeatTask(PayResultWebSocketService service) {
        this.service = service;
    }

    public final void run() {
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
        service.elapsedMillis += 10000;
        LogUtil.i("TIME = " + service.elapsedMillis);
        if (service.elapsedMillis >= 600000) {
            service.elapsedMillis = 0;
            service.closeClient();
        } else {
            service.handler.postDelayed(service.heartbeatRunnable, 10000);
        }
    }
}
