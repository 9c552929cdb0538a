/*
 * Actions the login screen forwards to its presenter: mode switches, code sending, login, history,
 * agreement, forgot password and refresh. start comes from Startable.
 */
package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.mobile.ui.activity.Startable;

public interface LoginPresenter extends Startable {
  void onRefresh();

  void switchLoginMode(int loginMode);

  void onAccountSelected(Object itemAtPosition);

  void sendVerifyCode(String phone);

  void login2(String phone, String code);

  void onLoginComplete();

  void onHistoryClick();

  int getLoginMode();

  void onAgreementClick();

  void onForgetClick();
}
