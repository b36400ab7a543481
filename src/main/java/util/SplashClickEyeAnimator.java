package util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Shrinks the splash ad into a small window at the bottom right ("click-eye"). Runs only when the
 * current ad's material supports it. The state of one splash is kept until release().
 */
public class SplashClickEyeAnimator {
    private static final SplashClickEyeAnimator instance = new SplashClickEyeAnimator();
    private static final long DURATION_MILLIS = 300;
    private boolean supported = false;
    private boolean animationFinished = false;
    private View splashView;
    private View decorView;

    public interface AnimationCallback {
        void onAnimationProgress(int progress);

        void onAnimationFinish();
    }

    public static SplashClickEyeAnimator getInstance() {
        return instance;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    /**
     * Keeps the ad view and the window's decor view: the small window is a third of the window
     * wide, with the ad view's aspect ratio.
     */
    public void prepare(TTSplashAd ad, View splashView, View decorView) {
        this.splashView = splashView;
        this.decorView = decorView;
    }

    /**
     * Moves the view into toParent if it is elsewhere, then shrinks it towards toParent's bottom
     * right, where it stays as a small window.
     */
    public void startAnimation(View view, ViewGroup fromParent, ViewGroup toParent, AnimationCallback callback) {
        if (!supported || view == null || toParent == null) {
            return;
        }
        if (view.getParent() != toParent) {
            ((ViewGroup) view.getParent()).removeView(view);
            toParent.addView(view);
        }
        int width = decorView.getWidth() / 3;
        int height = width * splashView.getHeight() / Math.max(1, splashView.getWidth());
        view.setPivotX(view.getWidth());
        view.setPivotY(view.getHeight());
        view.animate()
                .scaleX((float) width / view.getWidth())
                .scaleY((float) height / view.getHeight())
                .setDuration(DURATION_MILLIS)
                .setUpdateListener(animation -> callback.onAnimationProgress((int) (animation.getAnimatedFraction() * 100)))
                .withEndAction(() -> {
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.END));
                    animationFinished = true;
                    callback.onAnimationFinish();
                });
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isAnimationFinished() {
        return animationFinished;
    }

    public void release() {
        splashView = null;
        decorView = null;
        supported = false;
        animationFinished = false;
    }
}
