/*
 * Toggle switch drawn from three bitmaps: an on or off background, plus a knob at the right end
 * when on and the left end when off. Its size is fixed to the on-background bitmap. A touch down
 * followed by an up flips the state through setSwitchState, and onClick uses the same path.
 * setSwitchState acts only while the view is enabled, redraws, and notifies the listener. The
 * switch starts in the on state.
 */
package info.jalnoria.aries.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import info.jalnoria.aries.R;

/**
 * 开关控件Button
 */
@SuppressLint({ "NewApi", "ViewConstructor" })
public class SwitchButton extends View implements View.OnClickListener {
    private Bitmap slipBtn;
    private boolean isSwitchOn = true;
    // Knob x offset, recomputed in each onDraw from isSwitchOn.
    private float left_slip;
    private Bitmap switchBkgOn;
    private Bitmap switchBkgOff;
    // Set on ACTION_DOWN and cleared on ACTION_UP, so an up with no down since the last up does
    // not toggle.
    private boolean downed = false;
    private OnSwitchStateChangeListener switchStateChangeListener;

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setToggleButtonStyle();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    // Called from the constructor; onMeasure and onDraw rely on these bitmaps being decoded.
    public void setToggleButtonStyle() {
        switchBkgOn = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.switch_bkg_on);
        switchBkgOff = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.switch_bkg_off);
        slipBtn = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.switch_bt);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so layout width and height attributes do not change the size.
        setMeasuredDimension(switchBkgOn.getWidth(), switchBkgOn.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        if (isSwitchOn) {
            // Right-aligns the knob. For example, a 100px background and a 40px knob put it at x
            // 60.
            left_slip = switchBkgOn.getWidth() - slipBtn.getWidth();
            canvas.drawBitmap(switchBkgOn, matrix, paint);
        } else {
            left_slip = 0;
            canvas.drawBitmap(switchBkgOff, matrix, paint);
        }
        canvas.drawBitmap(slipBtn, left_slip, 0, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downed = true;
            break;
        case MotionEvent.ACTION_UP:
            if (downed) {
                setSwitchState(!isSwitchOn);
            }
            downed = false;
            break;
        default:
            break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    public void setSwitchState(boolean state) {
        // A disabled switch ignores both touches and programmatic changes and fires no callback.
        if (this.isEnabled()) {
            isSwitchOn = state;
            invalidate();
            if (switchStateChangeListener != null) {
                // Fired after invalidate, even when the new state equals the old one.
                switchStateChangeListener.onSwitch(isSwitchOn);
            }
        }
    }

    /**
     * 添加开关状态监听器
     * @param listener switchStateChangeListener
     */
    public void setOnSwitchStateChangeListener(
            OnSwitchStateChangeListener listener) {
        // Passing null removes the listener.
        this.switchStateChangeListener = listener;
    }

    /**
     * @return 当前状态
     */
    public boolean getStatus() {
        return this.isSwitchOn;
    }

    /**
     * 监听状态改变的内部类
     */
    public interface OnSwitchStateChangeListener {
        void onSwitch(boolean isOn);
    }

    @Override
    public void onClick(View v) {
        setSwitchState(!isSwitchOn);
    }
}
