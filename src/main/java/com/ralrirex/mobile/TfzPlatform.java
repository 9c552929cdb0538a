package com.ralrirex.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;

/**
 * The SDK's public face for the game wrapper: init, the activity lifecycle, login, logout, pay,
 * exit and role data.
 */
public class TfzPlatform {
    // SKELETON: behaviour to be written
    private static TfzPlatform instance;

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
        return "";
    }

    public void tfzOnCreate(Bundle savedInstanceState) {
    }

    public void tfzInitSDK(Activity activity, Bundle savedInstanceState, TfzSDKCallBack callBack) {
    }

    public void tfzOnSaveInstanceState(Bundle outState) {
    }

    public void tfzOnStop() {
    }

    public void tfzOnStart() {
    }

    public void tfzOnRestart() {
    }

    public void tfzOnResume() {
    }

    public void tfzOnPause() {
    }

    public void tfzOnNewIntent(Intent intent) {
    }

    public void tfzOnDestroy() {
    }

    public void tfzOnConfigurationChanged(Configuration newConfig) {
    }

    public void tfzOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void tfzOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void tfzLogin(Activity activity) {
    }

    public void tfzLogout(Activity activity) {
    }

    public void tfzExit(Activity activity) {
    }

    public void tfzPay(Activity activity, TfzPayParams params) {
    }

    public void tfzSubmitExtendData(Activity activity, TfzUserExtraData data) {
    }
}
