/*
 * Parking-fee payment page: supplies the car-selection and confirm fragments for
 * PaymentFlowActivity and keeps the placed order in orderInfo.
 */
package info.jalnoria.aries.ui.lazyhelp.payment;

import android.support.v4.app.Fragment;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.PaymentParkingOrderInfo;
import info.jalnoria.aries.fragment.payment.parking.PayParkingConfirmFragment;
import info.jalnoria.aries.fragment.payment.parking.PayParkingSelectCarFragment;

/**
 * 停车费缴费：选择车辆和月份 → 确认订单并支付
 */
@UseVolley
public class PaymentParkingActivity extends PaymentFlowActivity {
	/** 下单得到的订单 */
	public PaymentParkingOrderInfo orderInfo;
	public PayParkingSelectCarFragment ppscf;
	public PayParkingConfirmFragment ppcf;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_payment_parking);
	}

	@Override
	protected void findViewById() {
		// super first creates the WeChat api and sets WXPayEntryActivity.resultPage; the fragments
		// built after it are returned by selectPage and confirmPage, which are null until then.
		super.findViewById();
		ppscf = new PayParkingSelectCarFragment();
		ppcf = new PayParkingConfirmFragment();
	}

	@Override
	protected Fragment selectPage() {
		return ppscf;
	}

	@Override
	protected Fragment confirmPage() {
		return ppcf;
	}
}
