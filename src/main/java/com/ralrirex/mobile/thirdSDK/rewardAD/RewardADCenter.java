package com.ralrirex.mobile.thirdSDK.rewardAD;

import com.ralrirex.mobile.utils.LogUtil;

/**
 * Static front of the reward-ad plugin named by the meta-data TFZ_REWARD_AD_PROXY: creates it by
 * name. No hook of it is called by the SDK.
 */
public class RewardADCenter {
    private static Object plugin;

    public static void initPlugin(String className) {
        try {
            plugin = Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtil.e("reward-ad plugin not created: " + className + " " + e);
            plugin = null;
        }
    }
}
