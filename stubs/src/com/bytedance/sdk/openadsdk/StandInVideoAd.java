// Stand-in for the ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** A full-screen video ad: its view goes over the activity and plays for a few seconds. */
abstract class StandInVideoAd extends StandInAd {
    static final long PLAY_MILLIS = 5000;
    VideoListener listener;

    /** The callbacks that both full-screen video ads' listeners have. */
    interface VideoListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    StandInVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    @Override
    void onClick() {
        listener.onAdVideoBarClick();
    }

    void onComplete() {
        listener.onVideoComplete();
    }

    void show(Activity activity, int color, String word) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout view = block(activity, color, word);
        button(view, "Skip", () -> {
            main.removeCallbacksAndMessages(null);
            listener.onSkippedVideo();
        });
        button(view, "Close", () -> {
            main.removeCallbacksAndMessages(null);
            content.removeView(view);
            listener.onAdClose();
        });
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        main.postDelayed(this::onComplete, PLAY_MILLIS);
    }
}
