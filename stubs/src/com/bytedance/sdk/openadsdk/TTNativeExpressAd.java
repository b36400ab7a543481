// Stand-in for the ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/** A banner or native ad: render() answers with a view of the slot's accepted size in dp. */
public class TTNativeExpressAd extends StandInAd {
    private final String word;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private LinearLayout view;
    private boolean destroyed;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot, String word) {
        super(context, slot);
        this.word = word;
    }

    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        main.post(() -> {
            if (destroyed) {
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            view = block(context, Color.rgb(255, 204, 128), word);
            view.setMinimumHeight((int) (slot.expressHeight * density));
            button(view, "Dislike", () -> dislikeCallback.onSelected(0, "Dislike", false));
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        });
    }

    /** Only marks the ad destroyed: its view stays where the app put it. */
    public void destroy() {
        destroyed = true;
    }

    @Override
    void onClick() {
        listener.onAdClicked(view, getInteractionType());
    }
}
