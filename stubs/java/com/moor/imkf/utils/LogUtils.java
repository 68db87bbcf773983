// Stand-in for the 7moor customer-service IM SDK's LogUtils: logs under a tag.
package com.moor.imkf.utils;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {

    public static void aTag(String tag, Object... objects) {
        Log.d(tag, objects.length == 1 ? String.valueOf(objects[0]) : Arrays.toString(objects));
    }
}
