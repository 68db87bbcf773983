/*
 * Drives a four-step Alipay payment over a SOAClient. init stores the server URL, app ID, token
 * and key through StringUtil local storage, and alipay, openAlipay and getPayStatus each read them
 * back to configure a new client, so init has to come first. alipay validates the order and calls
 * the precreate service, which returns order_no, pay_request_no and qr_code_img. openAlipay
 * exchanges qr_code_img for an Alipay URL and opens it with ACTION_VIEW on a new thread, and
 * getPayStatus queries the outcome by order_no and pay_request_no. Every failure, including a
 * non-OK status from the server, is thrown as a plain Exception carrying a message.
 */
package com.evvovex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvovex.remoting.SOAClient;
import com.evvovex.util.StringUtil;

import org.json.JSONObject;

public class PayUtil
{
    private static final String ENCODING = "utf-8";

    /**
     * These four constants are the storage key names under which init saves its settings and the
     * other steps read them back; they are not the settings themselves.
     */
    private static final String SERVERURL = "$app_serverurl$";

    private static final String APPID = "$app_appid$";

    private static final String TOKEN = "$app_token$";

    private static final String KEY = "$app_key$";

    /**
     * 第一步
     * 
     * @param context 上下文对象
     * @param param 参数集
     * 
     * @throws Exception 异常
     */
    public static void init(Context context, JSONObject param) throws Exception
    {
        if (context == null) throw new Exception("上下文对象不能为空");
        if (param == null) throw new Exception("参数集不能为空");

        // org.json getString throws JSONException when a key is absent, so a missing field fails
        // there; the isNull checks cover fields that are present but empty.
        String serverUrl = param.getString("serverUrl");

        if (StringUtil.isNull(serverUrl)) throw new Exception("请传入服务器地址");

        String appId = param.getString("appId");

        if (StringUtil.isNull(appId)) throw new Exception("请传入平台分配的应用ID");

        String token = param.getString("token");

        if (StringUtil.isNull(token)) throw new Exception("请传入平台分配的对接令牌");

        String key = param.getString("key");

        if (StringUtil.isNull(key)) throw new Exception("请传入令牌密钥");

        // Nothing is stored until every check has passed, so a failed init leaves the earlier
        // settings in place.
        StringUtil.setLocalStorage(context, SERVERURL, serverUrl);
        StringUtil.setLocalStorage(context, APPID, appId);
        StringUtil.setLocalStorage(context, TOKEN, token);
        StringUtil.setLocalStorage(context, KEY, key);
    }

    /**
     * 第二步 创建交易、支付宝预下单
     * 
     * @param context 上下文对象
     * @param params 参数集
     * 
     * @return 返回参数集合
     * 
     * @throws Exception 异常
     */
    public static JSONObject alipay(Context context, JSONObject params) throws Exception
    {
        if (context == null) throw new Exception("上下文对象不能为空");

        if (params == null) throw new Exception("参数集不能为空");

        String outOrderNo = params.getString("outOrderNo");

        if (StringUtil.isNull(outOrderNo)) throw new Exception("请传入外部订单号");

        String totalAmount = params.getString("totalAmount");

        if (StringUtil.isNull(totalAmount)) throw new Exception("请传入订单总金额");

        try
        {
            // Parsing first turns non-numeric text into this step's own message. "12.50" fails
            // because Long.valueOf takes whole numbers only, while "0" parses and is rejected by
            // the next check.
            Long.valueOf(totalAmount);
        }
        catch (Exception e)
        {
            throw new Exception("订单总金额异常，金额转换异常");
        }

        if (Long.valueOf(totalAmount) <= 0) throw new Exception("订单总金额异常, 不能小于等于零");

        String orderName = params.getString("orderName");

        if (StringUtil.isNull(orderName)) throw new Exception("请传入订单名称");

        // orderDesc is not checked for emptiness, but the key must still be present for getString.
        String orderDesc = params.getString("orderDesc");

        String merchantId = params.getString("merchantId");

        if (StringUtil.isNull(merchantId)) throw new Exception("请传入商户ID");

        String notifyUrl = params.getString("notifyUrl");

        if (StringUtil.isNull(notifyUrl)) throw new Exception("请传入付款成功后的通知地址");

        // Every call builds a new client from the stored settings, with the version fixed at
        // "1.0".
        SOAClient client = new SOAClient();

        client.setServerUrl(StringUtil.getLocalStorage(context, SERVERURL));
        client.setAppId(StringUtil.getLocalStorage(context, APPID));
        client.setToken(StringUtil.getLocalStorage(context, TOKEN));
        client.setMd5Key(StringUtil.getLocalStorage(context, KEY));
        client.setVersion("1.0");

        com.alibaba.fastjson.JSONObject requestParam = new com.alibaba.fastjson.JSONObject();

        requestParam.put("pay_interface_no", "3003");
        // total_amount is sent as the caller's original string, not as the parsed Long.
        requestParam.put("total_amount", totalAmount);
        requestParam.put("out_order_no", outOrderNo);
        requestParam.put("order_name", orderName);
        requestParam.put("order_desc", orderDesc);
        requestParam.put("merchant_id", merchantId);
        requestParam.put("notify_url", notifyUrl);

        com.alibaba.fastjson.JSONObject responseParam = client.request("cod.merchant.order.pay.precreate", requestParam);

        // Any status other than "OK", a missing one included, throws the server's message.
        if (!"OK".equals(responseParam.getString("status"))) throw new Exception(responseParam.getString("message"));

        com.alibaba.fastjson.JSONObject result = responseParam.getJSONObject("result");

        // Only three fields of the fastjson result are copied into the org.json object returned to
        // the caller.
        JSONObject returnParam = new JSONObject();

        returnParam.put("order_no", result.getString("order_no"));
        returnParam.put("pay_request_no", result.getString("pay_request_no"));
        returnParam.put("qr_code_img", result.getString("qr_code_img"));

        return returnParam;
    }

    /**
     * The URL is opened on a new thread, so the caller returns before the launch happens; any
     * failure is only printed and never reaches the caller.
     */
    private static void awakeAlipay(final Context context, final String alipayQrCodeUrl)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Uri alipayQrCodeUri = Uri.parse(alipayQrCodeUrl);

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setData(alipayQrCodeUri);

                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 第三步 拉起支付宝
     * 
     * @param context 上下文对象
     * @param qrCodeImg 二维码图片地址
     * 
     * @throws Exception 异常
     */
    public static void openAlipay(final Context context, String qrCodeImg) throws Exception
    {
        if (context == null) throw new Exception("上下文对象不能为空");

        if (StringUtil.isNull(qrCodeImg)) throw new Exception("请传入二维码图片地址");

        SOAClient client = new SOAClient();

        client.setServerUrl(StringUtil.getLocalStorage(context, SERVERURL));
        client.setAppId(StringUtil.getLocalStorage(context, APPID));
        client.setToken(StringUtil.getLocalStorage(context, TOKEN));
        client.setMd5Key(StringUtil.getLocalStorage(context, KEY));
        client.setVersion("1.0");

        com.alibaba.fastjson.JSONObject requestParam = new com.alibaba.fastjson.JSONObject();

        requestParam.put("qr_code_img", qrCodeImg);

        // The request carries only the qr_code_img returned by alipay.
        com.alibaba.fastjson.JSONObject responseParam = client.request("cod.merchant.order.precreate.alipayurl",
                requestParam);

        if (!"OK".equals(responseParam.getString("status"))) throw new Exception(responseParam.getString("message"));

        com.alibaba.fastjson.JSONObject result = responseParam.getJSONObject("result");

        // Returns as soon as the launch thread has started, with no result.
        awakeAlipay(context, result.getString("alipay_qr_code_url"));
    }

    /**
     * 第四步 获取支付状态
     * 
     * @param context 上下文对象
     * @param param 参数集合
     * 
     * @return 返回参数集合
     * 
     * @throws Exception 异常
     */
    public static JSONObject getPayStatus(Context context, JSONObject param) throws Exception
    {
        if (context == null) throw new Exception("上下文对象不能为空");
        if (param == null) throw new Exception("参数集不能为空");

        String orderNo = param.getString("orderNo");

        if (StringUtil.isNull(orderNo)) throw new Exception("请传入平台订单号");

        String payRequestNo = param.getString("payRequestNo");

        if (StringUtil.isNull(payRequestNo)) throw new Exception("请传入支付请求号");

        SOAClient client = new SOAClient();

        client.setServerUrl(StringUtil.getLocalStorage(context, SERVERURL));
        client.setAppId(StringUtil.getLocalStorage(context, APPID));
        client.setToken(StringUtil.getLocalStorage(context, TOKEN));
        client.setMd5Key(StringUtil.getLocalStorage(context, KEY));
        client.setVersion("1.0");

        com.alibaba.fastjson.JSONObject requestParam = new com.alibaba.fastjson.JSONObject();

        requestParam.put("order_no", orderNo);
        requestParam.put("pay_request_no", payRequestNo);

        // The status check sends both numbers from alipay's result and copies eight result fields
        // into the returned object, each as a string.
        com.alibaba.fastjson.JSONObject responseParam = client.request("pos.pay.check", requestParam);

        if (!"OK".equals(responseParam.getString("status"))) throw new Exception(responseParam.getString("message"));

        com.alibaba.fastjson.JSONObject result = responseParam.getJSONObject("result");

        JSONObject returnParam = new JSONObject();

        returnParam.put("pay_result", result.getString("pay_result"));
        returnParam.put("message", result.getString("message"));
        returnParam.put("pay_request_no", result.getString("pay_request_no"));
        returnParam.put("channel_user_name", result.getString("channel_user_name"));
        returnParam.put("channel_trade_no", result.getString("channel_trade_no"));
        returnParam.put("actual_pay_amount", result.getString("actual_pay_amount"));
        returnParam.put("receipt_amount", result.getString("receipt_amount"));
        returnParam.put("pay_time", result.getString("pay_time"));

        return returnParam;
    }
}
