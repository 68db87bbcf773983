// Stand-in for SnappingStepper (com.bigkoo.snappingstepper): -, value, +; clicks step within bounds.
package com.bigkoo.snappingstepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;

public class SnappingStepper extends LinearLayout {

    /** AUTO: the value follows the "-" and "+" clicks. */
    public enum Mode {
        AUTO
    }

    private final TextView valueText;
    private int value;
    private int minValue;
    private int maxValue = 100;
    private int step = 1;
    private SnappingStepperValueChangeListener listener;

    public SnappingStepper(Context context) {
        this(context, null);
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        addView(button(context, "-", -1));
        addView(valueText);
        addView(button(context, "+", 1));
        show();
    }

    private Button button(Context context, String text, final int sign) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = Math.max(minValue, Math.min(maxValue, value + sign * step));
                if (next != value) {
                    value = next;
                    show();
                    if (listener != null) {
                        listener.onValueChange(SnappingStepper.this, value);
                    }
                }
            }
        });
        return b;
    }

    private void show() {
        valueText.setText(String.valueOf(value));
    }

    /**
     * The mode is ignored and the enum holds only AUTO, so clicks always change the value; the
     * library also offers a custom mode in which they do not.
     */
    public void setMode(Mode mode) {
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(int value) {
        this.value = value;
        show();
    }

    public void setValueSlowStep(int step) {
        this.step = step;
    }

    public void setOnValueChangeListener(SnappingStepperValueChangeListener listener) {
        this.listener = listener;
    }
}
