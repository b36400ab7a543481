// Stand-in for the ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** What every stand-in ad shares: its slot, its download states and its plain view. */
abstract class StandInAd {
    final Handler main = new Handler(Looper.getMainLooper());
    final Context context;
    final AdSlot slot;
    private TTAppDownloadListener downloadListener;

    StandInAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public int getInteractionType() {
        return TTAdSdk.downloadAds ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** A tap on the ad; a download ad then runs through its download states. */
    abstract void onClick();

    private void click() {
        onClick();
        TTAppDownloadListener listener = downloadListener;
        if (listener == null || getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        for (long done = 100; done <= 300; done += 100) {
            listener.onDownloadActive(300, done, "ad.apk", "Ad app");
        }
        listener.onDownloadFinished(300, "ad.apk", "Ad app");
        listener.onInstalled("ad.apk", "Ad app");
    }

    /** A solid block of colour with the ad's word on it; tapping it is a click. */
    LinearLayout block(Context context, int color, String word) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> click());
        TextView text = new TextView(context);
        text.setText(word);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(24);
        view.addView(text);
        return view;
    }

    static void button(ViewGroup parent, String word, Runnable action) {
        Button button = new Button(parent.getContext());
        button.setText(word);
        button.setOnClickListener(v -> action.run());
        parent.addView(button);
    }
}
