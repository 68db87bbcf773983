package com.parkingwang.vehiclekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.parkingwang.vehiclekeyboard.core.KeyboardEntry;
import com.parkingwang.vehiclekeyboard.core.KeyboardType;
import com.parkingwang.vehiclekeyboard.support.PopupKeyboard;
import com.parkingwang.vehiclekeyboard.view.InputView;
import com.parkingwang.vehiclekeyboard.view.KeyboardCallback;

import info.jalnoria.aries.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupKeyboardTest {

    private static Button key(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = key(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void keysAndTypingReachTheCallbacks() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_check_month_car);
        InputView input = (InputView) activity.findViewById(R.id.input_view);
        final Button newType = (Button) activity.findViewById(R.id.new_type);
        final PopupKeyboard keyboard = new PopupKeyboard(activity);
        keyboard.attach(input, activity);
        keyboard.getKeyboardView().setKeyboardType(KeyboardType.CIVIL_WJ);
        final List<String> events = new ArrayList<>();
        keyboard.getController().setDebugEnabled(true)
                .bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(newType) {
                    @Override
                    public void onNumberTypeChanged(boolean numberType) {
                        super.onNumberTypeChanged(numberType);
                        events.add("type " + numberType);
                    }
                });
        keyboard.getKeyboardView().addKeyboardCallback(new KeyboardCallback() {
            @Override
            public void onTextKey(String text) {
                events.add("text " + text);
            }

            @Override
            public void onDeleteKey() {
                events.add("delete");
            }

            @Override
            public void onConfirmKey() {
                events.add("confirm");
                keyboard.dismiss(activity);
            }

            @Override
            public void onUpdateKeyboard(KeyboardEntry entry) {
                events.add("now " + entry.presetNumber);
            }
        });

        assertFalse(keyboard.getKeyboardView().isShown());
        input.performClick();
        assertTrue(keyboard.getKeyboardView().isShown());
        key(keyboard.getKeyboardView(), "粤").performClick();
        input.append("B12345");
        input.getText().delete(6, 7);
        input.append("67");
        assertEquals("粤B12346", input.getNumber());
        newType.performClick();
        input.append("7");
        assertEquals("粤B123467", input.getNumber());
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(keyboard.getKeyboardView().isShown());
        assertEquals("[text 粤, now 粤, text B12345, now 粤B12345, delete, now 粤B1234, text 6, now 粤B12346, "
                + "type true, text 7, now 粤B123467, confirm]", events.toString());
    }
}
