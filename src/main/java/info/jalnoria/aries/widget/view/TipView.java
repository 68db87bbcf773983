/*
 * A ViewFlipper that shows a list of single-line texts one at a time. Every 3 seconds the current
 * text slides up out of view as the next one slides in from below.
 */
package info.jalnoria.aries.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 滚动公告：逐条向上滚动显示提示文字
 */
public class TipView extends ViewFlipper {
    private static final int INTERVAL = 3000;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Offsets are fractions of the view's own height: the in animation runs from one height
        // below to in place, and the out animation from in place to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setFlipInterval(INTERVAL);
    }

    /** 设置公告列表并开始滚动 */
    public void setTipList(List<String> tips) {
        // Stopping and clearing first lets setTipList be called again with a new list without
        // leftover views.
        stopFlipping();
        removeAllViews();
        for (String tip : tips) {
            TextView tv = new TextView(getContext());
            tv.setText(tip);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv);
        }
        // With zero or one tip there is nothing to flip to, so flipping is not started.
        if (tips.size() > 1) {
            startFlipping();
        }
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
