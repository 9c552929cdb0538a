/*
 * Dialog click listener that claims one red packet. On click it posts a receive request carrying
 * the packet's id, and a RedPacketCallback gets the answer, parsed as CommonBean, together with
 * this listener and the clicked dialog.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.RedPacketBean;

/**
 * Claims the red packet when its dialog's confirm button is clicked; RedPacketCallback takes the
 * answer.
 */
final class RedPacketClickListener implements DialogInterface.OnClickListener {
    final TfzJSInterface host;
    final RedPacketBean redPacket;

    RedPacketClickListener(TfzJSInterface host, RedPacketBean redPacket) {
        this.host = host;
        this.redPacket = redPacket;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpUtils.getInstance().post(ServerConfig.BASE_URL,
                ReqMsgUtil.getInstance().build("/red_bag/receive", "id", redPacket.getId()),
                new RedPacketCallback(this, dialog), CommonBean.class);
    }
}
