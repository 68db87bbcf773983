/*
 * A vertical index bar with 27 entries: the leading character followed by A-Z. onDraw splits the
 * height into equal rows and highlights mSelectedIndex. Touches map a y position to a row, update
 * the highlight and notify the listener. setSelectedIndex lets the list move the highlight without
 * firing the listener.
 */
package info.jalnoria.aries.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条（第一项为“热”门）
 */
public class LetterView extends View {
    private static final String LETTERS = "热ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * -1 means no row is highlighted.
     */
    private int mSelectedIndex = -1;
    private OnLetterChangeListener mListener;

    public interface OnLetterChangeListener {
        void onLetterChange(int selectedIndex);
    }

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    /** 列表滚动时同步高亮当前字母 */
    public void setSelectedIndex(int index) {
        // Skips the redraw when the index is unchanged.
        if (mSelectedIndex != index) {
            mSelectedIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 24dp wide and 16dp per entry. For example, at density 2 that is 48
        // by 32 × 27 = 864 px.
        setMeasuredDimension(resolveSize((int) (24 * mDensity), widthMeasureSpec),
                resolveSize((int) (16 * mDensity) * LETTERS.length(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            mPaint.setColor(i == mSelectedIndex ? Color.parseColor("#ff6633") : Color.GRAY);
            // The baseline sits at row top + (row height + text size) / 2, which roughly centres
            // the glyph. For example, a row of 32 with text size 24 puts the baseline 28 below the
            // row top.
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f,
                    itemHeight * i + (itemHeight + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The y position is scaled to 0..27 and truncated. For example, a height of 864 and y
            // of 100 give 3.125, so row 3 ("C").
            int index = (int) (event.getY() / getHeight() * LETTERS.length());
            // Clamped because a drag can move above or below the view, giving a negative or
            // too-large index.
            index = Math.max(0, Math.min(LETTERS.length() - 1, index));
            // Fires only when the finger enters a different row, not on every move event.
            if (index != mSelectedIndex) {
                setSelectedIndex(index);
                if (mListener != null) {
                    mListener.onLetterChange(index);
                }
            }
        }
        // Consuming ACTION_DOWN ensures the later move events arrive. Releasing the finger leaves
        // the highlight where it is.
        return true;
    }
}
