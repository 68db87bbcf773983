package info.jalnoria.aries.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝(旧版 mobile.securitypay.pay)订单串：拼订单参数并用商户私钥 RSA 签名
 */
public class AlipayUtil {
    // 未从服务器取得商户信息时使用的默认商户
    private static final String DEFAULT_PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String DEFAULT_SELLER = "YOUR_ALIPAY_SELLER";
    private static final String DEFAULT_RSA_PRIVATE = "";

    private final String partner;
    private final String seller;
    private final String rsaPrivate;

    public AlipayUtil() {
        this(DEFAULT_PARTNER, DEFAULT_SELLER, DEFAULT_RSA_PRIVATE);
    }

    public AlipayUtil(String partner, String seller, String rsaPrivate) {
        this.partner = partner;
        this.seller = seller;
        this.rsaPrivate = rsaPrivate;
    }

    /**
     * 完整的订单串(含签名)，交给 PayTask.pay
     */
    public String getPayInfo(String subject, String body, String price, String orderSn, String notifyUrl) {
        String orderInfo = "partner=\"" + partner + "\""
                + "&seller_id=\"" + seller + "\""
                + "&out_trade_no=\"" + orderSn + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
        return orderInfo + "&sign=\"" + sign(orderInfo) + "\"&sign_type=\"RSA\"";
    }

    /** RSA(SHA1) 签名后 URL 编码，私钥不可用时为空串 */
    private String sign(String content) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            L.e("AlipayUtil", "签名失败:" + e.getMessage());
            return "";
        }
    }
}
