/*
 * Shared base for the app's screens: it wraps the context for Calligraphy, hides the title bar,
 * sets a light status bar and reports create, resume and destroy to SDActivityManager, then offers
 * helpers that subclasses call directly. Four KProgressHUD spinners live in fields, each with its
 * own show/hide pair, and the two alert dialogs clear three of them when the user confirms. Other
 * helpers read the stored token, build external-storage paths, measure the screen, format the
 * current time and send messages through SDToast. Every method first asks PatchProxy whether a
 * replacement is registered for its index; if so, it returns the dispatched result and skips its
 * own body.
 */
package info.jalnoria.aries.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.common.SDActivityManager;
import info.jalnoria.aries.jshandler.SDToast;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.StatusBarUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 使用方法 在需要使用这些公共方法的Activity中继承BaseActivity即可使用
 * <p>
 * showErrorToast(final Context context, String errorMsg) //显示错误提示Toast
 * <p>
 * showNetError(Context context) //显示无网络连接时弹出的提示
 * <p>
 * showServerError(Context context) //服务器出错的提示
 * <p>
 * showPDialog() //显示加载框
 * <p>
 * hidePDialog() //隐藏加载框
 * <p>
 * showSuccessToast(Context context, String errorMsg) //显示成功提示
 * <p>
 * showWarningToast(Context context, String errorMsg) //显示警告提示
 * <p>
 * getToken() //返回用户的token（如果用户未登录，则返回的是空字符串）
 * <p>
 * getXfDir() //返回本地存储json的目录路径
 * <p>
 * getMobileWidth() //获取手机屏幕宽度
 * <p>
 * getMobileHeight() //获取手机屏幕高度
 * <p>
 * getCurrentTime() //获取当前时间
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static hook passed to every PatchProxy check in this class; whether it holds a patch decides
     * if the bodies below run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Spinner owned by the showPDialog/hidePDialog pair; hidePDialog sets it back to null after
     * dismissing it.
     */
    private KProgressHUD hud1;
    /**
     * Spinner owned by showPDialogtv/hidePDialogtv, kept apart from hud1 so the two can be shown
     * and hidden independently.
     */
    private KProgressHUD hud2;
    /**
     * Spinner owned by showPDialogMyMsg/hidePDialogMyMsg.
     */
    private KProgressHUD hud3;
    /**
     * Spinner owned by showWebviewDialog/hideWebviewDialog; it is the only one built as
     * cancellable.
     */
    private KProgressHUD hud4;



    /**
     * 判断是否为一个合法的json串
     */
    public static boolean isGoodJson(String json) {
        // Index 17 is the key PatchProxy uses for this method, and the true flag with a null
        // receiver marks it as static; a patched result arrives boxed and is unwrapped to a
        // boolean.
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 17, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 17, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            try {
                // The parsed tree is thrown away; only whether Gson accepts the text matters. For
                // example, {"a":1} returns true, while text the parser rejects raises
                // JsonParseException and yields false after being printed.
                new JsonParser().parse(json);
                return true;
            } catch (JsonParseException e) {
                System.out.println("bad json: " + json);
                return false;
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Feature id 1 is Window.FEATURE_NO_TITLE. It has to be requested before any
        // setContentView, so it runs ahead of super.onCreate and of all subclass code.
        supportRequestWindowFeature(1);
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate; onResume and onDestroy report later lifecycle
        // steps to the same singleton.
        SDActivityManager.getInstance().onCreate(this);
        // Every subclass gets the light status bar style without calling StatusBarUtil itself.
        StatusBarUtil.StatusBarLightMode(this);
    }

    public void attachBaseContext(Context newBase) {
        if (PatchProxy.isSupport(new Object[]{newBase}, this, changeQuickRedirect, false, 19, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{newBase}, this, changeQuickRedirect, false, 19, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Wrapping the base context lets Calligraphy apply its font settings to views this
        // activity inflates. Without the wrap, subclasses fall back to default fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The dialog can be cancelled with back or an outside tap, which closes only the dialog.
     * Pressing the button also hides the spinners from showPDialog, showPDialogtv and
     * showPDialogMyMsg, but not the webview spinner.
     */
    public void showIncompleteAlertDialog(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, this, changeQuickRedirect, false, 20, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, str}, this, changeQuickRedirect, false, 20, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        new AlertDialog.Builder(context).setCancelable(true).setTitle("提示：").setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The anonymous listener has its own hook field, separate from the activity's, and
                // uses index 45.
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 45, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 45, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Each hide call does nothing when its spinner is absent or not showing, so it is
                // harmless to call all three.
                dialog.dismiss();
                hidePDialog();
                hidePDialogtv();
                hidePDialogMyMsg();
            }
        }).show();
    }

    /**
     * context must be the Activity to close. The button handler casts it to Activity, so any other
     * kind of Context fails when the user confirms.
     */
    public void showFinishAlertDialog(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, this, changeQuickRedirect, false, 21, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, str}, this, changeQuickRedirect, false, 21, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // With setCancelable(false), back and outside taps are ignored. The button is the only way
        // out, and it always finishes the activity.
        new AlertDialog.Builder(context).setCancelable(false).setTitle("提示：").setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 46, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 46, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                dialog.dismiss();
                hidePDialog();
                hidePDialogtv();
                hidePDialogMyMsg();
                ((Activity) context).finish();
            }
        }).show();
    }

    public void showPDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Void.TYPE);
            return;
        }
        // Hiding first replaces a spinner that is already showing, so repeated calls leave one
        // spinner on screen instead of stacking several.
        hidePDialog();
        // An indeterminate spinner with no label, created against this activity.
        this.hud1 = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.hud1.show();
    }

    public void hidePDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Void.TYPE);
        } else if (this.hud1 != null && this.hud1.isShowing()) {
            this.hud1.dismiss();
            this.hud1 = null;
        }
    }

    public void showPDialogtv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE);
            return;
        }
        // Same replace-then-show order as showPDialog, applied to hud2.
        hidePDialogtv();
        this.hud2 = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.hud2.show();
    }

    public void hidePDialogtv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 25, new Class[0], Void.TYPE);
        } else if (this.hud2 != null && this.hud2.isShowing()) {
            this.hud2.dismiss();
            this.hud2 = null;
        }
    }

    public void showPDialogMyMsg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 26, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{msg}, this, changeQuickRedirect, false, 26, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Same replace-then-show order, applied to hud3.
        hidePDialogMyMsg();
        this.hud3 = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.hud3.show();
    }

    public void hidePDialogMyMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE);
        } else if (this.hud3 != null && this.hud3.isShowing()) {
            this.hud3.dismiss();
            this.hud3 = null;
        }
    }

    public void showWebviewDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.TYPE);
            return;
        }
        // Cancellable, so the user can close this spinner with back. The show helper does not hide
        // an earlier hud4 first.
        this.hud4 = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
        this.hud4.show();
    }

    public void hideWebviewDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE);
        } else if (this.hud4 != null && this.hud4.isShowing()) {
            this.hud4.dismiss();
            this.hud4 = null;
        }
    }

    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], String.class);
        }
        // Reads the "token" entry through SPUtils with an empty-string default; the cast assumes
        // the stored value is a String.
        return (String) SPUtils.get(this, "token", "");
    }

    public String getXfDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 31, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 31, new Class[0], String.class);
        }
        // Both path helpers sit under the same changelife folder on external storage. With storage
        // at /storage/emulated/0, this returns /storage/emulated/0/changelife/json. Neither helper
        // creates the directory.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/changelife";
        return dir + "/json";
    }

    public String getTempDir() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32, new Class[0], String.class);
        }
        // Sibling of getXfDir that ends in /temp under the same changelife folder.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/changelife";
        return dir + "/temp";
    }

    public int getMobileWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33, new Class[0], Integer.TYPE)).intValue();
        }
        // Metrics are read fresh on every call, so the pixel width follows the current orientation
        // and swaps with height when the device rotates.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int getMobileHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34, new Class[0], Integer.TYPE)).intValue();
        }
        // Same lookup as getMobileWidth, returning the height in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public String getCurrentTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], String.class);
        }
        // Formatting is handed to DateFormatUtils.getTime with the current epoch time in
        // milliseconds.
        return DateFormatUtils.getTime(System.currentTimeMillis());
    }

    public void showNetError(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 36, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 36, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The context argument is not used; fixed network-unavailable text goes straight to
        // SDToast.
        SDToast.showToast("当前网络不可用，" + "请检查您的网络设置");
    }

    public void showSuccessToast(Context context, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{context, errorMsg}, this, changeQuickRedirect, false, 37, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, errorMsg}, this, changeQuickRedirect, false, 37, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // Success, warning and error toasts all share this path. The message reaches SDToast
        // unchanged and the context is ignored, so the three look alike.
        SDToast.showToast(errorMsg);
    }

    public void showWarningToast(Context context, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{context, errorMsg}, this, changeQuickRedirect, false, 38, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, errorMsg}, this, changeQuickRedirect, false, 38, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        SDToast.showToast(errorMsg);
    }

    public void showErrorToast(Context context, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{context, errorMsg}, this, changeQuickRedirect, false, 39, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, errorMsg}, this, changeQuickRedirect, false, 39, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        SDToast.showToast(errorMsg);
    }

    public void showServerError(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 40, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 40, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        SDToast.showToast("当前网络不可用，" + "请检查您的网络设置");
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 41, new Class[0], Void.TYPE);
            return;
        }
        // super runs first so AppCompat finishes resuming before SDActivityManager is told about
        // this activity.
        super.onResume();
        SDActivityManager.getInstance().onResume(this);
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 42, new Class[0], Void.TYPE);
            return;
        }
        // The manager is notified after super.onDestroy, in the same super-first order used in
        // onCreate and onResume.
        super.onDestroy();
        SDActivityManager.getInstance().onDestroy(this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 全局渐隐动画
     */
    public void fad_anima() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.TYPE);
            return;
        }
        // This must be called right after startActivity or finish so that the fade in/out pair
        // replaces that transition.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
