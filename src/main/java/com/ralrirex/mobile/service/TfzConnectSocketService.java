/*
 * A bound Android service that keeps a WebSocket to the SDK server open while a client is bound.
 * onBind schedules the heartbeat and starts a connect on a background thread. From then on the
 * heartbeat and the socket callbacks share socketClient, elapsedMillis and handler: they reconnect
 * a closed socket, ping once a minute in the foreground and restart the schedule from onOpen.
 * Incoming messages can end the session, since a server close event either retries later or exits
 * the app, and an online_today message can show a minor tip whose button exits the app.
 * order_notify messages report payments. onUnbind stops the heartbeat and closes the socket.
 */
package com.ralrirex.mobile.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.UserBeanStore;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.ui.ActivityStackManager;
import com.ralrirex.mobile.ui.CommonTipsFragmentDialog;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class TfzConnectSocketService extends Service {
    /**
     * Created with the constructing thread's Looper, which for a system-created Service is the
     * main thread, so heartbeat ticks run there.
     */
    Handler handler = new Handler();
    /**
     * Set from the connect thread and read by the heartbeat and callbacks; closeClient puts it
     * back to null, which the heartbeat treats as a cue to connect anew.
     */
    TfzWebSocketClient socketClient;
    /**
     * Set in onBind from the stored force_adult_verify; the minor tip is considered only when that
     * value was "1".
     */
    private boolean adultVerifyRequired;
    /**
     * Server time of the last online_today message that passed every check, converted from
     * seconds.
     */
    Date notifyDate;
    /**
     * Built once on first need and then reused, so repeated messages do not stack dialogs.
     */
    CommonTipsFragmentDialog tipsDialog;
    private String channelId = "ConnectSocketService";
    private final SocketBinder binder = new SocketBinder();
    /**
     * Advanced by 10000 on each heartbeat tick and reset to 0 in onClose; the once-a-minute ping
     * fires on multiples of 60000.
     */
    long elapsedMillis;
    /**
     * Static, so it holds the last bindConnectService result for the whole process;
     * unbindConnectService acts only while it is true.
     */
    private static boolean bound;

    public TfzConnectSocketService() {
    }

    /**
     * Has no methods; a binding client only holds the connection.
     */
    public class SocketBinder extends Binder {

    }

    /**
     * Posted to the main thread because it touches the dialog. It builds the dialog once and shows
     * it only when it is not already showing, and a click on it calls forceExit.
     */
    private void showNonAgeTipDialog() {
        TfzSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (tipsDialog == null) {
                    tipsDialog = CommonTipsFragmentDialog.newInstance("tfz_str_nonage_tip", "tfz_str_quit_str",
                            1);
                    tipsDialog.setListeners(new CommonTipsFragmentDialog.OnTipsClickListener() {
                        @Override
                        public void onClick(int viewId, String clickStr) {
                            forceExit();
                        }
                    }, null);
                }
                if (tipsDialog.getDialog() == null || !tipsDialog.getDialog().isShowing()) {
                    tipsDialog.showDialog(TfzSDK.getInstance().getContext().getFragmentManager(), "");
                }
            }
        });

    }

    /**
     * Stops the heartbeat before closing the socket so no tick reconnects it, then exits the app
     * through ActivityStackManager on the UI thread. A failure while dismissing the dialog is
     * printed and does not stop the exit.
     */
    private void forceExit() {
        try {
            if (tipsDialog != null && tipsDialog.getDialog() != null && tipsDialog.getDialog().isShowing()) {
                tipsDialog.dismissAllowingStateLoss();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        handler.removeCallbacks(heartbeatRunnable);
        closeClient();
        TfzSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityStackManager.getInstance().exitApp();
            }
        });

    }

    /**
     * With the startForeground extra, which bindConnectService sets on API 26 and above, it
     * creates the channel and enters the foreground. It then leaves the foreground at once and
     * removes the notification.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        LogUtil.e(TfzConnectSocketService.class.getSimpleName() + "  onBind " + intent.getDataString());
        boolean startForeground = intent.getBooleanExtra("startForeground",false);
        if (startForeground){
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "main_service", NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(this).setChannelId(channelId).getNotification();
            int appID = TfzSDK.getInstance().getAppID();
            // startForeground does not accept id 0, so an app id of 0 becomes 1.
            appID = appID == 0 ? 1 : appID;
            startForeground(appID, notification);
            stopForeground(true);
        }

        // the heartbeat tries again when this connect fails; onOpen restarts it
        handler.postDelayed(heartbeatRunnable, 10000);
        connectSocket(false);
        // Only the stored string "1" turns the minor tip check on; any other value, or none,
        // leaves it off.
        adultVerifyRequired = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("force_adult_verify", "0").equals("1");
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TfzConnectSocketService.class.getSimpleName() + "  onDestroy ");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.e(TfzConnectSocketService.class.getSimpleName() + "  onUnbind " + intent.getDataString());
        // Removing the heartbeat before closeClient keeps a later tick from reconnecting the
        // socket after the client unbinds.
        handler.removeCallbacks(heartbeatRunnable);
        closeClient();
        return super.onUnbind(intent);
    }

    @Override
    public void unbindService(ServiceConnection conn) {

        // Only logs and does not call super, so calling unbindService on this service object
        // unbinds nothing.
        LogUtil.e(TfzConnectSocketService.class.getSimpleName() + "  unbindService " + conn);
    }

    /**
     * ws连接
     *
     * @param isReconnect 是否是重连
     */
    void connectSocket(final boolean isReconnect) {
        // The connect runs on a new thread because connectBlocking blocks until the handshake
        // ends.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null user bean or session id throws inside this thread and is only
                        // printed; the already scheduled heartbeat then tries again.
                        LoginBean.UserBean userBean = UserBeanStore.getInstance().getUserBean();
                        URI baseUri = URI.create(ServerConfig.BASE_URL);
                        String host = baseUri.getHost();
                        int gameId = TfzSDK.getInstance().getMetaData().getInt("TFZ350_GAME_ID");
                        String wsUrl = "ws://" + host + ":" + userBean.getWs_port() + "/sdk/socket_connect?session_id=" + URLEncoder.encode(userBean.getSessionId())
                                + "&game_id=" + gameId + "&sdk_ver=" + TfzPlatform.getVersion()
                                + "&device_imei=" + URLEncoder.encode(DeviceInfo.getInstance().getDeviceImei());

                        URI wsUri = URI.create(wsUrl);
                        LogUtil.e("initSocketClient url = " + wsUri.getHost() + ":" + wsUri.getPort() + wsUri.getPath());
                        // When a client already exists no new socket is made, so the connects from
                        // onBind and the heartbeat reuse the existing client.
                        if (socketClient == null) {
                            socketClient = new TfzWebSocketClient(wsUri) {
                                @Override
                                public void onClose(int code, String reason, boolean remote) {
                                    super.onClose(code, reason, remote);
                                    // Only the current client clears the field, so an older client
                                    // that closes late does not null out a newer socketClient.
                                    if (socketClient == this) {
                                        closeClient();
                                    }
                                    elapsedMillis = 0;
                                }

                                @Override
                                public void onMessage(String message) {
                                    super.onMessage(message);
                                    try {
                                        // 服务器主动断开：超时则稍后重连，否则强制退出
                                        if (message.contains("event")) {
                                            // A close event with timeout true drops the socket and
                                            // restarts the 10-second heartbeat, which then
                                            // reconnects. A close event without it exits the app.
                                            JSONObject jsonObject = new JSONObject(message);
                                            String event = jsonObject.optString("event");
                                            if (event.equals("close")) {
                                                boolean timeout = jsonObject.optBoolean("timeout");
                                                if (timeout) {
                                                    closeClient();
                                                    handler.removeCallbacks(heartbeatRunnable);
                                                    handler.postDelayed(heartbeatRunnable, 10000);
                                                } else {
                                                    forceExit();

                                                }
                                            }
                                        } else if (message.contains("online_today")) {
                                            // 仅处理未成年且已保存身份证的用户

                                            try {
                                                String adult = UserBeanStore.getInstance().getUserBean().getAdult();
                                                String idCard = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("id_card", null);
                                                if (!TextUtils.isEmpty(adult) && !adult.equals("1")) {
                                                    if (TextUtils.isEmpty(idCard)) {
                                                        // This return leaves onMessage itself, so the
                                                        // order_notify handling below is also skipped for
                                                        // this message.
                                                        return;
                                                    }

                                                    JSONObject jsonObject = new JSONObject(message);
                                                    String kidBanTime = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("kid_ban_time", "");

                                                    long timestamp = jsonObject.optLong("timestamp");

                                                    // Three conditions must all hold: a kid_ban_time
                                                    // list is stored, the server timestamp is positive,
                                                    // and force_adult_verify was "1". The timestamp is
                                                    // in seconds, hence the multiply by 1000.
                                                    if (!TextUtils.isEmpty(kidBanTime) && timestamp > 0 && adultVerifyRequired) {
                                                        notifyDate = new Date(timestamp * 1000L);
                                                        Calendar calendar = Calendar.getInstance();
                                                        calendar.setTime(notifyDate);

                                                        // kid_ban_time is split on commas into hour strings.
                                                        // For example, "20,21" with a notify time of 21:15
                                                        // in the device's time zone matches, because
                                                        // HOUR_OF_DAY 21 becomes "21".
                                                        List<String> list = Arrays.asList(kidBanTime.split(","));

                                                        boolean holiday = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("is_holiday", "0").equals("1");

                                                        // Outside holidays the tip shows on every qualifying
                                                        // message, whatever the hour.
                                                        if (!holiday) {
                                                            showNonAgeTipDialog();
                                                        } else {
                                                            // 节假日：仅在指定时段内提示
                                                            boolean contains = list.contains(calendar.get(Calendar.HOUR_OF_DAY) + "");

                                                            if (contains) {
                                                                showNonAgeTipDialog();
                                                            }
                                                        }

                                                        LogUtil.e(calendar.get(Calendar.HOUR_OF_DAY) + " " + GsonUtil.getInstance().toJson(list) + " isHoliday " + holiday);
                                                    }
                                                }
                                            } catch (Throwable throwable) {
                                                throwable.printStackTrace();
                                            }


                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // This check runs after the event checks and apart from them,
                                    // so one message can take both paths.
                                    if (!TextUtils.isEmpty(message) && message.contains("order_notify")) {
                                        LogUtil.e("=========Start==============" + message);
                                        QueryOrderBean orderBean = GsonUtil.getInstance().toModel(message, QueryOrderBean.class);
                                        LogUtil.e("=========orderBean ==============" + (orderBean != null));
                                        if (orderBean != null) {
                                            // This is the same payment handling as in
                                            // PayResultSocketClient.onMessage, except that no ACK
                                            // is sent and the socket stays open afterwards.
                                            float callbackAmount = Float.parseFloat(orderBean.getCallback_amount());
                                            LogUtil.e("=========callbackAmount ==============" + callbackAmount + "   " + orderBean.getResult());
                                            if (orderBean.getResult().equals("1")) {
                                                try {
                                                    // 渠道回调功能开启
                                                    boolean isOpen = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("channel_callback", true);

                                                    LogUtil.i("isOpen = " + isOpen);
                                                    if (!isOpen) {
                                                        SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("channel_callback", true);
                                                        ADCenter.initComplete();
                                                        //渠道方跟踪记录用户完成注册
                                                        ADCenter.onRegister(SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("uid", ""), "mobile", true);
                                                    }

                                                } catch (Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }

                                                try {
                                                    ServerConfig.getInstance(TfzSDK.getInstance().getContext()).recordOrder(orderBean.getUsername(), orderBean.getAmount(), orderBean.getOrderId());
                                                    SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                                                    // For example, a stored "30.0" plus an amount of "6"
                                                    // stores "36.0", and a pay_times of "2" becomes "3";
                                                    // a parse error skips the remaining updates.
                                                    float payAmount = Float.parseFloat(orderBean.getAmount()) + Float.parseFloat(spHelperUtil.get("pay_amount", "0"));
                                                    spHelperUtil.put("pay_amount", String.valueOf(payAmount));
                                                    int payTimes = Integer.parseInt(spHelperUtil.get("pay_times", "0")) + 1;
                                                    spHelperUtil.put("pay_times", String.valueOf(payTimes));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // Only a positive callback amount is reported as a
                                                // successful pay; a zero still reaches
                                                // setRechargeNum below.
                                                if (callbackAmount > 0) {
                                                    ADCenter.onPay(orderBean.getOrderId(), callbackAmount, true, orderBean.getFirstPay());
                                                }
                                                ADCenter.setRechargeNum(message);
                                            } else {
                                                ADCenter.onPay(orderBean.getOrderId(), callbackAmount, false, false);
                                            }
                                        }
                                        System.out.println("=========end==============");
                                    }
                                }

                                @Override
                                public void onOpen(ServerHandshake handshakedata) {
                                    super.onOpen(handshakedata);
                                    // Pings at once when the app is in the foreground. It then
                                    // clears and reposts the heartbeat so ticks count from the
                                    // open and only one schedule remains.
                                    WebSocketClient client = socketClient;
                                    if (client != null && !client.isClosed() && !isAppInBackground(TfzSDK.getInstance().getContext())) {
                                        socketClient.send("{\"M\":\"\",\"C\":\"socket\",\"A\":\"socket_message_ping\"}");
                                    }
                                    handler.removeCallbacks(heartbeatRunnable);
                                    handler.postDelayed(heartbeatRunnable, 10000);
                                }

                            };
                            // Blocks this background thread until the handshake completes or
                            // fails.
                            socketClient.connectBlocking();
                        }
                    } catch (Exception throwable) {
                        throwable.printStackTrace();
                    }
                }
            }).start();


        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * One instance serves every postDelayed and removeCallbacks call, so a single removeCallbacks
     * cancels every pending tick.
     */
    Runnable heartbeatRunnable = new ConnectSocketHeartbeatTask(this);

    /**
     * socketClient is nulled in finally even if close throws, so the next heartbeat tick sees null
     * and connects afresh.
     */
    final void closeClient() {
        try {
            if (socketClient != null) {
                socketClient.close();
            }
        } catch (Exception throwable) {
            throwable.printStackTrace();
        } finally {
            socketClient = null;
        }
    }

    /**
     * The app counts as foreground only when the process named after the package has FOREGROUND or
     * VISIBLE importance. A null process list or any exception counts as background, which
     * suppresses the pings.
     */
    public static boolean isAppInBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    int importance = appProcess.importance;
                    if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * On API 26 and above it adds the startForeground extra that onBind reads. The bind result is
     * kept in bound for unbindConnectService, and a thrown error is only printed.
     */
    public static void bindConnectService(Context context, ServiceConnection serviceConnection, int flags) {
        try {
            Intent intent = new Intent(context, TfzConnectSocketService.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("startForeground", true);
                bound = context.bindService(intent, serviceConnection, flags);
            } else {
                bound = context.bindService(intent, serviceConnection, flags);
            }
            LogUtil.i("bindService " + "bindService " + bound);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Skips the call when no bind succeeded; bound is cleared only after unbindService returns
     * without throwing.
     */
    public static void unbindConnectService(Context context, ServiceConnection serviceConnection){
        try {
            if (bound) {
                context.unbindService(serviceConnection);
                bound = false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
