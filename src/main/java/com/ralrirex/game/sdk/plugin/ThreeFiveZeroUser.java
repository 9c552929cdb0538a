package com.ralrirex.game.sdk.plugin;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.ui.floatmenu.FloatWindowManager;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * The user plugin: login and logout. Listed in tfz_plugin_config.xml.
 */
public class ThreeFiveZeroUser {
    private static ThreeFiveZeroUser instance;

    public ThreeFiveZeroUser() {
    }

    public static synchronized ThreeFiveZeroUser getInstance() {
        if (instance == null) {
            instance = new ThreeFiveZeroUser();
        }
        return instance;
    }

    public void init() {
        LogUtil.i("ThreeFiveZeroUser init");
    }

    /**
     * Ends the session: tells the server (/logout), clears the session and the login state,
     * unbinds the socket service, removes the float button and reports the logout to the SDK
     * listeners and the game.
     */
    public void logout() {
        TfzSDK sdk = TfzSDK.getInstance();
        // built while the session is still stored, so the server knows whose session ends
        String msg = ReqMsgUtil.getInstance().build("/logout");
        HttpUtils.getInstance().post(ServerConfig.BASE_URL, msg);
        SpHelperUtil sp = SpHelperUtil.getInstance(sdk.getApplication());
        sp.put("session_id", "");
        sp.put("token", "");
        sdk.setLogin(false);
        sdk.setSdkUserID(null);
        sdk.setEnterGame(false);
        TfzConnectSocketService.unbindConnectService(sdk.getApplication(), sdk.getServiceConnection());
        Activity activity = sdk.getContext();
        if (activity != null) {
            FloatWindowManager.getInstance(activity).removeView();
        }
        sdk.onLogout();
        if (TfzConnectSDK.getmSDKCallBack() != null) {
            TfzConnectSDK.getmSDKCallBack().onLogoutResult(1);
        }
    }
}
