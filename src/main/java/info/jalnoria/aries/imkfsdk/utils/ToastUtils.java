/*
 * Shows a short toast from a string resource using the application instance, so no activity is
 * needed.
 */
package info.jalnoria.aries.imkfsdk.utils;

import android.widget.Toast;

import info.jalnoria.aries.App;

/**
 * 客服模块的短提示
 */
public class ToastUtils {

    public static void showShort(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
