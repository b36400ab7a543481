// Stand-in for the ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Once its view is on screen: onAdShow, then a countdown that ends in onAdTimeOver, or with
 * click-eye material and a click-eye listener, in onSplashClickEyeAnimationStart.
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
            button(view, "Skip", () -> {
                main.removeCallbacksAndMessages(null);
                listener.onAdSkip();
            });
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

    /** The app's click-eye animation has ended. */
    public void splashClickEyeAnimationFinish() {
        main.removeCallbacksAndMessages(null);
        listener.onAdTimeOver();
        clickEyeListener.onSplashClickEyeAnimationFinish();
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
        main.postDelayed(() -> {
            if (TTAdSdk.clickEyeMaterial && clickEyeListener != null) {
                clickEyeListener.onSplashClickEyeAnimationStart();
                main.postDelayed(listener::onAdTimeOver, CLICK_EYE_WAIT_MILLIS);
            } else {
                listener.onAdTimeOver();
            }
        }, COUNTDOWN_MILLIS);
    }
}
