/*
 * Slides a view 250dp down while fading it out, over the default 500ms.
 */
package info.jalnoria.aries.view.Diaglog.Up;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 向底部滑出并淡出的退场动画
 */
public class SlideBottomExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        // Both animators run together, so the view fades out as it moves.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0, 250 * density),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}
