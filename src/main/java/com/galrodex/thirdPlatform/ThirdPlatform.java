/*
 * Adapts the game's IThirdPlatform interface to the TfzPlatform SDK and also receives the SDK's
 * callbacks. initWithInstance must run first. It stores the Activity in the static mContext, which
 * login, logout, pay, exit and extra data submission pass to the SDK, and it registers this object
 * as the SDK callback. Lifecycle and permission events are forwarded one to one, and login and
 * logout are posted to the UI thread. Outcomes flow back through onLoginResult, onLogoutResult and
 * onExit into PlatformInterface. Payment and role data are read from PlatformInterface getters at
 * call time.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utils.DodLog;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform, TfzSDKCallBack {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Static, so it is shared by every instance; only initWithInstance sets it, and calls such as
     * login dereference it directly, so using them before init throws NullPointerException.
     */
    static Activity mContext;

    @Override
    public void attachBaseContext(Context context) {
    }

    @Override
    public void initWithInstance(Activity activity, Bundle bundle) {
        Log.i(DodLog.TAG, getChannelName() + "on init ThirdPlatform");
        mContext = null;
        // A null activity throws here before the SDK is touched, leaving mContext null.
        if (activity != null && activity instanceof Activity) {
            mContext = activity;
        } else {
            throw new RuntimeException("init on ThirdPlatform should be Activity");
        }
        // The SDK's create hook runs first, then init receives this object as its callback, so
        // onInitResult and the later results arrive in this class.
        TfzPlatform.getInstance().tfzOnCreate(bundle);
        TfzPlatform.getInstance().tfzInitSDK(mContext,bundle,this);

        Log.i(DodLog.TAG, getChannelName() + " InitSDK");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(DodLog.TAG, getChannelName() + "on save instance state");
        TfzPlatform.getInstance().tfzOnSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        TfzPlatform.getInstance().tfzOnStop();
    }

    @Override
    public void onStart() {
        TfzPlatform.getInstance().tfzOnStart();
    }

    @Override
    public void onRestart() {
        TfzPlatform.getInstance().tfzOnRestart();
    }

    @Override
    public void onResume() {
        TfzPlatform.getInstance().tfzOnResume();
    }

    @Override
    public void onPause() {
        TfzPlatform.getInstance().tfzOnPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(DodLog.TAG, getChannelName() + "onNewIntent");
        TfzPlatform.getInstance().tfzOnNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        TfzPlatform.getInstance().tfzOnDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(DodLog.TAG, getChannelName() + " on configuration");
        TfzPlatform.getInstance().tfzOnConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(DodLog.TAG, getChannelName() + "onActivityResult");
        TfzPlatform.getInstance().tfzOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void initThirdSdk() {
        Log.i(DodLog.TAG, getChannelName() + "on init third sdk");
    }

    @Override
    public boolean supportSwitchAccount() {
        return false;
    }

    @Override
    public void preventIndulge() {

    }

    /**
     * Returns 1 at once; completion of the exit arrives later through onExit.
     */
    @Override
    public int exitGame() {
        DodLog.i(DodLog.TAG, getChannelName() + " exitGame");
        TfzPlatform.getInstance().tfzExit(mContext);
        return 1;
    }

    @Override
    public String getSdkCountryInfo() {
        return null;
    }

    @Override
    public String getChannelName() {
        // Also used as the prefix of this class's log lines.
        return "350sdk";
    }

    @Override
    public void doSdkPay(String goodsID,String goodsName,String orderID,int buyNum,float price,String extension) {
        Log.i(DodLog.TAG, getChannelName() + " pay");
        TfzPayParams params = new TfzPayParams();
        params.setBuyNum(buyNum);
        // The coin count is fixed at 100 whatever the price or quantity.
        params.setCoinNum(100);
        params.setExtension(extension);
        // The float price is sent as text, e.g. 6.0f becomes "6.0".
        params.setPrice(String.valueOf(price));
        params.setProductId(goodsID);
        params.setProductName(goodsName);
        params.setProductDesc(goodsName);

        params.setRoleId(PlatformInterface.getRoleID());
        // A null or non-numeric level throws NumberFormatException here, uncaught, so tfzPay is
        // never called.
        params.setRoleLevel(Integer.parseInt(PlatformInterface.getLevel()));
        params.setRoleName(PlatformInterface.getRoleName());
        params.setServerId(PlatformInterface.getAreaID());
        params.setServerName(PlatformInterface.getAreaName());
        params.setVip(PlatformInterface.getVipLv());

        TfzPlatform.getInstance().tfzPay(mContext, params);
    }

    @Override
    public boolean quickLogin() {
        return false;
    }

    @Override
    public void reqSpringGameFBAct(int type, boolean isWant) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns 1 as soon as the call is posted; the real outcome comes back through onLoginResult.
     */
    @Override
    public int login() {
        Log.i(DodLog.TAG, getChannelName() + " login");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TfzPlatform.getInstance().tfzLogin(mContext);
            }
        });
        return 1;
    }

    @Override
    public void GameToPlatformLogout() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TfzPlatform.getInstance().tfzLogout(mContext);
            }
        });
    }

    @Override
    public void DealMessage(int messageId, final String message) {
        Log.i(DodLog.TAG, getChannelName() + " DealMessage type:" + messageId );
        // game message id -> SDK extra data type
        switch (messageId) {
            // Message id 1 submits type 1, 5 submits 4, 16 submits 5, 11 submits 2 and 12 submits
            // 3; any other id is ignored.
            case 1:
                SummitExtendData(1);
                break;
            case 5:
                SummitExtendData(4);
                break;
            case 16:
                SummitExtendData(5);
                break;
            case 11:
                SummitExtendData(2);
                break;
            case 12:
                SummitExtendData(3);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a snapshot of the current role from PlatformInterface and submits it with the given
     * type. The create time, fight value and VIP level are parsed as numbers, so a null or
     * non-numeric value throws and nothing is submitted. Guild id and leader are sent as null,
     * guild level as "0", the profession ids as 0, and the profession role name as "无". That last
     * value skips FormatString and is sent as is.
     */
    private void SummitExtendData(int dataType) {
        TfzUserExtraData UserExtraData = new TfzUserExtraData();
        UserExtraData.setDataType(dataType);
        UserExtraData.setServerID(PlatformInterface.getAreaID());
        UserExtraData.setServerName(FormatString(PlatformInterface.getAreaName()));
        UserExtraData.setRoleName(FormatString(PlatformInterface.getRoleName()));
        UserExtraData.setRoleLevel(FormatString(PlatformInterface.getLevel()));
        UserExtraData.setRoleID(FormatString(PlatformInterface.getRoleID()));
        UserExtraData.setMoneyNum(PlatformInterface.getGameGoldBalance());
        UserExtraData.setRoleCreateTime(Long.parseLong(PlatformInterface.getRoleCreateTime()));
        UserExtraData.setGuildId(null);
        UserExtraData.setGuildName(FormatString(PlatformInterface.getGameUnionName()));
        UserExtraData.setGuildLevel("0");
        UserExtraData.setGuildLeader(null);
        UserExtraData.setPower(Long.parseLong(PlatformInterface.getFightVal()));
        UserExtraData.setProfessionid(0);
        UserExtraData.setProfession(PlatformInterface.getRoleJob());
        UserExtraData.setGender(PlatformInterface.getGender());
        UserExtraData.setProfessionroleid(0);
        UserExtraData.setProfessionrolename("无");
        UserExtraData.setVip(Integer.parseInt(PlatformInterface.getVipLv()));
        TfzPlatform.getInstance().tfzSubmitExtendData(mContext, UserExtraData);

    }
    /**
     * Maps null or exactly "无" to null and returns anything else unchanged, so " 无" with a leading
     * space is kept.
     */
    private String FormatString(String str)
    {
        if(str == null || str.equals("无"))
        {
            return null;
        }
        return str;
    }

    @Override
    public void onLoginResult(TfzToken token) {
        Log.i("350", "demo : get token success");
        // On success, the token, uid and timestamp go to the game as JSON. A JSON failure is only
        // logged, and onLoginSuccess is then skipped because it sits inside the try.
        if (token.isSuc()) {
            Log.i("350", "userid : " + token.getUserID());

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", token.getToken());
                jsonObject.put("uid", token.getUserID());
                jsonObject.put("timestamp",token.getTimestamp());
                PlatformInterface.onLoginSuccess(jsonObject);
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("350",  "get Token fail");
            JSONObject jsonObject = new JSONObject();
            try {
                // A failed token is reported as a cancel with code "-4". onLoginCancel runs even
                // if this put failed, because the call sits outside the try.
                jsonObject.put("code", "-4");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PlatformInterface.onLoginCancel(jsonObject);
        }
    }

    @Override
    public void onInitResult(int resultCode) {
        // Only a code of 1 counts as success. Either way the result is just logged and the game is
        // not notified.
        if (resultCode == 1) {
            Log.i("350", "init success");
        } else {
            Log.i("350", "init fail");
        }
    }

    @Override
    public void onLogoutResult(int resultCode) {
        // Every result code is treated as a logout, and the game is told to log out.
        Log.i("350 ", "logout success");
        PlatformInterface.PlatformToGameLogout();
    }

    @Override
    public void onPayResult(int resultCode) {

    }

    @Override
    public void onExit() {
        // The SDK exit callback always reports true to the game.
        PlatformInterface.OnPlatformExit(true);
    }
}
