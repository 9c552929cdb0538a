/*
 * Presents the customer-service screen. start() pulls contact values from SpHelperUtil and shows
 * the menu grid. Each action method turns those values into a view call: dialing, opening a chat
 * or group scheme, or opening a web page. Here the grid builder and the install check are private.
 * joinQqGroup also returns before its try block when no group key is stored.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Same grid logic as CustomerServicePresenter. The view supplies the context and receives the
 * view calls.
 */
public final class CustomerServicePresenterImpl implements CustomerServicePresenterContract {

    private CustomerServiceContract view;
    /**
     * Filled by start() from gm_phone. callPhone builds its tel: URI from it, so before start()
     * the URI would be "tel:null".
     */
    private String phone;
    /**
     * Filled by start() from gm_qq. It feeds grid entry 5, the clipboard text and the chat URI.
     */
    private String qq;
    private SpHelperUtil spHelper;

    /**
     * Registers itself through view.setPresenter before start() is called.
     */
    public CustomerServicePresenterImpl(CustomerServiceContract view) {
        this.view = view;
        view.setPresenter(this);
    }

    public final void start() {
        spHelper = SpHelperUtil.getInstance(view.getContext());
        phone = spHelper.get("gm_phone", "");
        qq = spHelper.get("gm_qq", "");

        // Entry 5 of the grid is formatted with qq and phone, so both fields are set before the
        // build.
        List<CustomerGridBean> items = buildGridItems(TfzSDK.getInstance().getSDKParams().getString("CUSTOMER_SHOW_ARRAY"));
        view.showGridItems(items);
    }

    /**
     * 构建菜单
     */
    private List<CustomerGridBean> buildGridItems(String showArray) {

        // Entry 5 must be a format string taking qq, then phone. Entry 6 is read later as the
        // group title, so the array needs at least seven strings.
        String[] mStrs = view.getContext().getResources()
                .getStringArray(ResUtil.getStringArrayId(view.getContext(),"tfz_str_customer_service_array2"));
        // 因为联系QQ 和电话要修改
        mStrs[5] = String.format(mStrs[5], qq, phone);
        List<CustomerGridBean> items = new ArrayList<>();

        // An empty showArray gives the six fixed items with ids 0 to 5. Otherwise showArray is a
        // comma list of indexes, and a non-numeric entry makes parseInt throw out of this method.
        if (TextUtils.isEmpty(showArray)) {
            // 默认按照按照顺序添加
            for (int i = 0; i < 6; i++) {
                items.add(new CustomerGridBean(mStrs[i],
                        ResUtil.getDrawableId(view.getContext(),"tfz_ic_customer_item" + i), i));
            }
        } else {
            // 根据传入的参数顺序添加
            String[] showItemArray = showArray.split(",");
            for (String item : showItemArray) {
                int i = Integer.parseInt(item);
                // Indexes at or past the array length are skipped without notice. With seven
                // strings, "2,2,8" yields item 2 twice and nothing for 8, since there is no
                // duplicate check.
                if (i < mStrs.length) {
                    items.add(new CustomerGridBean(mStrs[i],
                            ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_item" + i), i));
                }
            }
        }
        try {
            // 加个QQ群菜单
            boolean isContains = false;
            String qqGroups = SpHelperUtil.getInstance(view.getContext()).get("gm_qq_group_key", "");
            if (!TextUtils.isEmpty(qqGroups)) {
                // 先检查一下是否已经包含该菜单
                for(CustomerGridBean e : items){
                    String title = e.getTitle();
                    // Presence is judged by substring of the title, not by item id. A chosen item
                    // whose title contains the group title therefore blocks the extra group item.
                    if(title.contains(mStrs[6])){
                        isContains = true;
                        break;
                    }
                }
                LogUtil.e("isContains " + isContains);
                if (!isContains) {
                    items.add(new CustomerGridBean(mStrs[6], ResUtil.getDrawableId(view.getContext(),"tfz_ic_customer_item6"), 6));
                }
            }
        } catch
                (Exception e) {
            // A failure while adding the group item is printed only. The items built before it are
            // still returned.
            e.printStackTrace();
        }

        return items;
    }

    public final void callPhone() {
        // Uses phone as stored by start(), with no empty check, so an empty preference gives the
        // bare "tel:" URI.
        view.dial("tel:" + phone);
    }

    /**
     * The qq value goes to the clipboard before the install check, so it is copied even when only
     * the not-installed message follows.
     */
    public final void copyAndChatQq() {
        // 获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(null, qq);
        // 将ClipData内容放到系统剪贴板里。
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }
        if (!isQqInstalled()) {
            view.showQqNotInstalled();
        } else {
            String url="mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            view.openScheme(url);
        }
    }

    public final void joinQqGroup() {
        // An empty or missing key means no URL is built and no view call happens.
        String groupKey = SpHelperUtil.getInstance(view.getContext()).get("gm_qq_group_key", "");
        if (TextUtils.isEmpty(groupKey)) {
            return;
        }
        String url ="mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + groupKey;
        try {
            // Only the install check and the view calls are guarded. An exception there is printed
            // and swallowed.
            if (isQqInstalled()) {
                view.openScheme(url);
            } else {
                String msg = view.getContext().getString(ResUtil.getStringId(view.getContext(),"tfz_str_no_qq"));
                view.showToast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openUrl() {
        // The URL is read on each call. An empty value leaves the view untouched.
        String url = SpHelperUtil.getInstance(view.getContext()).get("gm_url", "");
        if (!TextUtils.isEmpty(url)) {
            view.openWebUrl(url);
        }
    }

    /**
     * Reads the package manager from TfzSDK's application, not from the view's context. Any
     * exception means not installed.
     */
    private static boolean isQqInstalled() {
        try {
            PackageManager pm = TfzSDK.getInstance().getApplication().getPackageManager();
            List<PackageInfo> installedPackages = pm
                    .getInstalledPackages(0);
            if (installedPackages != null) {
                for (int i = 0; i < installedPackages.size(); i++) {
                    PackageInfo info = installedPackages.get(i);
                    if (info.packageName.equals("com.tencent.mobileqq"))
                        return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
