/*
 * Measures and empties the app's internal and external cache folders. getTotalCacheSize adds the
 * recursive file sizes of both folders and formats the total as a short text. clearAllCache
 * deletes everything inside both folders but keeps the folders.
 */
package info.jalnoria.aries.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部与外部缓存目录）的统计与清除
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable. getFolderSize
        // counts null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // A path that is missing or null counts as 0 bytes. A plain file counts as its length. A
        // folder counts as the sum of its entries, found by recursion.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error or when access is denied. That folder then counts
        // as empty.
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Empties a subfolder before deleting it, because File.delete removes only empty
                // folders. Delete results are not checked, so entries that fail stay in place.
                deleteContents(f);
            }
            f.delete();
        }
    }

    /** 字节数格式化为 K / MB / GB */
    private static String getFormatSize(long size) {
        // Divides by 1024 at each step. Example: 500 bytes gives "0K" and 1536 bytes gives
        // "1.50KB". 1,572,864 bytes gives "1.50MB". Values are rounded half up to two decimals.
        double kb = size / 1024d;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
