/*
 * Handles pay-result socket messages that carry order_notify. A result of "1" re-enables the
 * channel_callback flag with a registration report when it was off. It also records the order,
 * adds to the stored pay_amount and pay_times totals, and reports the pay to ADCenter; any other
 * result reports a failed pay. The client then sends back any ACK and, when the event is exactly
 * order_notify, stops the owning service's heartbeat and closes itself. It reaches that service
 * through the PayResultConnectTask that created it.
 */
package com.ralrirex.mobile.service;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultSocketClient extends TfzWebSocketClient {
    final PayResultConnectTask connectTask;

    PayResultSocketClient(PayResultConnectTask connectTask, URI uri) {
        super(uri);
        this.connectTask = connectTask;
    }

    public final void onClose(int code, String reason, boolean remote) {
        super.onClose(code, reason, remote);
        // Resetting the counter gives the heartbeat a new ten-minute window after the socket
        // drops, before it gives up.
        this.connectTask.service.elapsedMillis = 0;
    }

    public final void onMessage(String message) {
        super.onMessage(message);
        // The substring test is only a quick filter before parsing; the exact event value is
        // checked further down.
        if (!TextUtils.isEmpty(message) && message.contains("order_notify")) {
            QueryOrderBean orderBean = GsonUtil.getInstance().toModel(message, QueryOrderBean.class);
            if (orderBean != null) {
                // callbackAmount is used by both branches, but only a value above 0 is reported as
                // a successful pay.
                float callbackAmount = Float.parseFloat(orderBean.getCallback_amount());
                boolean orderNotified = false;
                if (orderBean.getResult().equals("1")) {
                    try {
                        boolean isOpen = SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("channel_callback", true);

                        LogUtil.i("isOpen = " + isOpen);
                        // channel_callback defaults to true, so this runs only when it was stored
                        // as false. It sets the flag back to true before reporting, so the
                        // registration report is not repeated while the flag stays true.
                        if (!isOpen) {
                            SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("channel_callback", true);
                            ADCenter.initComplete();
                            ADCenter.onRegister(SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).get("uid", ""), "mobile", true);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    try {
                        ServerConfig.getInstance(TfzSDK.getInstance().getContext()).recordOrder(orderBean.getUsername(), orderBean.getAmount(), orderBean.getOrderId());
                        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                        // Totals are stored as strings. For example, a stored "30.0" plus an
                        // amount of "6" stores "36.0", and a pay_times of "2" becomes "3". Any
                        // parse or recordOrder error skips the rest of this block.
                        float payAmount = Float.parseFloat(orderBean.getAmount()) + Float.parseFloat(spHelperUtil.get("pay_amount", "0"));
                        spHelperUtil.put("pay_amount", String.valueOf(payAmount));
                        int payTimes = Integer.parseInt(spHelperUtil.get("pay_times", "0")) + 1;
                        spHelperUtil.put("pay_times", String.valueOf(payTimes));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (callbackAmount > 0.0f) {
                        ADCenter.onPay(orderBean.getOrderId(), callbackAmount, true, orderBean.getFirstPay());
                    }
                    ADCenter.setRechargeNum(message);
                } else {
                    ADCenter.onPay(orderBean.getOrderId(), callbackAmount, false, false);
                }
                if (!TextUtils.isEmpty(orderBean.getACK())) {
                    JSONObject ackJson = new JSONObject();
                    try {
                        ackJson.put("ACK", orderBean.getACK());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    // The ACK value goes back as the JSON object {"ACK": value}.
                    send(ackJson.toString());
                }
                if (!TextUtils.isEmpty(orderBean.getEvent())) {
                    orderNotified = orderBean.getEvent().equals("order_notify");
                }
                // The heartbeat is removed before the close, so no pending tick reconnects the
                // client being closed here.
                if (orderNotified) {
                    this.connectTask.service.handler.removeCallbacks(this.connectTask.service.heartbeatRunnable);
                    this.connectTask.service.closeClient();
                    LogUtil.e("onMessage = close");
                }
            }
        }
    }
}
