/*
 * ListView that draws one extra header view on top of its rows and keeps it pinned at the top
 * while the list scrolls. The header is never added as a child. It is measured in onMeasure and
 * placed at the top in onLayout. It is drawn last in dispatchDraw, so it covers the rows. The
 * adapter must implement PinnedHeaderAdapter. controlPinnedHeader asks the adapter for the state
 * at the first visible position, then shows, hides or shifts the header. The list runs it after
 * each layout, and callers must also run it from their scroll listener.
 */
package info.jalnoria.aries.ui.recyclerview_stickyheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定分组头的ListView：由适配器决定分组头隐藏、显示或被下一组推上去，需在滚动时调用controlPinnedHeader
 */
public class PinnedHeaderListView extends ListView {
    /**
     * Full opacity, passed to the adapter when the header is not being pushed.
     */
    private static final int MAX_ALPHA = 255;

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /** 返回该位置分组头的状态：0 隐藏，1 显示，2 被推上去 */
        int getPinnedHeaderState(int position);

        /** 用该位置的数据填充分组头 */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null turns the pinned header off. A non-null header also removes the fading edge, so
     * the top fade does not cover the pinned header.
     */
    public void setPinnedHeader(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The list's adapter must implement PinnedHeaderAdapter or this cast throws
        // ClassCastException. super.setAdapter has already run by then. A null adapter stays null,
        // and controlPinnedHeader then does nothing.
        mAdapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child, so the list measures it here with its own specs. The size
            // found here is used by every later layout call.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Re-evaluates the header after every layout, so it matches the new first visible row
            // even without a scroll event.
            controlPinnedHeader(getFirstVisiblePosition());
        }
    }

    /** 根据第一个可见位置更新分组头 */
    public void controlPinnedHeader(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                // Lays the header out again only if a push-up moved it. This skips needless layout
                // work on every scroll.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // When the next group's row reaches the header, y goes negative and the header
                // slides up with it. Example: header height 40, first row bottom 25 gives y = -15.
                // Alpha is then 255 * 25 / 40 = 159 in integer math. A first row whose bottom is
                // 40 or more gives y = 0 and alpha 255.
                int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
                int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
                int alpha = mHeaderViewHeight == 0 ? MAX_ALPHA : MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                mHeaderViewVisible = false;
                break;
        }
        // Forces a redraw so dispatchDraw shows or hides the header at once.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Draws after the rows so the header covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
