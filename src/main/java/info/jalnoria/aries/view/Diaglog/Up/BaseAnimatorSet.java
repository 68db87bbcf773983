/*
 * Each playOn builds a fresh AnimatorSet, lets the subclass fill it, applies the duration and
 * optional listener, and starts it.
 */
package info.jalnoria.aries.view.Diaglog.Up;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * 对话框进出场动画的基类：子类在setAnimation中往animatorSet里放动画
 */
public abstract class BaseAnimatorSet {
    protected long duration = 500;
    protected AnimatorSet animatorSet;
    private Animator.AnimatorListener listener;

    public abstract void setAnimation(View view);

    public BaseAnimatorSet listener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void playOn(View view) {
        // Must be created before setAnimation runs, because subclasses add their animators to this
        // field.
        animatorSet = new AnimatorSet();
        setAnimation(view);
        // Set after setAnimation, so this duration overrides any durations the subclass set on
        // individual animators.
        animatorSet.setDuration(duration);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}
