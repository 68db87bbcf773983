/*
 * Switches an activity's status bar to dark icons and text. It does nothing below Android 6.0 or
 * for a context that is not an Activity.
 */
package info.jalnoria.aries.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * 状态栏设置
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** 浅色状态栏：状态栏文字和图标显示为深色（6.0 及以上） */
    public static void StatusBarLightMode(Context context) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            // ORs the flag in, so existing system UI flags stay set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
