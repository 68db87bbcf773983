// Stand-in for Android-PickerView 2.x's TimePickerView: year-to-minute wheels in a dialog.
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Type has only ALL here, while the library's enum also offers narrower wheel sets such as
 * YEAR_MONTH_DAY and HOURS_MINS.
 */
public class TimePickerView extends BasePickerView {

    /** Which wheels show; the app uses every one. */
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelTime wheelTime;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        for (int i = 0; i < 5; i++) {
            addWheel();
        }
        wheelTime = new WheelTime(wheels, type);
        setTime(new Date());
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        wheelTime.setPicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            try {
                listener.onTimeSelect(WheelTime.dateFormat.parse(wheelTime.getTime()));
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
