/*
 * Reads the stored OAID from shared preferences when the proxy application is created, and passes
 * it to the Baidu action SDK. It then sets the SDK's logging switch, turns clipboard use off and
 * initializes it with the app id and key from the SDK parameters. Last, it sets an activation
 * interval of 7. The other two callbacks do nothing.
 */
package com.ralrirex.baidu;

import android.content.Context;
import android.content.res.Configuration;

import com.baidu.mobads.action.BaiduAction;
import com.ralrirex.game.sdk.TfzApplicationListener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class ApplicationListener implements TfzApplicationListener {


    @Override
    public void onProxyCreate() {
        LogUtil.i("ApplicationListener");

        //获取存储的OAID
        String deviceId = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("OAID", "");
        BaiduAction.setOaid(deviceId);
        LogUtil.i("deviceId = " + deviceId);
        BaiduAction.setPrintLog(LogUtil.SWITCH);
        BaiduAction.enableClip(false);
        // getInt returns -1 when TFZ_BAIDU_APPID is absent, and that -1 is passed to init as is.
        int baiduInitId = TfzSDK.getInstance().getSDKParams().getInt("TFZ_BAIDU_APPID");
        String baiduAppkey = TfzSDK.getInstance().getSDKParams().getString("TFZ_BAIDU_APPKEY");
        LogUtil.i("bd init = " + baiduInitId + " isOpen   ");

        BaiduAction.init(TfzSDK.getInstance().getApplication(), baiduInitId, baiduAppkey);
        BaiduAction.setActivateInterval(TfzSDK.getInstance().getApplication(), 7);

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
