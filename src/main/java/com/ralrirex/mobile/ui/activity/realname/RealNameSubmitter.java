/*
 * Runs the same real-name flow as RealNamePresenter within one class, binding to a RealNameView in
 * its constructor. start restores the saved fields, and submitRealName validates, masks the name
 * and posts to ServerConfig.BASE_URL. A status-0 reply persists the name, ID number and adult
 * flag, then notifies the view and the SDK listener. onSuccess relies on realName and idCard set
 * by the preceding submit.
 */
package com.ralrirex.mobile.ui.activity.realname;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.UserBeanHolder;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name authentication submitter. Encapsulates submission, validation,
 * persistence, and callback dispatch logic.
 */
public final class RealNameSubmitter implements IHttpCallBack, RealNameContract {

    private RealNameView view;
    /**
     * Set by submitRealName and read back in onSuccess; realName holds the masked form.
     */
    private String idCard;
    private String realName;

    public RealNameSubmitter(RealNameView view) {
        this.view = view;
        // The view receives this object as its presenter during construction.
        view.setPresenter(this);
    }

    /**
     * Loads the initial state of the real-name authentication view,
     * including notice text, saved name/ID card, and field locking.
     */
    @Override
    public final void start() {
        String notice = SpHelperUtil.getInstance(view.getContext())
                .get("notice", "");
        view.showNotice(notice);

        String name = SpHelperUtil.getInstance(view.getContext())
                .get("name", "");
        String idCard = SpHelperUtil.getInstance(view.getContext())
                .get("id_card", "");
        // A non-empty saved ID number locks both fields and hides submit.
        view.showNameAndIdCard(name, idCard, !TextUtils.isEmpty(idCard));
    }

    /**
     * Validates and submits the real-name authentication request.
     *
     * @param realname the player's real name
     * @param idcard   the player's ID card number
     */
    @Override
    public final void submitRealName(String realname, String idcard) {
        if (TextUtils.isEmpty(realname)) {
            view.showNameEmpty();
            return;
        }
        if (TextUtils.isEmpty(idcard)) {
            view.showIDCardEmpty();
            return;
        }

        // Mask the name before it is stored
        String maskedName = realname;
        // Always true here, because empty names returned above. "Li" becomes "L*" and "Anna"
        // becomes "A**a"; a one-character name is kept as is.
        if (!TextUtils.isEmpty(realname)) {
            if (realname.length() == 2) {
                maskedName = realname.substring(0, 1) + "*";
            } else if (realname.length() > 2) {
                char[] nameChar = realname.toCharArray();
                for (int i = 1; i < nameChar.length - 1; i++) {
                    nameChar[i] = '*';
                }
                maskedName = String.valueOf(nameChar);
            }
        }

        // The masked name is kept for storage, while the request below still sends the unmasked
        // name.
        this.realName = maskedName;
        this.idCard = idcard;
        view.showLoading();
        // This object is the HTTP callback, so onSuccess or onFailed dismisses the loading dialog.
        HttpUtils.getInstance().post(ServerConfig.BASE_URL,
                ReqMsgUtil.getInstance().certification(realname, idcard),
                this, CommonBean.class);
    }

    /**
     * Cancels the real-name flow and notifies the callback.
     */
    @Override
    public final void close() {
        if (TfzConnectSDK.mRealNameListener != null) {
            // The SDK listener gets false and an empty payload before the fragment closes.
            TfzConnectSDK.mRealNameListener.onCallBack(false, "");
        }
        view.closeFragment();
    }

    @Override
    public final <T> void onFailed(String path, T errorMsg) {
        view.dimissLoading();
        view.showToast((String) errorMsg);
    }

    @Override
    public final <T> void onSuccess(String path, T data) {
        CommonBean commonBean = (CommonBean) data;
        if (null != commonBean) {
            // Status 0 is success here; the message is still toasted for any status.
            if (commonBean.getStatus() == 0) {
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                        .put("name", realName);
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                        .put("id_card", idCard);
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                        .put("is_show_realname_pop", false);
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                        .put("adult", isAdult(idCard) ? "1" : "0");
                // The getInstance results are discarded; getUserBean and saveUserBean are called
                // statically.
                UserBeanHolder.getInstance();
                LoginBean.UserBean userBean = UserBeanHolder.getUserBean();
                userBean.setAdult(isAdult(idCard) ? "1" : "0");
                UserBeanHolder.getInstance();
                UserBeanHolder.saveUserBean(userBean);

                // The view is told first; the SDK listener is notified afterwards.
                view.showSuccess();

                // Notify real-name change callback
                if (TfzConnectSDK.mRealNameListener != null) {
                    // The payload is read back from preferences: the adult flag just written and
                    // any previously saved uid, or empty strings.
                    String adult = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                            .get("adult", "");
                    String userId = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                            .get("uid", "");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("adult", adult);
                        jsonObject.put("uid", userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TfzConnectSDK.mRealNameListener.onCallBack(true, jsonObject.toString());
                }
            }
            view.showToast(commonBean.getMsg());
        }
        // Runs for every reply, including a null one.
        view.dimissLoading();
    }

    /**
     * Reads the year from characters 6-9 and the month and day from 10-13, then adds 18 to the
     * year. Example: "19990715" there gives "20170715", so the result is true from the start of
     * that day on. A ParseException returns false; input shorter than 14 characters or with a
     * non-numeric year throws an unchecked exception instead.
     */
    private static boolean isAdult(String userIdentity) {
        try {
            int year = Integer.parseInt(userIdentity.substring(6, 10));
            String dateStr = String.valueOf(year + 18) + userIdentity.substring(10, 14);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = dateFormat.parse(dateStr);
            return new Date().after(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
