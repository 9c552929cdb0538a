/*
 * Login screen view: inflates the layout, binds its widgets and forwards every user action to a
 * LoginPresenter, which calls back through the LoginView methods. Three modes are driven by
 * integers: 1 is phone plus verification code, 2 is account plus password, and 3 is fast register.
 * bindViews sets appContext and protocolHidden, and applyLoginMode, showLoading and showPhoneEmpty
 * read them, so those calls depend on the view already being created. The presenter must be set
 * through setPresenter before onActivityCreated, or start is never called.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.ui.ActivityStackManager;
import com.ralrirex.mobile.ui.activity.forgetpwd.ForgetFragment;
import com.ralrirex.mobile.ui.weight.ClearEditText;
import com.ralrirex.mobile.ui.weight.CountDownTimerButton;
import com.ralrirex.mobile.ui.weight.HorseTaceLampTextView;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzHistoryAccountPop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenshotUtils;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.DimenUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.List;

/**
 * 登录输入界面
 */
public class LoginFragment extends Fragment implements LoginView, View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, ClearEditText.OnClearContentLinstener {

  private LoginPresenter presenter;
  private ClearEditText usernameEt;
  private EditText passwordEt;
  private Button getCodeBtn;
  private Button loginBtn;
  private ImageView historyIv;
  private TextView forgetTv;
  private RadioGroup switchGroup;
  private HorseTaceLampTextView noticeTv;
  private Context appContext;
  private Dialog loadingDialog;
  private TfzHistoryAccountPop historyPop;
  LinearLayout contentLayout;
  private CheckBox agreementCb;
  private ImageView refreshIv;
  private ImageView checkPasswordIv;
  private LinearLayout agreementLayout;
  private TextView agreementTv;
  /**
   * Whether the password text is currently shown. onClick toggles it, and applyLoginMode resets it
   * to false in mode 2 and true in mode 3, so it matches the eye icon.
   */
  private boolean passwordVisible = true;
  private LinearLayout noticeLayout;
  /**
   * True when the HIDE_PROTOCOL SDK flag is set or the stored "examining" value is "1". Modes 1
   * and 3 use it to hide the agreement row.
   */
  private boolean protocolHidden;
  private TextView appNameTv;
  View floatButton;

  private void clearInputs(){
    usernameEt.setText("");
    passwordEt.setText("");
  }

  public static LoginFragment newInstance() {
    return new LoginFragment();
  }

  @Override
  public void selectHistoryAccount(String name, String password) {
    usernameEt.setText(name);
    passwordEt.setText(password);
    dismissHistoryPopup();
  }

  @Override
  public boolean isAgreementChecked() {
    return agreementCb.isChecked();
  }

  /**
   * Called by the username field's clear listener set in bindViews; position is ignored. In phone
   * mode (1) the fields are kept, and in any other mode both are emptied.
   */
  @Override
  public void clear(int position) {
    int mode = presenter.getLoginMode();
    if (mode != 1) {
      clearInputs();
    }
  }

  @Override
  public void showAlbumSavedTip() {
    try {
      // Posted to the main looper so the presenter can call this from any thread. The string is
      // resolved against the SDK application rather than this fragment's activity.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          try {
            showToast(getString(ResUtil
                .getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_account_password_saved_to_the_phone_album")));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } catch (Throwable e) {
    }
  }

  @Override
  public void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public boolean takeScreenshot() {
    // Captures only the login content area; the returned value is whatever ScreenshotUtils
    // reports.
    return ScreenshotUtils.shootView(this.contentLayout);
  }

  @Override
  public void openForgetPassword() {
    if (getActivity() != null) {
      // The login content is hidden while the forgot-password dialog is open and shown again when
      // it is dismissed. Nothing happens at all if the fragment is detached.
      contentLayout.setVisibility(View.GONE);
      ForgetFragment.newInstance().show(getActivity().getSupportFragmentManager(), "", new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
          }
        }
      });
    }

  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // start runs only if setPresenter was called before this point in the lifecycle.
    if (presenter != null) {
      presenter.start();
    }

  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Maps the radio ids to the mode numbers 1, 2 and 3; any other id is ignored. checkLoginMode
    // does the reverse mapping.
    if (checkedId == ResUtil.getId(getActivity(), "login_switch_phone")) {
      presenter.switchLoginMode(1);
    } else if (checkedId == ResUtil.getId(getActivity(), "login_switch_account")) {
      presenter.switchLoginMode(2);
    } else if (checkedId == ResUtil.getId(getActivity(), "login_switch_fastregister")) {
      presenter.switchLoginMode(3);
    }
  }

  @Override
  public void onClick(View v) {
    if (getCodeBtn == v) {
      // The username field doubles as the phone field, so its text is sent as the phone number.
      String phone = usernameEt.getText().toString();
      presenter.sendVerifyCode(phone);
    } else if (loginBtn == v) {
      String phone = usernameEt.getText().toString();
      String code = passwordEt.getText().toString();
      // Both fields are passed as-is whatever the mode; in mode 2 the "code" argument carries the
      // password.
      presenter.login2(phone, code);
    } else if (historyIv == v) {
      presenter.onHistoryClick();
    } else if (forgetTv == v) {
      presenter.onForgetClick();
    } else if (refreshIv == v) {
      presenter.onRefresh();
    } else if (checkPasswordIv == v) {
      // If the password is currently shown, hide it and show the "show" icon, and the reverse; the
      // flag is flipped afterwards so the next tap reverses the change.
      if (passwordVisible) {
        // Input class and variation use separate bits, so adding them gives the same value as
        // OR-ing them.
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
        checkPasswordIv.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_show"));
      } else {
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        checkPasswordIv.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_hide"));
      }
      passwordVisible = !passwordVisible;
    } else if (agreementTv == v) {
      presenter.onAgreementClick();
    } else if (appNameTv == v) {
      // Ten taps on the app name within 2000 ms turn logging on.
      enableLogAfterClicks(10, 2000);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_login"), container, false);
    bindViews(root);
    return root;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    dismissLoading();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
    // The clicked history item is passed to the presenter uncast; its type is defined by the
    // popup's adapter.
    presenter.onAccountSelected(parent.getItemAtPosition(position));
  }

  @Override
  public void dismissHistoryPopup() {
    if (historyPop != null && historyPop.isShowing()) {
      historyPop.dismiss();
    }
  }

  @Override
  public void showHistoryPopup() {
    if (historyPop == null) {
      // Created once: the width is the username field plus the history icon, measured at the first
      // opening, and later openings reuse that width.
      historyPop = new TfzHistoryAccountPop(getActivity(), usernameEt.getWidth() + historyIv.getWidth());
      historyPop.setOnItemClickListener(this);
    }
    // Shows a spinner until the presenter delivers accounts through showHistoryAccounts, which
    // dismisses it.
    historyPop.showLoading();
    historyPop.showAsDropDown(usernameEt);
  }

  @Override
  public void showCodeCountdown() {
    // A new countdown is attached to the code button on every call.
    new CountDownTimerButton(getCodeBtn).start();
  }

  @Override
  public void showLoading() {
    if (getActivity() != null) {
      // Created once per fragment with the "logging in" text, then reused for each later show.
      if (loadingDialog == null) {
        loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(),
            appContext.getResources().getString(ResUtil.getStringId(appContext, "tfz_str_logging_in")));
      }
      loadingDialog.show();
    }
  }

  @Override
  public void showPhoneEmpty() {
    ToastUtil.showToast(appContext, ResUtil.getStringId(appContext, "tfz_str_please_enter_the_phone_number"));
  }

  @Override
  public void showToast(String msg) {
    ToastUtil.showToast(getActivity(), msg);
  }

  /**
   * 手机号绑定
   */
  public void showBindPhonePop() {
    new TfzBindPhonePop(TfzSDK.getInstance().getContext()).showPopupWindow();
  }

  /**
   * 身份证验证
   */
  public void showRealNamePop() {
    new TfzRealNamePop(TfzSDK.getInstance().getContext()).showPopupWindow();
  }

  /**
   * Widgets are found by resource name through ResUtil. The order matters only in that appContext
   * and protocolHidden must be set before any mode is applied.
   */
  private void bindViews(View root) {
    appNameTv = root.findViewById(ResUtil.getId(getActivity(), "app_name_tv"));
    appNameTv.setOnClickListener(this);
    contentLayout = root.findViewById(ResUtil.getId(getActivity(), "content_rl"));
    usernameEt = root.findViewById(ResUtil.getId(getActivity(), "username_et"));
    usernameEt.setClearContentLinstener(this);
    passwordEt = root.findViewById(ResUtil.getId(getActivity(), "password_et"));
    getCodeBtn = root.findViewById(ResUtil.getId(getActivity(), "getcode_btn"));
    getCodeBtn.setOnClickListener(this);
    loginBtn = root.findViewById(ResUtil.getId(getActivity(), "login_btn"));
    loginBtn.setOnClickListener(this);
    switchGroup = root.findViewById(ResUtil.getId(getActivity(), "login_switch_rg"));
    switchGroup.setOnCheckedChangeListener(this);
    noticeLayout = root.findViewById(ResUtil.getId(getActivity(), "notice_ll"));
    noticeTv = root.findViewById(ResUtil.getId(getActivity(), "notice_tv"));
    appContext = TfzSDK.getInstance().getApplication();
    historyIv = root.findViewById(ResUtil.getId(getActivity(), "history_iv"));
    historyIv.setOnClickListener(this);
    forgetTv = root.findViewById(ResUtil.getId(getActivity(), "forget_tv"));
    forgetTv.setOnClickListener(this);
    agreementCb = root.findViewById(ResUtil.getId(getActivity(), "agreement_cb"));
    agreementLayout = root.findViewById(ResUtil.getId(getActivity(), "agreement_ll"));
    agreementTv = root.findViewById(ResUtil.getId(getActivity(), "agreement_tv"));
    agreementTv.setOnClickListener(this);
    refreshIv = root.findViewById(ResUtil.getId(getActivity(), "refresh_iv"));
    refreshIv.setOnClickListener(this);
    checkPasswordIv = root.findViewById(ResUtil.getId(getActivity(), "check_password_iv"));
    checkPasswordIv.setOnClickListener(this);

    // 公告
    String notice = SpHelperUtil.getInstance(getActivity()).get("notice", "");
    // INVISIBLE keeps the notice row's space in the layout when there is no notice, unlike GONE.
    if (!TextUtils.isEmpty(notice)) {
      noticeTv.setText(notice);
      noticeLayout.setVisibility(View.VISIBLE);
    } else {
      noticeLayout.setVisibility(View.INVISIBLE);
    }

    String passVerify = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("examining", "");
    boolean examining = passVerify.equals("1");
    boolean hideAgreement = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_PROTOCOL");
    // Either source hides the agreement. For example, with HIDE_PROTOCOL false but "examining"
    // stored as "1", protocolHidden is true.
    this.protocolHidden = hideAgreement || examining;
  }

  @Override
  public void setLoginButtonEnabled(boolean enable) {
    if(loginBtn != null) {
      loginBtn.setEnabled(enable);
    }
  }

  @Override
  public void applyLoginMode(int loginMode) {
    // The login button's params are changed in place, so the topMargin values set below apply to
    // the existing params object.
    LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) loginBtn.getLayoutParams();
    switch (loginMode) {
      // Phone mode: shows the code button and numeric code input, and hides history, the forgot
      // link, refresh and the eye icon. The agreement row shows unless protocolHidden is set.
      case 1:
        getCodeBtn.setVisibility(View.VISIBLE);
        // A phone-class keyboard for the number, with the visible-password variation added.
        usernameEt.setInputType(InputType.TYPE_CLASS_PHONE + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        usernameEt.setHint(ResUtil.getStringId(appContext, "tfz_str_login_phone_hint_text"));
        passwordEt.setHint(ResUtil.getStringId(appContext, "tfz_str_login_get_code"));
        historyIv.setVisibility(View.GONE);
        forgetTv.setVisibility(View.GONE);
        agreementLayout.setVisibility(protocolHidden ? View.GONE : View.VISIBLE);
        refreshIv.setVisibility(View.GONE);
        checkPasswordIv.setVisibility(View.GONE);
        lParams.topMargin = DimenUtil.dip2px(getActivity(), 5);
        clearInputs();
        break;

      // Account mode: masked password with the eye toggle starting on "show", history and the
      // forgot link shown, and no agreement row. The button margin is 20dp instead of 5dp.
      case 2:
        getCodeBtn.setVisibility(View.GONE);
        usernameEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
        usernameEt.setHint(ResUtil.getStringId(appContext, "tfz_str_login_username_hint_text"));
        passwordEt.setHint(ResUtil.getStringId(appContext, "tfz_str_login_passwd_hint_text"));
        historyIv.setVisibility(View.VISIBLE);
        forgetTv.setVisibility(View.VISIBLE);
        agreementLayout.setVisibility(View.GONE);
        refreshIv.setVisibility(View.GONE);
        checkPasswordIv.setVisibility(View.VISIBLE);
        checkPasswordIv.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_show"));
        passwordVisible = false;
        lParams.topMargin = DimenUtil.dip2px(getActivity(), 20);
        clearInputs();
        break;
      // Fast-register mode: the password starts visible with the "hide" icon and the refresh
      // button is shown. Any mode number other than 1, 2 or 3 changes nothing.
      case 3:
        getCodeBtn.setVisibility(View.GONE);
        usernameEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        usernameEt.setHint(ResUtil.getStringId(appContext, "tfz_str_login_username_hint_text"));
        passwordEt.setHint(ResUtil.getStringId(appContext, "tfz_str_login_passwd_hint_text"));
        historyIv.setVisibility(View.GONE);
        forgetTv.setVisibility(View.GONE);
        agreementLayout.setVisibility(protocolHidden ? View.GONE : View.VISIBLE);
        refreshIv.setVisibility(View.VISIBLE);
        checkPasswordIv.setVisibility(View.VISIBLE);
        checkPasswordIv.setImageResource(ResUtil.getDrawableId(getActivity(), "tfz_ic_password_hide"));
        passwordVisible = true;
        lParams.topMargin = DimenUtil.dip2px(getActivity(), 5);
        clearInputs();
        break;
    }
  }

  @Override
  public void setPresenter(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onLoginSuccess(String username, boolean checkPhone, boolean checkReal) {
    // With no SDK context nothing runs: the presenter is not told, no popups open and the activity
    // stays open.
    if (TfzSDK.getInstance().getContext() == null) {
      return;
    }

    // 处理成功
    presenter.onLoginComplete();

    // Real-name verification opens before phone binding; both can open together. The stack manager
    // is notified before this activity finishes.
    if (checkReal) showRealNamePop();
    if (checkPhone) showBindPhonePop();

    ActivityStackManager.getInstance().onLoginSuccess();
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override
  public void fillAccountArray(String[] accountArray) {
    // Expects at least two entries, username first and password second; a shorter array throws
    // ArrayIndexOutOfBoundsException.
    usernameEt.setText(accountArray[0]);
    passwordEt.setText(accountArray[1]);
  }

  @Override
  public void showHistoryAccounts(List<HistoryAccountBean.ItemsBean> accounts) {
    // Ignored if the history popup was never opened or the fragment is detached.
    if (getActivity() != null && historyPop != null) {
      historyPop.dimissLoading();
      historyPop.setData(accounts);
    }
  }

  @Override
  public void fillAccount(String userName, String password) {
    usernameEt.setText(userName);
    passwordEt.setText(password);
  }

  @Override
  public void setAppName(String appName) {
    appNameTv.setText(appName);
  }

  /**
   * Uptime stamps of the most recent taps, oldest first. The size is fixed at 10 here and replaced
   * by the clicks argument once logging turns on.
   */
  long[] clickTimes = new long[10];

  public void enableLogAfterClicks(int clicks, long timeInMs) {
    // Shifts every stamp left by one, dropping the oldest, and writes the current tap time into
    // the last slot. For example, taps at uptime 1000, 1200 and so on up to 2800 leave slot 0 at
    // 1000, which is at or after 2800 - 2000 = 800, so logging is enabled. Until the array fills,
    // slot 0 holds 0 and fails the test once uptime passes timeInMs. After a trigger the array is
    // cleared, so the window restarts.
    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
    //最后一个位置记录本次点击的时间点[SystemClock.uptimeMillis()为开机以来的毫秒数]
    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
    //clickTimes[0]是之前的时间点
    if (clickTimes[0] >= (SystemClock.uptimeMillis() - timeInMs)) {
      clickTimes = new long[clicks];
      LogUtil.SWITCH = true;
      // Saves the "swlLog" value so the log setting outlasts this screen.
      SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("swlLog", "6");
      Log.e("350SDK", "open");
    }
  }

  @Override
  public void checkLoginMode(int loginMode) {
    // Checking a radio fires onCheckedChanged, which calls presenter.switchLoginMode. RadioGroup
    // skips the callback when the id is already checked. Unknown modes fall back to fast register.
    switch (loginMode){
      case 1:
        switchGroup.check(ResUtil.getId(getActivity(), "login_switch_phone"));
        break;

      case 2:
        switchGroup.check(ResUtil.getId(getActivity(), "login_switch_account"));
        break;

      case 3:
      default:
        switchGroup.check(ResUtil.getId(getActivity(), "login_switch_fastregister"));
        break;
    }
  }

  @Override
  public void lockInputs(boolean enable) {
    // 锁定输入控件
    try {
      // The text fields, the switch group and its radios are always disabled whatever the
      // argument. Only the forgot link follows enable, and enable = true also hides the switch
      // group. No method here re-enables them.
      usernameEt.setEnabled(false);
      passwordEt.setEnabled(false);
      forgetTv.setEnabled(enable);
      switchGroup.setClickable(false);
      if(enable) {
        switchGroup.setVisibility(View.INVISIBLE);
      }
      for (int i = 0; i < switchGroup.getChildCount(); i ++) {
        switchGroup.getChildAt(i).setEnabled(false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
