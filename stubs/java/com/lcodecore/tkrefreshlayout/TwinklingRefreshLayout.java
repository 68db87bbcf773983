// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): its content over-scrolls when dragged past an end; past the top it refreshes, past the bottom it loads more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final float density;
    private final int touchSlop;
    private float maxHeadHeight = 120;
    private float maxBottomHeight = 120;
    private float overScrollHeight = 60;
    private boolean pureScrollMode;
    private boolean autoLoadMore;
    private RefreshListenerAdapter listener;
    private View headerView;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shown at the top while refreshing. */
    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** dp the content may be pulled down; a release past half of it refreshes. */
    public void setMaxHeadHeight(float maxHeadHeight) {
        this.maxHeadHeight = maxHeadHeight;
    }

    /** dp the content may be pulled up; a release past half of it loads more. */
    public void setMaxBottomHeight(float maxBottomHeight) {
        this.maxBottomHeight = maxBottomHeight;
    }

    /** dp the content may be pulled in pure scroll mode. */
    public void setOverScrollHeight(float overScrollHeight) {
        this.overScrollHeight = overScrollHeight;
    }

    /** Only over-scrolls: no refresh, no load more. */
    public void setPureScrollModeOn() {
        pureScrollMode = true;
    }

    /** Loads more once the content is dragged to its end, without pulling past it. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        // pixels the content is pulled past its top (> 0) or bottom (< 0)
        float pull = 0;
        if (content != null && dy > touchSlop && !content.canScrollVertically(-1)) {
            pull = Math.min(dy / 2, (pureScrollMode ? overScrollHeight : maxHeadHeight) * density);
        } else if (content != null && dy < -touchSlop && !content.canScrollVertically(1)) {
            pull = Math.max(dy / 2, -(pureScrollMode ? overScrollHeight : maxBottomHeight) * density);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationY(pull);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.animate().translationY(0);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || pureScrollMode || listener == null) {
                    break;
                }
                if (pull > 0 && pull >= maxHeadHeight * density / 2 && !refreshing) {
                    refreshing = true;
                    if (headerView != null) {
                        headerView.setVisibility(VISIBLE);
                    }
                    listener.onRefresh(this);
                } else if (pull < 0 && (autoLoadMore || -pull >= maxBottomHeight * density / 2) && !loadingMore) {
                    // With autoLoadMore, any upward drag past the bottom loads more here. The
                    // library instead loads as soon as the content scrolls to its end, with no
                    // drag.
                    loadingMore = true;
                    listener.onLoadMore(this);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
