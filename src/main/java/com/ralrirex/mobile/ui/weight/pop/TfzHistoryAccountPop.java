package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralrirex.mobile.model.HistoryAccountBean;

import java.util.List;

/**
 * The drop-down list of accounts used on this device. Its items are HistoryAccountBean.ItemsBean.
 */
public class TfzHistoryAccountPop extends PopupWindow {
    // SKELETON: behaviour to be written

    public TfzHistoryAccountPop(Activity activity, int width) {
        super(activity);
        setWidth(width);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    }

    public void showLoading() {
    }

    public void dimissLoading() {
    }

    public void setData(List<HistoryAccountBean.ItemsBean> items) {
    }
}
