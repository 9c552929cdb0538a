package com.ralrirex.mobile.ui.activity.customer;

import android.support.v4.app.Fragment;

import com.ralrirex.mobile.model.CustomerGridBean;

import java.util.List;

/**
 * The customer service grid (QQ, QQ group, phone, web page).
 */
public class CustomerServiceFragment extends Fragment implements CustomerServiceContract {
    // SKELETON: behaviour to be written

    public CustomerServiceFragment() {
    }

    public static CustomerServiceFragment newInstance() {
        return new CustomerServiceFragment();
    }

    void handlePermissionGranted() {
    }

    @Override
    public void setPresenter(CustomerServicePresenterContract presenter) {
    }

    @Override
    public void openScheme(String url) {
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void showQqNotInstalled() {
    }

    @Override
    public void dial(String telUri) {
    }

    @Override
    public void showGridItems(List<CustomerGridBean> items) {
    }

    @Override
    public void openWebUrl(String url) {
    }
}
