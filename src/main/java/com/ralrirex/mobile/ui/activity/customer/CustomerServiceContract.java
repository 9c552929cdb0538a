/*
 * Lists what CustomerServicePresenter can ask of its screen: toasts, filling the grid, and opening
 * a scheme, the dialer or a web page; it also provides the presenter with a Context.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.Context;

import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.activity.BaseView;

import java.util.List;

/**
 * The customer service view as its presenter drives it.
 */
public interface CustomerServiceContract extends BaseView<CustomerServicePresenterContract> {
    Context getContext();

    void openScheme(String url);

    void showToast(String msg);

    void showQqNotInstalled();

    void dial(String telUri);

    void showGridItems(List<CustomerGridBean> items);

    void openWebUrl(String url);
}
