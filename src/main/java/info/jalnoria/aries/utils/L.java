/*
 * Logging wrappers that write to the Android log only while the public isDebug flag is true. s
 * uses a fixed tag.
 */
package info.jalnoria.aries.utils;

import android.util.Log;

/**
 * 日志工具，isDebug 为 false 时不输出
 */
public class L {

    /**
     * A public static that anyone may change at runtime. Setting it to false silences every method
     * here.
     */
    public static boolean isDebug = true;
    private static final String TAG = "aries";

    private L() {
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    /** 简单输出，使用默认 tag */
    public static void s(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }
}
