/*
 * Builds a signed WeChat payment request from a prepay id. getPayReq fills in the fixed app id,
 * this instance's partner id, a random nonce and the current Unix time in seconds. It then signs
 * these six fields with the API key from the constructor. md5 produces both the nonce and the
 * signature, so the two share one hex format before the signature is uppercased.
 */
package info.jalnoria.aries.utils;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 微信支付请求：由预支付单号生成签名后的 PayReq
 */
public class WXPayUtils {

    // 默认商户参数（未由服务端下发时使用）
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String DEFAULT_PARTNER_ID = "YOUR_WX_PARTNER_ID";
    private static final String DEFAULT_API_KEY = "YOUR_WX_API_KEY";

    private String partnerId;
    private String apiKey;

    /**
     * With no arguments, the request uses the default partner id and API key above.
     */
    public WXPayUtils() {
        this(DEFAULT_PARTNER_ID, DEFAULT_API_KEY);
    }

    public WXPayUtils(String partnerId, String apiKey) {
        this.partnerId = partnerId;
        this.apiKey = apiKey;
    }

    public PayReq getPayReq(String prepayId) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // The nonce is the 32-character lowercase hex MD5 of a random UUID string, so it differs
        // on every call.
        req.nonceStr = md5(UUID.randomUUID().toString());
        // The timestamp is in seconds, using integer division. For example, 12345678 ms becomes
        // "12345".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 参数按字典序拼接，末尾加 key，MD5 后转大写
        String text = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + apiKey;
        // Only the signature is uppercased; the nonce inside the signed text stays lowercase.
        req.sign = md5(text).toUpperCase();
        return req;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Masking with 0xff maps a signed byte to 0..255, so -1 prints as "ff" rather than
                // a negative value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from getInstance or getBytes are rethrown unchecked, so callers
            // don't need to handle them.
            throw new RuntimeException(e);
        }
    }
}
