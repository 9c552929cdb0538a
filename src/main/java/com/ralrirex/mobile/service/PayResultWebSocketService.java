package com.ralrirex.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Listens on the pay socket for the result of the order just paid, with a heartbeat every 10 s
 * for at most 10 minutes.
 */
public class PayResultWebSocketService extends Service {
    // SKELETON: behaviour to be written
    TfzWebSocketClient socketClient;
    long elapsedMillis;
    Handler handler = new Handler();
    Runnable heartbeatRunnable = new PayResultHeartbeatTask(this);

    public static void start(Context context) {
    }

    void closeClient() {
    }

    void connectSocket(boolean withOrderId) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
