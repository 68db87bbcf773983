/*
 * Offers blank checks, fen-to-yuan formatting and string storage in the app-private preferences
 * file named by STORAGE.
 */
package com.evvovex.util;

import android.content.Context;

import java.math.BigDecimal;

/**
 * 字符串、金额及本地存储工具
 */
public class StringUtil {

    private static final String STORAGE = "com_evvovex";

    /** null、空串或只有空白即为空 */
    public static boolean isNull(Object value) {
        return value == null || value.toString().trim().length() == 0;
    }

    /** 分转元，保留两位小数 */
    public static String getDoubleValue(Long fen) {
        // movePointLeft(2) shifts the decimal point: 12345 gives 123.45 and 100 gives 1.00. The
        // result already has scale 2, so setScale(2) needs no rounding.
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    public static void setLocalStorage(Context context, String key, String value) {
        context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getLocalStorage(Context context, String key) {
        return context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).getString(key, null);
    }
}
