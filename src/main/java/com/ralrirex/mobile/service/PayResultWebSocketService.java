package com.ralrirex.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Listens on the pay socket for the result of the order just paid, with a heartbeat every 10 s
 * for at most 10 minutes (PayResultHeartbeatTask); the socket itself is PayResultSocketClient.
 */
public class PayResultWebSocketService extends Service {
    TfzWebSocketClient socketClient;
    long elapsedMillis;
    Handler handler = new Handler();
    Runnable heartbeatRunnable = new PayResultHeartbeatTask(this);

    public static void start(Context context) {
        context.startService(new Intent(context, PayResultWebSocketService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a new order: the heartbeat (re)connects at once and runs its 10 minutes again
        handler.removeCallbacks(heartbeatRunnable);
        elapsedMillis = 0;
        handler.post(heartbeatRunnable);
        return START_NOT_STICKY;
    }

    void closeClient() {
        try {
            if (socketClient != null) {
                socketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socketClient = null;
        }
    }

    /**
     * Connects off the main thread; withOrderId adds the saved order_id to the socket URL.
     */
    void connectSocket(boolean withOrderId) {
        new Thread(new PayResultConnectTask(this, withOrderId)).start();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(heartbeatRunnable);
        closeClient();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
