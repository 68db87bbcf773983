package com.bigkoo.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.WheelTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    private static List<WheelView> wheels(View root) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        List<WheelView> out = new ArrayList<>();
        for (View v : all) {
            if (v instanceof WheelView && v.getVisibility() == View.VISIBLE) {
                out.add((WheelView) v);
            }
        }
        return out;
    }

    private static void click(Dialog dialog, String text) {
        List<View> all = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                v.performClick();
            }
        }
    }

    /** What a user's turn of the wheel does: a new value, then the change listener. */
    private static void turn(WheelView wheel, int index) {
        int old = wheel.getValue();
        wheel.setValue(index);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, index);
    }

    @Test
    public void optionsPickerLinksTheSecondWheelAndReportsIndices() {
        final int[] chosen = new int[3];
        ArrayList<String> buildings = new ArrayList<>();
        ArrayList<ArrayList<String>> rooms = new ArrayList<>();
        OptionsPickerView<String> picker = new OptionsPickerView<>(activity);
        picker.setPicker(buildings, rooms, true);
        picker.setSelectOptions(1, 1);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                chosen[0] = options1;
                chosen[1] = option2;
                chosen[2] = 1;
            }
        });
        // filled after setPicker, as the app does when its data arrives
        buildings.addAll(Arrays.asList("1栋", "2栋"));
        rooms.add(new ArrayList<>(Arrays.asList("101")));
        rooms.add(new ArrayList<>(Arrays.asList("201", "202", "203")));
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<WheelView> w = wheels(dialog.getWindow().getDecorView());
        assertEquals(2, w.size());
        assertEquals("[201, 202, 203]", Arrays.toString(w.get(1).getDisplayedValues()));
        turn(w.get(0), 0);
        assertEquals("[101]", Arrays.toString(w.get(1).getDisplayedValues()));
        click(dialog, "确定");
        assertEquals("[0, 0, 1]", Arrays.toString(chosen));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timePickerReportsTheChosenMinute() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final Date[] chosen = new Date[1];
        TimePickerView picker = new TimePickerView(activity, TimePickerView.Type.ALL);
        picker.setTime(f.parse("2024-02-10 08:30"));
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                chosen[0] = date;
            }
        });
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<WheelView> w = wheels(dialog.getWindow().getDecorView());
        assertEquals(29, w.get(2).getDisplayedValues().length);
        turn(w.get(3), 21);
        click(dialog, "确定");
        assertEquals("2024-02-10 21:30", f.format(chosen[0]));
    }

    @Test
    public void wheelTimeDrivesTheWheelsInsideAView() {
        LinearLayout layout = new LinearLayout(activity);
        WheelView[] w = new WheelView[5];
        for (int i = 0; i < 5; i++) {
            w[i] = new WheelView(activity, Robolectric.buildAttributeSet().build());
            layout.addView(w[i]);
        }
        WheelTime time = new WheelTime(layout, TimePickerView.Type.ALL);
        time.setPicker(2030, 0, 31, 23, 59);
        assertEquals("2030-01-31 23:59", time.getTime());
        final int[] selected = {-1};
        w[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selected[0] = index;
            }
        });
        turn(w[1], 1);
        assertEquals(1, selected[0]);
        assertEquals("2030-02-28 23:59", time.getTime());
        assertEquals(2030 - 1990, w[0].getCurrentItem());
    }
}
