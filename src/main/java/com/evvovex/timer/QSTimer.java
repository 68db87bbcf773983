/*
 * Repeats a callback on the main thread's Handler every interval milliseconds from start until
 * stop. The first callback comes one interval after start, and calling start again restarts the
 * count instead of adding a second chain.
 */
package com.evvovex.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器：start 后每隔 interval 毫秒在主线程回调一次 doTimeout，直到 stop
 */
public class QSTimer {

    private final int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTimeoutListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reposting before calling the listener lets doTimeout call stop and cancel the tick
            // that was just queued.
            handler.postDelayed(this, interval);
            if (listener != null) {
                listener.doTimeout();
            }
        }
    };

    public QSTimer(int interval) {
        this.interval = interval;
    }

    public void setOnTimeoutListener(OnTimeoutListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public interface OnTimeoutListener {
        void doTimeout();
    }
}
