/*
 * Loads one splash ad at startup and shows it either full-screen in splashContainer or in the
 * half-size container, depending on intent extras read after onCreate has set the code id from
 * resources. Every ending path (load error, timeout, skip, countdown end, a null view, or resuming
 * after onStop) goes through finishSplash. The shared SplashClickEyeAnimator singleton carries the
 * click-eye support flag between the pieces: loadSplashAd clears it before each request, the
 * nested handler sets it from the SDK's report, and finishSplash reads it to decide whether to
 * close now or leave closing to the handler.
 */
package ads;

import util.SplashClickEyeAnimator;
import util.ToastHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ads.sdk.AdSdkManager;

import cn.herofight.tetris.R;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.SoftReference;

/**
 * Full-screen launch ad. The screen closes on load error, timeout, skip or countdown end, or when
 * the user returns after leaving it. In click-eye mode with an ad that supports it, closing is
 * left to SplashClickEyeHandler, which closes once the animation has finished.
 */
public class SplashActivity extends Activity {
    /**
     * Set in onStop and never cleared. The first onResume after onCreate sees false and shows the
     * ad; any later resume sees true and ends the screen.
     */
    private boolean stopped;
    private FrameLayout splashContainer;
    private TTAdNative adNative;
    /**
     * Replaced in onCreate by R.string.tt_splashId before any request, and then by a non-empty
     * "splash_rit" extra.
     */
    private String splashCodeId = "YOUR_SPLASH_CODE_ID";
    /**
     * True requests an express view size in the AdSlot; false requests an image size.
     */
    private boolean isExpress = false; //是否请求模板广告
    private boolean isHalfSize = false;
    /**
     * Passed to SplashClickEyeHandler as finishAfterAnimation and checked again in finishSplash.
     */
    private boolean isSplashClickEye = false; //是否是闪屏点眼

    private LinearLayout halfSizeLayout;
    private FrameLayout halfSizeContainer;
    private TTSplashAd splashAd;


    /**
     * Both are set only by initSplashClickEye, once an ad with a non-null view has loaded.
     */
    private SplashClickEyeHandler clickEyeListener;
    private SplashClickEyeAnimator clickEyeAnimator;

    /**
     * With no intent, all defaults stay. TextUtils.isEmpty treats a null or empty "splash_rit"
     * alike, so either keeps the current code id. A missing boolean extra reads as false.
     */
    private void loadIntentParams() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        String splashRit = intent.getStringExtra("splash_rit");
        if(!TextUtils.isEmpty(splashRit)) {
            splashCodeId = splashRit;
        }
        isExpress = intent.getBooleanExtra("is_express", false);
        isHalfSize = intent.getBooleanExtra("is_half_size", false);
        isSplashClickEye = intent.getBooleanExtra("is_splash_click_eye", false);
    }

    /**
     * 设置开屏点睛
     *
     * @param ad       开屏广告对象。
     * @param splashView   开屏广告展示view
     */
    private void initSplashClickEye(TTSplashAd ad, View splashView) {
        if (null == ad || null ==splashView) {
            return;
        }

        // The handler is given the whole splashContainer as the view to animate, not the ad's own
        // view.
        clickEyeListener = new SplashClickEyeHandler(this, ad, splashContainer, isSplashClickEye);
        ad.setSplashClickEyeListener(clickEyeListener);
        clickEyeAnimator = SplashClickEyeAnimator.getInstance();
        // Passes the ad, its view and the window's decor view to the shared animator before the
        // view is attached.
        clickEyeAnimator.prepare(ad,splashView,getWindow().getDecorView());
    }

    private void logStatus(String status){
        Log.d("SplashActivity", status);
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // Clears a support flag that an earlier ad may have left in the singleton. Without this,
        // finishSplash could keep the screen open for an ad that never reported support.
        SplashClickEyeAnimator.getInstance().setSupported(false);
        AdSlot adSlot;
        // Both branches ask for 1080 by 1920. Only the setter differs between express and image
        // ads.
        if (isExpress) {
            //个性化模板广告需要传入期望广告view的宽、高
            adSlot = new AdSlot.Builder()
                    .setCodeId(splashCodeId)
                    .setExpressViewAcceptedSize(1080,1920)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(splashCodeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        //请求广告，调用开屏广告异步请求接口，对请求回来结果进行处理
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                // String.valueOf turns a null message into the text "null" before the log call.
                Log.d("SplashActivity", String.valueOf(message));
                logStatus(message);
                finishSplash();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("SplashActivity", "开屏广告请求成功");
                // A null ad returns here with no view attached and no listener set.
                if (ad == null) {
                    return;
                }
                splashAd = ad;
                //获取SplashView
                View view = ad.getSplashView();
                // Runs before the view is attached. initSplashClickEye ignores a null view itself, so
                // the null checks below are still needed for the layout choice.
                initSplashClickEye(splashAd,view);
                // Half-size mode shows the half layout, hides the full container, and swaps the ad
                // view into halfSizeContainer.
                if (isHalfSize) {
                    // A null view, a missing container or an activity that is already finishing
                    // ends the screen instead of attaching anything.
                    if (null == view || halfSizeContainer == null || isFinishing()) {
                        finishSplash();
                    } else {
                        halfSizeLayout.setVisibility(View.VISIBLE);
                        halfSizeContainer.setVisibility(View.VISIBLE);
                        if (splashContainer != null) {
                            splashContainer.setVisibility(View.GONE);
                        }
                        // Clearing first keeps the container at a single ad view.
                        halfSizeContainer.removeAllViews();
                        halfSizeContainer.addView(view);
                    }
                } else {
                    // The full-screen branch mirrors the half-size checks, and it hides the half
                    // layout only when that layout exists.
                    if (null == view || splashContainer == null || isFinishing()) {
                        finishSplash();
                    } else {
                        splashContainer.setVisibility(View.VISIBLE);
                        if (null != halfSizeLayout) {
                            halfSizeLayout.setVisibility(View.GONE);
                        }
                        //把SplashView 添加到ViewGroup中
                        splashContainer.removeAllViews();
                        splashContainer.addView(view);
                    }
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("SplashActivity", "onAdClicked");
                        logStatus("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("SplashActivity", "onAdShow");
                        logStatus("开屏广告展示");
                    }

                    // Skip and countdown end both route through finishSplash, so click-eye mode
                    // can keep the screen open. Clicks and shows only log.
                    @Override
                    public void onAdSkip() {
                        Log.d("SplashActivity", "onAdSkip");
                        logStatus("开屏广告跳过");
                        finishSplash();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("SplashActivity", "onAdTimeOver");
                        logStatus("开屏广告倒计时结束");
                        finishSplash();
                    }
                });
                // Only download-type ads get a download listener.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // onDownloadActive can be called repeatedly as progress changes; this flag
                        // limits the "downloading" log to the first call for this ad.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                logStatus("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            logStatus("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            logStatus("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            logStatus("下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            logStatus("安装完成...");
                        }
                    });
                }
            }

            @MainThread
            @Override
            public void onTimeout() {
                logStatus("开屏广告加载超时");
                finishSplash();
            }
        },3000);
    }

    private void finishSplash() {
        // In click-eye mode with an ad that supports it, the handler runs the animation and owns
        // closing, so this returns and leaves the activity open. Without support, the user is told
        // and the screen closes normally.
        boolean isClickEyeReady = SplashClickEyeAnimator.getInstance().isSupported();
        if (isSplashClickEye && !isClickEyeReady) {
            ToastHelper.show(this,"物料不支持点睛，直接返回到主界面");
        } else if (isSplashClickEye && isClickEyeReady) {
            return;
        }
        // Detaches the ad view before the activity finishes.
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before loadIntentParams so that an intent-supplied code id wins over the
        // resource value.
        this.splashCodeId = this.getString(R.string.tt_splashId);
        setContentView(R.layout.activity_splash);
        //初始化view
        splashContainer = findViewById(R.id.splash_container);
        halfSizeLayout = findViewById(R.id.splash_half_size_layout);
        halfSizeContainer = findViewById(R.id.splash_container_half_size);
        // adNative must exist before loadSplashAd, which uses it straight away.
        adNative = AdSdkManager.getInstance().createAdNative(this);
        loadIntentParams();
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        // True only after the activity has been stopped and brought back. In click-eye mode with
        // support, finishSplash returns and the screen stays.
        if (stopped) {
            finishSplash();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Receives the SDK's click-eye callbacks. It stores the SDK's support answer in the shared
     * animator and starts the animation when the SDK signals a start. It tells the ad when the
     * animator finishes, and on the SDK's finish callback it closes the activity if asked to and
     * then releases the animator. When finishAfterAnimation is false, it neither animates nor
     * closes.
     */
    public static class SplashClickEyeHandler implements ISplashClickEyeListener {
        private boolean finishAfterAnimation = false;
        /**
         * The referent may be cleared, which is why each use checks get() for null first.
         */
        private SoftReference<Activity> activityRef;
        private TTSplashAd splashAd;
        private View splashView;


        /**
         * The activity passes isSplashClickEye as finishAfterAnimation.
         */
        public SplashClickEyeHandler(Activity activity, TTSplashAd ad, View splashView, boolean finishAfterAnimation) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = ad;
            this.splashView = splashView;
            this.finishAfterAnimation = finishAfterAnimation;
        }

        /**
         * Does nothing once the activity reference has been cleared.
         */
        private void finishActivity() {
            if (null == this.activityRef.get()){
                return ;
            }
            this.activityRef.get()
                    .finish();
        }

        /**
         * Returns without animating if the activity, the ad or the view is gone. The content view
         * serves as both ViewGroup arguments.
         */
        private void startClickEyeAnimation() {
            if (null == this.activityRef.get() || null == splashAd || null == splashView) {
                return;
            }
            SplashClickEyeAnimator animator = SplashClickEyeAnimator.getInstance();
            ViewGroup parent = this.activityRef.get().findViewById(android.R.id.content);
            animator.startAnimation(this.splashView,parent, parent, new SplashClickEyeAnimator.AnimationCallback() {
                @Override
                public void onAnimationProgress(int progress) {
                }
                @Override
                public void onAnimationFinish() {
                    // Informs the ad once the animator's own callback reports that the animation
                    // is done.
                    if (splashAd != null) {
                        splashAd.splashClickEyeAnimationFinish();
                    }
                }
            });
        }

        /**
         * The SDK's answer is stored in the animator, where finishSplash reads it. The method
         * itself always returns false.
         */
        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            SplashClickEyeAnimator.getInstance().setSupported(isSupport);
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            SplashClickEyeAnimator animator = SplashClickEyeAnimator.getInstance();
            // The activity closes only when closing was requested and the animator reports its
            // animation finished. release() runs in every case.
            if (finishAfterAnimation && animator.isAnimationFinished()) {
                finishActivity();
            }
            animator.release();
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            // The animation starts only in click-eye mode.
            if (this.finishAfterAnimation) {
                this.startClickEyeAnimation();
            }
        }
    }
}
