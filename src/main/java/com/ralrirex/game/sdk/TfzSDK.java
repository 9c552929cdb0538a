/*
 * Holds one process-wide instance that an Android host wires into its Application and Activity
 * callbacks, and fans each call out to registered listeners. onAppAttachBaseContext must run
 * first: it loads plugin params and meta-data, then builds the application, splash, ad, reward ad
 * and common plugins by class name from that meta-data. onAppCreate then sets up HTTP, crash
 * reporting, logging and OAID before notifying the application listeners built earlier. Activity
 * lifecycle methods forward to activity callbacks and record the event name, while result methods
 * such as onInitResult and onPayResult forward to SDK listeners. Login data is posted to the
 * server, and the reply is saved to shared preferences and turned into a token for the listeners.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.crash.CrashHandler;
import com.ralrirex.mobile.crash.CrashLogUtil;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.Processor.HttpProcessorImpl;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.model.AggregationLoginBean;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.thirdSDK.common.CommonCenter;
import com.ralrirex.mobile.thirdSDK.rewardAD.RewardADCenter;
import com.ralrirex.mobile.ui.floatmenu.FloatWindowManager;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.permission.PermissionHelper;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class TfzSDK {

  /**
   * Keys read from the meta-data bundle in onAppAttachBaseContext; each value names a listener
   * class or plugin to load.
   */
  private static final String APP_PROXY_NAME = "TFZ_APPLICATION_PROXY_NAME";
  private static final String APP_GAME_NAME = "TFZ_GAME_APPLICATION_PROXY";
  private static final String APP_SPLASH_PROXY = "TFZ_SPLASH_PROXY";
  private static final String APP_AD_PROXY = "TFZ_AD_PROXY";
  private static final String APP_COMMON_PROXY = "TFZ_APP_COMMON_PROXY";

  private static final String APP_REWARD_AD_PROXY = "TFZ_REWARD_AD_PROXY";
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static TfzSDK instance;
  private String sdkUserID = null;
  /**
   * Starts true and changes only through setFirstEnter.
   */
  private boolean isFirstEnter = true;
  private boolean isLogin;
  /**
   * 用来存储所有应发生的生命周期
   */
  private List<String> lifeCycleMethod = new ArrayList<String>();
  /**
   * Filled by onAppAttachBaseContext from the plugin factory; until then every getter that reads
   * it returns its default.
   */
  public TfzSDKParams developInfo;
  private Bundle metaData;
  public Application application;
  private int channel;
  /**
   * Bound to the main looper when the instance is built, so runOnMainThread posts to the UI thread
   * from any thread.
   */
  private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
  /**
   * Current activity, set by init or setContext; used for the loading dialog, toasts, preferences
   * and permission results.
   */
  private Activity context;
  public TfzAggregationListener aggregationListener;
  private TfzToken tokenData = null;
  private ServiceConnection serviceConnection;
  private boolean isEnterGame;
  private List<TfzSDKListener> listeners = new ArrayList<TfzSDKListener>();
  /**
   * The initial capacities are only sizing hints; each list still grows as listeners are added.
   */
  private List<TfzActivityCallback> activityCallbacks = new ArrayList<TfzActivityCallback>(1);
  private List<TfzApplicationListener> applicationListeners = new ArrayList<TfzApplicationListener>(2);
  private List<TfzSplashProxyListener> splashProxyListeners = new ArrayList<TfzSplashProxyListener>(1);
  /**
   * Created by reflection in onAppAttachBaseContext and left null if the class cannot be loaded,
   * in which case onAppCreate marks OAID active at once.
   */
  private TfzOAIDListener tfzOAIDListener;
  /**
   * Set only through setIsplatfrom.
   */
  private boolean isPlatform;

  /**
   * 默认的包名
   */
  private static final String DEFAULT_PKG_NAME = "com.ralrirex.sdk";

  /**
   * @description 进度条
   */
  private Dialog dialog;
  /**
   * @description 初始化堆栈
   */
  public Stack<Activity> activityStack;

  /**
   * Loads the class by its fixed name and builds it with its no-argument constructor; any
   * Throwable, including a missing class or a failed cast, is printed and null is returned.
   */
  private TfzOAIDListener getTfzOAIDListener() {
    TfzOAIDListener mListener = null;
    try {
      Class<?> clazz = Class.forName("com.ralrirex.mobile.thirdSDK.TfzOAIDListener");
      mListener = (TfzOAIDListener) clazz.newInstance();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return mListener;
  }

  private TfzSDK() {
  }

  /**
   * @description 展示进度条
   */
  private void showProgressDialog(Activity activity) {
    // Only one dialog exists at a time: a call while one is stored does nothing, and a null or
    // finishing activity gets no dialog.
    if (dialog == null && null != activity && !activity.isFinishing()) {
      // The tip text comes from a string resource looked up by name at runtime.
      String tipText = activity.getResources().getString(
        ResUtil.getStringId(activity, "tfz_str_logging_in"));
      dialog = BaseDialogUtils.LoadingDialog(activity, tipText);
      dialog.show();
    }
  }

  /**
   * @description 隐藏进度条
   */
  private void hideProgressDialog(Activity activity) {
    // Clearing the field lets the next showProgressDialog build a new dialog; a dialog that is
    // stored but no longer showing stays stored, so showProgressDialog will not replace it.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
  }

  public void addActivity(Activity activity) {
    // 当某activity关闭时，也要从stack中移除
    if (activityStack == null) {
      // Created on first use, so finishActivity and finishAllActivity only skip the stack until an
      // activity has been added.
      activityStack = new Stack<Activity>();
    }
    // No duplicate check is made, so an activity added twice appears twice.
    activityStack.add(activity);
  }

  public void attachBaseContext(Context newBase) {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.attachBaseContext(newBase);
      }
    }
  }

  /**
   * @description 结束指定的Activity
   */
  public void finishActivity(Activity activity) {
    // The activity leaves the stack if addActivity created one. Any exception is swallowed. The
    // activity is finished only if it is not already finishing.
    try {
      if (activityStack != null) activityStack.remove(activity);
      if (activity != null && !activity.isFinishing()) {
        activity.finish();
      }
    } catch (Exception e) {
    }
  }

  /**
   * @description 结束全部Activity
   */
  public void finishAllActivity() {
    if (activityStack != null) {
      // Entries are finished in insertion order and null entries are skipped; the stack is emptied
      // only after every entry has been asked to finish.
      int size = activityStack.size();
      for (int i = 0; i < size; i++) {
        if (null != activityStack.get(i)) {
          activityStack.get(i).finish();
        }
      }
      activityStack.clear();
    }
  }

  public int getAppID() {
    // Returns 0 when params are not loaded or the key is absent; the string getters below follow
    // the same pattern and return "" or null.
    if (developInfo != null && developInfo.contains("TFZ_APPID")) {
      return developInfo.getInt("TFZ_APPID");
    }
    return 0;
  }

  public String getAppKey() {
    if (developInfo != null && developInfo.contains("TW_APPKEY")) {
      return developInfo.getString("TW_APPKEY");
    }
    return "";
  }

  public Application getApplication() {
    return application;
  }

  public String getAuthURL() {
    // Returns null rather than "" when missing, and isAuth tests for that null.
    if (developInfo != null && developInfo.contains("TW_AUTH_URL")) {
      return developInfo.getString("TW_AUTH_URL");
    }
    return null;
  }

  public Activity getContext() {
    return context;
  }

  /**
   * @description 获取渠道号
   */
  public String getCurrChannel() {
    if (developInfo != null && developInfo.contains("TFZ_CHANNEL_NAME")) {
      return developInfo.getString("TFZ_CHANNEL_NAME");
    }
    return "";
  }

  public String getDefaultUrl() {
    return ServerConfig.DEFAULT_URL;
  }

  public Bundle getMetaData() {
    return this.metaData;
  }

  /**
   * @description 获取real渠道号
   */
  public String getPackChannel() {
    if (developInfo != null && developInfo.contains("TFZ_PACK_CHANNEL")) {
      return developInfo.getString("TFZ_PACK_CHANNEL");
    }
    return "";
  }

  public TfzSDKParams getSDKParams() {
    return developInfo;
  }

  public String getSDKUserID() {
    return sdkUserID;
  }


  public String getSDKVersionCode() {
    if (developInfo != null && developInfo.contains("TW_SDK_VERSION_CODE")) {
      return developInfo.getString("TW_SDK_VERSION_CODE");
    }
    return "";
  }


  public ServiceConnection getServiceConnection() {
    // Built once and reused, so a bind and a later unbind use the same connection object.
    if (serviceConnection == null) {
      serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          // On disconnect the floating view is removed through the singleton's current activity.
          FloatWindowManager.getInstance(TfzSDK.getInstance().getContext()).removeView();
        }
      };
    }

    return serviceConnection;
  }

  public TfzToken getUToken() {
    return tokenData;
  }

  public void init(Activity context) {
    // The activity is stored before the plugins start; an exception from either plugin is logged,
    // and if user init throws, pay init is skipped.
    this.context = context;
    try {
      ThreeFiveZeroUser.getInstance().init();
      ThreeFiveZeroPay.getInstance().init();
    } catch (Exception e) {
      LogUtil.i("e.printStackTrace" + CrashLogUtil.getStackTraceString(e));
    }

  }

  /**
   * True when the JSON has platflag "1"; otherwise, including when the string is not valid JSON,
   * true only if an auth URL is configured. Example: {"platflag":"0"} with no TW_AUTH_URL gives
   * false.
   */
  public boolean isAuth(String supStr) {
    try {
      JSONObject jo = new JSONObject(supStr);
      // optString gives "" for a missing key, so the equals call below does not see null.
      String supportSdk = jo.optString("platflag");
      if (supportSdk.equals("1")) {
        LogUtil.i("gettoken" + " platflag" + " : " + supportSdk);
        return true;
      }
    } catch (JSONException e) {

      e.printStackTrace();
    }

    String authUrl = getAuthURL();

    if (authUrl == null) {
      return false;
    }
    return true;
  }

  public boolean isEnterGame() {
    return isEnterGame;
  }

  public boolean isFirstEnter() {
    return isFirstEnter;
  }

  public boolean isLogin() {
    return isLogin;
  }

  public boolean isPlatform() {
    return isPlatform;
  }

  @Deprecated
  public boolean isTwplatform() {
    // Returns the same flag as isPlatform.
    return isPlatform;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  public void onAppAttachBaseContext(Application app, Context base) {
    // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
    applicationListeners.clear();
    try {
      // A missing plugin config file is only logged; params and meta-data are still read
      // afterwards.
      TfzPluginFactory.getInstance().loadPluginInfo(base);
    } catch (FileNotFoundException ignored) {
      LogUtil.w("fail to load tfz_plugin_config.xml");
    }
    // 设置SDK参数
    developInfo = TfzPluginFactory.getInstance().getSDKParams(base);
    //应用信息
    metaData = TfzPluginFactory.getInstance().getMetaData(base);

    // 加载 OAID 监听
    tfzOAIDListener = getTfzOAIDListener();
    // APP_PROXY_NAME holds a comma-separated list of listener class names. Empty entries are
    // skipped, and classes that cannot be loaded or created are dropped without error. For
    // example, "a.B,,.C" yields listeners for a.B and com.ralrirex.sdk.C.
    if (metaData.containsKey(APP_PROXY_NAME)) {
      String proxyApplicationNames = metaData.getString(APP_PROXY_NAME);
      LogUtil.i("proxyApplicationNames : " + proxyApplicationNames);
      assert proxyApplicationNames != null;

      String[] split = proxyApplicationNames.split(",");
      TfzApplicationListener applicationListener;
      for (String name : split) {
        if (!TextUtils.isEmpty(name)) {
          LogUtil.d("add a new application listener:" + name);
          applicationListener = newApplicationInstance(app,name);
          if (applicationListener != null) {
            applicationListeners.add(applicationListener);
          }
        }
      }
    }
    // The game listener is added after the proxy listeners, so it is notified last in every loop
    // over applicationListeners.
    if (metaData.containsKey(APP_GAME_NAME)) {
      String gameListenerClassName = metaData.getString(APP_GAME_NAME);

      TfzApplicationListener applicationListener = newApplicationInstance(app,gameListenerClassName);
      if (applicationListener != null) {
        LogUtil.e("add a game application listener:" + gameListenerClassName);
        applicationListeners.add(applicationListener);
      }
    }

    //判断是否接入闪屏
    if (metaData.containsKey(APP_SPLASH_PROXY)) {
      String splashProxyClassName = metaData.getString(APP_SPLASH_PROXY);
      // A splash class that cannot be found or created adds nothing to the list.
      TfzSplashProxyListener splashProxyListener = getSplashProxyListener(splashProxyClassName);
      if (splashProxyListener != null) {
        splashProxyListeners.add(splashProxyListener);
      }
    }

    if (metaData.containsKey(APP_AD_PROXY)) {

      String adProxyName = metaData.getString(APP_AD_PROXY);

      LogUtil.i("adProxyName = " + adProxyName);

      // Unlike the listener classes, the ad, reward ad and common plugin names are passed on as
      // stored, with no prefixing of relative names here.
      ADCenter.initPlugin(adProxyName);
    }

    if (metaData.containsKey(APP_REWARD_AD_PROXY)) {

      String adProxyName = metaData.getString(APP_REWARD_AD_PROXY);

      LogUtil.i("adProxyName = " + adProxyName);

      RewardADCenter.initPlugin(adProxyName);
    }

    if (metaData.containsKey(APP_COMMON_PROXY)) {
      String commonProxyName = metaData.getString(APP_COMMON_PROXY);

      LogUtil.i("commonProxyName = " + commonProxyName);

      CommonCenter.initPlugin(commonProxyName);
    }
    // Runs after all plugin setup, so each listener's onProxyAttachBaseContext sees loaded params
    // and meta-data.
    for (TfzApplicationListener applicationListener : applicationListeners) {
      //Application 创建前的初始化工作
      applicationListener.onProxyAttachBaseContext(base);
    }
  }

  /**
   * Resolves the name as newApplicationInstance does: a leading "." gets the default package, so
   * ".Splash" becomes "com.ralrirex.sdk.Splash"; a missing class, an abstract class or an
   * inaccessible constructor yields null.
   */
  private TfzSplashProxyListener getSplashProxyListener(String splashProxyClassName) {
    TfzSplashProxyListener listener = null;
    if (splashProxyClassName != null && !TextUtils.isEmpty(splashProxyClassName)) {
      if (splashProxyClassName.startsWith(".")) {
        splashProxyClassName = DEFAULT_PKG_NAME + splashProxyClassName;
      }

      try {
        Class clz = Class.forName(splashProxyClassName);
        listener = (TfzSplashProxyListener) clz.newInstance();
        return listener;
      } catch (ClassNotFoundException e) {
        return listener;
      } catch (InstantiationException e) {
        return listener;
      } catch (IllegalAccessException e2) {
        return listener;
      }
    }
    return null;
  }


  public void onAppConfigurationChanged(Application app, Configuration newConfig) {
    // Forwards to the application listeners in the order they were added.
    for (TfzApplicationListener applicationListener : applicationListeners) {
      applicationListener.onProxyConfigurationChanged(newConfig);
    }
  }


  /**
   * Must follow onAppAttachBaseContext, since it reads tfzOAIDListener and notifies the listeners
   * built there.
   */
  public void onAppCreate(Application application) {
    this.application = application;
    // 在Application中要做的初始化
    HttpUtils.init(new HttpProcessorImpl());

    // 捕获全局异常
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

    // Sends crash logs saved earlier, after the new crash handler is in place.
    CrashLogUtil.reportPendingLogs();

    LogUtil.init(application);
    LogUtil.e("tfzOAIDListener != null " + (tfzOAIDListener != null));
    // With a listener, OAID activation waits for its callback whatever result it reports; without
    // one it happens immediately.
    if (tfzOAIDListener != null) {
      tfzOAIDListener.getAndSaveOAID(new TfzOAIDStateListener() {
        @Override
        public void OnOAIDResult(boolean isGetOAIDSuccess) {
          TfzConnectSDK.getInstance().oaidActive();
          LogUtil.e("tfzOAIDListener isGetOAIDSuccess " + isGetOAIDSuccess);
        }
      });
    } else {
      TfzConnectSDK.getInstance().oaidActive();
    }


    // Application listeners get onProxyCreate once the OAID request has started, not necessarily
    // after it has finished.
    for (TfzApplicationListener applicationListener : applicationListeners) {
      applicationListener.onProxyCreate();
    }
  }

  private TfzApplicationListener newApplicationInstance(Application actualApplicationInstance, String applicationListenerClassName) {
    TfzApplicationListener applicationListener = null;
    if (applicationListenerClassName != null &&
            !TextUtils.isEmpty(applicationListenerClassName)) {

      //兼容以相对路径设置的ApplicationListener
      if (applicationListenerClassName.startsWith(".")) {
        // Example: ".GameApp" becomes "com.ralrirex.sdk.GameApp"; fully qualified names are used
        // unchanged.
        applicationListenerClassName = DEFAULT_PKG_NAME + applicationListenerClassName;
      }
      try {
        Class clz = Class.forName(applicationListenerClassName);
        // newInstance needs an accessible no-argument constructor; otherwise the catch below
        // returns the still-null listener.
        applicationListener = (TfzApplicationListener) clz.newInstance();
        return applicationListener;
      } catch (ClassNotFoundException e) {
        return applicationListener;
      } catch (InstantiationException e) {
        return applicationListener;
      } catch (IllegalAccessException e) {
        return applicationListener;
      }
    }
    return null;
  }

  public void onBackPressed() {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onBackPressed();
      }
    }
  }

  public void onConfigurationChanged(Configuration newConfig) {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onConfigurationChanged(newConfig);
      }
    }
  }

  /**
   * Each activity lifecycle forwarder calls the callbacks in registration order and then records
   * the method name for showLifeCycleMethod.
   */
  public void onCreate(Bundle savedInstanceState) {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onCreate(savedInstanceState);
      }
    }
    addLifeCycleMethod("onCreate");
  }

  public void onDestroy() {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onDestroy();
      }
    }
    addLifeCycleMethod("onDestroy");
  }

  public void onExitResult(boolean data) {
    for (TfzSDKListener listener : listeners) {
      listener.onExitResult(data);
    }
  }

  public void onGetOrderResult(String orderId) {
    // Without an aggregation listener the order id is dropped.
    if (aggregationListener != null)
      aggregationListener.getOrder(orderId);
  }

  public void onInitResult(TfzInitResult data) {
    for (TfzSDKListener listener : listeners) {
      listener.onInitResult(data);
    }
  }

  /**
   * The login result is posted to the server together with the saved "token" and the current
   * channel. The loading dialog is hidden on both success and failure. Every TfzSDKListener gets
   * onAuthResult even when the post fails, the status is nonzero or the body does not parse into a
   * bean. In those cases the token is left without success set.
   */
  public void onLoginResult(final String loginData) {
    // The dialog is tied to the current context and shown before the request starts; both
    // callbacks hide it.
    showProgressDialog(context);
    // The request carries the saved "token" preference ("" if none), the raw login data and the
    // current channel name.
    HttpUtils.getInstance().post(getDefaultUrl(), ReqMsgUtil.getInstance().aggregateLogin(
      SpHelperUtil.getInstance(context).get("token", ""), loginData,
      getCurrChannel()), new IHttpCallBack() {
      @Override
      public <T> void onFailed(String url, T data) {
        hideProgressDialog(context);
        for (TfzSDKListener listener : listeners) {
          // Each listener gets its own new token, none marked as success.
          listener.onAuthResult(new TfzToken());
        }
      }

      @Override
      public <T> void onSuccess(String url, T data) {
        hideProgressDialog(context);
        try {
          TfzToken token = new TfzToken();
          // The reply body is cast to String; a null bean skips all preference writes but still
          // notifies listeners with the empty token.
          AggregationLoginBean bean = GsonUtil.getInstance().toModel((String) data, AggregationLoginBean.class);
          if (null != bean) {
            // A nonzero status only shows the server message as a toast, when there is a message
            // and an activity.
            if (bean.getStatus() != 0) {
              //TFzSDK的登录出现问题
              try {
                String message = bean.getMsg();
                if (!TextUtils.isEmpty(message) && context != null) {
                  ToastUtil.showToast(context, message);
                }

              } catch (Exception e) {
                LogUtil.e(e.getMessage());
              }

            } else {
              SpHelperUtil spHelper = SpHelperUtil.getInstance(context);

              String deviceImei = DeviceInfo.getInstance().getDeviceImei();

              // The history entry pairs the username with the encrypted device IMEI.
              spHelper.addHistory(bean.getUsername(), AESUtil.encrypt(deviceImei, null));

              // The last username and its stored password are replaced only when the username
              // differs from the saved one.
              if (!spHelper.get("last_username", "").equals(bean.getUsername())) {
                spHelper.put("last_username", bean.getUsername());
                spHelper.put("last_password", AESUtil.encrypt(deviceImei, null));
              }
              spHelper.put("uid", bean.getUid());
              spHelper.put("register_method_isfirst", true);
              String session = bean.getSessionId();
              spHelper.put("session_id", session);
              try {
                // Keeps the larger value: a stored "30" and a reply "12.5" keep "30". If the first
                // parse throws, the pay-times comparison is skipped as well.
                if (Float.parseFloat(bean.getPayAmount()) > Float.parseFloat(spHelper.get("pay_amount", "0"))) {
                  spHelper.put("pay_amount", bean.getPayAmount());
                }
                if (Float.parseFloat(bean.getPayTimes()) > Float.parseFloat(spHelper.get("pay_times", "0"))) {
                  spHelper.put("pay_times", bean.getPayTimes());
                }

              } catch (Exception e) {
                e.printStackTrace();
              }

              String loginToken = bean.getToken();
              // User id and timestamp are set whether or not a token came back.
              token.setUserID(bean.getUid());
              token.setToken(bean.getToken());
              token.setTimestamp(bean.getTimestamp());
              TfzSDK.this.setSdkUserID(bean.getUid());
              try{
                // The extension is a JSON object holding only the "adult" value.
                JSONObject objRes = new JSONObject();
                objRes.put("adult", bean.getAdult());
                token.setExtension(objRes.toString());
              } catch (Exception e) {
                LogUtil.e(e.getMessage());
              }
              // Success and the login flag depend only on a nonempty token.
              if (!TextUtils.isEmpty(loginToken)) {
                token.setSuc(true);
                TfzSDK.this.setLogin(true);
              }
              // Reported as a mobile registration on each login reply with status 0.
              ADCenter.onRegister(bean.getUid(), "mobile", true);
            }
          }

          // SDK listeners are told first; the aggregation listener then gets the raw reply string.
          for (TfzSDKListener listener : listeners) {
            listener.onAuthResult(token);
          }
          if (aggregationListener != null)
            aggregationListener.login((String) data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, null);
  }

  public void onLogout() {
    for (TfzSDKListener listener : listeners) {
      listener.onLogout();
    }
  }

  public void onNewIntent(Intent intent) {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onNewIntent(intent);
      }
    }
  }

  public void onPause() {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onPause();
      }
    }
    addLifeCycleMethod("onPause");
  }

  public void onPayResult(TfzPayResult data) {
    for (TfzSDKListener listener : listeners) {
      listener.onPayResult(data);
    }
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
      // The permission helper runs after the callbacks, using the current activity.
      PermissionHelper.onRequestPermissionsResult(TfzSDK.getInstance().getContext(), requestCode, permissions, grantResults);
    }
  }

  public void onRestart() {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onRestart();
      }
    }
    addLifeCycleMethod("onRestart");
  }

  public void onResult(int action, String data) {
    for (TfzSDKListener listener : listeners) {
      listener.onResult(action, data);
    }
  }

  public void onResume() {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onResume();
      }
    }
    addLifeCycleMethod("onResume");
  }

  public void onSaveInstanceState(Bundle outState) {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onSaveInstanceState(outState);
      }
    }
  }

  public void onSplashNewIntent(Intent data) {
    for (TfzSplashProxyListener splashProxyListener : splashProxyListeners) {
      splashProxyListener.onNewIntent(data);
    }
  }

  public void onStart() {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onStart();
      }
    }
    addLifeCycleMethod("onStart");
  }

  public void onStop() {
    if (activityCallbacks != null) {
      for (TfzActivityCallback callback : activityCallbacks) {
        callback.onStop();
      }
    }
    addLifeCycleMethod("onStop");
  }

  /**
   * mainThreadHandler is set at construction, so the runOnUiThread branch is reached only if that
   * field has become null.
   */
  public void runOnMainThread(Runnable runnable) {
    if (mainThreadHandler != null) {
      mainThreadHandler.post(runnable);
    } else if (context != null) {
      context.runOnUiThread(runnable);
    }
  }

  public void setActivityCallback(TfzActivityCallback callback) {
    // Null and duplicate callbacks are ignored; setAppSplashProxyListener and setSDKListener
    // follow the same rule.
    if (!activityCallbacks.contains(callback)) {
      if (callback != null) {
        activityCallbacks.add(callback);
      }
    }

  }

  /**
   * @description 聚合sdk登录后返回的数据
   *
   */
  public void setAggregationListener(TfzAggregationListener listener) {
    aggregationListener = listener;
  }


  public void setAppSplashProxyListener(TfzSplashProxyListener splashProxyListener) {
    if (!splashProxyListeners.contains(splashProxyListener)) {
      if (splashProxyListener != null) {
        splashProxyListeners.add(splashProxyListener);
      }
    }
  }

  /**
   * @param activity 上下文
   */
  public void setContext(Activity activity) {
    this.context = activity;
  }

  public void setEnterGame(boolean isEnterGame) {
    this.isEnterGame = isEnterGame;
  }

  public void setFirstEnter(boolean isFirstEnter) {
    this.isFirstEnter = isFirstEnter;
  }

  public void setIsplatfrom(String isPlat) {

    // Only the exact string "1" sets true; null, "", "0" and "true" all set false.
    if (!TextUtils.isEmpty(isPlat) && isPlat.equals("1")) {
      isPlatform = true;
    } else {
      isPlatform = false;
    }
  }

  public void setLogin(boolean islogin) {
    this.isLogin = islogin;
  }

  public void setSDKListener(TfzSDKListener listener) {
    if (!listeners.contains(listener)) {
      if (listener != null) {
        listeners.add(listener);
      }
    }
  }

  public void setSdkUserID(final String userId) {
    this.sdkUserID = userId;
  }

  /**
   * 添加生命周期
   */
  private void addLifeCycleMethod(String method) {
    try {
      // Grows by one entry per recorded lifecycle call and is not cleared here, so the history
      // covers every call since the instance was built.
      lifeCycleMethod.add(method);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * 显示生命周期
   */
  public void showLifeCycleMethod() {
    try {
      // Logs each recorded name in call order, for example onCreate, onStart, onResume.
      for (String method : lifeCycleMethod) {
        String showStr = "生命周期已触发：" + method;
        LogUtil.e(showStr);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void splashOnCreate(Activity activity) {
    // Splash listeners are called in the order they were added, whether they came from meta-data
    // or setAppSplashProxyListener.
    for (TfzSplashProxyListener splashProxyListener : splashProxyListeners) {
      splashProxyListener.onCreate(activity);
    }
  }

  public void splashOnResume(Activity activity) {
    for (TfzSplashProxyListener splashProxyListener : splashProxyListeners) {
      splashProxyListener.onResume(activity);
    }
  }


  /**
   * Builds the instance on the first call and returns that same object on every later call.
   */
  public static TfzSDK getInstance() {
    if (instance == null) {
      instance = new TfzSDK();
    }
    return instance;
  }
}
