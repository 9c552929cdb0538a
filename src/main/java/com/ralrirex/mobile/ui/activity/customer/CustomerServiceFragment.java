/*
 * Shows the customer service options as a grid and routes each tap. newInstance pairs the fragment
 * with a CustomerServicePresenter, whose constructor calls setPresenter, and onCreateView starts
 * the presenter, which fills the grid through showGridItems. A tap is dispatched by the item's
 * index, not its grid position: either to a presenter action or, for the official account, to a
 * storage permission request whose listener calls handlePermissionGranted. New pages open only
 * when the host activity is a UserCenterNavigator.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.activity.CommonFragment;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterNavigator;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer service grid (help page, QQ, phone, WeChat official account, QQ group), run by
 * CustomerServicePresenter. An item acts by its index in tfz_str_customer_service_array2; items 4
 * and 5 only show text.
 */
public class CustomerServiceFragment extends Fragment implements CustomerServiceContract, AdapterView.OnItemClickListener {
    private CustomerServicePresenterContract presenter;
    /**
     * The grid's data is owned here and replaced as a whole by showGridItems; GridAdapter reads it
     * directly.
     */
    private final List<CustomerGridBean> items = new ArrayList<CustomerGridBean>();
    private final GridAdapter adapter = new GridAdapter();

    public CustomerServiceFragment() {
    }

    public static CustomerServiceFragment newInstance() {
        CustomerServiceFragment fragment = new CustomerServiceFragment();
        // The presenter's constructor registers itself with the fragment.
        new CustomerServicePresenter(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_customer_service"), container, false);
        GridView grid = view.findViewById(ResUtil.getId(getActivity(), "customer_grid"));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // presenter is null only when the fragment was created without newInstance, such as when
        // the framework recreates it with the no-arg constructor; the grid then stays empty.
        if (presenter != null) {
            presenter.start();
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored index, not the position, chooses the action, so a grid that leaves items out
        // still acts correctly. Example: if only phone and QQ group are shown, position 1 holds
        // index 6 and joins the group.
        switch (items.get(position).getIndex()) {
            case 0:
                presenter.openUrl();
                break;
            case 1:
                presenter.copyAndChatQq();
                break;
            case 2:
                presenter.callPhone();
                break;
            case 3:
                // The official account page is for saving its image, which needs the storage
                // permission.
                PermissionHelper.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new CustomerServiceFragmentPermissionListener(this));
                break;
            case 6:
                presenter.joinQqGroup();
                break;
            // Any index without a case, such as 4 or 5, is ignored.
            default:
                break;
        }
    }

    /**
     * The storage permission is granted: opens the WeChat official account page.
     */
    void handlePermissionGranted() {
        showPage(new WxOfficialAccountFragment());
    }

    private void showPage(Fragment fragment) {
        // With any other host activity, the page is silently not opened.
        if (getActivity() instanceof UserCenterNavigator) {
            ((UserCenterNavigator) getActivity()).showFragment(fragment);
        }
    }

    @Override
    public void setPresenter(CustomerServicePresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openScheme(String url) {
        // If no installed app handles the url's scheme, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void showQqNotInstalled() {
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_no_qq")));
    }

    @Override
    public void dial(String telUri) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUri)));
    }

    @Override
    public void showGridItems(List<CustomerGridBean> items) {
        this.items.clear();
        this.items.addAll(items);
        // The grid redraws only after it is notified; without this call, the new items would not
        // appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openWebUrl(String url) {
        showPage(CommonFragment.newInstance(url));
    }

    /**
     * One cell per item: its icon over its title.
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when the grid offers one, so only new cells are inflated; each
            // cell is refilled from items at its position.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(ResUtil.getLayoutId(parent.getContext(), "tfz_item_customer_grid"), parent, false);
            CustomerGridBean item = items.get(position);
            ((ImageView) view.findViewById(ResUtil.getId(parent.getContext(), "customer_item_iv"))).setImageResource(item.getIconResId());
            ((TextView) view.findViewById(ResUtil.getId(parent.getContext(), "customer_item_tv"))).setText(item.getTitle());
            return view;
        }
    }
}
