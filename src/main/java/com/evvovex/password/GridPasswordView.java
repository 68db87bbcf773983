/*
 * Builds a single numeric password EditText inside the layout and reports the entered digits to an
 * OnPayListener once exactly six have been typed. The listener is set separately and may be null;
 * input is still accepted then, but nothing is reported.
 */
package com.evvovex.password;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 六位支付密码输入框，输满六位即回调 onSurePay
 */
public class GridPasswordView extends LinearLayout {

    private static final int PASSWORD_LENGTH = 6;

    private OnPayListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops input at six characters, so the length check below is met only
        // by reaching six, never by going past it.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves six digits, so deleting one digit and typing
                // another reports the password again.
                if (s.length() == PASSWORD_LENGTH && listener != null) {
                    listener.onSurePay(s.toString());
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    public interface OnPayListener {
        void onSurePay(String password);
    }
}
