/*
 * Static helpers for the older screens: unit conversion, date and count formatting, network state,
 * status bar height, version checks, bitmap bytes and file copying. The private constructor keeps
 * the class from being instantiated. hasNetwork and getNetType share activeNetwork, and
 * checkVersion compares a server version against getVersionCode.
 */
package info.jalnoria.aries.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import info.jalnoria.aries.bean.AppUpdateInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 旧版界面共用的小工具：尺寸、日期、网络、版本、文件
 */
public class Utils {

    public static final String NET_WIFI = "wifi";
    public static final String NET_MOBILE = "mobile";
    /**
     * Values returned by getNetType.
     */
    public static final String NET_UNAVAILABLE = "unavailable_network";

    private Utils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getFormatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 点赞/评论数：过万显示为 x.x万 */
    public static String getFormatLikeAndCommentNum(int num) {
        // Example: 9999 stays "9999"; 12345 gives 1.2345 and shows as "1.2万".
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(Locale.CHINA, "%.1f万", num / 10000f);
    }

    /** 两个时间的间隔，用于“几分钟前”之类的显示 */
    public static String getGapCount(Date startDate, Date endDate) {
        // Integer division drops partial minutes, and each bucket below truncates the same way: 90
        // minutes shows "1小时前". An end before the start gives a negative count and so "刚刚".
        long minutes = (endDate.getTime() - startDate.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // Gaps of 30 days or more show the start date as year-month-day.
        return getFormatDate(startDate.getTime(), "yyyy-MM-dd");
    }

    public static boolean hasNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 返回 wifi / mobile / unavailable_network */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_UNAVAILABLE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no connectivity service or no active network; both callers treat that
        // as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 状态栏高度(px) */
    public static int getStatusBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Identifier 0 means the system has no such dimension, so 0 is returned.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** UIL 磁盘缓存中该地址对应的文件名 */
    public static String getUILMD5FileName(String url) {
        return new Md5FileNameGenerator().generate(url);
    }

    /** 环信账号即登录用户名 */
    public static String getUserChatAccount(Context context) {
        // Mode 0 is private; returns an empty string when no user name is stored.
        return context.getSharedPreferences("user_info", 0).getString("userName", "");
    }

    public static String md5(String str) {
        return Tutils.getMD5(str);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package lookup fails.
            return 0;
        }
    }

    public static boolean isMIUIRom() {
        // Decides by the manufacturer string only, ignoring case.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** 有新版本时提示下载，否则（手动检查时）提示已是最新 */
    public static void checkVersion(final AppUpdateInfo info, String action, final Context context) {
        // An equal or older server version shows nothing, except on a manual check, where the
        // action matches the check-update action and a toast says the app is current.
        if (info.getVersionCode() <= getVersionCode(context)) {
            if ("info.jalnoria.aries.CheckUpdate".equals(action)) {
                Toast.makeText(context, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本：" + info.getVersionName())
                .setMessage(String.valueOf(info.getVersionIntroduce()))
                .setPositiveButton("现在升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl()));
                        // NEW_TASK lets the download link open even when context is not an
                        // activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("稍后升级", null)
                .show();
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling happens after compress has written the bytes, so the returned array stays
        // valid.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    public static void copyFile(File source, File target) {
        // Both streams are closed on every path, including when a read or write fails.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // Failures are printed and not rethrown, so the caller gets no signal and the target
            // may be partly written.
            e.printStackTrace();
        }
    }

    public static void ExceptionPrintln(Exception e) {
        // Prints only when L.isDebug is true; otherwise the exception is dropped silently.
        if (L.isDebug) {
            e.printStackTrace();
        }
    }
}
