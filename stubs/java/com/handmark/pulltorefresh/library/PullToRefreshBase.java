// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): wraps a view and calls back when it is pulled past its start or end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean scrollingWhileRefreshing = true;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60 dp pull switches to the release label and starts a refresh here; the library
        // measures the pull against the header's own size instead.
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        header = new LoadingLayout(context, "下拉刷新");
        footer = new LoadingLayout(context, "上拉加载");
        refreshableView = createRefreshableView(context);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshing = allowScrollingWhileRefreshing;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** The labels of the header (start), the footer (end) or both. */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout l : chosen()) l.lastUpdated = label;
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (LoadingLayout l : chosen()) l.pull = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (LoadingLayout l : chosen()) l.refreshing = refreshingLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (LoadingLayout l : chosen()) l.release = releaseLabel;
            }

            private LoadingLayout[] chosen() {
                return includeStart && includeEnd ? new LoadingLayout[]{header, footer}
                        : includeStart ? new LoadingLayout[]{header}
                        : includeEnd ? new LoadingLayout[]{footer} : new LoadingLayout[0];
            }
        };
    }

    /**
     * The labels hide at once, with none of the library's animation back to rest.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    // 1: a drag of dy pulls the start, -1: it pulls the end, 0: it pulls nothing
    private int pulledSide(float dy) {
        if (refreshing || Math.abs(dy) <= touchSlop) {
            return 0;
        }
        if (dy > 0 && mode != Mode.PULL_FROM_END && !refreshableView.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < 0 && mode != Mode.PULL_FROM_START && !refreshableView.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshing && !scrollingWhileRefreshing) {
            return true;
        }
        // The header or footer only appears with its text; nothing slides with the finger as in
        // the library, and every event still reaches the wrapped view.
        float dy = ev.getY() - downY;
        int side = pulledSide(dy);
        LoadingLayout label = side > 0 ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (side != 0) {
                    label.show(Math.abs(dy) > pullDistance ? label.release : label.pull);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    onRefreshComplete();
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && side != 0 && Math.abs(dy) > pullDistance) {
                    refreshing = true;
                    label.show(label.refreshing);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The header or footer: one state label plus the last-updated text. */
    private static class LoadingLayout extends TextView {
        CharSequence pull;
        CharSequence release = "松开刷新";
        CharSequence refreshing = "正在刷新...";
        CharSequence lastUpdated;

        LoadingLayout(Context context, CharSequence pull) {
            super(context);
            this.pull = pull;
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            setText(lastUpdated == null ? label : label + "\n" + lastUpdated);
            setVisibility(VISIBLE);
        }
    }
}
