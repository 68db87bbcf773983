// Stand-in for SnappingStepper (com.bigkoo.snappingstepper.listener): told the stepper's new value.
package com.bigkoo.snappingstepper.listener;

import android.view.View;

public interface SnappingStepperValueChangeListener {

    void onValueChange(View view, int value);
}
