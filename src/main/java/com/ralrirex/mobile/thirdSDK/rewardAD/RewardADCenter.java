package com.ralrirex.mobile.thirdSDK.rewardAD;

/**
 * Static front of the reward-ad plugin named by the meta-data TFZ_REWARD_AD_PROXY.
 */
public class RewardADCenter {
    // SKELETON: behaviour to be written

    public static void initPlugin(String className) {
    }
}
