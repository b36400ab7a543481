// Stand-in for the ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

/**
 * Once played, the reward is verified as TTAdSdk.rewardVerified says; with TTAdSdk.videoError the
 * video fails to play instead.
 */
public class TTRewardVideoAd extends StandInVideoAd {
    private RewardAdInteractionListener rewardListener;

    public interface RewardAdInteractionListener extends VideoListener {
        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    TTRewardVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
        rewardListener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        show(activity, Color.rgb(165, 214, 167), "Reward video ad");
    }

    @Override
    void onComplete() {
        if (TTAdSdk.videoError) {
            rewardListener.onVideoError();
            return;
        }
        super.onComplete();
        rewardListener.onRewardVerify(TTAdSdk.rewardVerified, slot.rewardAmount, slot.rewardName, 0, "");
    }
}
