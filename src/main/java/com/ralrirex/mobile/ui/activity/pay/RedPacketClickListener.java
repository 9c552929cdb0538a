package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;

import com.ralrirex.mobile.model.RedPacketBean;

/**
 * Claims the red packet when its dialog's button is clicked.
 */
final class RedPacketClickListener implements DialogInterface.OnClickListener {
    // SKELETON: behaviour to be written
    final TfzJSInterface host;
    final RedPacketBean redPacket;

    RedPacketClickListener(TfzJSInterface host, RedPacketBean redPacket) {
        this.host = host;
        this.redPacket = redPacket;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
