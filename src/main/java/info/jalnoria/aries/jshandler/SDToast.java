/*
 * Shows a short toast from any thread: on the main thread it shows at once, otherwise the same
 * call is posted to a Handler bound to the main looper.
 */
package info.jalnoria.aries.jshandler;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import info.jalnoria.aries.App;

/**
 * 无需 Context 的 Toast，可在任意线程调用
 */
public class SDToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SDToast() {
    }

    public static void showToast(final String text) {
        // Comparing loopers tells whether the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
