package com.evvovex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvovex.PaymentActivity;
import com.evvovex.comm.Constant;

import java.util.Map;

/**
 * SDK 入口：打开收银台为订单付款，结果经调用方 onActivityResult(1, RESULT_OK, data) 返回，
 * data 中 pay_result 为 00 成功 / 01 失败 / 02 取消 / 03 未安装，error_msg 为说明
 */
public class Cashier {

    /**
     * @param payData 服务端下发的支付信息（JSON：app_id、sign_key、token、order_no、pay_amount、encrypt_key）
     * @param options 调用方选项（如 channel）；收银台自行列出服务器给出的可用渠道，不按它筛选
     */
    public static void createPayment(Context context, String payData, Map<String, Object> options) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("PAY_MODEL", Constant.PAY_MODEL_SUPER);
        intent.putExtra(Constant.EXTRA_VALUE, payData);
        ((Activity) context).startActivityForResult(intent, Constant.REQUEST_CODE_PAYMENT);
    }
}
