/*
 * Builds the order string for the old mobile payment SDK. The merchant fields and order fields are
 * joined as key="value" pairs. That exact text is signed with the merchant RSA key, and the
 * signature is appended with its type. The merchant values come from the constructor; the
 * no-argument form uses built-in defaults. getPayInfo is the only public entry, and it calls sign
 * on the finished order text.
 */
package info.jalnoria.aries.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝（旧版移动支付）订单串：商户参数 + RSA 签名
 */
public class AlipayUtil {

    // 默认商户参数（未由服务端下发时使用）
    private static final String DEFAULT_PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String DEFAULT_SELLER = "YOUR_ALIPAY_SELLER";
    private static final String DEFAULT_RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";

    /**
     * Merchant partner id, seller id and Base64 private key. They stay fixed for the instance and
     * are put into every order string.
     */
    private String partner;
    private String seller;
    private String rsaPrivate;

    public AlipayUtil() {
        this(DEFAULT_PARTNER, DEFAULT_SELLER, DEFAULT_RSA_PRIVATE);
    }

    public AlipayUtil(String partner, String seller, String rsaPrivate) {
        this.partner = partner;
        this.seller = seller;
        this.rsaPrivate = rsaPrivate;
    }

    /**
     * @param subject    商品名称
     * @param body       商品详情
     * @param price      金额（元）
     * @param outTradeNo 商户订单号
     * @param notifyUrl  服务器异步通知地址
     * @return 可直接交给 PayTask.pay 的订单串
     */
    public String getPayInfo(String subject, String body, String price, String outTradeNo, String notifyUrl) {
        // Values go in verbatim between double quotes. The signature covers this exact text, so
        // the order and spelling of the pairs must not change between signing and sending.
        String orderInfo = "partner=\"" + partner + "\""
                + "&seller_id=\"" + seller + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
        // If signing throws, the stack trace is printed and sign stays empty. The order string is
        // then still returned, carrying an empty sign value.
        String sign = "";
        try {
            // Base64 output can contain +, / and =, so the signature is URL-encoded before it goes
            // into the string.
            sign = URLEncoder.encode(sign(orderInfo), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    /**
     * rsaPrivate must be a Base64 PKCS#8 RSA private key; otherwise key parsing throws. The method
     * signs the UTF-8 bytes with SHA1withRSA. NO_WRAP keeps the Base64 result on one line.
     */
    private String sign(String content) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
