/*
 * Shows short toasts through the application context, either at the default position or centred.
 */
package info.jalnoria.aries.utils.toastUtil;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast：showNToast 普通位置，showCToast 屏幕居中
 */
public class MyToastUtil {

    private MyToastUtil() {
    }

    public static void showNToast(Context context, String msg) {
        // The application context keeps the toast from holding the caller's Activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCToast(Context context, String msg) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // Centres the toast with zero x and y offsets.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
