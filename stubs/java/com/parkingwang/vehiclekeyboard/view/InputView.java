// Stand-in for parkingwang's vehicle keyboard InputView: the plate-number field, a one-line EditText.
package com.parkingwang.vehiclekeyboard.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class InputView extends EditText {

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setMaxLength(7);
    }

    /** 7 characters for a common plate, 8 for a new-energy one */
    public void setMaxLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public String getNumber() {
        return getText().toString();
    }
}
