package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.herofight.tetris.R;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Intent splashIntent;

    @Before
    public void launchApp() {
        // The switches are static and outlive a test, so each test starts from the same values: a
        // 500 ms load, no click-eye material and no download ads.
        TTAdSdk.loadDelayMillis = 500;
        TTAdSdk.clickEyeMaterial = false;
        TTAdSdk.downloadAds = false;
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The splash gets the very intent AppActivity started, so its extras match a real launch
        // before tests add their own.
        splashIntent = shadowOf(app).getNextStartedActivity();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ActivityController<SplashActivity> splash(String flag) {
        if (flag != null) {
            splashIntent.putExtra(flag, true);
        }
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup();
        // 600 ms passes the 500 ms load delay, so the ad has arrived when this returns.
        idle(600);
        return controller;
    }

    private static ViewGroup view(SplashActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsAdFullScreenAndClosesWhenCountdownEnds() {
        splashIntent.putExtra("splash_rit", "");
        SplashActivity activity = splash(null).get();
        assertEquals(1, view(activity, R.id.splash_container).getChildCount());
        assertEquals(View.GONE, view(activity, R.id.splash_half_size_layout).getVisibility());
        assertFalse(activity.isFinishing());
        // Three more seconds end the ad's countdown, and the activity finishes by itself.
        idle(3000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesOnSkip() {
        splashIntent.putExtra("splash_rit", "887000001");
        splashIntent.putExtra("is_express", true);
        SplashActivity activity = splash(null).get();
        ViewGroup ad = (ViewGroup) view(activity, R.id.splash_container).getChildAt(0);
        // Taps the ad view's second child, which this test uses as skip; the activity must finish
        // at once.
        ad.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWhenNoAdArrivesInTime() {
        TTAdSdk.loadDelayMillis = 5000;
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // The 5000 ms load outlasts the splash timeout, so the stub posts onTimeout; finishing
        // between 2900 and 3100 ms pins that timeout near 3000 ms.
        idle(2900);
        assertFalse(activity.isFinishing());
        idle(200);
        assertTrue(activity.isFinishing());
        assertEquals(0, view(activity, R.id.splash_container).getChildCount());
    }

    @Test
    public void halfSizeShowsAdInHalfSizeContainer() {
        SplashActivity activity = splash("is_half_size").get();
        assertEquals(1, view(activity, R.id.splash_container_half_size).getChildCount());
        assertEquals(View.VISIBLE, view(activity, R.id.splash_half_size_layout).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.splash_container).getVisibility());
    }

    @Test
    public void clickEyeAfterSkipShrinksAdToBottomRightThenCloses() {
        // Turns on the stub's click-eye material switch, the case where the ad is expected to
        // shrink.
        TTAdSdk.clickEyeMaterial = true;
        SplashActivity activity = splash("is_splash_click_eye").get();
        ViewGroup container = view(activity, R.id.splash_container);
        // Read before the tap: the small window should be a third of it wide, for example 360
        // pixels for a 1080-pixel window.
        int windowWidth = activity.getWindow().getDecorView().getWidth();
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        idle(500);
        assertFalse(activity.isFinishing());
        idle(1000);
        assertTrue(activity.isFinishing());
        // The ad container has been moved into the content view, where it sits at the bottom
        // right.
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(windowWidth / 3, params.width);
        assertEquals(Gravity.BOTTOM | Gravity.END, params.gravity);
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void clickEyeWithoutMaterialToastsAndCloses() {
        SplashActivity activity = splash("is_splash_click_eye").get();
        idle(3000);
        // Without click-eye material, the fixed toast text shows and the activity goes straight
        // back.
        assertEquals("物料不支持点睛，直接返回到主界面", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWhenResumedAfterStop() {
        ActivityController<SplashActivity> controller = splash(null);
        // Stopping alone keeps the splash open; only coming back to the front after a stop
        // finishes it.
        controller.pause().stop();
        assertFalse(controller.get().isFinishing());
        controller.restart().start().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void downloadAdLogsItsStatesOnce() {
        TTAdSdk.downloadAds = true;
        SplashActivity activity = splash(null).get();
        // One tap makes the stub send three progress calls, then finished and installed, yet the
        // downloading message must be logged just once.
        view(activity, R.id.splash_container).getChildAt(0).performClick();
        long downloading = ShadowLog.getLogsForTag("SplashActivity").stream()
                .filter(log -> log.msg.equals("下载中...")).count();
        assertEquals(1, downloading);
        assertNotNull(ShadowLog.getLogsForTag("SplashActivity").stream()
                .filter(log -> log.msg.equals("安装完成...")).findFirst().orElse(null));
    }
}
