/*
 * Draws a row of five grey stars and overlays a gold copy of each star, clipped to the share of
 * the rating that star covers. setStar clamps the rating to 0–5, and onMeasure asks for five 16dp
 * squares. onDraw rebuilds the one shared path for each star with buildStar and then draws it
 * twice.
 */
package info.jalnoria.aries.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分星级显示（5颗星，可显示半颗）
 */
public class StarView extends View {
    private static final int STAR_COUNT = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final int mStarSize;
    private float mStar;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStarSize = (int) (16 * getResources().getDisplayMetrics().density);
    }

    /** 设置星级，0~5 */
    public void setStar(float star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mStarSize * STAR_COUNT, widthMeasureSpec), resolveSize(mStarSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The star size is limited by both the width per star and the height, so the stars stay
        // square and may not fill the view.
        float size = Math.min(getWidth() / (float) STAR_COUNT, getHeight());
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(size * i, size);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawPath(mStarPath, mPaint);
            // Share of star i to light; e.g. with rating 3.5, stars 0–2 get 1, star 3 gets 0.5,
            // and star 4 gets -0.5, which is skipped.
            float fill = Math.min(1, mStar - i);
            if (fill > 0) {
                // 亮色部分按比例裁剪
                canvas.save();
                // Clips to the left fill share of the star's square; with fill 0.5 only the star's
                // left half is painted gold.
                canvas.clipRect(size * i, 0, size * (i + fill), size);
                mPaint.setColor(Color.parseColor("#ffb400"));
                canvas.drawPath(mStarPath, mPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float size) {
        mStarPath.reset();
        // An inner radius of 0.4 times the outer one sets how deep the notches between the points
        // are.
        float cx = left + size / 2, cy = size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten points at 36° steps, starting straight up at −90°, alternating outer tips and
            // inner notches.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
