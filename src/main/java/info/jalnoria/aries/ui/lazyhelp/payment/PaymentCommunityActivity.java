package info.jalnoria.aries.ui.lazyhelp.payment;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.PaymentCommunityOrderInfo;
import info.jalnoria.aries.bean.PaymentPojo;
import info.jalnoria.aries.fragment.payment.community.PayCommunityConfirmFragment;
import info.jalnoria.aries.fragment.payment.community.PayCommunitySelectHouseFragment;
import info.jalnoria.aries.ui.BaseActivity;

/**
 * 物业费缴费：选择房屋和月份 → 确认订单并支付
 */
@UseVolley
public class PaymentCommunityActivity extends BaseActivity {
	public static final int FRAGMENT_CONTENT = R.id.rl_parking;
	public static final int BACK_EXIT = 0; // 退出
	public static final int BACK_SELECT = 1; // 退回选择房屋和月份

	public int backAction = BACK_EXIT;
	/** 下单得到的订单 */
	public PaymentCommunityOrderInfo orderInfo;
	/** 小区支持的支付方式 */
	public PaymentPojo paymentPojo = new PaymentPojo();
	public IWXAPI api;
	public PayCommunitySelectHouseFragment pcshf;
	public PayCommunityConfirmFragment pccf;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_payment_community);
	}

	@Override
	protected void findViewById() {
		pcshf = new PayCommunitySelectHouseFragment();
		pccf = new PayCommunityConfirmFragment();
		api = WXAPIFactory.createWXAPI(this, null);
	}

	@Override
	protected void processLogic() {
		getSupportFragmentManager().beginTransaction().add(FRAGMENT_CONTENT, pcshf).commit();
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
			getSupportFragmentManager().beginTransaction().show(pcshf).remove(pccf).commit();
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
		api.handleIntent(intent, pccf);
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
