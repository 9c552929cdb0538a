/*
 * Callbacks the login presenter uses to drive its screen, implemented by LoginFragment: filling
 * fields, applying modes, showing popups, loading dialogs and toasts, and reporting success.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.content.Context;

import com.ralrirex.mobile.model.HistoryAccountBean;
import com.ralrirex.mobile.ui.activity.BaseView;

import java.util.List;

public interface LoginView extends BaseView<LoginPresenter> {

  void setAppName(String appName);

  void fillAccount(String userName, String password);

  void onLoginSuccess(String username, boolean checkPhone, boolean checkReal);

  void showHistoryAccounts(List<HistoryAccountBean.ItemsBean> body);

  /**
   * In LoginFragment the fields are disabled regardless of the argument.
   */
  void lockInputs(boolean enable);

  void fillAccountArray(String[] accountArray);

  void applyLoginMode(int mode);

  void selectHistoryAccount(String name, String password);

  void setLoginButtonEnabled(boolean enable);

  boolean isAgreementChecked();

  void showAlbumSavedTip();

  void dismissLoading();

  /**
   * LoginFragment does not define this; Fragment's own getContext method fulfils it.
   */
  Context getContext();

  boolean takeScreenshot();

  void openForgetPassword();

  void dismissHistoryPopup();

  void showHistoryPopup();

  void showCodeCountdown();

  void showLoading();

  void showPhoneEmpty();

  void showToast(String msg);

  void checkLoginMode(int loginMode);
}
