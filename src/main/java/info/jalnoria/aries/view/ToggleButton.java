/*
 * A self-drawn switch. mToggleOn holds the state, and onDraw paints a rounded track with a white
 * knob on the matching side. A click flips the state and notifies the listener. setToggleOn
 * changes the state from code without a callback. There is no animation; each change is drawn
 * immediately.
 */
package info.jalnoria.aries.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，用户切换时回调OnToggleChanged
 */
public class ToggleButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    /**
     * Starts off.
     */
    private boolean mToggleOn;
    private OnToggleChanged mListener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is updated before the callback, so the listener receives the new
                // value.
                setToggleOn(!mToggleOn);
                if (mListener != null) {
                    mListener.onToggle(mToggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    /** 设置开关状态（不回调） */
    public void setToggleOn(boolean on) {
        mToggleOn = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50 × 30 dp when the parent allows it.
        setMeasuredDimension(resolveSize((int) (50 * mDensity), widthMeasureSpec),
                resolveSize((int) (30 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both track ends fully round. For example, a 30dp
        // height gives a 15dp radius.
        float h = getHeight(), w = getWidth(), r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mToggleOn ? Color.parseColor("#4ebb7f") : Color.parseColor("#dadbda"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob sits at the right end when on and the left end when off. Its radius is 2dp
        // smaller than the track's, leaving a visible rim.
        canvas.drawCircle(mToggleOn ? w - r : r, r, r - 2 * mDensity, mPaint);
    }
}
