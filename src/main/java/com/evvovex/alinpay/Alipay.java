/*
 * Returns the fixed sign_type field, with its value in double quotes, for an order string.
 */
package com.evvovex.alinpay;

/**
 * 支付宝订单串的签名类型
 */
public class Alipay {

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
