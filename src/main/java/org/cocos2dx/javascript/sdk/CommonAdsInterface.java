package org.cocos2dx.javascript.sdk;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Base of the ad bridge: the game's ad ids, the ad calls, and results sent back to the game's script.
 */
public abstract class CommonAdsInterface {
    protected AppActivity mActivity;
    protected String mBannerId = "";
    protected String mInterstitialId = "";
    protected String mRewardId = "";
    protected String mNativeExpressId = "";

    public CommonAdsInterface(AppActivity activity) {
        mActivity = activity;
    }

    /** Reads the ids from the game's JSON; a missing key leaves its id empty. */
    public void initAds(JSONObject args) {
        mBannerId = args.optString("bannerId");
        mInterstitialId = args.optString("interstitialId");
        mRewardId = args.optString("rewardId");
        mNativeExpressId = args.optString("nativeExpressId");
    }

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void isRewardVideoLoaded();

    public abstract void showRewardVideo();

    public abstract void showInterstitial();

    public abstract void showNativeExpress();

    public abstract void hideNativeExpress();

    /** Hands the result of an ad call to the game's script. */
    public void sendResult(String method, int code) {
        Cocos2dxJavascriptJavaBridge.evalString("AdsMgr.onResult(\"" + method + "\", " + code + ");");
    }
}
