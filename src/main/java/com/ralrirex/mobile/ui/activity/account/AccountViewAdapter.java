/*
 * Implements AccountPresenter with the same flow as AccountPresenterImpl. start reads the stored
 * account fields, masks the phone and pushes them to the view, while the open-page actions just
 * call back into the view. Unlike that class, it always reports platform money as "0" and never
 * reads UserBeanStore.
 */
package com.ralrirex.mobile.ui.activity.account;

import android.content.Context;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.ActivityStackManager;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * AccountPresenter that drives the given AccountView and reads account data from
 * SpHelperUtil.
 */
final class AccountViewAdapter implements AccountPresenter {
    private final AccountView view;
    private Context context;

    /**
     * Registers itself with the view right away, so the view's presenter points here once this is
     * constructed. The context is the application, not an activity.
     */
    public AccountViewAdapter(AccountView view) {
        this.view = view;
        this.view.setPresenter(this);
        context = TfzSDK.getInstance().getApplication();
    }

    /**
     * 刷新账号信息
     */
    public final void start() {
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(context);
        String info = context.getResources()
                .getString(ResUtil.getStringId(context, "tfz_str_account_information"),
                        spHelperUtil.get("username", ""));
        String id = spHelperUtil.get("id_card", "");
        String phone = spHelperUtil.get("bind_phone", "");
        boolean isBindPhone = spHelperUtil.get("is_bind_phone", false);
        //手机号码隐藏中间6位
        if (!TextUtils.isEmpty(phone) && phone.length() > 10 && !phone.contains("*")) {
            StringBuilder builder = new StringBuilder(phone);
            builder.replace(3, 9, "******");
            phone = builder.toString();
        }
        // The ID number is never passed on: the view gets either an empty string or the verified
        // label.
        view.showAccountInfo(info, phone,
                TextUtils.isEmpty(id) ? "" : context.getResources()
                        .getString(ResUtil.getStringId(context, "tfz_str_verified")),
                isBindPhone, "0");
    }

    public final void openChangePassword() {
        view.openChangePassword();
    }

    public final void openBindPhone() {
        view.openBindPhone();
    }

    public final void openRealName() {
        view.openRealName();
    }

    /**
     * Runs the logout sequence through ActivityStackManager: log out, finish, log in again when TFZ_TYPE is
     * empty or "1", then notify the real-name and bind-phone pops if either is open.
     */
    @Override
    public final void logout() {
        ActivityStackManager.getInstance();
        ActivityStackManager.logout();
        view.finishActivity();
        String TFZ_TYPE = TfzSDK.getInstance().developInfo.getString("TFZ_TYPE");
        if (TextUtils.isEmpty(TFZ_TYPE) || TFZ_TYPE.equals("1")) {
            ActivityStackManager.getInstance();
            ActivityStackManager.relogin();
        }
        if (TfzRealNamePop.tfzRealNamePop != null) {
            TfzRealNamePop.tfzRealNamePop.showSuccess();
        }

        if (TfzBindPhonePop.tfzBindPhonePop != null) {
            TfzBindPhonePop.tfzBindPhonePop.showBindSucc();
        }
    }

}
