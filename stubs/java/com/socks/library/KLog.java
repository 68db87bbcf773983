// Stand-in for KLog (com.socks.library): logs to android.util.Log under the caller's class name.
package com.socks.library;

import android.util.Log;

public final class KLog {

    private KLog() {
    }

    public static void e(Object msg) {
        Log.e(callerTag(), String.valueOf(msg));
    }

    public static void e(String tag, Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object m : msg) {
            sb.append(sb.length() == 0 ? "" : " ").append(m);
        }
        Log.e(tag, sb.toString());
    }

    public static void w(Object msg) {
        Log.w(callerTag(), String.valueOf(msg));
    }

    private static String callerTag() {
        String cls = new Throwable().getStackTrace()[2].getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1);
    }
}
