/*
 * Forwards the game SDK's ad-proxy events to the Baidu action SDK. initComplete re-sends the
 * stored OAID, clears the static isFisrt flag and loads the channel_callback preference into
 * isOpen. It also sets the privacy status and hands over a permission result. onRegister then
 * reports REGISTER, gated by isOpen and a one-time is_register preference. onPay reports PURCHASE
 * and marks the user in preferences. A static queue of lifecycle names and activities is filled by
 * cache and drained in order by runCache into onResume and onPause, which are empty here.
 */
package com.ralrirex.baidu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.thirdSDK.ADProxyAdapter;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BaiduProxy extends ADProxyAdapter {
    private boolean isOpen;
    /**
     * Static, so all instances share it; it is true until initComplete runs, and onPay reads it to
     * decide whether a user already marked is skipped.
     */
    private static boolean isFisrt = true;
    /**
     * Static and shared; cache appends to the end and runCache removes from the front, so entries
     * replay in the order they were queued.
     */
    private static final ArrayList<Cache> caches = new ArrayList<>();

    /**
     * Pairs a lifecycle method name with its activity; runCache reads only mMethod.
     */
    static class Cache {
        String mMethod;
        Activity mContext;

        public Cache(String mMethod, Activity mContext) {
            this.mMethod = mMethod;
            this.mContext = mContext;
        }
    }

    public static void cache(String mMethod, Activity mContext) {
        caches.add(new Cache(mMethod, mContext));
    }


    @Override
    public void onAppAttachCreate(Context context, HashMap<String, String> hashMap) {

    }

    /**
     * Each pass removes index 0, so the list is empty on return; names other than "onResume" and
     * "onPause" are removed with no call made.
     */
    public void runCache() {
        while (caches.size() > 0) {
            Cache cache = caches.remove(0);
            if (TextUtils.equals(cache.mMethod, "onResume")) {
                onResume();
                LogUtil.i("TeaAgent: runCache onResume ");
            } else if (TextUtils.equals(cache.mMethod, "onPause")) {
                onPause();
                LogUtil.i("TeaAgent: runCache onPause ");
            }
        }
    }

    @Override
    public void initComplete() {

        //初始化时传递OAID
        try {
            //获取存储的OAID
            SpHelperUtil spUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
            String deviceId = spUtil.get("OAID", "");
            BaiduAction.setOaid(deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // From here on, onPay reports every payment without checking the per-user mark.
        isFisrt = false;

        // isOpen stays false until this line runs, so onRegister reports nothing before
        // initComplete.
        isOpen = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("channel_callback", false);
        int baiduInitId = TfzSDK.getInstance().getSDKParams().getInt("TFZ_BAIDU_APPID");
        String baiduAppkey = TfzSDK.getInstance().getSDKParams().getString("TFZ_BAIDU_APPKEY");
        LogUtil.i("bd init = " + baiduInitId + " isOpen " + isOpen + "  ");

        //设置用户授权状态(1表授权，0表未授权)
        BaiduAction.setPrivacyStatus(1);
        String[] permission = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] grantResults = {PackageManager.PERMISSION_GRANTED};
        // The grant result is built here rather than taken from a system permission request, and
        // is passed to the Baidu SDK with request code 1024.
        BaiduAction.onRequestPermissionsResult(1024, permission, grantResults);
        LogUtil.i("BaiduAction = onCreate");
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRegister(String uid, String type, boolean success) {
        // Only when the channel_callback preference was true at initComplete.
        if (isOpen) {
            try {
                //上报BaiduAction注册事件
                SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                LogUtil.i("setRegister userid:" + TfzSDK.getInstance().getSDKUserID());
                // Once is_register is stored as true, later calls, for any user, skip the REGISTER
                // event.
                boolean isRegistered = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("is_register", false);
                if (!isRegistered) {
                    BaiduAction.logAction("REGISTER");
                    LogUtil.i("BaiduAction REGISTER");
                    spHelperUtil.put("is_register", true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLogin(String uid) {

    }

    @Override
    public void onPay(String orderId, float amount, boolean success, boolean firstPay) {
        // The key is "key" followed by the SDK user id, e.g. user id 42 gives "key42".
        String key = "key" + TfzSDK.getInstance().getSDKUserID();
        //初始化完成前，该用户已标记过则不再上报
        if (isFisrt && SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(key, false)) {
            return;
        }
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(key, true);
        LogUtil.i("onPay = " + orderId + " " + amount + " " + success + " " + orderId);
        //上报BaiduAction支付事件
        try {
            JSONObject parm = new JSONObject();
            // Amount is scaled by 100, e.g. amount = 6.0 gives 600.0.
            parm.put("purchase_money", 100 * amount);
            BaiduAction.logAction("PURCHASE", parm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
