/*
 * Handles the reply to a red packet claim request made from a RedPacketClickListener, whose host
 * activity, web view and red packet data it reads. Both outcomes dismiss the claim dialog first. A
 * failure reloads the host web view and toasts the message. A success reloads the web views, then
 * either opens a result dialog or toasts the server message.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ToastUtil;

/**
 * Callback for the red packet claim request: dismisses the dialog, refreshes
 * the web views and shows the result.
 */
final class RedPacketCallback implements IHttpCallBack {

    private final RedPacketClickListener parent;
    private final DialogInterface dialog;
    RedPacketCallback(RedPacketClickListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    /**
     * msg is the failure message (a String, as HttpUtils gives it), shown as a toast.
     */
    public final <T> void onFailed(String path, T msg) {
        if (dialog != null) dialog.dismiss();
        if (parent.host.webView != null) {
            parent.host.webView.reload();
        }
        ToastUtil.showToast(parent.host.mActivity, (String) msg);
    }

    public final <T> void onSuccess(String path, T msg) {
        if (dialog != null) dialog.dismiss();
        // The user center's own web view is reloaded only when the host activity is a
        // UserCenterActivity.
        if (parent.host.mActivity instanceof UserCenterActivity) {
            WebView wv = ((UserCenterActivity) parent.host.mActivity).getWebView();
            if (wv != null) wv.reload();
        }
        final CommonBean cb = (CommonBean) msg;
        // Only status 200 counts as a successful claim; any other status just toasts cb.getMsg().
        if (cb.getStatus() == 200) {
            BaseDialogUtils.openRedPacketDialogResult(parent.host.mActivity,
                    parent.redPacket.getRed_bag_name(),
                    parent.redPacket.getPre(),
                    TextUtils.isEmpty(parent.redPacket.getMoney()) ? cb.getMsg() : parent.redPacket.getMoney(),
                    new RedPacketResultConfirmListener(this),
                    new RedPacketResultCancelListener(this)
            ).show();
            // The host web view is reloaded after the result dialog is shown, in addition to the
            // user center reload above.
            if (parent.host.webView != null) {
                parent.host.webView.reload();
            }
        } else {
            ToastUtil.showToast(parent.host.mActivity, cb.getMsg());
        }
    }
}
