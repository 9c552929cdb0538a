/*
 * Builds its view in code, a FrameLayout with the ListView and a centred ProgressBar over it.
 * showLoading and dimissLoading switch which of the two is visible, and setData swaps the list's
 * items.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrirex.mobile.model.HistoryAccountBean;

import java.util.List;

/**
 * The drop-down list of accounts used on this device, shown under the name field: a spinner while
 * loading, then the usernames. Its items (given to the OnItemClickListener) are
 * HistoryAccountBean.ItemsBean.
 */
public class TfzHistoryAccountPop extends PopupWindow {
    private final ListView listView;
    private final ProgressBar loading;
    private final ArrayAdapter<HistoryAccountBean.ItemsBean> adapter;

    public TfzHistoryAccountPop(Activity activity, int width) {
        super(activity);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the list take keys, and with a background set, a touch outside the popup
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A plain ArrayAdapter shows each item's toString(), so getView puts the username in the
        // stock text row instead.
        adapter = new ArrayAdapter<HistoryAccountBean.ItemsBean>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setText(getItem(position).getUsername());
                item.setTextColor(Color.DKGRAY);
                return item;
            }
        };
        listView = new ListView(activity);
        listView.setAdapter(adapter);
        loading = new ProgressBar(activity);
        FrameLayout content = new FrameLayout(activity);
        content.addView(listView);
        content.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(content);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, so the list still counts in the WRAP_CONTENT height while the
        // spinner shows.
        listView.setVisibility(View.INVISIBLE);
    }

    public void dimissLoading() {
        loading.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public void setData(List<HistoryAccountBean.ItemsBean> items) {
        // Each call replaces the whole list, and the ArrayAdapter refreshes the list on these
        // changes.
        adapter.clear();
        adapter.addAll(items);
    }
}
