/*
 * Drops a view in from above with an overshoot and settles it in place over 700ms.
 */
package info.jalnoria.aries.view.Diaglog.Up;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 从顶部落下并回弹的进场动画
 */
public class BounceTopEnter extends BaseAnimatorSet {

    public BounceTopEnter() {
        duration = 700;
    }

    @Override
    public void setAnimation(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "translationY", -250 * density, 30, -10, 0));
    }
}
