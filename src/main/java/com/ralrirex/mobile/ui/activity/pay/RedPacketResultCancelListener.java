package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;

/**
 * Cancel button of the red packet result dialog.
 */
final class RedPacketResultCancelListener implements DialogInterface.OnClickListener {
    // SKELETON: behaviour to be written
    final RedPacketCallback callback;

    RedPacketResultCancelListener(RedPacketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
