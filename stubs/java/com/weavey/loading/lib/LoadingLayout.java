// Stand-in for LoadingLayout (com.weavey.loading.lib): shows its content, or a text for the empty/error/loading state.
package com.weavey.loading.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {

    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int No_Network = 3;
    public static final int Loading = 4;

    public interface OnReloadListener {
        void onReload(View v);
    }

    private final TextView stateView;
    private int status = Success;
    private String emptyText = "暂无数据";
    private OnReloadListener listener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(GONE);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && (status == Error || status == No_Network)) {
                    listener.onReload(v);
                }
            }
        });
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStatus(int status) {
        this.status = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView) {
                child.setVisibility(status == Success ? VISIBLE : GONE);
            }
        }
        stateView.setVisibility(status == Success ? GONE : VISIBLE);
        stateView.setText(stateText());
    }

    public void setEmptyText(String text) {
        emptyText = text;
        stateView.setText(stateText());
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
    }

    private String stateText() {
        switch (status) {
            case Empty:
                return emptyText;
            case Error:
                return "加载失败，点击重试";
            case No_Network:
                return "网络异常，点击重试";
            case Loading:
                return "加载中…";
            default:
                return "";
        }
    }
}
