/*
 * Static entry points that launch the Alipay, WeChat and UnionPay SDKs from a NewPayModel. Alipay
 * and UnionPay cast the context to Activity, so it must be one. Of the three, only payAlipay
 * reports back itself, by posting a PayResultModel; the other two return right after launching.
 */
package info.jalnoria.aries.jshandler;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import info.jalnoria.aries.PayResult;
import info.jalnoria.aries.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 调起第三方支付：支付宝（结果发 PayResultModel）、微信（结果由 wxapi.WXPayEntryActivity 发 WxPayEvent/WxPayEvent2）、
 * 银联（结果回到 context 的 onActivityResult）
 */
public class CommonOpenSDK {

    public static void payAlipay(final NewPayModel payModel, final Context context) {
        // 支付宝必须异步调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread, so the blocking payV2 call keeps the caller's thread
                // free.
                PayTask payTask = new PayTask((Activity) context);
                String status = new PayResult(payTask.payV2(payModel.getOrderInfo(), true)).getResultStatus();
                // Maps the result status: "9000" gives 1, "6001" gives 0, and any other status,
                // including null, gives -1.
                int code = "9000".equals(status) ? 1 : "6001".equals(status) ? 0 : -1;
                EventBus.getDefault().post(new PayResultModel(code));
            }
        }).start();
    }

    public static void payWxapp(NewPayModel payModel, Context context) {
        String appId = context.getString(R.string.wx_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // The app id comes from resources; it is registered before sending and also placed in the
        // request.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = payModel.getPartnerid();
        req.prepayId = payModel.getPrepayid();
        req.packageValue = payModel.getPackages();
        req.nonceStr = payModel.getNoncestr();
        req.timeStamp = payModel.getTimestamp();
        req.sign = payModel.getSign();
        api.sendReq(req);
    }

    public static void unionPay(NewPayModel payModel, Context context) {
        // Passes the order's tn with mode "00" and nulls for the two middle arguments.
        UPPayAssistEx.startPay((Activity) context, null, null, payModel.getTn(), "00");
    }
}
