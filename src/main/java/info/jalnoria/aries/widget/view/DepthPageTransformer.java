/*
 * Page animation for a ViewPager, which calls transformPage for each page with its position
 * relative to the current page. Pages beyond one page away on either side are made transparent. A
 * page between -1 and 0 is shown as is and slides with the pager. A page between 0 and 1 fades,
 * shrinks and is held in place against the pager's own scrolling.
 */
package info.jalnoria.aries.widget.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager翻页动画：左滑出的页平移，右侧进入的页由远及近（缩放+淡入）
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            view.setAlpha(1 - position);
            // Shifts the page back by as much as the pager has moved it, so it stays put behind
            // the page sliding over it.
            view.setTranslationX(pageWidth * -position);
            // Scale goes from MIN_SCALE at position 1 to 1 at position 0; at 0.5 it is 0.75 + 0.25
            // × 0.5 = 0.875, with alpha 0.5.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            view.setAlpha(0);
        }
    }
}
