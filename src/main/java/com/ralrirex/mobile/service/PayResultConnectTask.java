/*
 * Builds the pay-order WebSocket URL from the stored session id, the host of ServerConfig.BASE_URL
 * and the user's ws port. It then opens a PayResultSocketClient on the calling thread and stores
 * it in the service's socketClient. It does nothing when the service already holds a client, and
 * any exception is only printed.
 */
package com.ralrirex.mobile.service;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.info.UserBeanHolder;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URI;
import java.net.URLEncoder;

final class PayResultConnectTask implements Runnable {
    final PayResultWebSocketService service;
    final boolean withOrderId;

    PayResultConnectTask(PayResultWebSocketService service, boolean withOrderId) {
        this.service = service;
        this.withOrderId = withOrderId;
    }

    public final void run() {
        try {
            String sessionId = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("session_id", "");
            String encodedSessionId = URLEncoder.encode(sessionId);
            String host = URI.create(ServerConfig.BASE_URL).getHost();
            UserBeanHolder.getInstance();
            LoginBean.UserBean bean = UserBeanHolder.getUserBean();
            String orderIdParam = "";
            // The order_id query parameter is added only when withOrderId is set and a non-empty
            // order_id is stored; otherwise orderIdParam stays empty and the URL ends after
            // session_id.
            if (this.withOrderId) {
                if (!TextUtils.isEmpty(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", ""))) {
                    orderIdParam = "&order_id=" + SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("order_id", "");
                }
            }
            String connectUrl = (bean == null || TextUtils.isEmpty(bean.getWs_port())) ?
                    "ws://" + host + ":9067/pay/order/socket_connect?session_id=" + encodedSessionId + orderIdParam
                    : "ws://" + host + ":" + bean.getWs_port() + "/pay/order/socket_connect?session_id=" + encodedSessionId + orderIdParam;
            URI uri = URI.create(connectUrl);
            LogUtil.e("onStartCommand = " + uri.getHost() + ":" + uri.getPort() + uri.getPath());
            if (this.service.socketClient == null) {
                this.service.socketClient = new PayResultSocketClient(this, uri);
                // connectBlocking holds the calling thread until the handshake completes or fails.
                this.service.socketClient.connectBlocking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
