// Stand-in for Android-PickerView 2.x's WheelTime: drives the first five WheelViews in a view as y/m/d/h/min.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final int START_YEAR = 1990;
    public static final int END_YEAR = 2100;

    private final List<WheelView> wheels = new ArrayList<>();

    public WheelTime(View view, TimePickerView.Type type) {
        // The type argument is ignored, so all five wheels are filled and shown for every type,
        // whereas the library hides the wheels a type does not use.
        collect(view);
        wheels.get(0).setItems(range(START_YEAR, END_YEAR, "年"));
        wheels.get(1).setItems(range(1, 12, "月"));
        wheels.get(3).setItems(range(0, 23, "时"));
        wheels.get(4).setItems(range(0, 59, "分"));
        Runnable days = new Runnable() {
            @Override
            public void run() {
                fillDays();
            }
        };
        wheels.get(0).setLinked(days);
        wheels.get(1).setLinked(days);
    }

    private void collect(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static List<String> range(int from, int to, String unit) {
        List<String> out = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            out.add(i + unit);
        }
        return out;
    }

    private void fillDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + wheels.get(0).getCurrentItem(), wheels.get(1).getCurrentItem(), 1);
        wheels.get(2).setItems(range(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
    }

    /** month counts from 0, as Calendar.MONTH does */
    public void setPicker(int year, int month, int day, int h, int m) {
        wheels.get(0).setCurrentItem(year - START_YEAR);
        wheels.get(1).setCurrentItem(month);
        fillDays();
        wheels.get(2).setCurrentItem(day - 1);
        wheels.get(3).setCurrentItem(h);
        wheels.get(4).setCurrentItem(m);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    /** The chosen time in dateFormat's pattern. */
    public String getTime() {
        return String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", START_YEAR + wheels.get(0).getCurrentItem(),
                wheels.get(1).getCurrentItem() + 1, wheels.get(2).getCurrentItem() + 1,
                wheels.get(3).getCurrentItem(), wheels.get(4).getCurrentItem());
    }
}
