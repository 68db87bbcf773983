package info.jalnoria.aries.utils;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

/**
 * 微信支付请求：由预支付单号生成带签名的 PayReq
 */
public class WXPayUtils {
    // 未从服务器取得商户信息时使用的默认应用
    private static final String DEFAULT_APP_ID = "YOUR_WX_APP_ID";
    private static final String DEFAULT_SIGN_KEY = "";

    private final String appId;
    private final String paySignKey;

    public WXPayUtils() {
        this(DEFAULT_APP_ID, DEFAULT_SIGN_KEY);
    }

    public WXPayUtils(String appId, String paySignKey) {
        this.appId = appId;
        this.paySignKey = paySignKey;
    }

    public PayReq getPayReq(String prepayId) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = "";
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 参数按字母序拼接后加上商户密钥做 MD5
        String content = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + paySignKey;
        req.sign = Tutils.getMD5(content).toUpperCase();
        return req;
    }
}
