package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;

/**
 * Cancel button of the red packet result dialog: cancels it.
 */
final class RedPacketResultCancelListener implements DialogInterface.OnClickListener {
    final RedPacketCallback callback;

    RedPacketResultCancelListener(RedPacketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
