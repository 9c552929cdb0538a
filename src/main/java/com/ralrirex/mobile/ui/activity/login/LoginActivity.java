/*
 * Shows the login screen as a full-window activity with no title bar. It holds a single
 * LoginFragment in the contentFrame container and hands that fragment to a new LoginPresenterImpl.
 * The activity also registers itself with the SDK and closes without an exit animation.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.BaseActvity;
import com.ralrirex.mobile.utils.ActivityUtils;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActvity {

  public static void start(Context context) {
    Intent starter = new Intent(context, LoginActivity.class);
    context.startActivity(starter);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  @Override
  public void onBackPressed() {
    // Back only closes the screen when the TFZ_TYPE developer setting is empty or "0"; any other
    // value, such as "1", keeps the screen open.
    String tfzType = TfzSDK.getInstance().developInfo.getString("TFZ_TYPE");

    if (TextUtils.isEmpty(tfzType) || tfzType.equals("0")) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Window features must be requested before content is set, so this call comes before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    setContentView(ResUtil.getLayoutId(this, "tfz_activity_login"));
    Window window = getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // Set up the login fragment.
    int contentId = ResUtil.getId(this, "contentFrame");
    // After a recreation the fragment manager restores the earlier fragment, so a new one is added
    // only when none is found, which avoids stacking two.
    LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(contentId);
    if (loginFragment == null) {
      // Create the login fragment
      loginFragment = LoginFragment.newInstance();
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), loginFragment, contentId);
    }

    // The presenter is not stored here; only the fragment reference is passed to it.
    new LoginPresenterImpl(loginFragment);
    TfzSDK.getInstance().addActivity(this);
  }

}
