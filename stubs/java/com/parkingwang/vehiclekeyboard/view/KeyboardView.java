// Stand-in for parkingwang's KeyboardView: province keys typing into the InputView; its edits reach the callbacks.
package com.parkingwang.vehiclekeyboard.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parkingwang.vehiclekeyboard.core.KeyboardEntry;
import com.parkingwang.vehiclekeyboard.core.KeyboardType;

import java.util.ArrayList;
import java.util.List;

public class KeyboardView extends HorizontalScrollView {

    private static final String KEYS = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";

    private final List<KeyboardCallback> callbacks = new ArrayList<>();
    private KeyboardType keyboardType = KeyboardType.CIVIL_WJ;
    private InputView input;

    public KeyboardView(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        List<String> keys = new ArrayList<>();
        // The same fixed row of keys is shown whatever the type or the text typed so far, unlike
        // the library's keyboard, which changes its keys to suit the type and the position being
        // filled.
        for (char c : KEYS.toCharArray()) {
            keys.add(String.valueOf(c));
        }
        keys.add("WJ");
        for (final String key : keys) {
            Button b = new Button(context);
            b.setText(key);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    input.getText().insert(input.getSelectionEnd(), key);
                }
            });
            row.addView(b);
        }
        addView(row);
    }

    public void setKeyboardType(KeyboardType keyboardType) {
        // The type only goes into each KeyboardEntry; it does not change the keys shown.
        this.keyboardType = keyboardType;
    }

    public void addKeyboardCallback(KeyboardCallback callback) {
        callbacks.add(callback);
    }

    /** The field the keys type into and whose edits are reported. */
    public void setInput(InputView input) {
        this.input = input;
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Callbacks here fire on every edit of the input, including pasted or programmatic
                // text, rather than on key presses as in the library.
                for (KeyboardCallback callback : callbacks) {
                    if (count > 0) {
                        callback.onTextKey(s.subSequence(start, start + count).toString());
                    } else if (before > 0) {
                        callback.onDeleteKey();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                KeyboardEntry entry = new KeyboardEntry(s.toString(), keyboardType);
                for (KeyboardCallback callback : callbacks) {
                    callback.onUpdateKeyboard(entry);
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                for (KeyboardCallback callback : callbacks) {
                    callback.onConfirmKey();
                }
                return true;
            }
        });
    }
}
