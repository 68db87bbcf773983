/*
 * Base activity that locks screens to portrait without a title bar, builds a shared progress
 * dialog, and fetches the shared Volley queue only when the concrete class carries the UseVolley
 * annotation. onCreate then runs the four abstract setup hooks in a fixed order. Resume and pause
 * are reported to Baidu statistics, and resume also resets the chat notifier. onDestroy cancels
 * queued requests tagged with the activity context and clears the stored references. Subclasses
 * supply the context and whether to check the network.
 */
package info.jalnoria.aries.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import com.android.volley.RequestQueue;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.chat.utils.HXNotifier;
import info.jalnoria.aries.net.GeneralRequestQueue;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.CustomProgressDialog;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected Context mContext;
	/** 加载volley框架 */
	protected RequestQueue mQueue = null;
	/** 进度条 */
	private CustomProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A window feature must be requested before content is set, and loadViewLayout only runs
		// later in initView, so this call must stay ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getActivityContext is a subclass hook, and the annotation check and statistics calls
		// depend on it returning a non-null context.
		mContext = getActivityContext();
		pd = new CustomProgressDialog(this);
		// mQueue stays null when the annotation is absent, so getRequestQueue returns null for
		// such activities.
		if (useVolley()) {
			// 加载volley框架
			mQueue = GeneralRequestQueue.getInstance(getApplicationContext());
		}
		initView();
	}

	private void initView() {
		// The layout must be set first so findViewById can locate views. Listeners are attached
		// last, once the views and logic are ready.
		loadViewLayout();
		findViewById();
		processLogic();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(getActivityContext());
		// Called on every resume, not just the first.
		HXNotifier.getInstance().reset();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(getActivityContext());
	}

	/** 检查网络可用性 */
	public void checkNetWork() {
		// Only subclasses that opt in are checked. A failed check just shows a toast and does not
		// stop the caller.
		if (isCheckNetwork()) {
			if (!Utils.hasNetwork(mContext) || Utils.getNetType(mContext) == "unavailable_network") {
				showToast("网络异常,请检查网络");
				return;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.d(BaseActivity.class.getSimpleName(), "destory:" + getActivityContext().toString());
		if (mContext != null && mQueue != null) {
			// Only requests whose tag is this context are cancelled. The shared queue itself keeps
			// running for other activities.
			mQueue.cancelAll(mContext);
			mQueue = null;
		}
		mContext = null;
	}

	/**
	 * 是否使用volley框架加载网络数据
	 */
	private boolean useVolley() {
		boolean isUseVolley = false;
		Class<? extends Context> checkClazz = getActivityContext().getClass();
		UseVolley mUseVolley = checkClazz.getAnnotation(UseVolley.class);
		if (mUseVolley != null) {
			L.d(BaseActivity.class.getSimpleName(), "useVolley:" + getActivityContext().getClass().getSimpleName());
			isUseVolley = true;
		} else {
			L.d(BaseActivity.class.getSimpleName(), "Don't_useVolley:" + getActivityContext().getClass().getSimpleName());
		}
		return isUseVolley;
	}

	/**
	 * 获取请求队列
	 */
	public RequestQueue getRequestQueue() {
		return mQueue;
	}

	/**
	 * 获取加载布局
	 */
	protected abstract void loadViewLayout();

	/**
	 * 初始化动态获取的view
	 */
	protected abstract void findViewById();

	/**
	 * 初始化逻辑
	 */
	protected abstract void processLogic();

	/**
	 * 为view设置事件
	 */
	protected abstract void setListener();

	/**
	 * 获取子类context
	 */
	protected abstract Context getActivityContext();

	/**
	 * 是否检查网络
	 */
	protected abstract boolean isCheckNetwork();

	/** 显示提示框 */
	public void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** 弹出进度条 */
	public void showPD(String msg) {
		pd.setMessage(msg);
		// The message is updated even while the dialog is visible. The check avoids showing it
		// twice.
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	/** 弹出进度条 */
	public void showPD(int strResId) {
		pd.setMessage(strResId + "");
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	/** 关闭提示框 */
	public void dismissPD() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/** 统计点击 */
	public void onBDCountEvent(String event) {
		// The event string serves as both the event id and its label.
		StatService.onEvent(mContext, event, event);
	}

	public int getMobileWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public int getMobileHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.heightPixels;
		return screenWidth;
	}

	public int getStatusBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * 请求返回执行之前,做一些特殊处理的操作
	 */
	public boolean beforeResp(GeneralResponse response) {
		// By default this returns true for every response. Subclasses override it to change that.
		return true;
	}
}
