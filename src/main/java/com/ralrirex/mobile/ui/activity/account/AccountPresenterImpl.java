/*
 * Presenter behind AccountView. start reads the user name, ID card, bound phone and bind flag from
 * SpHelperUtil, masks the phone and takes the gold balance from UserBeanStore before pushing it
 * all to showAccountInfo. The open-page actions pass straight back to the view, and logout ends
 * the session through ActivityStackManager. The constructor registers itself with the view, so
 * creating it is enough to wire both sides.
 */
package com.ralrirex.mobile.ui.activity.account;

import android.content.Context;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.UserBeanStore;
import com.ralrirex.mobile.ui.ActivityStackManager;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

class AccountPresenterImpl implements AccountPresenter {
    private final AccountView view;
    private Context context;

    public AccountPresenterImpl(AccountView view) {
        this.view = view;
        this.view.setPresenter(this);
        context = TfzSDK.getInstance().getApplication();
    }

    /**
     * Phones longer than 10 characters with no '*' get indexes 3 through 8 replaced, so
     * "12345678901" becomes "123******01". Shorter, empty or already masked values pass through
     * unchanged.
     */
    private String maskPhone(String mobile) {
        String phone = mobile;
        //手机号码隐藏中间6位
        if (!TextUtils.isEmpty(phone) && phone.length() > 10 && !phone.contains("*")) {
            StringBuilder builder = new StringBuilder(phone);
            builder.replace(3, 9, "******");
            phone = builder.toString();
        }
        return phone;
    }

    @Override
    public void openBindPhone() {
        view.openBindPhone();
    }

    @Override
    public void openChangePassword() {
        view.openChangePassword();
    }

    @Override
    public void openRealName() {
        view.openRealName();
    }

    @Override
    public void logout() {
        // Ends the session and finishes the host activity first; a relogin follows only when
        // TFZ_TYPE is empty or "1".
        ActivityStackManager.getInstance().logout();
        view.finishActivity();
        String TFZ_TYPE = TfzSDK.getInstance().developInfo.getString("TFZ_TYPE");
        if (TextUtils.isEmpty(TFZ_TYPE) || TFZ_TYPE.equals("1")) {
            ActivityStackManager.getInstance().relogin();
        }
        // Static references to pop windows; each one that is present is told to show its success
        // state.
        TfzRealNamePop tfzRealNamePop = TfzRealNamePop.tfzRealNamePop;
        if (tfzRealNamePop != null) {
            tfzRealNamePop.showSuccess();
        }

        TfzBindPhonePop tfzBindPhonePop = TfzBindPhonePop.tfzBindPhonePop;
        if (tfzBindPhonePop != null) {
            tfzBindPhonePop.showBindSucc();
        }
    }

    @Override
    public void start() {
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(context);
        String info = context.getResources().getString(ResUtil.getStringId(context, "tfz_str_account_information"), spHelperUtil
                .get("username", ""));
        String id = spHelperUtil.get("id_card", "");
        String phone = spHelperUtil.get("bind_phone", "");
        boolean isBindPhone = spHelperUtil.get("is_bind_phone", false);
        // Stays "0" when the user bean, credit or gold cannot be read, since any throwable there
        // is caught.
        String platformMoney = "0";
        try {
            platformMoney = UserBeanStore.getInstance().getUserBean().getCredit().getGold();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        phone = maskPhone(phone);
        // An empty ID card shows as an empty string; any other value is replaced by the verified
        // label, so the number itself never reaches the view.
        view.showAccountInfo(info, phone, TextUtils.isEmpty(id) ? "" : context.getResources().getString(ResUtil.getStringId(context, "tfz_str_verified")), isBindPhone, platformMoney);
    }
}
