// Stand-in for the ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Answers each load on the main looper after TTAdSdk.loadDelayMillis; an empty code id is an error. */
public class TTAdNative {
    static final long CACHE_MILLIS = 300;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (TTAdSdk.loadDelayMillis > timeout) {
            main.postDelayed(listener::onTimeout, timeout);
        } else {
            answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context, slot)));
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(context, slot));
            main.postDelayed(listener::onFullScreenVideoCached, CACHE_MILLIS);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(context, slot));
            main.postDelayed(listener::onRewardVideoCached, CACHE_MILLIS);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "Banner ad");
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "Native ad");
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, String word) {
        answer(slot, listener::onError, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, slot, word));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /**
     * Every load in this stub is answered locally after TTAdSdk.loadDelayMillis, failing with
     * 40004 only for an empty code id, unlike the SDK, which asks its ad service and can fail for
     * other reasons.
     */
    private void answer(AdSlot slot, ErrorCallback error, Runnable load) {
        main.postDelayed(() -> {
            if (slot.codeId.isEmpty()) {
                error.onError(40004, "empty code id");
            } else {
                load.run();
            }
        }, TTAdSdk.loadDelayMillis);
    }
}
