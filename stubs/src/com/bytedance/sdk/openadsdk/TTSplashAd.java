// Stand-in for the ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Once its view is on screen: onAdShow, then a countdown that ends in onAdTimeOver, or a skip in
 * onAdSkip. With click-eye material and a click-eye listener, either end is followed by
 * onSplashClickEyeAnimationStart.
 */
public class TTSplashAd extends StandInAd {
    static final long COUNTDOWN_MILLIS = 3000;
    static final long CLICK_EYE_WAIT_MILLIS = 1000;
    private AdInteractionListener listener;
    private ISplashClickEyeListener clickEyeListener;
    private LinearLayout view;
    private boolean shown;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public View getSplashView() {
        if (view == null) {
            view = block(context, Color.rgb(144, 202, 249), "Splash ad");
            button(view, "Skip", () -> end(listener::onAdSkip));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    main.post(TTSplashAd.this::show);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        clickEyeListener = listener;
    }

    /** The app's click-eye animation has ended: the small window stays a while, then closes. */
    public void splashClickEyeAnimationFinish() {
        main.postDelayed(clickEyeListener::onSplashClickEyeAnimationFinish, CLICK_EYE_WAIT_MILLIS);
    }

    private void end(Runnable callback) {
        main.removeCallbacksAndMessages(null);
        callback.run();
        if (TTAdSdk.clickEyeMaterial && clickEyeListener != null) {
            clickEyeListener.onSplashClickEyeAnimationStart();
        }
    }

    @Override
    void onClick() {
        listener.onAdClicked(view, getInteractionType());
    }

    private void show() {
        if (shown) {
            return;
        }
        shown = true;
        listener.onAdShow(view, getInteractionType());
        if (clickEyeListener != null) {
            clickEyeListener.isSupportSplashClickEye(TTAdSdk.clickEyeMaterial);
        }
        main.postDelayed(() -> end(listener::onAdTimeOver), COUNTDOWN_MILLIS);
    }
}
