/*
 * Launcher activity that builds the ad bridge, opens the splash over itself, and receives the game
 * script's static ad calls. Each static method posts its call to the UI thread through the saved
 * activity, so every one of them needs onCreate to have run first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ads.SplashActivity;
import ads.TapTapAds;

import org.cocos2dx.javascript.sdk.CommonAdsInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher activity. It starts the ad bridge and opens the splash over itself. The game's
 * script calls the static methods below, which hand each call to the ad bridge on the UI thread.
 */
public class AppActivity extends Activity {
    /**
     * Static so the script's calls can reach them; each onCreate replaces both with the newest
     * activity and bridge.
     */
    private static AppActivity sActivity;
    private static CommonAdsInterface sAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        sAds = new TapTapAds(this);
        startActivity(new Intent(this, SplashActivity.class));
    }

    public static void initAds(final String json) {
        // A malformed string is only logged, and the bridge's initAds is then not called, so the
        // old ids stay.
        sActivity.runOnUiThread(() -> {
            try {
                sAds.initAds(new JSONObject(json));
            } catch (JSONException e) {
                Log.e("AppActivity", "initAds: bad JSON", e);
            }
        });
    }

    public static void showBanner() {
        // sAds::showBanner evaluates sAds right here, so a null bridge throws in this call, not
        // later on the UI thread.
        sActivity.runOnUiThread(sAds::showBanner);
    }

    public static void hideBanner() {
        sActivity.runOnUiThread(sAds::hideBanner);
    }

    public static void isRewardVideoLoaded() {
        sActivity.runOnUiThread(sAds::isRewardVideoLoaded);
    }

    public static void showRewardVideo() {
        sActivity.runOnUiThread(sAds::showRewardVideo);
    }

    public static void showInterstitial() {
        sActivity.runOnUiThread(sAds::showInterstitial);
    }

    public static void showNativeExpress() {
        sActivity.runOnUiThread(sAds::showNativeExpress);
    }

    public static void hideNativeExpress() {
        sActivity.runOnUiThread(sAds::hideNativeExpress);
    }
}
