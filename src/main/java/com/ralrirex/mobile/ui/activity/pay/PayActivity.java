package com.ralrirex.mobile.ui.activity.pay;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseActvity;

/**
 * The pay screen: the pay web page for one order.
 */
public class PayActivity extends BaseActvity implements PayView {
    // SKELETON: behaviour to be written

    /**
     * Opens the pay screen for one order (TfzPlatform.tfzPay).
     */
    public static void start(android.content.Context context, com.ralrirex.game.sdk.TfzPayParams params) {
    }

    @Override
    public void setPresenter(PayContract presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void loadPayPage(String url, byte[] postBody) {
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void closePayPage() {
    }
}
