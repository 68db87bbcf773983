/*
 * Click listener that passes a click on to onNoDoubleClick only if more than one second has passed
 * since the last click it passed on.
 */
package info.jalnoria.aries.utils;

import android.view.View;

/**
 * 防止重复点击：距上次点击不足 1 秒的点击被忽略
 */
public abstract class PerfectClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Held per listener instance, so sharing one instance across views throttles all of them
     * together. Starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The test is strict, so a click exactly 1000 ms after the last accepted one is ignored.
        // Ignored clicks do not move lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
