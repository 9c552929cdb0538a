package com.ralrirex.mobile.service;

import com.ralrirex.mobile.utils.LogUtil;

final class PayResultHeartbeatTask implements Runnable {
    final PayResultWebSocketService service;

    PayResultHeartbeatTask(PayResultWebSocketService service) {
        this.service = service;
    }

    public final void run() {
        if (service.socketClient != null) {
            LogUtil.i(new StringBuilder().append("client.isClosed() = ").append(service.socketClient.isClosed()).toString());
            if (service.socketClient.isClosed()) {
                service.closeClient();
                service.connectSocket(true);
            }
        } else {
            service.connectSocket(false);
            LogUtil.i("initSocketClient");
        }
        service.elapsedMillis += 10000;
        LogUtil.i(new StringBuilder().append("TIME = ").append(service.elapsedMillis).toString());
        if (service.elapsedMillis >= 600000) {
            service.elapsedMillis = 0;
            service.closeClient();
        } else {
            service.handler.postDelayed(service.heartbeatRunnable, 10000);
        }
    }
}
