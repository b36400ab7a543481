package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ads.SplashActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * All four ids are non-empty, so every stub load succeeds; an empty id makes the stub answer
     * with error 40004.
     */
    private static final String IDS = "{\"bannerId\":\"b1\",\"interstitialId\":\"i1\",\"rewardId\":\"r1\",\"nativeExpressId\":\"n1\"}";
    private AppActivity activity;
    private ViewGroup content;

    @Before
    public void launchApp() {
        // Static stub switches are reset so one test's reward or error setting does not reach the
        // next.
        TTAdSdk.loadDelayMillis = 500;
        TTAdSdk.rewardVerified = true;
        TTAdSdk.videoError = false;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void init(String json) {
        AppActivity.initAds(json);
        // 1000 ms covers the 500 ms load plus the 300 ms cache callback of full-screen ads.
        idle(1000);
    }

    /** What the game's script was handed, in order. */
    private static List<String> scripts() {
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    private static String lastScript() {
        List<String> scripts = scripts();
        return scripts.get(scripts.size() - 1);
    }

    /** Taps a button of the full-screen ad on top of the content. */
    private void tapOnAd(int button) {
        // A full-screen ad is added last, on top; in its view child 0 is the text, 1 is Skip and 2
        // is Close.
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ad.getChildAt(button).performClick();
    }

    private ViewGroup banner() {
        // Init adds two layers to the content; the banner one is first.
        return (ViewGroup) content.getChildAt(0);
    }

    private ViewGroup nativeLayer() {
        return (ViewGroup) content.getChildAt(1);
    }

    @Test
    public void launchIntentStartsAppWhichOpensSplash() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void initAsksPermissionsAddsOverlaysAndPreloads() {
        init(IDS);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(2, content.getChildCount());
        AppActivity.isRewardVideoLoaded();
        assertEquals("AdsMgr.onResult(\"isLoaded\", 0);", lastScript());
        AppActivity.showNativeExpress();
        assertEquals(1, nativeLayer().getChildCount());
    }

    @Test
    public void bannerShowsAtScreenWidthAndHideTakesItOff() {
        init(IDS);
        AppActivity.showBanner();
        idle(1000);
        View shown = banner().getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        int widthDp = (int) (activity.getResources().getDisplayMetrics().widthPixels / density);
        // Banner height is the width in dp times 90/600 with integer division, back in pixels:
        // 1080 px at density 3 gives 360 dp, 32400/600 = 54, so 162 px.
        assertEquals((int) (widthDp * 90 / 600 * density), shown.getMinimumHeight());
        AppActivity.hideBanner();
        assertEquals(0, banner().getChildCount());
        AppActivity.showBanner();
        idle(1000);
        assertEquals(1, banner().getChildCount());
        // A fresh view after hide and show, so hiding drops the old ad rather than keeping it.
        assertNotSame(shown, banner().getChildAt(0));
    }

    @Test
    public void verifiedRewardReportsZeroOnCloseAndReloads() {
        init(IDS);
        AppActivity.showRewardVideo();
        // Six seconds outlast the stub's 5000 ms play time, so the video completes before Close is
        // tapped.
        idle(6000);
        tapOnAd(2);
        assertEquals("AdsMgr.onResult(\"isReward\", 0);", lastScript());
        AppActivity.showRewardVideo();
        // The next ad is still loading, so a second show reports -2; one second later it is
        // loaded.
        assertEquals("AdsMgr.onResult(\"isReward\", -2);", lastScript());
        idle(1000);
        AppActivity.isRewardVideoLoaded();
        assertEquals("AdsMgr.onResult(\"isLoaded\", 0);", lastScript());
    }

    @Test
    public void skippedUnverifiedOrFailedRewardReportsMinusOneAndReloads() {
        init(IDS);
        AppActivity.showRewardVideo();
        tapOnAd(1);
        tapOnAd(2);
        // Skip and then Close together send just one -1.
        assertEquals(List.of("AdsMgr.onResult(\"isReward\", -1);"), scripts());
        idle(1000);
        // An unverified reward gives -1 even after the video completes.
        TTAdSdk.rewardVerified = false;
        AppActivity.showRewardVideo();
        idle(6000);
        tapOnAd(2);
        assertEquals(2, scripts().size());
        idle(1000);
        // A video error also ends in -1, and a new ad is still loaded afterwards.
        TTAdSdk.videoError = true;
        AppActivity.showRewardVideo();
        idle(6000);
        tapOnAd(2);
        idle(1000);
        AppActivity.isRewardVideoLoaded();
        assertEquals(List.of("AdsMgr.onResult(\"isReward\", -1);", "AdsMgr.onResult(\"isReward\", -1);",
                "AdsMgr.onResult(\"isReward\", -1);", "AdsMgr.onResult(\"isLoaded\", 0);"), scripts());
    }

    @Test
    public void failedRewardLoadReportsMinusTwoAndLoadsAgain() {
        init("{\"rewardId\":\"\"}");
        // The empty reward id makes the stub's load fail, so the loaded check reports -1 and each
        // show -2.
        AppActivity.isRewardVideoLoaded();
        AppActivity.showRewardVideo();
        AppActivity.showRewardVideo();
        assertEquals(List.of("AdsMgr.onResult(\"isLoaded\", -1);", "AdsMgr.onResult(\"isReward\", -2);",
                "AdsMgr.onResult(\"isReward\", -2);"), scripts());
    }

    @Test
    public void interstitialShowsCachedAdAndPreloadsNextOnClose() {
        init(IDS);
        AppActivity.showInterstitial();
        assertEquals(3, content.getChildCount());
        tapOnAd(2);
        assertEquals(2, content.getChildCount());
        AppActivity.showInterstitial();
        // Right after a close the next interstitial is not loaded yet, so nothing is shown.
        assertEquals(2, content.getChildCount());
        idle(1000);
        AppActivity.showInterstitial();
        assertEquals(3, content.getChildCount());
    }

    @Test
    public void nativeShowsOnceDislikeRemovesItHideLoadsNext() {
        init(IDS);
        AppActivity.showNativeExpress();
        AppActivity.showNativeExpress();
        // A second show while one native ad is up adds no second view.
        assertEquals(1, nativeLayer().getChildCount());
        ((ViewGroup) nativeLayer().getChildAt(0)).getChildAt(1).performClick();
        // Tapping the native ad's second child takes it off the layer.
        assertEquals(0, nativeLayer().getChildCount());
        AppActivity.hideNativeExpress();
        // After hide and one second, a new native ad is ready for the next show.
        idle(1000);
        AppActivity.showNativeExpress();
        assertEquals(1, nativeLayer().getChildCount());
        AppActivity.hideNativeExpress();
        assertEquals(0, nativeLayer().getChildCount());
    }
}
