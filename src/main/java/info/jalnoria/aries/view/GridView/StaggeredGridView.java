/*
 * A two-column masonry layout. onMeasure and onLayout walk the children in the same order and put
 * each one in the shorter column, so layout repeats the column choices made during measure. The
 * view's height is the taller column plus vertical padding. Column widths and placement depend on
 * getMeasuredWidth, so onLayout relies on onMeasure having run first.
 */
package info.jalnoria.aries.view.GridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 瀑布流布局：子控件等宽分两列，每个放到当前最短的一列下面
 */
public class StaggeredGridView extends ViewGroup {
    private static final int COLUMNS = 2;

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int columnWidth() {
        // Integer division: a content width of 1001 gives 500 per column, and the leftover pixel
        // stays empty.
        return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is set first so that columnWidth can read it; the height is filled in at the
        // end.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth(), MeasureSpec.EXACTLY);
        int[] heights = new int[COLUMNS];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED height lets each child report its natural height.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // For example, with columns at 200 and 150, a 100px child goes to column 1, leaving
            // 200 and 250.
            heights[shortest(heights)] += child.getMeasuredHeight();
        }
        int height = 0;
        for (int h : heights) {
            height = Math.max(height, h);
        }
        // resolveSize keeps the content height within the parent's AT_MOST or EXACTLY limit.
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] heights = new int[COLUMNS];
        int width = columnWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = shortest(heights);
            int left = getPaddingLeft() + column * width;
            int top = getPaddingTop() + heights[column];
            // Children are laid out at their measured size, whose width is the column width from
            // onMeasure.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            heights[column] += child.getMeasuredHeight();
        }
    }

    private static int shortest(int[] heights) {
        int index = 0;
        for (int i = 1; i < heights.length; i++) {
            // Strict less-than sends ties to the lower index, so the first child goes to the left
            // column.
            if (heights[i] < heights[index]) {
                index = i;
            }
        }
        return index;
    }
}
