// STAND-IN for the game's com.galrodex.platform.IThirdPlatform (the game-side host interface that
// ThirdPlatform implements); not part of the SDK.
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What the game calls on its platform wrapper: lifecycle, login, logout, pay, exit and game
 * messages. The result callbacks come from TfzSDKCallBack instead.
 */
public interface IThirdPlatform {
    void attachBaseContext(Context context);

    void initWithInstance(Activity activity, Bundle bundle);

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onNewIntent(Intent intent);

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void initThirdSdk();

    boolean supportSwitchAccount();

    void preventIndulge();

    int exitGame();

    String getSdkCountryInfo();

    String getChannelName();

    void doSdkPay(String goodsID, String goodsName, String orderID, int buyNum, float price, String extension);

    boolean quickLogin();

    void reqSpringGameFBAct(int type, boolean isWant);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    int login();

    void GameToPlatformLogout();

    void DealMessage(int messageId, String message);
}
