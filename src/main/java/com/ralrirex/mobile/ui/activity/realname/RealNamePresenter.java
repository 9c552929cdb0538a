/*
 * Validates the real-name form and posts the name and ID number to the certification endpoint. On
 * a status-0 reply it saves a masked name, the ID number and an adult flag to preferences and to
 * the stored user bean, then notifies the view and the SDK listener. start fills the view from
 * those same preference keys, so a saved ID number locks the form. realName and idCard carry
 * values from submitRealName to the asynchronous onSuccess, which depends on them.
 */
package com.ralrirex.mobile.ui.activity.realname;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.UserBeanStore;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MVP Presenter for the real-name authentication feature.
 */
public class RealNamePresenter implements RealNameContract, IHttpCallBack {

    private RealNameView view;
    /**
     * Values from the last submit, kept for onSuccess; realName is already masked.
     */
    private String idCard;
    private String realName;

    public RealNamePresenter(RealNameView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void submitRealName(String realname, String idcard) {
        // The empty checks return before any field is changed or any request is sent.
        if (TextUtils.isEmpty(realname)) {
            view.showNameEmpty();
            return;
        }
        if (TextUtils.isEmpty(idcard)) {
            view.showIDCardEmpty();
            return;
        }
        // Only the masked name is kept for saving, while the unmasked name goes into the request
        // below.
        realName = maskName(realname);
        idCard = idcard;
        view.showLoading();
        // This presenter is the HTTP callback, so onSuccess or onFailed later dismisses the
        // loading dialog.
        HttpUtils.getInstance().post(ServerConfig.CERTIFICATION_URL, ReqMsgUtil.getInstance().certification(realname, idcard), this, CommonBean.class);
    }

    @Override
    public void close() {
        if (TfzConnectSDK.mRealNameListener != null) {
            // Cancelling reports false with an empty payload to the SDK listener before the
            // fragment closes.
            TfzConnectSDK.mRealNameListener.onCallBack(false, "");
        }
        view.closeFragment();
    }

    @Override
    public void start() {
        String notice = SpHelperUtil.getInstance(view.getContext()).get("notice", "");
        view.showNotice(notice);
        String name = SpHelperUtil.getInstance(view.getContext()).get("name", "");
        String idCard = SpHelperUtil.getInstance(view.getContext()).get("id_card", "");
        // Any non-empty saved ID number locks the fields and hides submit.
        view.showNameAndIdCard(name, idCard, !TextUtils.isEmpty(idCard));
    }

    @Override
    public <T> void onFailed(String path, T errorMsg) {
        view.dimissLoading();
        view.showToast((String) errorMsg);
    }

    @Override
    public <T> void onSuccess(String path, T data) {
        CommonBean commonBean = (CommonBean) data;
        if(null != commonBean) {
            // Status 0 is treated as success; the server message is toasted for every status.
            if(commonBean.getStatus() == 0){
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("name", realName);
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("id_card", idCard);
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("is_show_realname_pop", false);
                // The flag is stored as "1" or "0" and mirrored into the user bean, so both stores
                // agree.
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("adult", isAdult(idCard)?"1":"0");
                LoginBean.UserBean userBean = UserBeanStore.getInstance().getUserBean();
                userBean.setAdult(isAdult(idCard)?"1":"0");
                UserBeanStore.getInstance().saveUserBean(userBean);

                view.showSuccess();

                // 实名认证变化回调
                if (TfzConnectSDK.mRealNameListener != null) {
                    // The listener payload is read back from preferences, so it carries the adult
                    // flag just written and whatever uid was saved earlier, or empty strings.
                    String adult = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("adult", "");
                    String userId = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("uid", "");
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
        // The loading dialog is dismissed even when the reply is null.
        view.dimissLoading();
    }

    /**
     * Takes the birth year from characters 6-9 and the month and day from 10-13, adds 18 to the
     * year, and checks whether now is after that date. Example: characters 6-13 "20050301" give
     * "20230301", so the result is true from the start of that day on. A ParseException yields
     * false. Callers must pass at least 14 characters with digits in positions 6-9; otherwise the
     * unchecked exception escapes.
     */
    public boolean isAdult(String userIdentity) {
        boolean isAdult = false;
        try {
            int year = Integer.parseInt(userIdentity.substring(6, 10));
            String dateStr = String.valueOf(year + 18) + userIdentity.substring(10, 14);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = dateFormat.parse(dateStr);
            Date today = new Date();
            isAdult = today.after(date);
        } catch (ParseException e) {
            // 解析抛出异常说明身份证号不合法
            e.printStackTrace();
        }
        return isAdult;
    }

    /**
     * Keeps the first character and, for three or more characters, the last, replacing the rest
     * with '*'. "Li" becomes "L*" and "Anna" becomes "A**a"; empty or one-character names are
     * returned unchanged.
     */
    private String maskName(String name){
        if(!TextUtils.isEmpty(name)){
            if(name.length() == 2){
                name = name.substring(0, 1) + "*";
            }else if(name.length() > 2){
                char[] nameChar = name.toCharArray();
                for(int i = 1; i < nameChar.length -  1; i ++){
                    nameChar[i] = '*';
                }
                name = String.valueOf(nameChar);
            }
        }
        return name;
    }
}
