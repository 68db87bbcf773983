/*
 * Confirms a water-meter recharge and pays it through one of three channels. onCreate fills the
 * screen from the meter JSON and amount passed by actionStart, then asks the server which channels
 * are open. Picking a row sets PayTYPE. The pay button then requests order parameters and hands
 * them to the Alipay SDK on a worker thread, to the WeChat open SDK, or to the cashier activity.
 * Results come back through mHandler, an EventBus WxPayEvent2 or onActivityResult, and each
 * success path calls notifyWatermeterList2Flash.
 */
package info.jalnoria.aries.activity.watermeter;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evvovex.android.Cashier;
import com.evvovex.android.EvvoVex;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.PayResult;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.event.FlashWatermeterListEvent;
import info.jalnoria.aries.event.WxPayEvent2;
import info.jalnoria.aries.jshandler.CommonOpenSDK;
import info.jalnoria.aries.jshandler.NewPayModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 水表充值确认
 */
public class WatermeterRechargeActivity extends BaseActivity implements IConstants, View.OnClickListener {

    private static final String JSON_STRING = "put_jsonObj";
    private static final String PAY_AMOUNT = "put_amount";
    /**
     * Tags Alipay results sent to mHandler, which ignores messages with any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    private View checkStandAli;
    private View checkStandAli_haoshou;
    private View checkStandWeChat;
    private ImageView mAliImg;
    private ImageView mAliImg_Haoshou;
    private ImageView mWeChatImg;
    private String meterId;
    private String meterType;
    private String amount;
    /**
     * 0 means nothing is picked yet, and the pay button does nothing until a channel row has been
     * clicked.
     */
    private int PayTYPE = 0;//1:支付宝支付 3:微信支付 4:豪狮支付宝支付
    /**
     * Held so anonymous callbacks can reach this activity for toasts, dialogs and finish.
     */
    private WatermeterRechargeActivity act;

    /**
     * The JSON must parse to an object with meterId and meterType, because initIntent dereferences
     * it directly. The amount is the yuan value as text, shown with 元 and converted to fen for the
     * order request.
     */
    public static void actionStart(Activity act, String jsonString, String payAmount) {
        Intent intent = new Intent(act, WatermeterRechargeActivity.class);
        intent.putExtra(JSON_STRING, jsonString);
        intent.putExtra(PAY_AMOUNT, payAmount);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ammeter_recharge);
        EventBus.getDefault().register(this);
        act = this;
        checkStandAli = findViewById(R.id.checkStand_ali2);
        checkStandAli_haoshou = findViewById(R.id.checkStand_ali_3);
        checkStandWeChat = findViewById(R.id.checkStand_wxpay);
        mAliImg = findViewById(R.id.checkStand_aliImg2);
        mAliImg_Haoshou = findViewById(R.id.checkStand_aliImg_2);
        mWeChatImg = findViewById(R.id.checkStand_wxpayImg);
        // Every id here must exist in the layout, and all their clicks are routed to onClick.
        int[] clickIds = {R.id.id_include_head_goback, R.id.checkStand_ali2, R.id.checkStand_ali_3,
                R.id.checkStand_wxpay, R.id.recharge_pay};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.id_include_head_title)).setText("充值确认");
        initIntent();
        // 初始化SDK 豪狮支付宝
        EvvoVex.setServerUrl("https://epay.acquire.cmbchina.com/service/soa");
        EvvoVex.setApiVersion("1.0");
        getPayType();
    }

    private void initIntent() {
        JSONObject jsonObject = JSON.parseObject(getIntent().getStringExtra(JSON_STRING));
        meterId = jsonObject.getString("meterId");
        meterType = jsonObject.getString("meterType");
        amount = getIntent().getStringExtra(PAY_AMOUNT);
        TextView dumpEnergy = findViewById(R.id.recharge_tv_dump_energy);
        // colorFlg 1 shows the remaining balance in red; any other or missing value shows it in
        // black.
        if ("1".equals(jsonObject.getString("colorFlg"))) {
            dumpEnergy.setTextColor(getResources().getColor(R.color.red));
        } else {
            dumpEnergy.setTextColor(getResources().getColor(R.color.text_color_black));
        }
        // Example: remainder 3.5 and money 12 display as 3.5吨(12元).
        dumpEnergy.setText(jsonObject.getString("remainder") + "吨(" + jsonObject.getString("money") + "元)");
        ((TextView) findViewById(R.id.recharge_tv_ammeternum)).setText(meterId);
        ((TextView) findViewById(R.id.recharge_tv_name)).setText(jsonObject.getString("userName"));
        ((TextView) findViewById(R.id.recharge_tv_address)).setText(jsonObject.getString("userAddress"));
        ((TextView) findViewById(R.id.recharge_tv_acquisition_time)).setText(jsonObject.getString("collectTime"));
        ((TextView) findViewById(R.id.recharge_tv_total_usage)).setText(jsonObject.getString("total") + "吨");
        ((TextView) findViewById(R.id.recharge_tv_amount)).setText(amount + "元");
    }

    /**
     * 查询充值支付方式：豪狮 boingpaya、支付宝 alipay/alipayWap、微信 weixinpay/weixinJs
     */
    private void getPayType() {
        // Sends no parameters. The reply is a JSON array of entries with name and status, and only
        // entries with status 1 make a row visible.
        OkHttpUtils.post().url(WATERMETER_PAYTYPE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showErrorToast(act, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                JSONArray array = JSON.parseArray(response);
                // Entries are handled in order, so an alipay or alipayWap entry after a boingpaya
                // entry makes the plain Alipay row visible again after it was hidden.
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String name = object.getString("name");
                    if (1 == object.getIntValue("status")) {
                        if (TextUtils.equals(name, "boingpaya")) {
                            checkStandAli_haoshou.setVisibility(View.VISIBLE);
                            checkStandAli.setVisibility(View.GONE);
                        } else if (TextUtils.equals(name, "alipay") || TextUtils.equals(name, "alipayWap")) {
                            checkStandAli.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals(name, "weixinpay") || TextUtils.equals(name, "weixinJs")) {
                            checkStandWeChat.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.checkStand_ali2:
                // restoreNormal clears all three tick images first, so only the tapped row shows
                // as selected.
                restoreNormal();
                mAliImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 1;
                break;
            case R.id.checkStand_ali_3:
                restoreNormal();
                mAliImg_Haoshou.setImageResource(R.mipmap.select_yes);
                PayTYPE = 4;
                break;
            case R.id.checkStand_wxpay:
                restoreNormal();
                mWeChatImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 3;
                break;
            case R.id.recharge_pay:
                if (PayTYPE != 0) {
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
        // Maps the selection to the server's channel name. PayTYPE can only be 1, 3 or 4 here, so
        // anything other than 1 or 3 is sent as boingpaya.
        String payType = PayTYPE == 1 ? "alipay" : PayTYPE == 3 ? "weixinpay" : "boingpaya";
        // Checked before the progress dialog opens, so an offline tap shows the network error
        // without a dialog.
        if (!NetworkUtils.isAvailable(act)) {
            showNetError(act);
            return;
        }
        showPDialogtv();
        // userId is stored as an Integer; 0, the default when absent, is sent as an empty string.
        int userId = (Integer) SPUtils.get(act, "userId", 0);
        OkHttpUtils.post().url(WATERMETER_CANSHUHUA)
                .addParams("userId", userId == 0 ? "" : String.valueOf(userId))
                .addParams("meterId", meterId)
                .addParams("meterType", meterType)
                .addParams("payType", payType)
                .addParams("payAmount", Tutils.yuanToFen(amount))//充值金额(分)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidePDialogtv();
                showErrorToast(act, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed first, so every response path, including the early returns,
                // leaves it hidden.
                hidePDialogtv();
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                JSONObject jsonObj = JSON.parseObject(response);
                // A non-empty errorCode takes precedence. resultMap.SUCCESS is checked only when
                // errorCode is empty, and ERROR supplies its message.
                if (!TextUtils.isEmpty(jsonObj.getString("errorCode"))) {
                    showErrorToast(act, jsonObj.getString("errorInfo"));
                    return;
                }
                JSONObject resultObj = jsonObj.getJSONObject("resultMap");
                if (!resultObj.getBooleanValue("SUCCESS")) {
                    showErrorToast(act, resultObj.getString("ERROR"));
                    return;
                }
                // strPayParam is used per channel: passed as is to payV2, parsed as JSON for
                // WeChat, or given unchanged to the cashier.
                String orderInfo = resultObj.getJSONObject("param").getString("strPayParam");
                // PayTYPE is read again when the reply arrives, so the branch follows whichever
                // channel is selected at that moment.
                if (PayTYPE == 1) {
                    ali(orderInfo);
                } else if (PayTYPE == 3) {
                    wechat(orderInfo);
                } else if (PayTYPE == 4) {
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("channel", "alipay");
                    // act must be an Activity, because Cashier casts the context to start the
                    // cashier for a result that returns through onActivityResult.
                    Cashier.createPayment(act, orderInfo, param);
                }
            }
        });
    }

    /**
     * 支付宝
     */
    private void ali(final String orderInfo) {
        // 必须异步调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // payV2 blocks until the payment UI finishes and returns a raw result map. The map
                // is carried in msg.obj to mHandler, which runs on the main thread.
                msg.obj = new PayTask(act).payV2(orderInfo, true);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 微信
     */
    private void wechat(String orderInfo) {
        // orderInfo must be JSON with these keys; the package value is read from the key packages.
        JSONObject js = JSON.parseObject(orderInfo);
        NewPayModel newPayModel = new NewPayModel();
        newPayModel.setNoncestr(js.getString("nonce_str"));
        newPayModel.setPackages(js.getString("packages"));
        newPayModel.setPartnerid(js.getString("partnerid"));
        newPayModel.setPrepayid(js.getString("prepayid"));
        newPayModel.setTimestamp(js.getString("timestamp"));
        newPayModel.setSign(js.getString("sign"));
        newPayModel.setTn("");
        // The outcome does not return here; it arrives later as a WxPayEvent2 in onWxPayThread.
        CommonOpenSDK.payWxapp(newPayModel, this);
    }

    /**
     * Runs on the main thread because it shows toasts and dialogs. Codes other than 0, -1 and -2
     * produce nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayThread(WxPayEvent2 event) {
        switch (event.getCode()) {
            case 0://用户成功
                showErrorToast(act, "微信支付成功");
                notifyWatermeterList2Flash();
                break;
            case -1://微信失败
                showErrorToast(act, "微信支付错误");
                break;
            case -2://用户取消
                showErrorToast(act, "用户取消");
                break;
        }
    }

    //支付宝
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is created with the activity on the main thread, so this runs there and may
        // touch views.
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            // The cast holds because the only sender, ali, puts the map from payV2 into obj.
            @SuppressWarnings("unchecked")
            String resultStatus = new PayResult((Map<String, String>) msg.obj).getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                showErrorToast(act, "支付宝支付成功");
                notifyWatermeterList2Flash();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                showErrorToast(act, "用户取消");
            } else {
                showErrorToast(act, "支付宝支付失败");
            }
        }
    };

    //发消息提醒水表刷新列表
    private void notifyWatermeterList2Flash() {
        // The refresh event is posted before the dialog appears, so the list screen updates even
        // if OK is never tapped.
        FlashWatermeterListEvent flashEvent = new FlashWatermeterListEvent();
        flashEvent.setFlashPage(true);
        EventBus.getDefault().post(flashEvent);
        // The dialog cannot be cancelled, so the only way out is OK, which finishes this screen.
        new AlertDialog.Builder(act)
                .setTitle("提示：")
                .setMessage("缴费成功！")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        act.finish();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //豪狮收银台返回：00 成功、01 失败、02 取消、03 未安装支付宝
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("pay_result");
            // Result codes other than 00 to 03 are ignored.
            if ("00".equals(result)) {
                showErrorToast(act, "支付成功！success");
                notifyWatermeterList2Flash();
            } else if ("01".equals(result)) {
                showErrorToast(act, "支付失败！error");
            } else if ("02".equals(result)) {
                showErrorToast(act, "支付取消！cancel");
            } else if ("03".equals(result)) {
                showIncompleteAlertDialog(act, "请先安装支付宝！");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
