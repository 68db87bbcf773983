/*
 * Shows a confirmation screen for a property-fee order held by the hosting
 * PaymentCommunityActivity and pays it through Alipay, UnionPay or WeChat. findViewById binds the
 * views and hides payment rows whose settings in the activity's payment config are empty.
 * processLogic then preselects Alipay and fills in the order fields, and clicks on the payment
 * rows update selectPayment. commit asks the server for a token for the chosen channel and hands
 * it to that channel's SDK launcher. Alipay results come back through mHandler from a worker
 * thread and WeChat results through onResp; both show a blocking dialog and finish the activity
 * only on success.
 */
package info.jalnoria.aries.fragment.payment.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.PayResult;
import info.jalnoria.aries.bean.PaymentInterfaceResult;
import info.jalnoria.aries.bean.PaymentPojo;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentCommunityActivity;
import info.jalnoria.aries.utils.AlipayUtil;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.WXPayUtils;

import java.util.HashMap;

/**
 * Acts as its own click listener for every view wired in setListener, and as a WeChat event
 * handler whose onResp shows the payment outcome.
 */
public class PayCommunityConfirmFragment extends BaseFragment implements View.OnClickListener, IWXAPIEventHandler {

    private final static String TAG = PayCommunityConfirmFragment.class.getSimpleName();

    /**
     * Passed as the subject argument to AlipayUtil.getPayInfo.
     */
    private static final String PAY_NAME = "物业费";

    private PaymentCommunityActivity pca;
    private LinearLayout ll_page_title_back;
    private TextView tv_payment_order_number;
    private TextView tv_payment_community_holder_name;
    private TextView tv_payment_address;
    private TextView tv_payment_month;
    private TextView tv_payment_money;
    private TextView tv_payment_privilege;
    private ImageView iv_payway_alipay;
    private ImageView iv_payway_unionpay;
    private ImageView iv_payway_wxpay;
    private Button btn_commit;
    private LinearLayout ll_payment_use_alipay;
    private LinearLayout ll_payment_use_unionpay;
    private LinearLayout ll_payment_use_wxpay;
    /**
     * Sent as payType and read again in commit's response to pick the token; selectPayWay sets it,
     * and 0 means no channel chosen yet.
     */
    private int selectPayment = 0;//1:支付宝,2:银联,3:微信

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_elife_pay_community_confirm_order, container, false);
        return mContentView;
    }

    @Override
    public void onClick(View v) {
        // The back row and the submit button are handled directly; every other registered click,
        // that is one of the three payment rows, falls through to selectPayWay.
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                pca.backTouch();
                break;
            case R.id.btn_commit://提交支付
                commit();
                break;
            default:
                selectPayWay(v.getId());
                break;
        }
    }

    /**
     * Sends a GET request to NetConfig.CALL_BACK_TN with the chosen payType; the response supplies
     * what each SDK needs: an Alipay callback URL, a UnionPay tn or a WeChat prepay id.
     */
    private void commit() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("payType", selectPayment + "");
        params.put("orderBranch", "1");
        // 1:支付宝，2:银联，3:微信
        if (selectPayment == 2 || selectPayment == 3) {
            params.put("orderSn", pca.orderInfo.getOrderSn());
        }
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.CALL_BACK_TN, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatus()) {
                    case 200:
                        // The data field is a JSON string parsed into PaymentInterfaceResult. The
                        // branch is chosen by selectPayment when the response arrives, so changing
                        // the selection while the request is in flight changes which token is
                        // read.
                        PaymentInterfaceResult interfaceResult = JSONObject.parseObject(response.getData(), PaymentInterfaceResult.class);
                        switch (selectPayment) {
                            case 1://支付宝
                                // An empty token for the chosen channel is treated like a network
                                // error, and no SDK is started.
                                if (TextUtils.isEmpty(interfaceResult.getAlipayCallBackUrl())) {
                                    showToast("网络错误,请稍后重试");
                                } else {
                                    payWithAlipay(interfaceResult.getAlipayCallBackUrl());
                                }

                                break;
                            case 2://银联
                                if (TextUtils.isEmpty(interfaceResult.getUnionTn())) {
                                    showToast("网络错误,请稍后重试");
                                } else {
                                    payWithUnionpay(interfaceResult.getUnionTn());
                                }

                                break;
                            case 3://微信
                                if (TextUtils.isEmpty(interfaceResult.getWxPrepayId())) {
                                    showToast("网络错误,请稍后重试");
                                } else {
                                    payWithWxpay(interfaceResult.getWxPrepayId());
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        // Any status other than 200 shows the server's own message.
                        showToast(response.getMessage());
                        break;
                }

                // Placed after the switch so the progress dialog closes on every status,
                // successful or not.
                dismissPD();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissPD();
                showToast("网络错误,请稍后重试");
            }
        }, params);
        // Shown before queuing so it covers the whole request; both listeners dismiss it.
        showPD("获取信息中,请稍候...");
        mQueue.add(gsgr);
    }

    /**
     * Joins the build-floor text and the month label with no separator, and the result becomes the
     * Alipay order body.
     */
    private String getOrderBody() {
        return pca.orderInfo.getBuildFloor() + pca.orderInfo.getMonthShowName();
    }

    /**
     * AlipayUtil builds the pay info string from the Ali id, seller id and private key in the
     * activity's payment config. The price is turned into a string and the order number and
     * callback URL are passed along with it.
     */
    public void payWithAlipay(String callBackUrl) {

        try {
            PaymentPojo.Ali ali = pca.paymentPojo.getPayment().getAli();
            AlipayUtil au = new AlipayUtil(ali.getId(), ali.getSellerId(), ali.getPrivateKey());
            final String payInfo = au.getPayInfo(PAY_NAME, getOrderBody(), "" + pca.orderInfo.getPayPrice(), pca.orderInfo.getOrderSn(), callBackUrl);
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands
            // its raw result string to mHandler with what = 1.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(mActivity);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
        }

    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the fragment; the Alipay result is processed on that thread, where the dialog is
     * built.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // PayResult parses the raw string returned by PayTask, and only its
                    // resultStatus decides the message.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    String tips = null;
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        tips = "支付成功！";

                    } else if (TextUtils.equals(resultStatus, "8000")) {// “8000”代表支付结果确认中
                        tips = "支付结果确认中";

                    } else {
                        // 其他值就可以判断为支付失败
                        tips = "支付失败";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("支付结果通知");
                    builder.setMessage(tips);
                    builder.setInverseBackgroundForced(true);
                    // Not cancelable, so the user must press the button, which is the only place
                    // the activity can be finished.
                    builder.setCancelable(false);
                    // Copied into a final local so the anonymous click listener can read it.
                    final String finalResultStatus = resultStatus;
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only status 9000 closes the payment activity; pending and failed
                            // results just close the dialog and leave the order screen open.
                            if (TextUtils.equals(finalResultStatus, "9000")) {
                                pca.finish();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                default:
                    break;
            }
        }
    };

    // 银联支付相关
    private void payWithUnionpay(String tn) {
        // Starts the UnionPay plugin activity from the hosting activity with the server-issued tn.
        UPPayAssistEx.startPayByJAR(pca, PayActivity.class, null, null, tn, "00");
    }

    /**
     * WXPayUtils builds a PayReq from the WeChat id and pay sign key in the payment config plus
     * the server's prepay id. The activity's api object sends it, and the outcome is shown by
     * onResp when it is delivered here.
     */
    private void payWithWxpay(String prepayId) {
        PaymentPojo.Weixin wx = pca.paymentPojo.getPayment().getWeixin();
        WXPayUtils wu = new WXPayUtils(wx.getId(), wx.getPaySignKey());
        pca.api.sendReq(wu.getPayReq(prepayId));
    }

    public void onWxPayResponse() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void processLogic() {
        // Preselects Alipay so selectPayment starts at 1. This relies on findViewById having
        // already set the views and pca.
        selectPayWay(ll_payment_use_alipay.getId());
        setOrderInfo();
    }

    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);
        ll_payment_use_unionpay.setOnClickListener(this);
        ll_payment_use_alipay.setOnClickListener(this);
        ll_payment_use_wxpay.setOnClickListener(this);

        btn_commit.setOnClickListener(this);

    }


    /**
     * Clears all three check marks first so at most one is visible; an unknown id leaves them all
     * hidden and selectPayment unchanged.
     */
    private void selectPayWay(int id) {
        iv_payway_alipay.setVisibility(View.INVISIBLE);
        iv_payway_unionpay.setVisibility(View.INVISIBLE);
        iv_payway_wxpay.setVisibility(View.INVISIBLE);
        switch (id) {
            case R.id.ll_payment_use_alipay:
                iv_payway_alipay.setVisibility(View.VISIBLE);
                selectPayment = 1;
                break;
            case R.id.ll_payment_use_unionpay:
                iv_payway_unionpay.setVisibility(View.VISIBLE);
                selectPayment = 2;
                break;
            case R.id.ll_payment_use_wxpay:
                iv_payway_wxpay.setVisibility(View.VISIBLE);
                selectPayment = 3;
                break;
            default:
                break;
        }
    }

    @Override
    protected void findViewById() {
        // The fragment must be hosted by PaymentCommunityActivity, because the rest of the class
        // reads its orderInfo, paymentPojo and api. Under any other host the cast throws.
        pca = (PaymentCommunityActivity) mActivity;
        pca.backAction = 1;

        ll_page_title_back = (LinearLayout) mContentView.findViewById(R.id.ll_page_title_back);

        ll_payment_use_alipay = (LinearLayout) mContentView.findViewById(R.id.ll_payment_use_alipay);
        ll_payment_use_unionpay = (LinearLayout) mContentView.findViewById(R.id.ll_payment_use_unionpay);
        ll_payment_use_wxpay = (LinearLayout) mContentView.findViewById(R.id.ll_payment_use_wxpay);
        tv_payment_order_number = (TextView) mContentView.findViewById(R.id.tv_payment_order_number);
        tv_payment_community_holder_name = (TextView) mContentView.findViewById(R.id.tv_payment_community_holder_name);
        tv_payment_address = (TextView) mContentView.findViewById(R.id.tv_payment_address);
        tv_payment_month = (TextView) mContentView.findViewById(R.id.tv_payment_month);
        tv_payment_money = (TextView) mContentView.findViewById(R.id.tv_payment_money);
        tv_payment_privilege = (TextView) mContentView.findViewById(R.id.tv_payment_privilege);
        iv_payway_alipay = (ImageView) mContentView.findViewById(R.id.iv_payway_alipay);
        iv_payway_unionpay = (ImageView) mContentView.findViewById(R.id.iv_payway_unionpay);
        iv_payway_wxpay = (ImageView) mContentView.findViewById(R.id.iv_payway_wxpay);
        btn_commit = (Button) mContentView.findViewById(R.id.btn_commit);

        // Rows for channels whose config is empty are set to GONE, so they take no space and
        // cannot be clicked.
        ll_payment_use_alipay.setVisibility(pca.paymentPojo.isEmptyAlipay() ? View.GONE : View.VISIBLE);
        ll_payment_use_unionpay.setVisibility(pca.paymentPojo.isEmptyUnionpay() ? View.GONE : View.VISIBLE);
        ll_payment_use_wxpay.setVisibility(pca.paymentPojo.isEmptyWxpay() ? View.GONE : View.VISIBLE);
    }

    private void setOrderInfo() {
        // A null orderInfo leaves every field showing its layout text.
        if (pca.orderInfo != null) {
            tv_payment_order_number.setText(pca.orderInfo.getOrderSn());
            tv_payment_community_holder_name.setText(pca.orderInfo.getHouseHolder());
            tv_payment_address.setText(pca.orderInfo.getBuildFloor());
            tv_payment_month.setText(pca.orderInfo.getMonthShowName());
            // Concatenated into a string so setText receives text rather than a numeric argument.
            tv_payment_money.setText(pca.orderInfo.getPayPrice() + "");
            tv_payment_privilege.setText(pca.orderInfo.getDiscountRemarks());
        }
    }

    @Override
    protected Fragment getFragment() {
        return this;
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(final BaseResp resp) {
        // Other response types are ignored.
        if (resp.getType() == 5) {// 微信返回支付结果
            L.d(TAG, "onPayFinish,errCode=" + resp.errCode + ",errStr=" + resp.errStr);
            String tips = "";
            // Codes other than the three listed leave tips empty, so the dialog shows no message.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    tips = "支付成功！";
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    tips = "支付失败！";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    tips = "支付取消！";
                    break;
                default:
                    break;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("支付结果通知");
            builder.setMessage(tips);
            builder.setInverseBackgroundForced(true);
            builder.setCancelable(false);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // resp is final so this listener can test errCode; as in the Alipay dialog,
                    // only ERR_OK finishes the activity.
                    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                        pca.finish();
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
