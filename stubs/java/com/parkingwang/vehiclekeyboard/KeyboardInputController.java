// Stand-in for parkingwang's KeyboardInputController: debug log and the common/new-energy plate switch.
package com.parkingwang.vehiclekeyboard;

import android.util.Log;
import android.view.View;

import com.parkingwang.vehiclekeyboard.core.KeyboardEntry;
import com.parkingwang.vehiclekeyboard.view.InputView;
import com.parkingwang.vehiclekeyboard.view.KeyboardCallback;
import com.parkingwang.vehiclekeyboard.view.KeyboardView;

public class KeyboardInputController {

    /** A button that switches the plate type; told the new type after each switch. */
    public static class ButtonProxyImpl {

        private final View button;

        public ButtonProxyImpl(View button) {
            this.button = button;
        }

        public void onNumberTypeChanged(boolean numberType) {
            button.setSelected(numberType);
        }
    }

    private final InputView input;
    private boolean debug;
    private boolean newEnergy;

    public KeyboardInputController(KeyboardView keyboardView, InputView input) {
        this.input = input;
        // Keys are only logged here and nothing is written into the input view, unlike the
        // library's controller, which fills it as keys are typed.
        keyboardView.addKeyboardCallback(new KeyboardCallback() {
            @Override
            public void onTextKey(String text) {
                log("text " + text);
            }

            @Override
            public void onDeleteKey() {
                log("delete");
            }

            @Override
            public void onConfirmKey() {
                log("confirm");
            }

            @Override
            public void onUpdateKeyboard(KeyboardEntry entry) {
                log("number " + entry.presetNumber);
            }
        });
    }

    private void log(String message) {
        if (debug) {
            Log.d("KeyboardInput", message);
        }
    }

    public KeyboardInputController setDebugEnabled(boolean debug) {
        this.debug = debug;
        return this;
    }

    public KeyboardInputController bindLockTypeProxy(final ButtonProxyImpl proxy) {
        proxy.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newEnergy = !newEnergy;
                // New-energy plates have eight characters, common plates seven.
                input.setMaxLength(newEnergy ? 8 : 7);
                proxy.onNumberTypeChanged(newEnergy);
            }
        });
        return this;
    }
}
