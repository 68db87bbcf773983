/*
 * Shows a meter's details passed in by the launching screen, asks the server which payment
 * channels are enabled, lets the user pick one, then requests an order and hands the returned pay
 * parameters to the matching SDK. Results come back by three routes: a Handler message from the
 * Alipay worker thread, an EventBus WxPayEvent2 for WeChat, and onActivityResult for the Cashier
 * channel. Each success route posts a FlashAmmeterListEvent and shows a dialog that closes the
 * screen. PayTYPE is the shared state linking the row tapped to the SDK chosen when the order
 * reply arrives. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package info.jalnoria.aries.activity.ammeterFee;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evvovex.android.EvvoVex;
import com.evvovex.android.Cashier;
import com.socks.library.KLog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.App;
import info.jalnoria.aries.PayResult;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.event.FlashAmmeterListEvent;
import info.jalnoria.aries.event.WxPayEvent2;
import info.jalnoria.aries.jshandler.CommonOpenSDK;
import info.jalnoria.aries.jshandler.NewPayModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AmmeterRechargeActivity extends BaseActivity implements IConstants {

    /**
     * Intent extra keys; actionStart writes both and initIntent reads them, so the two must stay
     * in step.
     */
    private static final String JSON_STRING = "put_jsonObj" ;
    private static final String PAY_AMOUNT = "put_amount" ;
    /**
     * Tag for Alipay result messages so mHandler can tell them apart from any other message it
     * receives.
     */
    private static final int SDK_PAY_FLAG = 1 ;

    @BindView(R.id.id_include_head_title)
    TextView mTitle ;
    @BindView(R.id.checkStand_ali2)
    RelativeLayout checkStandAli ;
    @BindView(R.id.checkStand_ali_3)
    RelativeLayout checkStandAli_haoshou ;
    @BindView(R.id.checkStand_wxpay)
    RelativeLayout checkStandWeChat ;
    @BindView(R.id.checkStand_aliImg2)
    ImageView mAliImg ;
    @BindView(R.id.checkStand_aliImg_2)
    ImageView mAliImg_Haoshou;
    @BindView(R.id.checkStand_wxpayImg)
    ImageView mWeChatImg ;
    @BindView(R.id.recharge_tv_name)
    TextView mName ;
    @BindView(R.id.recharge_tv_address)
    TextView mAddress ;
    @BindView(R.id.recharge_tv_ammeternum)
    TextView mAmmeternum ;
    @BindView(R.id.recharge_tv_dump_energy)
    TextView mDumpEnergy ;
    @BindView(R.id.recharge_tv_acquisition_time)
    TextView mAcquisitionTime ;
    @BindView(R.id.recharge_tv_total_usage)
    TextView mTotalUsage ;
    @BindView(R.id.recharge_tv_amount)
    TextView mAmount ;
    private String meterId;
    private String meterType;
    private String amount;
    /**
     * 0 means nothing chosen, and the pay button does nothing until a row sets 1, 3 or 4. The same
     * value picks the payType string sent to the server and the SDK used on the reply.
     */
    private int PayTYPE = 0 ;//1:支付宝支付 3:微信支付 4:豪狮支付宝支付
    /**
     * Lets anonymous callbacks, the runnable and the handler reach the activity where this would
     * mean the inner object.
     */
    private AmmeterRechargeActivity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ammeter_recharge);
        ButterKnife.bind(this);
        // Registered before payment can start so a WxPayEvent2 posted while paying reaches
        // onWxPayThread.
        EventBus.getDefault().register(this);//注册刷新列表
        act = this;
        // Must run after ButterKnife.bind because it writes into the bound TextViews.
        initIntent();
        initView();
        // Sets the EvvoVex server URL and API version before any createPayment call can use them.
        initBaolingPay();//初始化SDK 豪狮支付宝
    }

    /**
     * Passes the server-issued trade string to Cashier with the channel in a one-entry map.
     * Exceptions are only printed, so a failure leaves the screen unchanged with no toast; the
     * outcome otherwise returns through onActivityResult.
     */
    private void createPayment(String channel,String trade){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("channel", channel);
        try {
            Cashier.createPayment(this, trade, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化SDK 豪狮支付宝
     */
    private void initBaolingPay() {
        EvvoVex.setServerUrl("https://epay.acquire.cmbchina.com/service/soa");
        EvvoVex.setApiVersion("1.0");
    }

    private void initIntent() {
        // The extra is a JSON object string; the field names read here must match what the caller
        // serialized.
        JSONObject jsonObject = JSON.parseObject(getIntent().getStringExtra(JSON_STRING));
        meterId = jsonObject.getString("meterId");
        meterType = jsonObject.getString("meterType");
        String userName = jsonObject.getString("userName");
        String userAddress = jsonObject.getString("userAddress");
        String remainder = jsonObject.getString("remainder");
        String collectTime = jsonObject.getString("collectTime");//采集时间
        String total = jsonObject.getString("total");//总用量
        String colorFlg = jsonObject.getString("colorFlg");
        String money = jsonObject.getString("money");
        // colorFlg "1" paints the remaining energy red; any other value, including a missing one,
        // paints it black.
        if ("1".equals(colorFlg)){
            mDumpEnergy.setTextColor(getResources().getColor(R.color.red));
        }else {
            mDumpEnergy.setTextColor(getResources().getColor(R.color.text_color_black));
        }
        // Kept as yuan text for display; getOrderInfo converts it to fen with Tutils.yuanToFen
        // when sending.
        amount = getIntent().getStringExtra(PAY_AMOUNT);
        mAmmeternum.setText(meterId);
        mName.setText(userName);
        mAddress.setText(userAddress);
        // For example remainder "12.5" and money "6.8" display as "12.5度(6.8元)".
        mDumpEnergy.setText(remainder+"度("+money+"元)");
        mAcquisitionTime.setText(collectTime);
        mTotalUsage.setText(total+"度");
        mAmount.setText(amount+"元");
    }

    /**
     * Entry point for callers: jsonString must be the meter JSON that initIntent parses, and
     * payAmount the amount in yuan as text.
     */
    public static void actionStart(Activity act, String jsonString, String payAmount) {
        Intent intent = new Intent(act,AmmeterRechargeActivity.class);
        intent.putExtra(JSON_STRING,jsonString);
        intent.putExtra(PAY_AMOUNT,payAmount);
        act.startActivity(intent);
    }

    private void initView() {
        mTitle.setText("充值确认");
        getPayType();
    }

    /**
     * 查询充值支付方式
     * 豪狮    boingpaya
     * 支付宝   alipay/alipayWap
     * 微信     weixinpay/weixinJs
     */
    private void getPayType() {
        // Rows are only switched by enabled entries in the reply; rows no entry touches keep the
        // visibility they had.
        OkHttpUtils.post().url("https://pay.meterco.example:8088/meter/payments")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the error is only logged, so channel rows stay as they were.
                KLog.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)){
                    // Expects a JSON array of objects with name and status; entries whose status
                    // is not 1 are skipped.
                    JSONArray array = JSON.parseArray(response);
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String name = object.getString("name");
                        if (1 == object.getIntValue("status")){
                            // boingpaya shows its own row and hides the plain Alipay row, but an
                            // alipay entry later in the array makes that row visible again, so
                            // array order decides the final state.
                            if (TextUtils.equals(name,"boingpaya")) {//豪狮支付宝
                                checkStandAli_haoshou.setVisibility(View.VISIBLE);
                                checkStandAli.setVisibility(View.GONE);
                            }else if (TextUtils.equals(name,"alipay") || TextUtils.equals(name,"alipayWap")){//支付宝
                                checkStandAli.setVisibility(View.VISIBLE);
                            }else if (TextUtils.equals(name,"weixinpay") || TextUtils.equals(name,"weixinJs")){//微信
                                checkStandWeChat.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.id_include_head_goback,R.id.checkStand_ali2,R.id.checkStand_ali_3,
            R.id.checkStand_wxpay,R.id.recharge_pay})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_include_head_goback://返回按钮
                finish();
                break;
            case R.id.checkStand_ali2:
                // Each selection first resets all three tick images so only the tapped row shows
                // as selected.
                restoreNormal();
                mAliImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 1 ;
                break;
            case R.id.checkStand_ali_3:
                restoreNormal();
                mAliImg_Haoshou.setImageResource(R.mipmap.select_yes);
                PayTYPE = 4 ;
                break;
            case R.id.checkStand_wxpay:
                restoreNormal();
                mWeChatImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 3 ;
                break;
            case R.id.recharge_pay:
                // Pay taps are ignored until a channel row has been chosen.
                if (PayTYPE != 0){
                    getOrderInfo();
                }
                break;
        }
    }

    private void restoreNormal() {
        mAliImg.setImageResource(R.mipmap.select_no);
        mWeChatImg.setImageResource(R.mipmap.select_no);
        mAliImg_Haoshou.setImageResource(R.mipmap.select_no);
    }

    private void getOrderInfo() {
        // PayTYPE is mapped to the same channel names the payments query returns.
        String payType = "";
        switch (PayTYPE){
            case 1://支付宝
                payType = "alipay";
                break;
            case 3://微信
                payType = "weixinpay";
                break;
            case 4://豪狮支付宝
                payType = "boingpaya";
                break;
        }
        // The progress dialog is shown before the network check; both the offline branch and both
        // callbacks hide it.
        showPDialogtv();
        if (NetworkUtils.isAvailable(act)){
            // A missing or zero stored userId is sent as an empty string rather than "0".
            int userId = (Integer) SPUtils.get(act, "userId",0);
            String id = userId == 0 ? "" : String.valueOf(userId);
            // Amount goes out in fen, for example "10.5" yuan becomes fen through Tutils.yuanToFen
            // before sending.
            OkHttpUtils.post().url("https://pay.meterco.example:8088/meter/pay")
                    .addParams("userId",id)//用户id
                    .addParams("meterId",meterId)//电表id
                    .addParams("meterType",meterType)//电表类型
                    .addParams("payType",payType)//支付类型
                    .addParams("payAmount", Tutils.yuanToFen(amount))//充值金额(分)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hidePDialogtv();
                    showErrorToast(act,e.getMessage());
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    hidePDialogtv();
                    if (!TextUtils.isEmpty(response)){
                        KLog.e(response);
                        JSONObject jsonObj = JSON.parseObject(response);
                        String sn = jsonObj.getString("sn");
                        String errorCode = jsonObj.getString("errorCode");
                        // An empty errorCode lets resultMap.SUCCESS decide between starting
                        // payment and toasting resultMap.ERROR; a non-empty errorCode shows
                        // nothing to the user.
                        if (TextUtils.isEmpty(errorCode)){
                            JSONObject resultObj = jsonObj.getJSONObject("resultMap");
                            if (resultObj.getBoolean("SUCCESS")){
                                JSONObject strPay = resultObj.getJSONObject("param");
                                // strPayParam is passed as-is to Alipay or Cashier, and parsed as
                                // a JSON object for WeChat.
                                String orderInfo = strPay.getString("strPayParam");
                                KLog.e("55==--"+orderInfo);
                                // PayTYPE is read when the reply arrives, not when the request was
                                // sent, so the current selection picks the SDK.
                                if (PayTYPE == 1){//阿里支付
                                    ali(orderInfo);
                                }else if (PayTYPE == 2){//不处理
                                }else if (PayTYPE == 3){//微信
                                    wechat(orderInfo);
                                }else if (PayTYPE == 4){//豪狮-阿里
                                    createPayment("alipay",orderInfo);
                                }
                            }else {
                                String errorMsg = resultObj.getString("ERROR");
                                showErrorToast(act,errorMsg);
                            }
                        }
                    }
                }
            });
        }else {
            // Offline: the dialog is closed and no order request is made.
            hidePDialogtv();
            showNetError(act);
        }
    }

    /**
     * 支付宝
     */
    private void ali(final String orderInfo) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread and the
        // result map returns to the main thread through mHandler tagged SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                KLog.e("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信
     */
    private void wechat(String orderInfo) {
        // Registers the app id from resources, then copies the order JSON into NewPayModel; note
        // nonce_str maps to Noncestr and packages to Packages, and Tn is left empty. The outcome
        // arrives later as a WxPayEvent2, not here.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(App.getInstance().getResources().getString(R.string.wx_app_id));
        KLog.e(orderInfo+"微信数据");
        JSONObject js = JSON.parseObject(orderInfo);
        String nonceStr = js.getString("nonce_str");
        String sign = js.getString("sign");
        String partnerId = js.getString("partnerid");
        String prepayId = js.getString("prepayid");
        String packages = js.getString("packages");
        String timestamp = js.getString("timestamp");

        NewPayModel newPayModel = new NewPayModel();

        newPayModel.setNoncestr(nonceStr);
        newPayModel.setPackages(packages);
        newPayModel.setPartnerid(partnerId);
        newPayModel.setPrepayid(prepayId);
        newPayModel.setTimestamp(timestamp);
        newPayModel.setSign(sign);
        newPayModel.setTn("");
        CommonOpenSDK.payWxapp(newPayModel, this);
    }

    /**
     * Delivered on the main thread so toasts and the dialog can touch the UI; codes other than 0,
     * -1 and -2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayThread(WxPayEvent2 event) {
        switch (event.getCode()){
            case 0://用户成功
                MyToastUtil.showNToast(act,"微信支付成功");
                // Only success refreshes the meter list and leads to closing this screen; failure
                // and cancel keep it open for retry.
                notifyAmmeterList2Flash();
                break;
            case -1://微信失败
                MyToastUtil.showNToast(act,"微信支付错误");
                break;
            case -2://用户取消
                MyToastUtil.showNToast(act,"用户取消");
                break;
        }
    }

    //支付宝
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is created with the activity, so it runs on the main looper and can show
        // toasts for the result sent from the pay thread.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // 6001 is treated as a cancel; every other status, including a missing one, is
                    // reported as a failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToastUtil.showNToast(act, "支付宝支付成功");
                        notifyAmmeterList2Flash();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        MyToastUtil.showNToast(act, "用户取消");
                    } else {
                        MyToastUtil.showNToast(act,"支付宝支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //发消息提醒电表刷新列表
    private void notifyAmmeterList2Flash() {
        //发消息提醒电表刷新列表
        FlashAmmeterListEvent flashEvent = new FlashAmmeterListEvent();
        // Posted before the dialog appears so listeners can refresh while this screen is still
        // open.
        flashEvent.setFlashPage(true);
        EventBus.getDefault().post(flashEvent);
        //提示用户
        new AlertDialog.Builder(act)
                .setTitle("提示：")
                .setMessage("缴费成功！")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is not cancelable, so this button is the only way out, and it
                        // finishes the activity.
                        act.finish();
                    }
                }).show();
    }

    /**
     * Handles the Cashier result under request code 1 with RESULT_OK; other results are ignored.
     * pay_result "00" to "03" map to 0 to 3, for example "02" gives 2 and a cancel toast; anything
     * else maps to -1, which shows nothing but is still logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg");
            int payError ;
            switch (result){
                case "00":
                    payError = 0 ;
                    break;
                case "01":
                    payError = 1 ;
                    break;
                case "02":
                    payError = 2 ;
                    break;
                case "03":
                    payError = 3 ;
                    break;
                default:
                    payError = -1 ;
            }
            switch (payError){
                case 0:
                    showErrorToast(act,"支付成功！success");
                    notifyAmmeterList2Flash();
                    break;
                case 1:
                    showErrorToast(act,"支付失败！error");
                    break;
                case 2:
                    showErrorToast(act,"支付取消！cancel");
                    break;
                case 3:
                    // Case 3 uses a dialog rather than a toast to ask for the Alipay app to be
                    // installed.
                    showIncompleteAlertDialog(act,"请先安装支付宝！");
                    break;
            }
            KLog.e(errorMsg);
            KLog.e(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus stops holding and calling this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
