package info.jalnoria.aries.ui.lazyhelp.payment;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.PaymentParkingOrderInfo;
import info.jalnoria.aries.bean.PaymentPojo;
import info.jalnoria.aries.fragment.payment.parking.PayParkingConfirmFragment;
import info.jalnoria.aries.fragment.payment.parking.PayParkingSelectCarFragment;
import info.jalnoria.aries.ui.BaseActivity;

/**
 * 停车费缴费：选择车辆和月份 → 确认订单并支付
 */
@UseVolley
public class PaymentParkingActivity extends BaseActivity {
	public static final int FRAGMENT_CONTENT = R.id.rl_parking;
	public static final int BACK_EXIT = 0; // 退出
	public static final int BACK_SELECT = 1; // 退回选择车辆和月份

	public int backAction = BACK_EXIT;
	/** 下单得到的订单 */
	public PaymentParkingOrderInfo orderInfo;
	/** 小区支持的支付方式 */
	public PaymentPojo paymentPojo = new PaymentPojo();
	public IWXAPI api;
	public PayParkingSelectCarFragment ppscf;
	public PayParkingConfirmFragment ppcf;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_payment_parking);
	}

	@Override
	protected void findViewById() {
		ppscf = new PayParkingSelectCarFragment();
		ppcf = new PayParkingConfirmFragment();
		api = WXAPIFactory.createWXAPI(this, null);
	}

	@Override
	protected void processLogic() {
		getSupportFragmentManager().beginTransaction().add(FRAGMENT_CONTENT, ppscf).commit();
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
			getSupportFragmentManager().beginTransaction().show(ppscf).remove(ppcf).commit();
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

	/** 微信支付结果 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		api.handleIntent(intent, ppcf);
	}

	/** 银联支付结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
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
