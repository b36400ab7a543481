package ads.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import cn.herofight.tetris.R;

/**
 * Starts the ad SDK once with the app id from resources, and hands out its TTAdNative.
 */
public class AdSdkManager {
    private static final AdSdkManager instance = new AdSdkManager();
    private static boolean initialized = false;

    public static AdSdkManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        TTAdSdk.init(context.getApplicationContext(), context.getString(R.string.tt_appId));
        initialized = true;
    }

    public TTAdNative createAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
