/*
 * Works out the game's install channel and sub-channel and caches both in a singleton. Each getter
 * first uses a value saved under "TOUTIAO_CHANNEL" or "GDT_CHANNEL", split at the first
 * underscore. Failing that, if the SDK reports no current channel, it parses a JSON comment stored
 * in the APK zip. If the SDK does report one, it splits the asset "tfz350Config.ini" at the first
 * slash. getChannel and getSubChannel share these cached fields, so whichever runs first can fill
 * in the other's value.
 */
package com.ralrirex.mobile.info;

import android.os.Build;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.AssetsUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.zip.ZipFile;

import org.json.JSONObject;

public class GameInfo {
    private static GameInfo mInstance = null;
    private String channel;
    private String subChannel;
    private boolean isSubChannelInit = false;
    private String channelContent;
    /**
     * Read once, when the singleton is built, so later writes to these keys are not seen by this
     * instance.
     */
    private String toutiaoChannel = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("TOUTIAO_CHANNEL", "");
    private String gdtChannel = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("GDT_CHANNEL","");
    private String packChannel = TfzSDK.getInstance().getCurrChannel();

    public static GameInfo getInstance(){
        if(null == mInstance){
            synchronized (AppInfo.class){
                if(null == mInstance){
                    mInstance = new GameInfo();
                }
            }
        }
        return mInstance;
    }

    public String getChannel() {
        try {
            // The lookup runs only while channel is empty, so a found value is reused on every
            // later call.
            if (TextUtils.isEmpty(channel)) {
                if(!TextUtils.isEmpty(toutiaoChannel)){
                    // Takes the text before the first underscore, so "123_abc" gives "123". With
                    // no underscore, indexOf is -1, substring throws, and the catch sets channel
                    // to "".
                    channel = toutiaoChannel.substring(0, toutiaoChannel.indexOf("_")).trim();
                    return channel;
                }
                if(!TextUtils.isEmpty(gdtChannel)){
                    channel = gdtChannel.substring(0, gdtChannel.indexOf("_")).trim();
                    return channel;
                }
                if(TextUtils.isEmpty(packChannel)){
                    // 获取渠道内容
                    channelContent = getChannelContent();
                    return channel;
                }else{
                    String channelConfig = AssetsUtil.getString(TfzSDK.getInstance().getApplication(), "tfz350Config.ini");
                    // "100/200" gives channel "100". A file without a slash throws and lands in
                    // the catch.
                    channel = channelConfig.substring(0, channelConfig.indexOf("/")).trim();
                    return channel;
                }
            }
        } catch (Throwable e) {
            channel = "";
        }
        return channel;
    }

    public String getChannelContent() {
        String content = "";
        long startTime = System.currentTimeMillis();
        try {
            ZipFile zipfiles = new ZipFile(TfzSDK.getInstance().getApplication().getApplicationInfo().sourceDir);
            // ZipFile.getComment exists only from API 19. Below that, content stays "", the JSON
            // parse throws, and channel and subChannel stay as they were.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                content = zipfiles.getComment();
            }else {
                content = "";
            }
            zipfiles.close();
            JSONObject jsonObject = new JSONObject(content);
            // optString gives "" for a missing key, so a comment without these keys leaves both
            // empty rather than null.
            channel = jsonObject.optString("channel");
            subChannel = jsonObject.optString("sub_channel");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.d("getChannel1 time " + (System.currentTimeMillis()-startTime)+" content " + content);
        LogUtil.d("getChannel1 channel " + channel +" subChannel: " + subChannel);
        return content;
    }

    public String getSubChannel() {
        try {
            if (TextUtils.isEmpty(subChannel)) {
                if(!TextUtils.isEmpty(toutiaoChannel)){
                    // Takes the text after the first underscore, so "123_abc" gives "abc". With no
                    // underscore, indexOf+1 is 0 and the whole value is used.
                    subChannel = toutiaoChannel.substring(toutiaoChannel.indexOf("_") + 1, toutiaoChannel.length());
                    return subChannel;
                }
                if(!TextUtils.isEmpty(gdtChannel)){
                    subChannel = gdtChannel.substring(gdtChannel.indexOf("_") + 1, gdtChannel.length());
                    return subChannel;
                }
                // Set after a lookup that found nothing, so the APK or asset is not read again on
                // every call.
                if(isSubChannelInit){
                    return subChannel;
                }
                if(TextUtils.isEmpty(packChannel)){
                    // 获取渠道内容
                    channelContent = getChannelContent();
                }else {
                    String channelConfig = AssetsUtil.getString(TfzSDK.getInstance().getApplication(), "tfz350Config.ini");
                    subChannel = channelConfig.substring(channelConfig.indexOf("/") + 1, channelConfig.length());
                }
                // Only an empty result marks the lookup as done; a found value is cached in
                // subChannel itself.
                if (TextUtils.isEmpty(subChannel)) {
                    isSubChannelInit = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            subChannel = "";
        }
        return subChannel;
    }
}
