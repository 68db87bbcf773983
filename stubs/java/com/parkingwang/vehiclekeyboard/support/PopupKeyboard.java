// Stand-in for parkingwang's PopupKeyboard: shows the keyboard view at the screen's bottom while the field is used.
package com.parkingwang.vehiclekeyboard.support;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.parkingwang.vehiclekeyboard.KeyboardInputController;
import com.parkingwang.vehiclekeyboard.view.InputView;
import com.parkingwang.vehiclekeyboard.view.KeyboardView;

public class PopupKeyboard {

    private final KeyboardView keyboardView;
    private KeyboardInputController controller;
    private InputView input;

    public PopupKeyboard(Context context) {
        keyboardView = new KeyboardView(context);
        keyboardView.setVisibility(View.GONE);
    }

    public void attach(InputView input, Activity activity) {
        this.input = input;
        keyboardView.setInput(input);
        controller = new KeyboardInputController(keyboardView, input);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.setVisibility(View.VISIBLE);
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                keyboardView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void dismiss(Activity activity) {
        keyboardView.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public KeyboardInputController getController() {
        return controller;
    }

    public KeyboardView getKeyboardView() {
        return keyboardView;
    }
}
