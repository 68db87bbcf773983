/*
 * Draws water as two filled sine curves, clipped to a circle unless the shape is SQUARE. Level,
 * amplitude and shift are plain properties whose setters redraw the view, which lets WaveHelper
 * animate them by name. onDraw draws the back wave a quarter wavelength ahead of the front one, so
 * the two layers stay offset.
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
 * 水波纹控件：前后两层正弦波，水位、振幅、波的平移由WaveHelper驱动
 */
public class WaveView extends View {

    /** 控件外形 */
    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Path mClipPath = new Path();
    private ShapeType mShapeType = ShapeType.CIRCLE;
    private float mWaterLevelRatio = 0.5f;
    private float mAmplitudeRatio = 0.05f;
    private float mWaveShiftRatio;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWaveColor(Color.parseColor("#28FFFFFF"), Color.parseColor("#3CFFFFFF"));
    }

    /** 设置后层、前层波浪颜色 */
    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindPaint.setColor(behindWaveColor);
        mFrontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    /** 水位：0 为底部，1 为顶部 */
    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    /** 振幅占控件高度的比例 */
    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    /** 波的水平平移，以一个波长为 1 */
    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Skips drawing before layout, when x / w in drawWave would divide by zero and give NaN.
        if (w == 0 || h == 0) {
            return;
        }
        canvas.save();
        if (mShapeType == ShapeType.CIRCLE) {
            mClipPath.reset();
            mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            canvas.clipPath(mClipPath);
        }
        // The extra 0.25 moves the back wave a quarter wavelength away from the front one.
        drawWave(canvas, mBehindPaint, mWaveShiftRatio + 0.25f);
        drawWave(canvas, mFrontPaint, mWaveShiftRatio);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int w = getWidth(), h = getHeight();
        // The ratio counts from the bottom, so the rest level sits at y = h * (1 - ratio); e.g. h
        // 200 and ratio 0.3 put it at y 140.
        float level = h * (1 - mWaterLevelRatio);
        // E.g. h 200 and the 0.05 that WaveHelper peaks at give a swing of 10 pixels above and
        // below the level.
        float amplitude = h * mAmplitudeRatio;
        mPath.reset();
        // The path starts at the bottom-left corner and ends at the bottom-right one, so closing
        // it fills everything under the curve.
        mPath.moveTo(0, h);
        // Samples every 4 pixels. x / w runs from 0 to 1, so exactly one wavelength spans the
        // width, and shift moves the curve sideways by that fraction of a wavelength.
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * (x / (float) w + shift);
            mPath.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }
}
