/*
 * Property-fee payment page: supplies the house-selection and confirm fragments that
 * PaymentFlowActivity shows, and keeps the placed order in orderInfo.
 */
package info.jalnoria.aries.ui.lazyhelp.payment;

import android.support.v4.app.Fragment;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.PaymentCommunityOrderInfo;
import info.jalnoria.aries.fragment.payment.community.PayCommunityConfirmFragment;
import info.jalnoria.aries.fragment.payment.community.PayCommunitySelectHouseFragment;

/**
 * 物业费缴费：选择房屋和月份 → 确认订单并支付
 */
@UseVolley
public class PaymentCommunityActivity extends PaymentFlowActivity {
	/** 下单得到的订单 */
	public PaymentCommunityOrderInfo orderInfo;
	public PayCommunitySelectHouseFragment pcshf;
	public PayCommunityConfirmFragment pccf;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_payment_community);
	}

	@Override
	protected void findViewById() {
		// super runs first to create the WeChat api and register this class with
		// WXPayEntryActivity; the fragments are then built once and returned by selectPage and
		// confirmPage, which give null before this point.
		super.findViewById();
		pcshf = new PayCommunitySelectHouseFragment();
		pccf = new PayCommunityConfirmFragment();
	}

	@Override
	protected Fragment selectPage() {
		return pcshf;
	}

	@Override
	protected Fragment confirmPage() {
		return pccf;
	}
}
