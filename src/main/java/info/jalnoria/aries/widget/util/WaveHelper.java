/*
 * Animates a WaveView without end by driving its waveShiftRatio and amplitudeRatio properties
 * through ObjectAnimators, which find the setters by name. start first cancels any running set and
 * then plays both animators together in a new AnimatorSet. cancel stops the set and drops it, so
 * start can be called again.
 */
package info.jalnoria.aries.widget.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import info.jalnoria.aries.widget.view.WaveView;

/**
 * 驱动WaveView的动画：波浪平移和振幅起伏
 */
public class WaveHelper {
    private final WaveView mWaveView;
    private AnimatorSet mAnimatorSet;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    public void setWaterLevelRatio(float ratio) {
        mWaveView.setWaterLevelRatio(ratio);
    }

    public void start() {
        cancel();
        List<Animator> animators = new ArrayList<>();
        // 水平方向不断平移
        ObjectAnimator shift = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        animators.add(shift);
        // 振幅来回变化
        ObjectAnimator amplitude = ObjectAnimator.ofFloat(mWaveView, "amplitudeRatio", 0.02f, 0.05f);
        amplitude.setRepeatCount(ValueAnimator.INFINITE);
        // With REVERSE the amplitude swings 0.02 → 0.05 → 0.02, and each leg takes 5 seconds.
        amplitude.setRepeatMode(ValueAnimator.REVERSE);
        amplitude.setDuration(5000);
        amplitude.setInterpolator(new LinearInterpolator());
        animators.add(amplitude);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.start();
    }

    public void cancel() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }
}
