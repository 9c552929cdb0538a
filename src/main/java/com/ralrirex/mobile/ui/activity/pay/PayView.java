package com.ralrirex.mobile.ui.activity.pay;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

/**
 * The pay screen as PayPresenter drives it.
 */
public interface PayView extends BaseView<PayContract> {
    Context getContext();

    void loadPayPage(String url, byte[] postBody);

    void showToast(String msg);

    void closePayPage();
}
