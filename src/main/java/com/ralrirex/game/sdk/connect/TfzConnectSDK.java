package com.ralrirex.game.sdk.connect;

import android.content.Context;
import android.text.TextUtils;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.info.UserBeanStore;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

/**
 * Connects the logged-in user to the SDK server: device activation, saving the login and the
 * callbacks to the game wrapper.
 */
public class TfzConnectSDK {
    private static TfzConnectSDK instance;
    private static TfzSDKCallBack mSDKCallBack;
    /** Told the real-name result; may be null. */
    public static TfzRealNameListener mRealNameListener;

    public static synchronized TfzConnectSDK getInstance() {
        if (instance == null) {
            instance = new TfzConnectSDK();
        }
        return instance;
    }

    /**
     * The game wrapper's callbacks, kept by TfzPlatform.tfzInitSDK.
     */
    public static TfzSDKCallBack getmSDKCallBack() {
        return mSDKCallBack;
    }

    public static void setmSDKCallBack(TfzSDKCallBack callBack) {
        mSDKCallBack = callBack;
    }

    /**
     * Activates the device with the server (/sdk/active), with the stored OAID; the answer is only
     * logged.
     */
    public void oaidActive() {
        String oaid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("OAID", "");
        HttpUtils.getInstance().post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().build("/sdk/active",
                "oaid", oaid));
    }

    /**
     * Stores the logged-in user and its preference keys, sets the SDK's login state, binds the
     * anti-addiction socket service and tells the listener (real-name pop wanted, bind-phone pop
     * wanted, token).
     */
    public void saveLoginData(LoginBean.UserBean user, LoginResultLinstener listener) {
        Context context = TfzSDK.getInstance().getApplication();
        SpHelperUtil sp = SpHelperUtil.getInstance(context);
        UserBeanStore.getInstance().saveUserBean(user);
        String phone = TextUtils.isEmpty(user.getBind_phone()) ? user.getPhone() : user.getBind_phone();
        sp.put("session_id", user.getSessionId());
        sp.put("uid", user.getUid());
        sp.put("username", user.getUsername());
        sp.put("token", user.getToken());
        sp.put("bind_phone", phone);
        sp.put("is_bind_phone", !TextUtils.isEmpty(phone));
        sp.put("id_card", user.getId_card());
        sp.put("name", user.getName());
        sp.put("adult", user.getAdult());

        TfzToken token = new TfzToken();
        token.setUserID(user.getUid());
        token.setToken(user.getToken());
        token.setTimestamp(user.getTimestamp());
        try {
            token.setExtension(new JSONObject().put("adult", user.getAdult()).toString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        token.setSuc(!TextUtils.isEmpty(user.getToken()));
        TfzSDK.getInstance().setSdkUserID(user.getUid());
        TfzSDK.getInstance().setLogin(token.isSuc());

        TfzConnectSocketService.bindConnectService(context, TfzSDK.getInstance().getServiceConnection(),
                Context.BIND_AUTO_CREATE);

        // the pops are wanted when the config switches them on and the user still lacks the item
        ConfigBean.Config config = ConfigStore.getInstance().getConfig();
        boolean realNameOn = "1".equals(user.getAdultVerify())
                || (config != null && "1".equals(config.getAdult_verify()));
        boolean bindPhoneOn = config != null && "1".equals(config.getBind_cellphone());
        boolean checkReal = realNameOn && TextUtils.isEmpty(user.getId_card());
        boolean checkPhone = bindPhoneOn && TextUtils.isEmpty(phone);
        if (listener != null) {
            listener.onLoginSuccess(checkReal, checkPhone, token);
        }
    }
}
