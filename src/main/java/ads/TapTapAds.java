/*
 * Adapts the SDK's banner, native express, full-screen video (used as the interstitial) and
 * rewarded video ads to the game's CommonAdsInterface. initAds creates the SDK handle, stacks two
 * full-screen RelativeLayouts over the game's content for the banner and native ads, and preloads
 * the interstitial, rewarded and native ads; banners load on demand. Each full-screen format is
 * tracked by loaded and failed flags that SDK callbacks set. A show call uses up the cached ad,
 * and a fresh load follows on close or on failure. Results go back to the game through sendResult:
 * "isLoaded" is 0 or -1, and "isReward" is 0 when earned, -1 when not earned and -2 when no ad was
 * ready.
 */
package ads;

import ads.sdk.AdSdkManager;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.sdk.CommonAdsInterface;
import org.json.JSONObject;

public class TapTapAds extends CommonAdsInterface {
    /**
     * Created in initAds, so every load method and every container needs initAds to have run
     * first.
     */
    private TTAdNative adNative;
    private RelativeLayout.LayoutParams bannerLayoutParams;
    private RelativeLayout bannerContainer;
    private RelativeLayout.LayoutParams nativeLayoutParams;
    private RelativeLayout nativeContainer;
    private TTNativeExpressAd bannerAd = null;
    private View nativeAdView = null;
    private TTNativeExpressAd nativeExpressAd = null;
    /**
     * Set when the load callback delivers the ad. interstitialLoaded becomes true only after
     * caching, and a show needs both.
     */
    private TTFullScreenVideoAd interstitialAd = null;
    private boolean interstitialLoaded = false;
    private boolean interstitialFailed = false;
    private TTRewardVideoAd rewardAd = null;
    private boolean rewardLoaded = false;
    /**
     * Set by a passing reward verification and reported only when the ad closes. This lets
     * "isReward" 0 be sent after the viewer leaves the video.
     */
    private boolean rewardEarned = false;
    private boolean rewardFailed = false;

    public TapTapAds(AppActivity activity) {
        super(activity);
        AdSdkManager.init(activity);
        Log.i("TestFlavor", "xxxxxxxxxxxxxxxxxxxxxxxxxxxx TapTap");
    }

    /**
     * On API 23 and above, the request adds external storage to location and phone state; below
     * it, only location and phone state are asked. Both use request code 1, and any exception is
     * printed and swallowed.
     */
    public void requestPermissions() {
        try {
            String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE};
            String[] permissions_storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(mActivity, permissions_storage, 1);
            } else {
                ActivityCompat.requestPermissions(mActivity, permissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAds(JSONObject args) {
        super.initAds(args);
        requestPermissions();

        adNative = TTAdSdk.getAdManager().createAdNative(mActivity);

        // Both containers fill the content area. nativeContainer is added second, so it is drawn
        // above the banner container.
        RelativeLayout.LayoutParams matchParent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        bannerContainer = new RelativeLayout(mActivity);
        mActivity.addContentView(bannerContainer, matchParent);
        bannerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Banner and native views span the full width at their own height and sit at the bottom of
        // their container.
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        nativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        nativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nativeContainer = new RelativeLayout(mActivity);
        mActivity.addContentView(nativeContainer, matchParent);

        // The three full-screen and native formats are preloaded here; the banner waits for
        // showBanner.
        loadInterstitialAd();
        loadRewardAd();
        loadNativeExpressAd();
    }

    @Override
    public void showBanner() {
        Log.d("Ads", "TapTap AdsMgr showBanner");
        // A new load starts only when no banner ad is held. The view appears when loadBannerAd's
        // render callback fires.
        if (bannerAd == null) {
            loadBannerAd();
        }
    }

    // 激励视频广告Loaded
    @Override
    public void isRewardVideoLoaded() {
        // rewardLoaded turns true only once the video is cached, so an ad that has loaded but is
        // not yet cached still reports -1.
        sendResult("isLoaded", rewardLoaded ? 0 : -1);
    }

    // 播放激励视频广告
    @Override
    public void showRewardVideo() {
        // Cleared before each attempt so that a reward from an earlier video cannot be reported
        // for this one.
        rewardEarned = false;
        Log.d("ads", "TapTap showRewardVideo");
        // The ad is dropped after showing, so the next show needs a new load. That load is started
        // by the close-after-reward, skip, video-error and failed-verification callbacks.
        if (rewardAd != null && rewardLoaded) {
            rewardAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, "scenes_test");
            rewardAd = null;
            rewardLoaded = false;
        } else if (rewardFailed) {
            loadRewardAd();
            rewardFailed = false;
            sendResult("isReward", -2);
        } else {
            sendResult("isReward", -2);
        }
    }

    // 显示插屏广告
    @Override
    public void showInterstitial() {
        Log.d("ads", "TapTap showInterstitial");
        // Mirrors the reward logic but sends nothing to the game. While a load is pending, the
        // call does nothing.
        if (interstitialAd != null && interstitialLoaded) {
            interstitialAd.showFullScreenVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
            interstitialAd = null;
            interstitialLoaded = false;
        } else if (interstitialFailed) {
            loadInterstitialAd();
            interstitialFailed = false;
        }
    }

    private void loadInterstitialAd() {
        // Clearing the state first means a stale ad cannot be shown while the new request is in
        // flight.
        interstitialLoaded = false;
        interstitialAd = null;
        interstitialFailed = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mInterstitialId)
                //期望模板广告view的大小,单位dp
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                //横竖屏
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The next showInterstitial sees this flag and retries the load.
                interstitialFailed = true;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Each close starts loading the next interstitial.
                        loadInterstitialAd();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                interstitialLoaded = true;
            }
        });
    }

    // 请求激励视频广告
    private void loadRewardAd() {
        // Resets all reward state before each request, for the same reason as loadInterstitialAd.
        rewardAd = null;
        rewardLoaded = false;
        rewardFailed = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mRewardId)
                //奖励的名称
                .setRewardName("金币")
                //奖励数量
                .setRewardAmount(3)
                //期望模板广告view的大小,单位dp
                .setExpressViewAcceptedSize(500, 500)
                //用来标记此次奖励是谁的
                .setUserID("tag123")
                //扩展的自定义参数
                .setMediaExtra("media_extra")
                //设置广告的横竖屏
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                rewardFailed = true;
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                rewardLoaded = true;
            }

            //视频广告的素材加载完毕的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad is held here, but showRewardVideo still waits for onRewardVideoCached.
                rewardAd = ad;
                rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("TapTap", "RewardVideo onAdClose");
                        // 广告关闭时，若已获得奖励则通知结果
                        if (rewardEarned) {
                            rewardEarned = false;
                            sendResult("isReward", 0);
                            loadRewardAd();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.d("TapTap", "RewardVideo onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("TapTap", "RewardVideo onVideoError");
                        // A video that fails to play earns nothing, as a skip does.
                        sendResult("isReward", -1);
                        loadRewardAd();
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.d("TapTap", "RewardVideo onRewardVerify");
                        if (rewardVerify) {
                            rewardEarned = true;
                        } else {
                            sendResult("isReward", -1);
                            loadRewardAd();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("TapTap", "RewardVideo onSkippedVideo");
                        sendResult("isReward", -1);
                        loadRewardAd();
                    }

                });
            }
        });
    }


    @Override
    public void hideBanner() {
        // Removes the banner view and destroys the ad, so the next showBanner loads a new one.
        bannerContainer.removeAllViews();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    private void loadBannerAd() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        float density = dm.density;
        // Converts the screen width to dp, and the height keeps a 600:90 ratio. For example, 1080
        // px at density 3.0 gives 360 dp wide and 360*90/600 = 54 dp tall, with integer division
        // truncating.
        int w = (int) (dm.widthPixels / density);
        int h = w * 90 / 600;
        Log.d("Ads", "TapTap BannerSize -- " + w + "---" + h + "--" + mBannerId);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mBannerId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h) //期望模板广告view的size,单位dp
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("Ads", "onError" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d("Ads", "onNativeExpressAdLoad" + ads.isEmpty());
                if (ads == null || ads.size() == 0)
                    return;
                // The slot asks for one ad, so only the first is used.
                bannerAd = ads.get(0);
                // 30 * 1000 gives a 30-second carousel interval.
                bannerAd.setSlideIntervalTime(30 * 1000);
                bannerAd.render();
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("Ads", "onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.d("Ads", "onRenderSuccess");
                        // The view is attached only after rendering succeeds, and it replaces any
                        // banner view already there.
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(view, bannerLayoutParams);
                    }
                });
            }
        });
    }

    public void loadNativeExpressAd() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        float density = dm.density;
        // Uses the same dp width as the banner, with the height passed as 0.
        int w = (int) (dm.widthPixels / density);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mNativeExpressId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, 0) //期望模板广告view的size,单位dp
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("ads", "TapTap NativeExpress Error");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d("ads", "TapTap NativeExpress load");
                if (ads == null || ads.size() == 0)
                    return;
                nativeExpressAd = ads.get(0);
                // Listeners are bound before render() so that the render callbacks reach them.
                bindNativeExpressAd(nativeExpressAd);
                nativeExpressAd.render();
            }
        });
    }

    @Override
    public void showNativeExpress() {
        // Works only after a render success has stored the view. Clearing nativeAdView afterwards
        // stops a second call from adding a view that already has a parent.
        if (nativeAdView != null) {
            nativeAdView.setBackgroundColor(Color.WHITE);
            nativeContainer.addView(nativeAdView, nativeLayoutParams);
            nativeAdView = null;
        }
    }

    @Override
    public void hideNativeExpress() {
        // Removes the view, destroys the ad and starts loading a replacement. With no ad held, it
        // only clears the container.
        nativeContainer.removeAllViews();
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
            nativeExpressAd = null;
            nativeAdView = null;
            loadNativeExpressAd();
        }
    }

    private void bindNativeExpressAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Stores the rendered view for showNativeExpress instead of attaching it straight
                // away.
                nativeAdView = view;
            }
        });
        bindDislike(ad, false);
        // Only download-type ads get a download listener, and every one of its callbacks is empty.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Picking a dislike reason empties the native container but keeps the ad, so
                // hideNativeExpress still destroys and reloads it.
                nativeContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
