/*
 * Shared payment constants: three pay result codes, an int activity request code, two extra key
 * names, two pay model codes, a version string, an extra value and four channel codes.
 */
package com.evvovex.comm;

public class Constant {
	/**
	 * 支付成功
	 */
	public static final String PAY_RESULT_SUCCESS = "00";
	/**
	 * 支付失败
	 */
	public static final String PAY_RESULT_ERROR = "01";
	/**
	 * 取消支付
	 */
	public static final String PAY_RESULT_CANCEL = "02";
	public static final int REQUEST_CODE_PAYMENT = 1;
	public static final String ERROR_MSG = "error_msg";
	public static final String PAY_RESULT = "pay_result";
	/**
	 * The two pay model codes have the same string values as PAY_RESULT_ERROR and
	 * PAY_RESULT_SUCCESS, so a code can be read only by the field it came from.
	 */
	public static final String PAY_MODEL_SUPER = "01";
	public static final String PAY_MODEL_ACTION = "00";
    public static final String VERSION = "1.0";
    public static final String EXTRA_VALUE = "PAYCASHIER";
    public static final String PAY_CHANNEL_AMS = "9999";
    public static final String PAY_CHANNEL_PINGAN = "0002";
    public static final String PAY_CHANNEL_ALIPAY = "0003";
    public static final String PAY_CHANNEL_WXPAY = "0004";
}
