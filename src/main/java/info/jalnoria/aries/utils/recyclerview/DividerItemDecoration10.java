/*
 * getItemOffsets reserves a 10dp gap under each item. onDraw then paints that gap in the page
 * background colour, beneath the items.
 */
package info.jalnoria.aries.utils.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import info.jalnoria.aries.R;

/**
 * 竖向列表的分隔条：每项下方 10dp 的背景色间隔
 */
public class DividerItemDecoration10 extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();

    public DividerItemDecoration10(Context context) {
        // Converts dp to px with rounding. For example, density 2.75 gives 27.5 + 0.5, truncated
        // to 28.
        height = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setColor(ContextCompat.getColor(context, R.color.general_page_background));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the bottom gap, including the last one.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Bars span the padded width, so they line up with the items rather than the view edges.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each bar starts below the child's bottom margin, so it exactly fills the offset
            // reserved in getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
