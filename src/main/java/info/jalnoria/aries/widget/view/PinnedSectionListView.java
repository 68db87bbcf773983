/*
 * A ListView that paints a copy of the current section header over the top of the list and slides
 * it up as the next header arrives. The adapter must implement PinnedSectionListAdapter, which
 * marks which view types are headers. An internal scroll listener and a data observer both call
 * updatePinnedView. That method finds the nearest header at or above the first visible row, builds
 * and lays out a separate view for it, and sets mTranslateY. dispatchDraw then draws that view on
 * top of the rows.
 */
package info.jalnoria.aries.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的ListView：当前分组的标题固定在列表顶部，下一个标题到达时把它推上去
 */
public class PinnedSectionListView extends ListView {

    /** 适配器告诉列表哪种条目类型是分组标题 */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The adapter given to setAdapter, held as its pinned-aware type; setAdapter casts it, so any
     * other ListAdapter throws ClassCastException there.
     */
    private PinnedSectionListAdapter mPinnedAdapter;
    /**
     * The caller's scroll listener. setOnScrollListener stores it here instead of replacing the
     * internal listener, which forwards every callback to it.
     */
    private OnScrollListener mDelegateScrollListener;
    private View mPinnedView;
    /**
     * List position of the header now held in mPinnedView, or -1 to force that view to be rebuilt.
     */
    private int mPinnedPosition = -1;
    /**
     * Vertical offset used when drawing the pinned view, zero or negative, so the next header can
     * push it up.
     */
    private int mTranslateY;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Resetting the position forces a fresh header view, since its content may have
            // changed. The update is posted, so it runs later on the UI thread with the list's
            // positions at that time.
            mPinnedPosition = -1;
            post(new Runnable() {
                @Override
                public void run() {
                    updatePinnedView(getFirstVisiblePosition(), getChildCount());
                }
            });
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called directly because this class's own setOnScrollListener only records a
        // delegate.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mDelegateScrollListener != null) {
                    mDelegateScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mDelegateScrollListener != null) {
                    mDelegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                updatePinnedView(firstVisibleItem, visibleItemCount);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mDelegateScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mPinnedAdapter != null) {
            mPinnedAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mPinnedAdapter = (PinnedSectionListAdapter) adapter;
        if (mPinnedAdapter != null) {
            mPinnedAdapter.registerDataSetObserver(mDataObserver);
        }
        mPinnedView = null;
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    /** position 为列表位置（含头部），头部/尾部的类型为负数，不会被当成标题 */
    private boolean isPinned(ListAdapter adapter, int position) {
        return mPinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int firstVisible, int visibleCount) {
        ListAdapter adapter = getAdapter();
        if (mPinnedAdapter == null || adapter == null || visibleCount == 0 || firstVisible >= adapter.getCount()) {
            mPinnedView = null;
            return;
        }
        int section = -1;
        // Walks upward from the first visible row to find the header of the section that row
        // belongs to; e.g. with headers at 0 and 5 and first visible row 7, section is 5.
        for (int i = firstVisible; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            mPinnedView = null;
            invalidate();
            return;
        }
        // A new view is built only when the section changes. Passing null as convertView keeps the
        // list's recycled rows out of it.
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = adapter.getView(section, null, this);
            ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
            // A positive fixed height in the header's layout params is used exactly; otherwise the
            // view is measured at whatever height its content needs.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            // Laid out at its own origin; dispatchDraw adds the padding offset with translate.
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        // 下一个标题顶上来时把当前标题往上推
        mTranslateY = 0;
        // Only the first header below the top row matters. If its top is above the pinned view's
        // bottom, the pinned view is shifted up by the overlap; e.g. paddingTop 0, pinned height
        // 40 and next header top 25 give mTranslateY = 25 - 40 = -15.
        for (int i = firstVisible + 1; i < firstVisible + visibleCount && i < adapter.getCount(); i++) {
            if (isPinned(adapter, i)) {
                // Child indexes count from the first visible position, so list position i is child
                // i - firstVisible.
                View next = getChildAt(i - firstVisible);
                int bottom = getPaddingTop() + mPinnedView.getHeight();
                if (next != null && next.getTop() < bottom) {
                    mTranslateY = next.getTop() - bottom;
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the pinned header on top of the rows that scroll beneath it.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
            drawChild(canvas, mPinnedView, getDrawingTime());
            canvas.restore();
        }
    }
}
