// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView that can show a "no more" line under its last item.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class XRecyclerView extends RecyclerView {

    private static final String NO_MORE = "没有更多了";
    private boolean noMore;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xff999999);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                if (noMore && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = (int) (40 * density);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                View last = parent.getChildAt(parent.getChildCount() - 1);
                if (noMore && last != null && parent.getChildAdapterPosition(last) == state.getItemCount() - 1) {
                    c.drawText(NO_MORE, parent.getWidth() / 2f, last.getBottom() + 25 * density, paint);
                }
            }
        });
    }

    /** No own pull header here (the app refreshes through a TwinklingRefreshLayout), so nothing to style. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Ends a refresh: the list may load more again. */
    public void refreshComplete() {
        setNoMore(false);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        invalidateItemDecorations();
    }
}
