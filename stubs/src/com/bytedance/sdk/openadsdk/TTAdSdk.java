// Stand-in for the ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    // Stand-in switches, set only by tests and runs; each default is the SDK's usual answer.
    public static long loadDelayMillis = 500;
    public static boolean clickEyeMaterial = false;
    public static boolean downloadAds = false;
    public static boolean rewardVerified = true;
    public static boolean videoError = false;

    private static TTAdManager adManager;

    public static void init(Context context, String appId) {
        adManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        if (adManager == null) {
            throw new IllegalStateException("TTAdSdk is not initialized");
        }
        return adManager;
    }
}
