// Stand-in for Android-PickerView 2.x's OptionsPickerView: one or two linked option wheels in a dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Only two wheels exist, unlike the library's three-level picker, so the third option is always
 * reported as 0 and the third flag of setCyclic is ignored.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wheel1;
    private final WheelView wheel2;
    private ArrayList<T> options1;
    private ArrayList<ArrayList<T>> options2;
    private boolean linkage;
    private int[] selectOptions;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel1.setLinked(new Runnable() {
            @Override
            public void run() {
                fillSecond();
            }
        });
    }

    public void setPicker(ArrayList<T> options1) {
        setPicker(options1, null, false);
    }

    /** The lists are read when the picker shows, so they may still be filled after this call. */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.linkage = linkage;
    }

    public void setSelectOptions(int option1) {
        selectOptions = new int[]{option1, 0};
    }

    public void setSelectOptions(int option1, int option2) {
        selectOptions = new int[]{option1, option2};
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setCyclic(cyclic1);
        wheel2.setCyclic(cyclic2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        wheel1.setItems(texts(options1));
        if (selectOptions != null) {
            wheel1.setCurrentItem(selectOptions[0]);
        }
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        fillSecond();
        if (selectOptions != null) {
            wheel2.setCurrentItem(selectOptions[1]);
            selectOptions = null;
        }
        super.show();
    }

    private void fillSecond() {
        if (options2 != null) {
            wheel2.setItems(texts(options2.get(linkage ? wheel1.getCurrentItem() : 0)));
        }
    }

    private List<String> texts(List<T> options) {
        List<String> out = new ArrayList<>();
        for (T option : options) {
            out.add(String.valueOf(option));
        }
        return out;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect(wheel1.getCurrentItem(), options2 == null ? 0 : wheel2.getCurrentItem(), 0);
        }
    }
}
