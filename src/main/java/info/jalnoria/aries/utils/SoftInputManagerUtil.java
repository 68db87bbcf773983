/*
 * Hides the soft keyboard for a given view through a lazily created shared instance. destoryItself
 * drops that instance, and the next getDefault creates a new one.
 */
package info.jalnoria.aries.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的隐藏
 */
public class SoftInputManagerUtil {

    private static SoftInputManagerUtil instance;

    private SoftInputManagerUtil() {
    }

    /**
     * Synchronized so two threads cannot create separate instances.
     */
    public static synchronized SoftInputManagerUtil getDefault() {
        if (instance == null) {
            instance = new SoftInputManagerUtil();
        }
        return instance;
    }

    public void hideSoftInput(View view) {
        // Uses the view's own context and window token, so the view should be attached to the
        // window that shows the keyboard.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 释放单例 */
    public void destoryItself() {
        synchronized (SoftInputManagerUtil.class) {
            instance = null;
        }
    }
}
