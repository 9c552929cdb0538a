/*
 * Drives the SDK login screen in three modes: phone code login (1), account login (2) and register
 * followed by login (3). It turns view events into HTTP posts and routes every answer through
 * onSuccess and onFailed by request path. start must run before any request method, because it
 * creates httpUtils, context and accountRequest, which the rest of the class uses. A successful
 * login ends in saveLoginResult, which writes the pending credentials to shared preferences, hands
 * the user to TfzConnectSDK and keeps the returned token for onLoginComplete. History accounts
 * come either from the server or, as a fallback, from local preferences; picking one fills the
 * view with a stored or derived password.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.Processor.HttpCallResult;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.api.AccountApi;
import com.ralrirex.mobile.http.task.HttpTask;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.NetUtils;
import com.ralrirex.mobile.utils.RandomUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.SimulatorUtils;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class LoginPresenterImpl implements LoginPresenter, IHttpCallBack {
    private LoginView view;
    private Context context;
    private HttpUtils httpUtils;
    private AccountApi accountRequest;
    // 1 手机登录, 2 账号登录, 3 注册
    private int loginType = 1;
    /**
     * Last saved credentials, read in start; lastPassword passes through encryptPassword on the
     * way in. Both must be non-empty before mode 2 prefills the form.
     */
    private String lastUsername;
    private String lastPassword;
    /**
     * Set in start when registration is hidden and no last credentials exist. The next non-empty
     * server history answer then selects its first account instead of listing them, and the flag
     * is cleared.
     */
    private boolean autoLoginPending;
    /**
     * Credentials of the login in flight. saveLoginResult writes them to history and last_password
     * when the answer arrives, so every login path sets them before posting.
     */
    private String pendingUsername;
    private String pendingPassword;
    /**
     * Result of the screenshot taken just before a register request; the register task reads it to
     * decide whether to show the album tip.
     */
    private boolean screenshotSaved;

    /**
     * Set only inside saveLoginResult's callback, so onLoginComplete does nothing until a login
     * has succeeded.
     */
    private TfzToken loginToken ;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Builds the list from locally stored history, mapping name to stored value. An entry whose
     * stored value is empty gets the device IMEI in its imei field instead. With no entries it
     * toasts the empty-data text and closes the popup. This is the fallback when the server
     * history request fails or returns nothing.
     */
    private void showHistoryAccounts() {
        HashMap<String, String> history = SpHelperUtil.getInstance(view.getContext()).getHistory();
        List<HistoryAccountBean.ItemsBean> lists = new ArrayList<HistoryAccountBean.ItemsBean>();
        for (String name : history.keySet()) {
            HistoryAccountBean.ItemsBean item = new HistoryAccountBean.ItemsBean();
            item.setUsername(name);
            item.setImei(TextUtils.isEmpty(history.get(name)) ? DeviceInfo.getInstance().getDeviceImei() : history.get(name));
            lists.add(item);
        }
        if (lists.size() > 0) {
            view.showHistoryAccounts(lists);
        } else {
            if (view.getContext() != null) {
                view.showToast(view.getContext().getString(ResUtil.getStringId(view.getContext(), "tfz_str_empty_data")));
            }
            view.dismissHistoryPopup();
        }
    }

    /**
     * 生成随机账号密码
     */
    private String[] generateRandomAccount() {
        String[] accounts = new String[2];
        // Username: two random lowercase letters plus the seconds timestamp without its first
        // three digits. A ten-digit seconds value keeps seven digits, which gives a nine-character
        // name. Password: two lowercase letters plus six digits.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        accounts[0] = RandomUtils.generateLowerString(2) + now.substring(3);
        accounts[1] = RandomUtils.generateLowerString(2) + RandomUtils.generateNumberString(6);
        LogUtil.i(accounts[0]);
        return accounts;
    }

    //通知渠道SDK，我们的登陆结果
    @Override
    public  void onLoginComplete(){
        // Reports only when a channel callback is registered and a token has been stored.
        if(TfzConnectSDK.getmSDKCallBack() !=null && loginToken!=null ){
            TfzConnectSDK.getmSDKCallBack().onLoginResult(loginToken);
        }
    }


    @Override
    public void onHistoryClick() {//点击打开干干历史账号界面 （展开）的回调
        // The popup opens at once; its contents arrive with the history answer, parsed as
        // HistoryAccountBean, in onSuccess, or from local history in onFailed.
        view.showHistoryPopup();
        httpUtils.post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().getLoginHistory(),
                this, HistoryAccountBean.class);
    }

    @Override
    public int getLoginMode() {
        return loginType;
    }

    @Override
    public void onAgreementClick() {
        if (view.getContext() != null) {
            // Uses the stored user_protocol URL, or the agreement page under BASE_URL when none is
            // stored.
            String userProtocol = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                    .get("user_protocol", ServerConfig.BASE_URL + "error_page/agreement.html");
            LogUtil.i("userProtocol = " + userProtocol);
            // The view's context is cast to Activity to reach its fragment manager, so the view
            // must be hosted by an Activity.
            CommonFragmentDialog.newInstance(userProtocol).show((((Activity) view.getContext()).getFragmentManager()), "");
        }
    }

    @Override
    public void onForgetClick() {
        view.openForgetPassword();
    }

    @Override
    public <T> void onFailed(String path, T err) {
        // Every failure first hides loading and re-enables the button; a path not listed below
        // gets nothing more.
        view.dismissLoading();
        view.setLoginButtonEnabled(true);
        switch (path) {
            case "/login":
                view.showToast((String) err);
                view.dismissLoading();
                break;
            case "/sdk/imei":
                // A failed server history request falls back to the locally stored accounts.
                showHistoryAccounts();
                break;
            case "/login/openid/!/type/cellphone":
                view.showToast((String) err);
                break;
            case "/register":
                view.showToast((String) err);
                break;
        }
    }

    @Override
    public <T> void onSuccess(String path, T data) {
        // The button is re-enabled for every answer; loading is hidden path by path.
        view.setLoginButtonEnabled(true);
        switch (path) {
            case "/login":
                handleLoginResult(data);
                break;
            case "/sdk/imei":
                HistoryAccountBean accountBean = (HistoryAccountBean) data;
                // A null or empty server list falls back to local history.
                if (accountBean == null || accountBean.getItems() == null || accountBean.getItems().size() <= 0) {
                    showHistoryAccounts();
                } else {
                    if (autoLoginPending) {
                        // Auto-login takes the first server account and pairs it with the device
                        // IMEI after encryptPassword, which for a matching IMEI returns the
                        // encrypted form.
                        HistoryAccountBean.ItemsBean item = accountBean.getItems().get(0);
                        String password = encryptPassword(DeviceInfo.getInstance().getDeviceImei());
                        view.selectHistoryAccount(item.getUsername(), password);
                        autoLoginPending = false;
                    } else {
                        view.showHistoryAccounts(accountBean.getItems());
                    }
                }
                break;
            case "/register":
                try {
                    BaseBean baseBean = (BaseBean) data;
                    view.dismissLoading();
                    view.showToast(baseBean.getStatus() + " " + baseBean.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "/login/openid/!/type/cellphone":
                // Answers on this path are told apart by type. A LoginBean is a finished phone
                // login and is also reported to ADCenter as a mobile registration. A CommonBean is
                // treated as a code-send result: its message is toasted, and status 0 starts the
                // resend countdown.
                if (data instanceof LoginBean) {
                    handleLoginResult(data);
                    LoginBean bean = (LoginBean) data;
                    if (bean.getUser() != null) {
                        ADCenter.onRegister(bean.getUser().getUid(), "mobile", true);
                    }
                } else if (data instanceof CommonBean) {
                    CommonBean responData = (CommonBean) data;
                    if (!TextUtils.isEmpty(responData.getMsg())) {
                        view.showToast(responData.getMsg());
                    }
                    if (responData.getStatus() == 0) {
                        view.showCodeCountdown();
                    }
                }
                break;
        }
    }


    @Override
    public void start() {
        // These fields are created here rather than in the constructor, so login2, sendVerifyCode
        // and onHistoryClick depend on start having run.
        httpUtils = HttpUtils.getInstance();
        context = TfzSDK.getInstance().getApplication();
        accountRequest = new AccountApi();
        //-----注册的
        String method = SpHelperUtil.getInstance(context).get("register_method", "");
        // Flag that keeps the register-method layout from being applied again after the first
        // launch.
        boolean registerMethodShown = SpHelperUtil.getInstance(context).get("register_method_isfirst", false);
        //----上一次登陆的
        lastUsername = SpHelperUtil.getInstance(context).get("last_username", "");
        // The stored password passes through encryptPassword again on read, so a stored IMEI or
        // long digit string reaches the view in encrypted form.
        lastPassword = encryptPassword(SpHelperUtil.getInstance(context).get("last_password", ""));

        view.setAppName(AppInfo.getInstance().getAppName());
         // ------- 渠道登陆相关判断
        String channel = TfzSDK.getInstance().getCurrChannel();
        // 判断上次的记录 上次保存了
        if (!TextUtils.isEmpty(lastUsername) && !TextUtils.isEmpty(lastPassword)) {
            // Saved credentials switch the view to account mode before the channel checks below,
            // which may set the mode again.
            view.checkLoginMode(2);
        }

        if (TextUtils.isEmpty(channel)) {
            // With no channel and TFZ_NO_REGISTER set, account mode is forced and the inputs are
            // locked. When no last credentials exist, server history is requested with
            // autoLoginPending set, so its first account gets selected.
            if (TfzSDK.getInstance().getSDKParams().getBoolean("TFZ_NO_REGISTER")) {  //.TFZ_NO_REGISTER = false/true
                //隐藏注册
                view.checkLoginMode(2);
                view.lockInputs(true);
                if (TextUtils.isEmpty(lastUsername) || TextUtils.isEmpty(lastPassword)) {
                    autoLoginPending = true;
                    httpUtils.post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().getLoginHistory(),
                            this, HistoryAccountBean.class);
                }
            } else { //false
                //首次启动时按注册方式切换界面
                if (!registerMethodShown) {
                    // First launch only: the stored register_method maps "phone" to mode 1,
                    // "account" to 2, and anything else, empty included, to 3. The flag stored
                    // next stops this on later launches.
                    showRegisterMethod(method);
                    SpHelperUtil.getInstance(context).put("register_method_isfirst", true);
                }
            }

        }else {
            //自有渠道 非独立游戏
            boolean thirdSwitch =  SpHelperUtil.getInstance(context).get("third_login_switch", false);
            // With a channel, the inputs are unlocked and account mode is shown only while the
            // stored switch is false; it is then set to true, so later launches skip this.
            if (!thirdSwitch) {
                //显示输入框
                view.lockInputs(false);
                // 将三方开关设置为 true, 下次不再显示输入框
                SpHelperUtil.getInstance(context).put("third_login_switch", true);
                //且显示的是账号登陆
                view.checkLoginMode(2);

            }

        }
    }

    /**
     * Status 0 saves the login; any other status toasts the server message, and an answer that is
     * not a LoginBean toasts the generic failure text. Loading is hidden in every case.
     */
    private void handleLoginResult(Object data) {
        if (data instanceof LoginBean) {
            LoginBean loginBean = (LoginBean) data;
            if (loginBean.getStatus() == 0) {
                saveLoginResult(loginBean); //保存登录数据
            } else {
                view.showToast(loginBean.getMsg());
            }
        } else {
            view.showToast(TfzSDK.getInstance().getApplication().
                    getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(),
                            "tfz_str_login_failure")));
        }
        view.dismissLoading();
    }

    /**
     * Null or empty returns an empty string. A value equal to the device IMEI, or made only of 14
     * or more digits, is encrypted with AESUtil. Anything else, such as a typed password, comes
     * back unchanged.
     */
    private String encryptPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            password = "";
        } else {
            String imei = DeviceInfo.getInstance().getDeviceImei();
            if (!TextUtils.isEmpty(imei) && imei.equals(password)) {
                password = AESUtil.encrypt(password, "");
            } else {
                // matches() needs the whole string to be digits: 123456789012345 is encrypted,
                // while 13 digits, or a letter anywhere, leave the value as it is.
                Pattern mPattern = Pattern.compile("[0-9]{14,}");
                if (mPattern.matcher(password).matches()) {
                    password = AESUtil.encrypt(password, "");
                }
            }
        }
        return password;
    }

    private void showRegisterMethod(String method) {
        switch (method) {
            case "phone":
                view.checkLoginMode(1);
                break;
            case "account":
                view.checkLoginMode(2);
                break;
            default:
                view.checkLoginMode(3);
                break;
        }
    }

    @Override
    public void sendVerifyCode(String phoneNumber) {
        // An empty number only shows the prompt; no request is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            view.showPhoneEmpty();
        } else {
            httpUtils.post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().getPhoneCode(phoneNumber),
                    this, CommonBean.class);
        }
    }

    @Override
    public void switchLoginMode(int mode) {
        // The mode is stored before the view applies it, because login2 picks its branch from
        // loginType.
        this.loginType = mode;
        view.applyLoginMode(mode);
        switch (mode) {
            case 2:
                // Account mode prefills only when both saved values are non-empty.
                if (!TextUtils.isEmpty(lastUsername) && !TextUtils.isEmpty(lastPassword)) {
                    view.fillAccount(lastUsername, lastPassword);
                }
                break;
            case 3:
                // Each switch to register mode generates a fresh random account and password.
                onRefresh();
                break;
            case 1:
                break;
        }
    }

    @Override
    public void login2(final String account, final String password) {
        // Network is checked first; with none, only a toast shows, and the button and loading
        // state stay untouched.
        if (!NetUtils.isNetWorkAvailable(context)) {  //没有网络
            ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context,
                    "tfz_str_the_network_is_not_available")));
            return;
        }
        switch (loginType) {
            case 2:
                //  当前登陆类型为账号登陆  用户名和密码不为空才能请求，否则提示
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    //  否则挂起请求，loading, 请求登录接口
                    view.setLoginButtonEnabled(false);
                    // Set before posting because saveLoginResult reads them when the answer
                    // arrives.
                    this.pendingUsername = account;
                    this.pendingPassword = password;
                    view.showLoading();
                    httpUtils.post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().login(account,
                            password), this, LoginBean.class);
                } else {
                    ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context,
                            "tfz_str_login_content_null")));
                }
                break;
            //   当前登陆类型为注册登陆  用户名和密码不为空  才能请求 ，否则提示
            case 3:
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    if (!view.isAgreementChecked()) {
                        view.showToast(context.getString(ResUtil.getStringId(context, "tfz_str_register_agreement_tips")));
                    } else {
                        // When the config's ban_sim is "1", registration stops on a detected
                        // emulator. Any Throwable raised while reading the config or checking is
                        // printed, and the registration goes ahead.
                        try {
                            ConfigBean.Config config = ConfigStore.getInstance().getConfig();
                            LogUtil.e("config.getBan_sim() " + config.getBan_sim());
                            if (config != null && config.getBan_sim().equals("1")) { //是否禁止模拟器登录 1禁止 0不禁止
                                boolean isSimulator = SimulatorUtils.isSimulator();
                                LogUtil.e("isSimulator " + isSimulator);
                                if (isSimulator) {//模拟器
                                    view.showToast(context.getString(ResUtil.getStringId(context,
                                            "tfz_str_the_is_simulator")));
                                    return;
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        //  执行注册 请求
                        view.setLoginButtonEnabled(false);

                        this.pendingUsername = account;
                        this.pendingPassword = password;
                        // The screenshot is taken before the request task is posted; the task only
                        // reads the stored result.
                        screenshotSaved = this.view.takeScreenshot();
                        view.showLoading();
                        // The task calls register and, only when the answer is HTTP 200, parses,
                        // and has status 0, runs login with the same credentials and returns that
                        // result instead. A non-200 or unparsable answer counts as status -1, so
                        // the register result itself is returned. Either result is delivered under
                        // LoginBean.class.
                        httpUtils.post(new HttpTask() {
                            @Override
                            public HttpCallResult execute(String url) {
                                HttpCallResult httpCallResult = accountRequest.register(account, password);//网络请求跟登陆差不多
                                BaseBean baseBean = null;
                                if (httpCallResult.getState() == HttpURLConnection.HTTP_OK) {
                                    try {
                                        baseBean = GsonUtil.getInstance().toModel(httpCallResult.getResult(), BaseBean.class);
                                    } catch (Exception e) {
                                        baseBean = new BaseBean();
                                        baseBean.setStatus(-1);
                                    }
                                } else {
                                    baseBean = new BaseBean();
                                    baseBean.setStatus(-1);
                                }

                                if (baseBean != null && baseBean.getStatus() == 0) {
                                    // Registration is reported to ADCenter with an empty uid, and
                                    // the new name is saved under "username" before the follow-up
                                    // login.
                                    ADCenter.onRegister("", "mobile", true);
                                    SpHelperUtil.getInstance(context).put("username", account);
                                    if (screenshotSaved) {
                                        view.showAlbumSavedTip();
                                    }
                                    httpCallResult = accountRequest.login(account, password); //自动登陆
                                }
                                return httpCallResult;
                            }
                        }, this, LoginBean.class);
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context,
                            "tfz_str_login_content_null")));
                }
                break;
            //当前为手机登陆
            case 1:
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    if (!view.isAgreementChecked()) {
                        view.showToast(context.getString(ResUtil.getStringId(context, "tfz_str_register_agreement_tips")));
                    } else {
                        //执行登陆
                        view.setLoginButtonEnabled(false);
                        pendingUsername = account;
                        // Phone login stores the device IMEI, not the entered code, as the pending
                        // password, so history and last_password keep the IMEI. encryptPassword
                        // later returns it in encrypted form.
                        pendingPassword = DeviceInfo.getInstance().getDeviceImei();
                        view.showLoading();
                        httpUtils.post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().cellphone(account,
                                password, "", "", "", account), this, LoginBean.class);
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(ResUtil.getStringId(context,
                            "tfz_str_login_phone_null")));
                }
                break;
        }
    }

    @Override
    public void onAccountSelected(Object o) {
        // The cast requires the view to pass a HistoryAccountBean.ItemsBean; null is ignored.
        HistoryAccountBean.ItemsBean item = (HistoryAccountBean.ItemsBean) o;
        if (item != null) {
            String username = TextUtils.isEmpty(item.getUsername()) ? "" : item.getUsername();
            String imei = TextUtils.isEmpty(item.getImei()) ? DeviceInfo.getInstance().getDeviceImei() : item.getImei();
            HashMap<String, String> historys = SpHelperUtil.getInstance(view.getContext()).getHistory();
            // A non-empty locally stored password wins. Otherwise the item's imei, or the device
            // IMEI when that is empty, goes through encryptPassword and is used as the password.
            if (historys.containsKey(username)) {
                String psw = historys.get(username);
                if (!TextUtils.isEmpty(psw)) {
                    view.selectHistoryAccount(username, psw);
                } else {
                    view.selectHistoryAccount(username, encryptPassword(imei));
                }
            } else {
                view.selectHistoryAccount(username, encryptPassword(imei));
            }
        }
    }

    //更换一个账号
    @Override
    public void onRefresh() {
        view.fillAccountArray(generateRandomAccount());
    }

    /**
     * Copies timestamp, session id and adult verification from the response onto the user before
     * handing it to TfzConnectSDK, so getUser must be non-null. History keeps the pending
     * credentials, but last_username takes the server's username. next_auto_login is set to true.
     */
    private void saveLoginResult(final LoginBean loginBean) {  // 我们登陆成功的返回数据
        final LoginBean.UserBean user = loginBean.getUser();
        user.setTimestamp(loginBean.getTimestamp());
        user.setSession_id(loginBean.getSession_id());
        user.setAdultVerify(loginBean.getAdultVerify());

        SpHelperUtil.getInstance(context).addHistory(pendingUsername, pendingPassword);
        SpHelperUtil.getInstance(context).put("last_username", loginBean.getUser().getUsername());
        //保存上次登录的 用户名密码
        SpHelperUtil.getInstance(context).put("last_password", pendingPassword);
        SpHelperUtil.getInstance(context).put("next_auto_login", true);
        //保存登陆的数据
        TfzConnectSDK.getInstance().saveLoginData(user, new LoginResultLinstener() {
            //回调成功或者失败
            @Override
            public void onLoginSuccess(boolean checkReal, boolean checkPhone, TfzToken loginToken) {
                // The token is kept for onLoginComplete. The view receives the phone and real-name
                // flags in the opposite order from how the callback gets them.
                LoginPresenterImpl.this.loginToken = loginToken;
                   view.onLoginSuccess(loginBean.getUser().getUsername(), checkPhone,checkReal);

            }
        });
    }
}
