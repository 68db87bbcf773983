package com.bigkoo.snappingstepper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;

import info.jalnoria.aries.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnappingStepperTest {

    @Test
    public void clicksStepWithinBoundsAndReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View layout = LayoutInflater.from(activity).inflate(R.layout.activity_temporary_stop, null);
        SnappingStepper stepper = (SnappingStepper) layout.findViewById(R.id.stepper);
        stepper.setMaxValue(120);
        stepper.setMinValue(50);
        stepper.setValue(50);
        stepper.setMode(SnappingStepper.Mode.AUTO);
        stepper.setValueSlowStep(50);
        final List<Integer> values = new ArrayList<>();
        stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
            @Override
            public void onValueChange(View view, int value) {
                values.add(value);
            }
        });
        View minus = stepper.getChildAt(0);
        View plus = stepper.getChildAt(2);
        minus.performClick();
        plus.performClick();
        plus.performClick();
        plus.performClick();
        minus.performClick();
        assertEquals("[100, 120, 70]", values.toString());
        assertEquals("70", ((TextView) stepper.getChildAt(1)).getText().toString());
    }
}
