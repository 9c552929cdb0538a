/*
 * Holds a MediaProjection for the app. onStartCommand reads the result code and data Intent from
 * the start intent, enters the foreground first when asked, and gets the projection from
 * MediaProjectionManager. onDestroy stops that projection and leaves the foreground. Binding is
 * not supported, so onBind returns null.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.AppInfo;

import java.util.Objects;

public class TfzScreenRecorderService extends Service {
    private Intent projectionData;
    private int resultCode;
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private static final String channelId = AppInfo.getInstance().getAppName();


    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all setup and leaves any earlier projection as it was.
        if (intent != null){
            boolean startForeground = intent.getBooleanExtra("startForeground",false);
            // The service enters the foreground before getMediaProjection, which on recent Android
            // versions needs a running foreground service.
            if (startForeground){
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "main_service", NotificationManager.IMPORTANCE_HIGH);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(this).setChannelId(channelId).getNotification();
                int appID = TfzSDK.getInstance().getAppID();
                // startForeground does not accept id 0, so an app id of 0 becomes 1.
                appID = appID == 0 ? 1 : appID;
                startForeground(appID, notification);
            }
            resultCode  = intent.getIntExtra("code",-1);
            projectionData = intent.getParcelableExtra("data");
            //初始化 MediaProjection
            mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // requireNonNull throws at once when the data extra is missing, before
            // getMediaProjection sees a null intent; a missing code extra falls back to -1.
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, Objects.requireNonNull(projectionData));
        }
    return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The projection needs the service in the foreground while it lasts: both end here.
     */
    @Override
    public void onDestroy() {
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
