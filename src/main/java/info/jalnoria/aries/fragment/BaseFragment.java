/*
 * Base for the app's fragments. From onAttach it gives them the host activity, the context and one
 * shared Volley queue, and it adds helpers for toasts, progress dialogs, alerts and statistics. A
 * subclass can leave getContentViewId() at 0 and build mContentView in its own onCreateView. It
 * then gets findViewById(), processLogic() and setListener() called in that order from
 * onViewCreated. Or it can return a layout id, let the base inflate it and do its own setup. Each
 * dialog helper keeps its dialog in a field, so a later hide call can find it.
 */
package info.jalnoria.aries.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.RequestQueue;
import info.jalnoria.aries.net.GeneralRequestQueue;
import info.jalnoria.aries.view.CustomProgressDialog;

/**
 * Fragment 基类，两种写法都支持：
 * 旧写法在 onCreateView 中给 mContentView 赋值，视图创建后由基类依次调用 findViewById()、processLogic()、setListener()；
 * 新写法重写 getContentViewId() 指定布局，在自己的 onCreateView 中完成初始化。
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;
    protected Context mContext;
    /** 根布局 */
    protected View mContentView;
    /** volley 请求队列 */
    protected RequestQueue mQueue;
    /** 进度条 */
    private CustomProgressDialog pd;
    private KProgressHUD hud1;
    private KProgressHUD hud3;
    private KProgressHUD hud4;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; any other host throws
        // ClassCastException here.
        mActivity = (FragmentActivity) context;
        mContext = context;
        // mActivity, mContext and mQueue are set only here, so they are null until the fragment is
        // attached.
        mQueue = GeneralRequestQueue.getInstance(context.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only used when a subclass returns a real layout id. A subclass that keeps the default 0
        // must override this method, since inflating id 0 cannot succeed.
        mContentView = inflater.inflate(getContentViewId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-zero id marks the newer style, whose subclass does its own setup, so the three
        // hooks run only for the older style.
        if (getContentViewId() == 0) {
            findViewById();
            processLogic();
            setListener();
        }
    }

    /**
     * 布局 id，旧写法不指定（返回 0）
     */
    public int getContentViewId() {
        return 0;
    }

    /**
     * 初始化动态获取的view
     */
    protected void findViewById() {
    }

    /**
     * 初始化逻辑
     */
    public void processLogic() {
    }

    /**
     * 为view设置事件
     */
    protected void setListener() {
    }

    protected Fragment getFragment() {
        return this;
    }

    /**
     * 判断是否为一个合法的json串
     */
    public static boolean isGoodJson(String json) {
        // Returns false only on Gson's JsonParseException; other exceptions from the parser are
        // not caught here.
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    /** 显示提示框 */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** 弹出进度条 */
    public void showPD(String msg) {
        // One dialog is created lazily and reused; a second call while it is showing just swaps
        // the message.
        if (pd == null) {
            pd = new CustomProgressDialog(mActivity);
        }
        pd.setMessage(msg);
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    /** 关闭进度条 */
    public void dismissPD() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /** 统计点击 */
    public void onBDCountEvent(String event) {
        StatService.onEvent(mContext, event, event);
    }

    public void showPDialog() {
        // Skips a second spinner while one is already up, so one hidePDialog() call is enough to
        // clear it.
        if (hud1 != null && hud1.isShowing()) {
            return;
        }
        hud1 = KProgressHUD.create(mActivity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud1.show();
    }

    public void hidePDialog() {
        if (hud1 != null && hud1.isShowing()) {
            hud1.dismiss();
            // Clearing the field lets the next showPDialog() build a fresh HUD.
            hud1 = null;
        }
    }

    public void showPDialogMyMsg(String msg) {
        // Each call builds a new HUD and keeps only the latest one in hud3.
        hud3 = KProgressHUD.create(mActivity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud3.show();
    }

    public void hidePDialogMyMsg() {
        if (hud3 != null && hud3.isShowing()) {
            hud3.dismiss();
            hud3 = null;
        }
    }

    public void showWebviewDialog() {
        // Unlike the other spinners, this one can be dismissed by the user with the back key.
        hud4 = KProgressHUD.create(mActivity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
        hud4.show();
    }

    public void hideWebviewDialog() {
        if (hud4 != null && hud4.isShowing()) {
            hud4.dismiss();
            hud4 = null;
        }
    }

    public void showIncompleteAlertDialog(Context context, String str) {
        new AlertDialog.Builder(context).setCancelable(true).setTitle("提示：").setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Pressing OK also clears the hud1 and hud3 spinners, so a flow that ends in this
                // alert leaves no spinner on screen.
                hidePDialog();
                hidePDialogMyMsg();
            }
        }).show();
    }

    public void showNetError(Context context) {
        showToast("当前网络不可用，请检查您的网络设置");
    }

    public void showServerError(Context context) {
        showToast("当前网络不可用，请检查您的网络设置");
    }

    public void showSuccessToast(Context context, String msg) {
        showToast(msg);
    }

    public void showErrorToast(Context context, String errorMsg) {
        showToast(errorMsg);
    }

    public int getMobileWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // Needs the fragment attached, since mActivity is null before onAttach.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
