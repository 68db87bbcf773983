/*
 * Runs a checkout screen that takes order data from the launching Intent in mode "00" (a
 * serialized Cashier whose pay info is JSON) or mode "01" (a bare JSON string), checks it, and
 * loads order, account and channel data through a Remoting client. The server reply fills the
 * static PAY_MODE_LIST, which the pay-mode chooser and this screen share. On the pay button,
 * onClick splits the amount across the checked balance accounts and one Alipay or WeChat item and
 * sends a pay request. The reply opens a QR link, the Alipay SDK or the WeChat SDK. Confirmed
 * outcomes then start a 3-second QSTimer poll of the payment status. Every exit returns RESULT_OK
 * with pay_result "00" for success, "01" for error or "02" for cancel.
 */
package com.evvovex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evvovex.adapter.PayModeItem;
import com.evvovex.alinpay.Alipay;
import com.evvovex.alinpay.PayResult;
import com.evvovex.android.EvvoVex;
import com.evvovex.bean.Cashier;
import com.evvovex.comm.MResource;
import com.evvovex.fragment.BaseActivity;
import com.evvovex.fragment.BaseStyle;
import com.evvovex.password.GridPasswordView;
import com.evvovex.password.TPasswordPopupUtil;
import com.evvovex.remoting.Remoting;
import com.evvovex.remoting.SOAClient;
import com.evvovex.timer.QSTimer;
import com.evvovex.util.ActivityUtil;
import com.evvovex.util.DESUtil;
import com.evvovex.util.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收银台
 */
public class PaymentActivity extends BaseActivity implements Remoting.OnActionListener, View.OnClickListener, BaseStyle.OnBtnActionListener, QSTimer.OnTimeoutListener {

    /**
     * Set only in mode "00". It stays null in mode "01", so the app id and member id must come
     * from _payInfo or be left out in that mode.
     */
    private Cashier payCashier = null;
    private BaseStyle baseStyle = null;
    private RelativeLayout com_evvovex_pay_mode = null;
    private RelativeLayout confirm_r = null;
    private ImageView confirm_r_img = null;
    /**
     * Request code for opening PayModeActivity; onActivityResult only refreshes the label when
     * this code comes back with RESULT_OK.
     */
    private final int r_s_code = 0x4003;
    private TextView orderName = null;
    private TextView orderAmount = null;
    private TextView payModeName = null;
    private TextView orderReceiving = null;
    private RelativeLayout startButton = null;
    private SOAClient client = null;
    /**
     * Parsed pay info that every request reads for order_no and token, along with sign_key and
     * encrypt_key; the amount sits under "amount" in mode "00" and under "pay_amount" in mode
     * "01".
     */
    private JSONObject _payInfo = null;
    private IWXAPI wxApi;
    /**
     * Stays null until startQueryPay runs after an SDK result or a return from the QR page; each
     * call of startQueryPay replaces it with a new timer.
     */
    private QSTimer qsTimer = null;
    /**
     * Serial number taken from the pay request reply; only the mode "00" status check sends it.
     */
    private String PAY_REQUEST_NO = null;
    /**
     * Built in onClick and kept, because doPay and doCashierPay read it later, once the password
     * popup has been confirmed.
     */
    private JSONObject pay_mode = null;
    /**
     * Chooses between two service families: pay.* with member ids in "00", and cashier.* keyed by
     * order_no in "01".
     */
    private String PAY_MODEL = "00";
    private Handler mHandler = new Handler();
    /**
     * Set once the QR URL has been opened, so that the next onResume starts status polling.
     */
    private boolean qr_code_start = false;
    /**
     * Counts timer expiries over the activity's life; past 20 the polling stops and a dialog is
     * shown.
     */
    private int PAY_QUERY_COUNT = 0;
    private Context mContext = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The system sets this flag when an existing instance is brought forward; this duplicate
        // instance finishes at once and sets no result.
        boolean isLaunched = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (isLaunched) {
            finish();
            return;
        }

        mContext = this;
        // 初始化支付样式
        baseStyle = customStyle(MResource.getIdByName(this, "layout", "com_evvovex_pay_main"), "安全支付", true);
        baseStyle.setOnBtnActionListener(this);

        // Sends WeChat results to this screen's handler, and clears the shared list so that
        // entries from an earlier checkout do not stay checked.
        EvvoVex.setWxHandler(wxHandler);
        EvvoVex.PAY_MODE_LIST.clear();


        com_evvovex_pay_mode = (RelativeLayout) findViewById(MResource.getIdByName(this, "id", "com_evvovex_pay_mode"));
        com_evvovex_pay_mode.setOnClickListener(this);

        orderName = (TextView) findViewById(MResource.getIdByName(this, "id", "com_evvovex_main_pay_orderName"));
        orderAmount = (TextView) findViewById(MResource.getIdByName(this, "id", "com_evvovex_main_pay_orderAmount"));
        payModeName = (TextView) findViewById(MResource.getIdByName(this, "id", "com_evvovex_main_pay_orderPayMode"));
        orderReceiving = (TextView) findViewById(MResource.getIdByName(this, "id", "com_evvovex_main_pay_orderReceiving"));
        confirm_r = (RelativeLayout) findViewById(MResource.getIdByName(this, "id", "com_evvovex_pay_confirm_r"));
        confirm_r_img = (ImageView) findViewById(MResource.getIdByName(this, "id", "com_evvovex_pay_confirm_r_img"));

        // The launching Intent must carry extras, because the bundle is read without a null check.
        Bundle bundle = getIntent().getExtras();
        PAY_MODEL = bundle.getString("PAY_MODEL");

        // An empty mode falls back to "00", the Cashier path.
        if (StringUtil.isNull(PAY_MODEL)) {
            PAY_MODEL = "00";
        }

        if ("00".equals(PAY_MODEL)) {
            payCashier = (Cashier) bundle.getSerializable("PAYCASHIER");
            if (payCashier == null) {
                doError("0x001，支付信息为空。");
                return;
            }
            String payInfo = payCashier.getPayInfo();
            try {
                _payInfo = JSON.parseObject(payInfo);
            } catch (Exception ex) {
                doError("0x002，支付信息格式错误。");
                return;
            }
        } else if ("01".equals(PAY_MODEL)) {
            try {
                _payInfo = JSON.parseObject(bundle.getString("PAYCASHIER"));
            } catch (Exception ex) {
                doError("0x002，支付信息格式错误。");
                return;
            }
        }

        // verifyPayInfo throws with messages such as "0x003,..." that go back to the caller
        // unchanged as error_msg.
        try {
            this.verifyPayInfo(_payInfo);
        } catch (Exception ex) {
            doError(ex.getMessage());
            return;
        }

        startButton = (RelativeLayout) findViewById(MResource.getIdByName(this, "id", "com_evvovex_start_pay"));
        startButton.setOnClickListener(this);

        // The API is created with no app id; registration happens in onActionCompleted, once a
        // WeChat reply supplies the appid.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        client = new SOAClient();
        // The same client signs every request, using sign_key as the MD5 key and the order token;
        // the app id comes from the Cashier in mode "00" and from the JSON in mode "01".
        client.setServerUrl(EvvoVex.SERVERURL);
        client.setAppId(payCashier == null ? _payInfo.getString("app_id") : payCashier.getAppId());
        client.setMd5Key(_payInfo.getString("sign_key"));
        client.setVersion("1.0");
        client.setToken(_payInfo.getString("token"));

        // 获取订单、账户及渠道信息
        if ("00".equals(PAY_MODEL)) {
            // Mode "00" first checks the order with pay.order.info, and its reply then calls
            // doPayCashierInfo; mode "01" asks for cashier info directly. The 10 ms post lets
            // onCreate return before the request begins.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doPayOrderInfo();
                }
            }, 10l);
        } else if ("01".equals(PAY_MODEL)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doPayCashierInfo();
                }
            }, 10l);
        }

    }

    /**
     * Posted rather than run inline so that it can be called from inside onCreate. The result is
     * still RESULT_OK, and the caller has to read pay_result "01" together with error_msg.
     */
    private void doError(final String message) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("pay_result", "01");
                intent.putExtra("error_msg", message);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 10l);
    }

    /**
     * Success is reported as pay_result "00" with no message; like doError, it finishes the
     * activity after a 10 ms post.
     */
    private void doSucceed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("pay_result", "00");
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 10l);
    }

    /**
     * Asks for the channels, balance accounts, bank cards and last used payment; onActionCompleted
     * handles the reply under the same service id. terminal_info joins model and brand with no
     * separator.
     */
    private void doPayCashierInfo() {
        if ("00".equals(PAY_MODEL)) {
            JSONObject postData = new JSONObject();
            postData.put("member_id", payCashier.getMemberId());
            postData.put("order_no", _payInfo.getString("order_no"));
            postData.put("amount", _payInfo.getString("amount"));
            postData.put("token", _payInfo.getString("token"));
            postData.put("terminal_type", "mobile");
            postData.put("terminal_info", Build.MODEL + Build.BRAND);
            Remoting remoting = new Remoting(this, "pay.cashier.info", client);
            remoting.setOnActionListener(this);
            remoting.doRequest("pay.cashier.info", postData);
        } else if ("01".equals(PAY_MODEL)) {
            JSONObject postData = new JSONObject();
            postData.put("order_no", _payInfo.getString("order_no"));
            postData.put("token", _payInfo.getString("token"));
            postData.put("terminal_type", "mobile");
            postData.put("terminal_info", Build.MODEL + Build.BRAND);
            Remoting remoting = new Remoting(this, "cashier.info.get", client);
            remoting.setOnActionListener(this);
            remoting.doRequest("cashier.info.get", postData);
        }
    }

    /**
     * Used only in mode "00". The reply's unpaid_amount decides whether the order already counts
     * as paid, is overpaid by this request, or moves on to loading cashier info.
     */
    private void doPayOrderInfo() {
        JSONObject postData = new JSONObject();
        postData.put("member_id", payCashier.getMemberId());
        postData.put("order_no", _payInfo.getString("order_no"));
        Remoting remoting = new Remoting(this, "pay.order.info", client);
        remoting.setOnActionListener(this);
        remoting.doRequest("pay.order.info", postData);
    }

    /**
     * Called again each time the timer expires, so the progress UI is turned off. The reply either
     * finishes the activity or restarts qsTimer.
     */
    private void doPayCheck() {
        // 支付状态检查
        if ("00".equals(PAY_MODEL)) {
            JSONObject postData = new JSONObject();
            postData.put("member_id", payCashier.getMemberId());
            postData.put("order_no", _payInfo.getString("order_no"));
            postData.put("pay_request_no", PAY_REQUEST_NO);
            Remoting remoting = new Remoting(this, "pay.check", client);
            remoting.setOnActionListener(this);
            remoting.setShowProgress(false);
            remoting.doRequest("pay.check", postData);
        } else if ("01".equals(PAY_MODEL)) {
            JSONObject postData = new JSONObject();
            postData.put("order_no", _payInfo.getString("order_no"));
            Remoting remoting = new Remoting(this, "cashier.order.get", client);
            remoting.setOnActionListener(this);
            remoting.setShowProgress(false);
            remoting.doRequest("cashier.order.get", postData);
        }
    }

    /**
     * Runs after the password popup, which only appears when pay_mode holds a balance share. Mode
     * "01" sends no password; mode "00" sends it 3DES-encrypted with encrypt_key. Any exception
     * here, for example from encryption, ends the checkout with an error prefixed "0x999,".
     */
    private void doPay(String password) {
        try {
            if ("01".equals(PAY_MODEL)) {
                doCashierPay();
                return;
            }
            JSONObject postData = new JSONObject();
            postData.put("member_id", payCashier.getMemberId());
            postData.put("order_no", _payInfo.getString("order_no"));
            postData.put("amount", getAmount());
            postData.put("token", _payInfo.getString("token"));
            postData.put("pay_mode", pay_mode);
            postData.put("terminal_type", "mobile");
            postData.put("terminal_info", Build.MODEL + Build.BRAND);
            postData.put("password", DESUtil.Encrypt3DES(password, _payInfo.getString("encrypt_key")));
            Remoting remoting = new Remoting(this, "pay.request", client);
            remoting.setOnActionListener(this);
            remoting.doRequest("pay.request", postData);
        } catch (Exception ex) {
            doError("0x999," + ex.getMessage());
            return;
        }

    }

    // 收银台模式（01）的支付请求
    private void doCashierPay() {
        // Sends the amount as pay_amount and adds the device IP; the reply goes through the same
        // branch as pay.request.
        JSONObject commitData = new JSONObject();
        commitData.put("order_no", _payInfo.getString("order_no"));
        commitData.put("pay_amount", getAmount());
        commitData.put("token", _payInfo.getString("token"));
        commitData.put("pay_mode", pay_mode);
        commitData.put("terminal_type", "mobile");
        commitData.put("terminal_info", Build.MODEL + Build.BRAND);
        commitData.put("terminal_ip", ActivityUtil.getHostIP());
        Remoting remoting = new Remoting(PaymentActivity.this, "cashier.pay.request", client);
        remoting.setOnActionListener(PaymentActivity.this);
        remoting.doRequest("cashier.pay.request", commitData);
    }

    @Override
    public void onClick(View v) {
        // 选择支付方式
        if (v.getId() == MResource.getIdByName(this, "id", "com_evvovex_pay_mode")) {
            Bundle bundle = new Bundle();
            bundle.putString("amount", getAmount().toString());
            toActivityForResult(PayModeActivity.class, bundle, r_s_code);
        } else if (v.getId() == MResource.getIdByName(this, "id", "com_evvovex_start_pay")) {
            // With nothing checked in PAY_MODE_LIST, the pay button opens the chooser instead of
            // paying.
            List<PayModeItem> selectedList = this.getSelectedItems();
            if (selectedList == null || (selectedList != null && selectedList.isEmpty())) {
                Bundle bundle = new Bundle();
                bundle.putString("amount", getAmount().toString());
                toActivityForResult(PayModeActivity.class, bundle, r_s_code);
                return;
            }
            Long amount = getAmount();
            pay_mode = new JSONObject();
            try {
                // Balance items take their share in list order, each capped at what is still due.
                // Example: amount 1000 with balances 300 and 900 gives 300 and then 700, leaving
                // 0. Only the sum of the shares decides whether "balance" is added, so all-zero
                // shares leave it out.
                JSONArray balanceArr = new JSONArray();

                // 账户余额支付方式
                Long _temp = amount;
                int size = selectedList.size();
                for (int i = 0; i < size; i++) {
                    PayModeItem item = selectedList.get(i);
                    if ("balance".equals(item.getChannel())) {
                        JSONObject balance = new JSONObject();
                        Long balanceAmount = item.getAmount();
                        if (_temp >= balanceAmount) {
                            balance.put("amount", balanceAmount);
                            _temp -= balanceAmount;
                        } else {
                            balance.put("amount", _temp);
                            _temp = 0L;
                        }
                        balance.put("account_type", item.getAccountType());
                        balanceArr.add(balance);
                    }
                }
                Long use_balance_amount = 0L;
                if (balanceArr.size() > 0) {
                    for (int x = 0, len = balanceArr.size(); x < len; x++) {
                        use_balance_amount += balanceArr.getJSONObject(x).getLong("amount");
                    }
                }

                if (use_balance_amount > 0) {
                    pay_mode.put("balance", balanceArr);
                }
                // 其它支付方式
                _temp = amount - use_balance_amount;
                for (int i = 0; i < selectedList.size(); i++) {
                    PayModeItem item = selectedList.get(i);
                    if ("alipay".equals(item.getChannel())) {
                        JSONObject alipay = new JSONObject();
                        alipay.put("amount", _temp);
                        alipay.put("pay_auth_no", item.getPayAuthNo());
                        pay_mode.put("alipay", alipay);
                        _temp = 0L;
                        break;
                    } else if ("wxpay".equals(item.getChannel())) {
                        JSONObject wxpay = new JSONObject();
                        wxpay.put("amount", _temp);
                        wxpay.put("pay_auth_no", item.getPayAuthNo());
                        pay_mode.put("wxpay", wxpay);
                        _temp = 0L;
                        break;
                    }
                }

                // 如果支付方式中的金额还是小于支付金额，则直接报错
                if (_temp > 0) {
                    showMsg("现有金额不足以支付！");
                    Bundle bundle = new Bundle();
                    bundle.putString("amount", getAmount().toString());
                    toActivityForResult(PayModeActivity.class, bundle, r_s_code);
                    return;
                }
            } catch (Exception ex) {
                showMsg(ex.getMessage());
                return;
            }

            // 支付宝支付，判断是否有安装支付宝
            if (pay_mode.containsKey("alipay") && !checkAliPayInstalled(this)) {
                Toast.makeText(this, "请先安装支付宝", Toast.LENGTH_LONG).show();
                return;
            }

            // 微信支付，判断是否有安装微信
            if (pay_mode.containsKey("wxpay")) {
                if (!wxApi.isWXAppInstalled()) {
                    //提醒用户没有安装微信
                    Toast.makeText(this, "请先安装微信", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (!wxApi.isWXAppSupportAPI()) {
                        //提醒用户微信版本不支持支付
                        Toast.makeText(this, "当前微信版本不支持支付功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

            // 使用账户余额时需输入支付密码
            if (pay_mode.containsKey("balance")) {
                TPasswordPopupUtil.show(this, new GridPasswordView.OnPayListener() {
                    @Override
                    public void onSurePay(final String password) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TPasswordPopupUtil.hide();
                                doPay(password);
                            }
                        }, 0);
                    }
                });
            } else {
                // Without a balance share no password is needed. Mode "00" sends the same fields
                // as doPay, minus the password.
                if ("00".equals(PAY_MODEL)) {
                    JSONObject commitData = new JSONObject();
                    commitData.put("member_id", payCashier.getMemberId());
                    commitData.put("order_no", _payInfo.getString("order_no"));
                    commitData.put("amount", getAmount());
                    commitData.put("token", _payInfo.getString("token"));
                    commitData.put("pay_mode", pay_mode);
                    commitData.put("terminal_type", "mobile");
                    commitData.put("terminal_info", Build.MODEL + Build.BRAND);
                    Remoting remoting = new Remoting(PaymentActivity.this, "pay.request", client);
                    remoting.setOnActionListener(PaymentActivity.this);
                    remoting.doRequest("pay.request", commitData);
                } else if ("01".equals(PAY_MODEL)) {
                    doCashierPay();
                }
            }
        }
    }

    // 检测支付宝是否安装
    public static boolean checkAliPayInstalled(Context context) {
        // Checks whether any installed activity resolves the alipays scheme; a null component
        // means no app handles it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Override
    public void onActionCompleted(JSONObject jsonObject, String serviceId) {
        // 发起支付
        if ("pay.request".equals(serviceId) || "cashier.pay.request".equals(serviceId)) {
            JSONObject result = jsonObject.getJSONObject("result");
            JSONObject action = result.getJSONObject("action");
            // A QR action opens the URL in whatever viewer resolves it. Failures to start it are
            // ignored, and the flag makes onResume start polling once the user comes back.
            if ("qr_code".equals(action.getString("type"))) {
                try {
                    Uri uri = Uri.parse(action.getString("url"));
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(uri);
                    startActivity(it);
                    qr_code_start = true;
                } catch (Exception ex) {
                }

                return;
            }

            // A request the server has already settled finishes at once, with no SDK call and no
            // polling.
            if ("succeed".equals(result.getString("pay_result"))) {
                doSucceed();
                return;
            }

            // 交易流水号
            PAY_REQUEST_NO = result.getString("pay_request_no");

            // action.data.type selects the SDK, and the nested data object holds that SDK's
            // parameters; any other type, or missing parameters, returns with nothing further
            // done.
            JSONObject data = action.getJSONObject("data");
            String type = data.getString("type");
            if ("alipay".equals(type)) {
                JSONObject alipay_data = data.getJSONObject("data");
                if (alipay_data == null) {
                    return;
                }
                // If URL-encoding fails, the raw signature is used. The pay string is orderInfo,
                // then &sign="...", then the sign type text from Alipay.
                String sign = alipay_data.getString("sign");
                try {
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (Exception ex) {
                }
                // 请求入参和签名字符串；
                final String payInfo = alipay_data.getString("orderInfo") + "&sign=\"" + sign + "\"&" + Alipay.getSignType();
                // 调用支付
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(PaymentActivity.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(payInfo, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        alipayHandler.sendMessage(msg);
                    }
                };
                // 启动支付线程
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if ("weixin_pay".equals(type)) {
                final JSONObject action_data = data.getJSONObject("data");
                if (action_data == null) {
                    return;
                }
                // 将微信应用ID注册给微信
                EvvoVex.setWxAppId(action_data.getString("appid"));
                EvvoVex.setWxHandler(wxHandler);
                wxApi.registerApp(EvvoVex.getWxAppId());
                // 调用微信支付
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PayReq request = new PayReq();
                        request.appId = action_data.getString("appid");
                        request.partnerId = action_data.getString("partnerId");
                        request.prepayId = action_data.getString("prepayId");
                        request.packageValue = action_data.getString("package");
                        request.nonceStr = action_data.getString("nonce_str");
                        request.timeStamp = action_data.getString("timeStamp");
                        request.sign = action_data.getString("sign").toUpperCase();
                        wxApi.sendReq(request);
                    }
                }).start();
            }
            return;
        } else if ("pay.cashier.info".equals(serviceId) || "cashier.info.get".equals(serviceId)) {
            // In mode "00" each channels entry is a plain string; in mode "01" it is an object
            // with channel and pay_auth_no.
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray channels = result.getJSONArray("channels");
            JSONArray bank_card_list = result.getJSONArray("bank_card_list");

            // Only mode "01" shows merchant and order names here. Example: a local pay_amount of
            // 1000 against a server value of 800 ends with an amount-mismatch error.
            if ("cashier.info.get".equals(serviceId)) {
                orderReceiving.setText(result.getString("merchant_name"));
                orderName.setText(result.getString("order_name"));
                orderAmount.setText(StringUtil.getDoubleValue(_payInfo.getLong("pay_amount")));
                if (_payInfo.getLong("pay_amount") > result.getLong("pay_amount")) {
                    doError("订单支付金额不一致");
                    return;
                }
            }

            String channel = null;
            // 加入账户信息
            for (int i = 0, len = channels.size(); i < len; i++) {
                channel = null;
                if ("00".equals(PAY_MODEL)) {
                    channel = channels.getString(i);
                } else if ("01".equals(PAY_MODEL)) {
                    channel = channels.getJSONObject(i).getString("channel");
                }
                if ("balance".equals(channel)) {
                    PayModeItem item = new PayModeItem();
                    item.setIsGroup(true);
                    item.setGroup("ACCOUNT");
                    item.setGroupValue("0"); //GROUP标识
                    EvvoVex.PAY_MODE_LIST.add(item);
                    JSONArray accounts = result.getJSONArray("accounts");
                    if (accounts.size() > 0) {
                        List<PayModeItem> itemChild = new ArrayList<>();

                        for (int x = 0, len2 = accounts.size(); x < len2; x++) {
                            JSONObject accountJO = accounts.getJSONObject(x);

                            PayModeItem child = new PayModeItem();
                            child.setChannel("balance");
                            child.setText(accountJO.getString("name"));
                            child.setIdent(accountJO.getString("account_type"));
                            Long balance = accountJO.getLong("available_amount");
                            if (balance == null) {
                                balance = 0L;
                            }
                            child.setAmount(balance);
                            child.setAccountType(accountJO.getString("account_type"));
                            // 如果余额大于零则启用
                            if (balance > 0) {
                                child.setEnabled(true);
                            } else {
                                child.setEnabled(false);
                            }
                            child.setParentItem(item);
                            itemChild.add(child);

                            EvvoVex.PAY_MODE_LIST.add(child);
                        }
                        item.setChildren(itemChild);
                    }
                }
            }

            //加入支付宝、微信支付、银行卡信息
            PayModeItem item_other = new PayModeItem();
            item_other.setIsGroup(true);
            item_other.setGroup("OTHER");
            item_other.setGroupValue("0"); //GROUP标识
            EvvoVex.PAY_MODE_LIST.add(item_other);
            List<PayModeItem> itemChild_other = new ArrayList<>();
            for (int x = 0, len = channels.size(); x < len; x++) {
                channel = null;
                String pay_auth_no = null;
                if ("00".equals(PAY_MODEL)) {
                    channel = channels.getString(x);
                } else if ("01".equals(PAY_MODEL)) {
                    JSONObject _self = channels.getJSONObject(x);
                    channel = _self.getString("channel");
                    pay_auth_no = _self.getString("pay_auth_no");
                }
                if ("alipay".equals(channel)) {
                    PayModeItem item = new PayModeItem();
                    item.setChannel("alipay");
                    item.setText("支付宝支付");
                    item.setIdent("alipay");
                    item.setPayAuthNo(pay_auth_no);

                    item.setParentItem(item_other);
                    itemChild_other.add(item);

                    EvvoVex.PAY_MODE_LIST.add(item);
                } else if ("wxpay".equals(channel)) {
                    PayModeItem item = new PayModeItem();
                    item.setChannel("wxpay");
                    item.setText("微信支付");
                    item.setIdent("wxpay");
                    item.setPayAuthNo(pay_auth_no);

                    item.setParentItem(item_other);
                    itemChild_other.add(item);

                    EvvoVex.PAY_MODE_LIST.add(item);
                } else if ("bank.pingan.quickpay".equals(channel)) {
                    if (bank_card_list != null && bank_card_list.size() > 0) {
                        for (int y = 0, len2 = bank_card_list.size(); y < len2; y++) {
                            JSONObject bank_card = bank_card_list.getJSONObject(y);

                            PayModeItem item = new PayModeItem();
                            item.setChannel("bank.pingan.quickpay");
                            item.setIdent(bank_card.getString("card_id"));
                            item.setBankName(bank_card.getString("bank_name"));
                            item.setCardNo(bank_card.getString("card_no"));
                            item.setBankCardId(bank_card.getLong("card_id"));

                            item.setParentItem(item_other);
                            itemChild_other.add(item);

                            EvvoVex.PAY_MODE_LIST.add(item);
                        }
                    }

                    PayModeItem item = new PayModeItem();
                    item.setAddBank(true);
                    item.setParentItem(item_other);
                    itemChild_other.add(item);
                    EvvoVex.PAY_MODE_LIST.add(item);

                }
            }

            item_other.setChildren(itemChild_other);

            // 获取上一次支付方式并选中
            JSONObject last_payment = result.getJSONObject("last_payment");
            if (last_payment != null) {
                String last_channel = last_payment.getString("channel");
                String account_type = last_payment.getString("account_type");
                if ("0003".equals(last_channel)) {
                    last_channel = "alipay";
                } else if ("0004".equals(last_channel)) {
                    last_channel = "wxpay";
                } else if ("9999".equals(last_channel)) {
                    last_channel = "balance";
                }

                if (StringUtil.isNull(last_channel)) {
                    return;
                }
                Long amount = getAmount();
                JSONObject bank_card = last_payment.getJSONObject("bank_card");
                // Bank items are matched by card_id against ident, and other channels by channel
                // name. Balance accounts of the matching type are checked while an amount is still
                // due. Example: 1000 due and a 400 account leaves 600, so nothing is disabled; a
                // 1500 account brings the amount to 0, and every unchecked non-group item is
                // disabled.
                for (int k = 0; k < EvvoVex.PAY_MODE_LIST.size(); k++) {
                    PayModeItem item = EvvoVex.PAY_MODE_LIST.get(k);
                    String ch = item.getChannel();
                    if (last_channel.equals(ch) && bank_card != null) {
                        if (bank_card.getString("card_id").equals(item.getIdent())) {
                            item.setChecked(true);
                        }
                    } else if (last_channel.equals(ch) && "balance".equals(item.getChannel())) {
                        Long _amount = item.getAmount();
                        if (item.getAccountType().equalsIgnoreCase(account_type) && amount > 0) {
                            if (_amount >= amount) {
                                item.setChecked(true);
                                amount = 0L;
                            } else {
                                item.setChecked(true);
                                amount -= _amount;
                            }
                        }
                    } else if (last_channel.equals(ch)) {
                        item.setChecked(true);
                    }
                }
                if (amount <= 0) {
                    for (int x = 0, len = EvvoVex.PAY_MODE_LIST.size(); x < len; x++) {
                        PayModeItem item = EvvoVex.PAY_MODE_LIST.get(x);
                        if (!item.isGroup() && !item.isChecked()) {
                            item.setEnabled(false);
                        }
                    }
                }
                updateUI();
            }
        } else if ("pay.order.info".equals(serviceId)) {
            // An unpaid_amount of 0 or less counts as paid. A request above the unpaid amount
            // fails. A null unpaid_amount skips both checks and goes on to load cashier info.
            JSONObject result = jsonObject.getJSONObject("result");
            orderReceiving.setText(result.getString("opposite_member_name"));
            orderName.setText(result.getString("order_name"));
            orderAmount.setText(StringUtil.getDoubleValue(getAmount()));

            Long unpaidAmount = result.getLong("unpaid_amount");
            if (unpaidAmount != null && unpaidAmount <= 0) {
                doSucceed();
                return;
            }

            if (unpaidAmount != null && getAmount() > unpaidAmount) {
                doError("支付金额大于剩余支付金额");
                return;
            }

            doPayCashierInfo();
        } else if ("pay.check".equals(serviceId) || "cashier.order.get".equals(serviceId)) {
            // "succeed" and "failed" finish the checkout; any other status restarts qsTimer for
            // another 3-second wait.
            JSONObject resultObj = jsonObject.getJSONObject("result");
            String result = resultObj.getString("pay_result");
            if ("succeed".equals(result)) {
                doSucceed();
            } else if ("failed".equals(result)) {
                doError("支付失败");
            } else {
                qsTimer.start();
            }
        }
    }

    @Override
    public void onActionFailed(JSONObject jsonObject, String serviceId) {
        // Failures with no response body are ignored. A failed status poll just waits for the next
        // tick, and other failures show the server's message.
        if (StringUtil.isNull(jsonObject)) {
            return;
        }

        if ("pay.check".equals(serviceId) || "cashier.order.get".equals(serviceId)) {
            qsTimer.start();
        } else {
            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * verifyPayInfo has already made sure the key for the current mode parses as a positive Long;
     * a mode other than "00" or "01" yields 0.
     */
    private Long getAmount() {
        Long amount = 0L;
        if ("00".equals(PAY_MODEL)) {
            amount = _payInfo.getLong("amount");
        } else if ("01".equals(PAY_MODEL)) {
            amount = _payInfo.getLong("pay_amount");
        }
        return amount;
    }

    @Override
    public void onBackAction() {
        Intent intent = new Intent();
        intent.putExtra("pay_result", "02");
        intent.putExtra("error_msg", "支付被用户取消");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onOKAction() {
    }

    /**
     * The chooser's selections are read back from the shared PAY_MODE_LIST rather than from the
     * returned Intent, so only the label needs refreshing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == r_s_code && resultCode == RESULT_OK) {
            updateUI();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the checked items in list order; the result is never null, only empty.
     */
    private List<PayModeItem> getSelectedItems() {
        List<PayModeItem> selectedList = new ArrayList<PayModeItem>();
        for (int i = 0, len = EvvoVex.PAY_MODE_LIST.size(); i < len; i++) {
            PayModeItem item = EvvoVex.PAY_MODE_LIST.get(i);
            if (item.isChecked()) {
                selectedList.add(item);
            }
        }
        return selectedList;
    }


    /**
     * Joins the labels of checked alipay, wxpay, balance and bank items with "+"; example: a
     * balance item and Alipay give "<balance text>+支付宝支付". Other items add nothing, and only the
     * last "+" is removed.
     */
    private void updateUI() {
        List<PayModeItem> selectedList = this.getSelectedItems();
        int size = selectedList.size();
        if (size <= 0) {
            payModeName.setText("请选择");
            return;
        }

        StringBuilder name = new StringBuilder();
        PayModeItem item = null;
        for (int i = 0; i < size; i++) {
            item = selectedList.get(i);
            String channel = item.getChannel();
            if ("alipay".equals(channel)) {
                name.append("支付宝支付");
                name.append("+");
            } else if ("wxpay".equals(channel)) {
                name.append("微信支付");
                name.append("+");
            } else if ("balance".equals(channel)) {
                name.append(item.getText());
                name.append("+");
            } else if ("bank.pingan.quickpay".equals(channel)) {
                name.append(item.getBankName() + "(" + item.getCardNo() + ")");
                name.append("+");
            }
        }
        if (name.lastIndexOf("+") != -1) {
            name.deleteCharAt(name.lastIndexOf("+"));
        }
        payModeName.setText(name.toString());
    }

    /**
     * Swaps the pay button for the confirming panel and starts its background animation when that
     * background is an AnimationDrawable.
     */
    private void showConfirm() {
        startButton.setVisibility(View.GONE);
        if (confirm_r_img.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) confirm_r_img.getBackground();
            animationDrawable.start();
        }
        confirm_r.setVisibility(View.VISIBLE);
    }

    /**
     * Created on the thread that builds the activity, so SDK results posted from the pay thread
     * are handled there. Codes 9000 and 8000 both start server polling, and any other code only
     * shows a failure toast.
     */
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        startQueryPay();
                        Toast.makeText(PaymentActivity.this, "支付宝支付成功，云帐户支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支持结果确认中
                        startQueryPay();
                        Toast.makeText(PaymentActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单支付失败
                        Toast.makeText(PaymentActivity.this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 2: {
                    Toast.makeText(PaymentActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };
    /**
     * Registered through setWxHandler. what = 0 starts server polling, while -1 and -2 only show a
     * toast and leave the screen open for another try.
     */
    private Handler wxHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startQueryPay();
                    Toast.makeText(PaymentActivity.this, "微信支付成功，云帐户支付结果确认中", Toast.LENGTH_SHORT).show();
                    break;
                case -1: {
                    Toast.makeText(PaymentActivity.this, "微信支付失败" + (StringUtil.isNull(msg.obj) ? "" : "，" + msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                }
                case -2: {
                    Toast.makeText(PaymentActivity.this, "微信支付被取消", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };

    /**
     * Checks run in a fixed order and the first failure throws. The amount goes through
     * Long.valueOf, so a value such as "12.5" fails with the 0x004 format error, and it must be
     * above zero. encrypt_key is required even when no balance is used.
     */
    private void verifyPayInfo(JSONObject _payInfo) throws Exception {
        if ("00".equals(PAY_MODEL)) {
            if (StringUtil.isNull(payCashier.getAppId())) {
                throw new Exception("0x003,平台分配的应用ID为空");
            }
            if (StringUtil.isNull(payCashier.getMemberId())) {
                throw new Exception("0x003,会员标识为空");
            }
        } else if ("01".equals(PAY_MODEL)) {
            if (StringUtil.isNull(_payInfo.getString("app_id"))) {
                throw new Exception("0x003,平台分配的应用ID为空");
            }
        }
        if (StringUtil.isNull(_payInfo.getString("order_no"))) {
            throw new Exception("0x003,云账户订单号为空");
        }
        Long amount = 0L;
        if ("00".equals(PAY_MODEL)) {
            if (StringUtil.isNull(_payInfo.getString("amount"))) {
                throw new Exception("0x003,订单金额为空");
            } else {
                try {
                    amount = Long.valueOf(_payInfo.getString("amount"));
                } catch (Exception ex) {
                    throw new Exception("0x004,订单金额格式错误");
                }
            }
        } else if ("01".equals(PAY_MODEL)) {
            if (StringUtil.isNull(_payInfo.getString("pay_amount"))) {
                throw new Exception("0x003,订单金额为空");
            } else {
                try {
                    amount = Long.valueOf(_payInfo.getString("pay_amount"));
                } catch (Exception ex) {
                    throw new Exception("0x004,订单金额格式错误");
                }
            }
        }
        if (amount <= 0) {
            throw new Exception("0x004,订单金额必须大于零");
        }
        if (StringUtil.isNull(_payInfo.getString("token"))) {
            throw new Exception("0x003,支付令牌为空");
        }
        if (StringUtil.isNull(_payInfo.getString("sign_key"))) {
            throw new Exception("0x003,签名key为空");
        }
        if (StringUtil.isNull(_payInfo.getString("encrypt_key"))) {
            throw new Exception("0x003,加密key为空");
        }
    }

    // 检查支付情况
    @Override
    public void doTimeout() {
        //发送请求
        PAY_QUERY_COUNT++;
        // Each expiry counts. With a 3000 ms timer, the 21st expiry (about 60 seconds plus request
        // time) stops polling and tells the user to check the bill.
        if (PAY_QUERY_COUNT > 20) {
            qsTimer.stop();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirm_r.setVisibility(View.GONE);
                    new AlertDialog.Builder(mContext).setTitle("温馨提示")
                            .setMessage("支付结果获取失败，请查看支付宝或微信账单确认")
                            .setPositiveButton("确定", null).show();
                }
            }, 0);
            return;
        }
        // The timer is stopped before each check; onActionCompleted or onActionFailed starts it
        // again, so only one check is in flight at a time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                qsTimer.stop();
                doPayCheck();
            }
        }, 0);

    }

    // 销毁定时器
    @Override
    protected void onDestroy() {
        // Stops the timer and the animation before the screen goes away.
        if (qsTimer != null) {
            qsTimer.stop();
        }
        if (confirm_r_img != null && confirm_r_img.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) confirm_r_img.getBackground();
            animationDrawable.stop();
        }
        // 收银台关闭，微信结果不再发给它
        if (EvvoVex.getWxHandler() == wxHandler) {
            EvvoVex.setWxHandler(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("pay_result", "02");
        intent.putExtra("error_msg", "支付被用户取消");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    // 开始查询支付情况
    private void startQueryPay() {
        // 3秒轮询一次查询支付请求信息
        qsTimer = new QSTimer(3000);
        qsTimer.setOnTimeoutListener(this);
        qsTimer.start();
        showConfirm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes only when a QR page was opened and polling has not started yet, so the first
        // return from the QR page starts polling exactly once.
        if (!qr_code_start || (!qr_code_start && qsTimer == null)) {
            return;
        }
        if (qr_code_start && qsTimer != null) {
            return;
        }
        startQueryPay();
    }
}
