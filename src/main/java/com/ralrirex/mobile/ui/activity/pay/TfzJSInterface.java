package com.ralrirex.mobile.ui.activity.pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralrirex.mobile.model.RedPacketBean;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;

/**
 * The JavaScript bridge of the SDK's web pages, added to the page's WebView as window.tfz. The
 * page calls it on the WebView's bridge thread; the work runs on the main thread.
 */
public class TfzJSInterface {
    /** The name the page reaches the bridge by. */
    public static final String NAME = "tfz";

    public Activity mActivity;
    public WebView webView;

    public TfzJSInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
        webView.addJavascriptInterface(this, NAME);
    }

    /**
     * tfz.logout(token): with the user's token a full logout, with an empty one a reset.
     */
    @JavascriptInterface
    public void logout(String token) {
        mActivity.runOnUiThread(new LogoutTask(this, token));
    }

    /**
     * tfz.getRedPacket(json): json is a red packet (id, red_bag_name, pre, money); asks the player,
     * and the confirm button claims it.
     */
    @JavascriptInterface
    public void getRedPacket(String json) {
        final RedPacketBean redPacket = GsonUtil.getInstance().toModel(json, RedPacketBean.class);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseDialogUtils.CommonDialog(mActivity, redPacket.getRed_bag_name(), text("tfz_str_red_packet_ask"),
                        text("tfz_str_red_packet_receive"), text("tfz_str_red_packet_later"),
                        new RedPacketClickListener(TfzJSInterface.this, redPacket), null, 0).show();
            }
        });
    }

    private String text(String name) {
        return mActivity.getString(ResUtil.getStringId(mActivity, name));
    }
}
