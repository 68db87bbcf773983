/*
 * A GridView that measures itself at the full height of all its rows instead of scrolling, by
 * replacing the height constraint in onMeasure.
 */
package info.jalnoria.aries.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView，用于ScrollView/ListView中嵌套
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the grid take the height of all its rows. The shift
        // keeps the size within the bits that MeasureSpec keeps for size, because its top two bits
        // hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
