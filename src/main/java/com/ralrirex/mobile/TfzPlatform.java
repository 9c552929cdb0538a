/*
 * A lazily created singleton that the game wrapper calls for each SDK service. tfzInitSDK is the
 * setup step: it gives TfzSDK the activity, stores the game's TfzSDKCallBack in TfzConnectSDK,
 * registers gameListener and requests the server config, which saveConfig stores. The lifecycle
 * methods pass straight to TfzSDK; login and pay start their own activities, logout goes through
 * ThreeFiveZeroUser, and role data is stored and posted. Results reach the game only through the
 * stored callback, so a null callback silences them.
 */
package com.ralrirex.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrirex.game.sdk.TfzInitResult;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.info.UserExtraDataStore;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.activity.pay.PayActivity;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * The SDK's public face for the game wrapper: init, the activity lifecycle, login, logout, pay,
 * exit and role data.
 */
public class TfzPlatform {
    private static final String VERSION = "1.0.0";
    private static TfzPlatform instance;

    /**
     * Hands the SDK listeners' login (aggregate login) and result codes (pay cancel 33, pay
     * complete 48) to the game's callbacks; logout and exit already reach the game directly.
     */
    private final TfzSDKListener gameListener = new TfzSDKListener() {
        public void onExitResult(boolean exit) {
        }

        public void onInitResult(TfzInitResult result) {
        }

        public void onAuthResult(TfzToken token) {
            if (TfzConnectSDK.getmSDKCallBack() != null) {
                TfzConnectSDK.getmSDKCallBack().onLoginResult(token);
            }
        }

        public void onLogout() {
        }

        public void onPayResult(TfzPayResult result) {
        }

        // The action code becomes the pay result code and data is dropped: action 48 arrives as
        // onPayResult(48), and any other code would arrive the same way.
        public void onResult(int action, String data) {
            if (TfzConnectSDK.getmSDKCallBack() != null) {
                TfzConnectSDK.getmSDKCallBack().onPayResult(action);
            }
        }
    };

    /**
     * synchronized so that concurrent first calls share one instance.
     */
    public static synchronized TfzPlatform getInstance() {
        if (instance == null) {
            instance = new TfzPlatform();
        }
        return instance;
    }

    /**
     * The SDK version sent to the server (sdk_ver).
     */
    public static String getVersion() {
        return VERSION;
    }

    public void tfzOnCreate(Bundle savedInstanceState) {
        TfzSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * Inits the SDK with the game's activity, keeps the game's callbacks and fetches the server
     * config; the game gets onInitResult(1) once the config is stored, 0 when it cannot be had.
     */
    public void tfzInitSDK(final Activity activity, Bundle savedInstanceState, final TfzSDKCallBack callBack) {
        // The context is set before init, and the callback and listener are stored before the
        // config request, so they are in place whenever the request answers.
        TfzSDK.getInstance().setContext(activity);
        TfzSDK.getInstance().init(activity);
        TfzConnectSDK.setmSDKCallBack(callBack);
        TfzSDK.getInstance().setSDKListener(gameListener);
        HttpUtils.getInstance().post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().build("/sdk/config"),
                new IHttpCallBack() {
                    @Override
                    public <T> void onSuccess(String url, T data) {
                        ConfigBean bean = (ConfigBean) data;
                        // A reply with a non-zero status or no config is treated like a transport
                        // failure: onFailed logs the server's msg and the game gets
                        // onInitResult(0).
                        if (bean.getStatus() != 0 || bean.getConfig() == null) {
                            onFailed(url, bean.getMsg());
                            return;
                        }
                        // The config is stored before onInitResult(1), so the game can read it as
                        // soon as it is told init succeeded.
                        saveConfig(bean.getConfig());
                        if (callBack != null) {
                            callBack.onInitResult(1);
                        }
                    }

                    @Override
                    public <T> void onFailed(String url, T data) {
                        // The failure is logged before the game is told; with a null callBack it
                        // is only logged.
                        LogUtil.w("config failed " + data);
                        if (callBack != null) {
                            callBack.onInitResult(0);
                        }
                    }
                }, ConfigBean.class);
    }

    /**
     * Saves the config and the preference keys the SDK reads from it; with channel_callback on,
     * the ad plugin is told init is complete.
     */
    private void saveConfig(ConfigBean.Config config) {
        // ConfigStore keeps the whole object, and the lines below copy single values into
        // preferences for readers that look up keys; saveLoginData later reads adult_verify and
        // bind_cellphone from ConfigStore.
        ConfigStore.getInstance().saveConfig(config);
        SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        sp.put("notice", config.getNotice());
        sp.put("examining", config.getExamining());
        sp.put("gm_phone", config.getGm_phone());
        sp.put("gm_qq", config.getGm_qq());
        sp.put("gm_qq_group_key", config.getGm_qq_group_key());
        sp.put("gm_url", config.getGm_url());
        sp.put("kid_ban_time", config.getKid_ban_time());
        sp.put("is_holiday", config.getIs_holiday());
        sp.put("force_adult_verify", config.getForceAdultVerify());
        sp.put("download_url", config.getDownloadUrl());
        sp.put("red_bag_url", config.getRedBagUrl());
        // the float menu's strategy page is the config's guide page
        sp.put("strategy_url", config.getGuide_url());
        sp.put("user_protocol", config.getUserProtocolUrl());
        sp.put("register_method", config.getRegisterMethod());
        sp.put("is_login", config.getIs_login());
        sp.put("channel_callback", config.getChannelCallback());
        // Only a true channel_callback tells the ad plugin; false only stores the flag.
        if (config.getChannelCallback()) {
            ADCenter.initComplete();
        }
    }

    /**
     * Each lifecycle method here is a plain pass-through to TfzSDK with the same arguments and
     * mirrors the Activity callback of the same name.
     */
    public void tfzOnSaveInstanceState(Bundle outState) {
        TfzSDK.getInstance().onSaveInstanceState(outState);
    }

    public void tfzOnStop() {
        TfzSDK.getInstance().onStop();
    }

    public void tfzOnStart() {
        TfzSDK.getInstance().onStart();
    }

    public void tfzOnRestart() {
        TfzSDK.getInstance().onRestart();
    }

    public void tfzOnResume() {
        TfzSDK.getInstance().onResume();
    }

    public void tfzOnPause() {
        TfzSDK.getInstance().onPause();
    }

    public void tfzOnNewIntent(Intent intent) {
        TfzSDK.getInstance().onNewIntent(intent);
    }

    public void tfzOnDestroy() {
        TfzSDK.getInstance().onDestroy();
    }

    public void tfzOnConfigurationChanged(Configuration newConfig) {
        TfzSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void tfzOnActivityResult(int requestCode, int resultCode, Intent data) {
        TfzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void tfzOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TfzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void tfzLogin(Activity activity) {
        // Only starts the login screen; nothing is returned here.
        LoginActivity.start(activity);
    }

    public void tfzLogout(Activity activity) {
        // The activity argument is not used; logout works from TfzSDK's stored state.
        ThreeFiveZeroUser.getInstance().logout();
    }

    public void tfzExit(Activity activity) {
        // Exit only informs the game's callback and closes nothing here; with no callback, nothing
        // happens.
        if (TfzConnectSDK.getmSDKCallBack() != null) {
            TfzConnectSDK.getmSDKCallBack().onExit();
        }
    }

    public void tfzPay(Activity activity, TfzPayParams params) {
        // The params go to PayActivity as given, with no check here.
        PayActivity.start(activity, params);
    }

    /**
     * Saves the game's role data, sends it to the server (/sdk/role) and marks the game entered.
     */
    public void tfzSubmitExtendData(Activity activity, TfzUserExtraData data) {
        // The data is saved before the post, so the stored copy is the latest even when the
        // request fails.
        UserExtraDataStore.getInstance().saveUserExtraData(data);
        // Numeric fields are turned into text: dataType 5, vip 2 and power 5200 become "5", "2"
        // and "5200". No callback is passed here.
        HttpUtils.getInstance().post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().build("/sdk/role",
                "data_type", String.valueOf(data.getDataType()),
                "server_id", data.getServerID(),
                "server_name", data.getServerName(),
                "role_id", data.getRoleID(),
                "role_name", data.getRoleName(),
                "role_level", data.getRoleLevel(),
                "vip", String.valueOf(data.getVip()),
                "money_num", data.getMoneyNum(),
                "power", String.valueOf(data.getPower()),
                "role_create_time", String.valueOf(data.getRoleCreateTime()),
                "guild_name", data.getGuildName()));
        // Set after every submission whatever its dataType, so even a create-role message marks
        // the game entered; ThreeFiveZeroUser.logout clears it.
        TfzSDK.getInstance().setEnterGame(true);
    }
}
