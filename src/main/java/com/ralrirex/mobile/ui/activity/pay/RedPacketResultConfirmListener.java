package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;

/**
 * Confirm button of the red packet result dialog: closes it.
 */
final class RedPacketResultConfirmListener implements DialogInterface.OnClickListener {
    final RedPacketCallback callback;

    RedPacketResultConfirmListener(RedPacketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
