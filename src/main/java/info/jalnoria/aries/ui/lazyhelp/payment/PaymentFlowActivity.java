/*
 * Shared two-step payment page: processLogic adds the subclass's select fragment, the confirm
 * fragment receives WeChat results through onNewIntent, and UnionPay results arrive in
 * onActivityResult. findViewById sets WXPayEntryActivity.resultPage to this class and onDestroy
 * clears it; Back returns to the select page when backAction is BACK_SELECT, otherwise finishes.
 */
package info.jalnoria.aries.ui.lazyhelp.payment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.PaymentPojo;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.wxapi.WXPayEntryActivity;

/**
 * 缴费页共用：先选择（房屋或车辆）和月份，再确认订单并支付
 */
public abstract class PaymentFlowActivity extends BaseActivity {
	public static final int FRAGMENT_CONTENT = R.id.rl_parking;
	public static final int BACK_EXIT = 0; // 退出
	public static final int BACK_SELECT = 1; // 退回选择页

	public int backAction = BACK_EXIT;
	/** 小区支持的支付方式 */
	public PaymentPojo paymentPojo = new PaymentPojo();
	public IWXAPI api;

	/** 选择页 */
	protected abstract Fragment selectPage();

	/** 确认并支付页，它也接收微信支付结果 */
	protected abstract Fragment confirmPage();

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void findViewById() {
		api = WXAPIFactory.createWXAPI(this, null);
		// Static field shared across pages, so the latest payment page to run this overwrites it.
		WXPayEntryActivity.resultPage = getClass();
	}

	@Override
	protected void processLogic() {
		getSupportFragmentManager().beginTransaction().add(FRAGMENT_CONTENT, selectPage()).commit();
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	public void backTouch() {
		if (backAction == BACK_SELECT) {
			// Shows the select page and removes the confirm page; backAction is not reset here.
			getSupportFragmentManager().beginTransaction().show(selectPage()).remove(confirmPage()).commit();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backTouch();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still names this class, so a newer page that overwrote it is left
		// alone.
		if (WXPayEntryActivity.resultPage == getClass()) {
			WXPayEntryActivity.resultPage = null;
		}
	}

	/** 微信支付结果 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// confirmPage() must implement IWXAPIEventHandler, or this cast throws.
		api.handleIntent(intent, (IWXAPIEventHandler) confirmPage());
	}

	/** 银联支付结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// Only the three pay_result values are handled; other values and a null data do nothing,
		// and only success finishes the page.
		String result = data.getStringExtra("pay_result");
		if ("success".equalsIgnoreCase(result)) {
			showToast("支付成功");
			finish();
		} else if ("fail".equalsIgnoreCase(result)) {
			showToast("支付失败");
		} else if ("cancel".equalsIgnoreCase(result)) {
			showToast("用户取消了支付");
		}
	}
}
