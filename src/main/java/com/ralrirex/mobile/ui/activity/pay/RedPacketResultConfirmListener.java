package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;

/**
 * Confirm button of the red packet result dialog.
 */
final class RedPacketResultConfirmListener implements DialogInterface.OnClickListener {
    // SKELETON: behaviour to be written
    final RedPacketCallback callback;

    RedPacketResultConfirmListener(RedPacketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
