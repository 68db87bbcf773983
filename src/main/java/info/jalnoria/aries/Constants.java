/*
 * Holds one shared click debouncer used across the app.
 */
package info.jalnoria.aries;

import android.os.SystemClock;
import android.view.View;

/**
 * 全局常量
 */
public class Constants {

    /** 防抖：同一个点击在 1 秒内再次到来时 check 返回 true，调用方据此忽略 */
    public static final AntiShakeUtil antiShakeUtil = new AntiShakeUtil();

    public static class AntiShakeUtil {

        private static final long INTERVAL = 1000;
        private static final int NO_ID = -1;
        private int lastId = NO_ID;
        private long lastTime = 0;

        public boolean check() {
            return check(NO_ID);
        }

        public boolean check(View v) {
            return check(v.getId());
        }

        public synchronized boolean check(int id) {
            long now = SystemClock.elapsedRealtime();
            // lastId and lastTime are updated even on a repeat, so each tap restarts the window:
            // taps on one view at 0, 600 and 1300 ms give false, true, true. A tap with another id
            // resets the match.
            boolean repeated = id == lastId && now >= lastTime && now - lastTime < INTERVAL;
            lastId = id;
            lastTime = now;
            return repeated;
        }
    }
}
