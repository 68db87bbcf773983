/*
 * Lets the user pick a payment channel for a bill passed in the launching Intent, asks the server
 * to create an order, and hands the returned parameters to the chosen SDK. onCreate reads the
 * bill, shows the amount, configures EvvoVex and fetches which channels are enabled. Tapping a row
 * sets PayTYPE, and the pay button then runs getOrderInfo. Outcomes come back three ways: the
 * Alipay result through mHandler, a WxPayEvent2 through EventBus, and onActivityResult. Success
 * and failure open LPResultActivity with the bill number; Alipay status 6001, event code -2 and
 * result 2 post the bill to the cancel endpoint instead. mBillNo is the state shared between order
 * creation and the later callbacks, and most methods first let a PatchProxy guard decide whether
 * their own body runs.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evvovex.android.EvvoVex;
import com.evvovex.android.Cashier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.App;
import info.jalnoria.aries.PayResult;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.bean.LivingPayType;
import info.jalnoria.aries.event.WxPayEvent2;
import info.jalnoria.aries.jshandler.CommonOpenSDK;
import info.jalnoria.aries.jshandler.NewPayModel;
import info.jalnoria.aries.jshandler.SDToast;
import info.jalnoria.aries.model.LivingPayment.ResSubList;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPayTypeActivity extends BaseActivity implements IConstants {
    /**
     * Selected channel: 0 until a row is tapped, then 1 for checkStand_ali2, 2 for the union row,
     * 3 for WeChat and 4 for checkStand_ali2_2. getOrderInfo maps it to the payType string and
     * later uses it again to pick the SDK call.
     */
    private int PayTYPE = 0;
    /**
     * resId, subId and payAmount are copied from the ResSubList in init and sent unchanged in the
     * order request.
     */
    private String resId;
    private String subId;
    private String payAmount;

    /**
     * Display amount derived from payAmount by Tutils.fenToYuan; initView appends the yuan suffix
     * to it.
     */
    private String yuan;
    /**
     * This activity, kept for use as a Context inside anonymous callbacks and the Alipay thread.
     * It is assigned in onCreate before init reads SPUtils through it.
     */
    private SelectPayTypeActivity act;
    /**
     * Read from SPUtils with default 0 in init and sent as a string with the order request.
     */
    private int userId;
    /**
     * Bill number of the latest order. The WeChat event handler and onActivityResult read it here,
     * whereas the Alipay path carries its bill number inside the message.
     */
    private String mBillNo = "";
    /**
     * what value tagging the Alipay result message that ali's background thread sends to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private final String mMode = "00";
    /**
     * Reset to a new list in getPayType and then replaced by the parsed server list; it is only
     * read inside that response handler.
     */
    private List<LivingPayType> payTypes;
    /**
     * Created while the activity is constructed, so it runs on the main thread, where the toasts
     * and startActivity calls below are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1693, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }

            // Only SDK_PAY_FLAG messages are handled; any other what value is ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in ali; PayResult reads the
                    // status and result text from it.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    KLog.e("resultStatus", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        SDToast.showToast("支付宝支付成功");
                        // The bill number comes from the message bundle, not mBillNo, so the
                        // result screen opens for the order this payment belonged to.
                        String billNo = msg.getData().getString("billNo");
                        Intent intent = new Intent(act, LPResultActivity.class);
                        intent.putExtra("billNo", billNo);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        String billNo = msg.getData().getString("billNo");
                        OkHttpUtils.post().url("https://pay.payserver.example:8088/pay/api/pcancel").addParams("billNo", billNo)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1694, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }

                                KLog.e(e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1695, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }

                                KLog.e(response);
                            }
                        });
                    } else {
                        // Any other status, including unknown ones, shows the failure toast but
                        // still opens LPResultActivity with the bill number and closes this
                        // screen, the same as on success.
                        SDToast.showToast("支付宝支付失败");
                        String billNo = msg.getData().getString("billNo");
                        Intent intent = new Intent(act, LPResultActivity.class);
                        intent.putExtra("billNo", billNo);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Static patch redirect passed to the PatchProxy.proxy guards; a guard whose result reports
     * isSupported makes the method return before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each channel row clears all four check marks, marks its own and sets PayTYPE; for example,
     * tapping checkStand_ali2_2 leaves only mAliImg_2 checked and PayTYPE at 4. The pay button
     * does nothing while PayTYPE is still 0.
     */
    @OnClick({R.id.id_include_head_goback, R.id.select_pay,
            R.id.checkStand_union2, R.id.checkStand_wxpay, R
            .id.checkStand_ali2, R.id.checkStand_ali2_2})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1686, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.checkStand_union2:
                restoreNormal();
                mUnionImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 2;

                break;
            case R.id.checkStand_wxpay:
                restoreNormal();
                mWeChatImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 3;
                break;
            case R.id.checkStand_ali2:
                restoreNormal();
                mAliImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 1;
                break;
            case R.id.checkStand_ali2_2:
                restoreNormal();
                mAliImg_2.setImageResource(R.mipmap.select_yes);
                PayTYPE = 4;
                break;
            case R.id.select_pay:
                // Without a selection no order is requested, so getOrderInfo never runs with an
                // empty payType.
                if (PayTYPE != 0) {
                    getOrderInfo();

                }

                break;
            default:
                break;

        }
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call, so
     * initView, restoreNormal and getPayType's callback depend on it having run.
     */
    @BindView(R.id.checkStand_union2)
    RelativeLayout checkStandUnion;
    @BindView(R.id.checkStand_wxpay)
    RelativeLayout checkStandWeChat;
    @BindView(R.id.checkStand_ali2)
    RelativeLayout checkStandAli;
    @BindView(R.id.checkStand_ali2_2)
    RelativeLayout checkStandAli_2;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.checkStand_unionImg2)
    ImageView mUnionImg;
    @BindView(R.id.checkStand_wxpayImg)
    ImageView mWeChatImg;
    @BindView(R.id.checkStand_aliImg2)
    ImageView mAliImg;
    @BindView(R.id.checkStand_aliImg2_2)
    ImageView mAliImg_2;
    @BindView(R.id.select_payAmount)
    TextView mPayAmount;


    @BindView(R.id.select_pay)
    Button mPayButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1680, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // Order matters here: views are bound before initView writes to them, act is set before
        // init reads SPUtils through it, and init fills yuan before initView displays it. EventBus
        // registration also happens before any order exists, so a WxPayEvent2 cannot be missed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_type);
        ButterKnife.bind(this);
        act = this;
        EventBus.getDefault().register(this);
        init();
        initView();
        // EvvoVex is configured here, before any tap can reach Cashier.createPayment.
        initBaolingPay();
        getPayType();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so EventBus stops delivering WxPayEvent2 to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Passes the server's payment request string to Cashier with a map holding only the channel
     * name. getOrderInfo calls it for PayTYPE 4 with channel "alipay". Any exception is only
     * printed.
     */
    private void createPayment(String channel, String payRequest) {
        if (PatchProxy.proxy(new Object[]{channel, payRequest}, this, changeQuickRedirect, false, 1681, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        Map<String, Object> channelParams = new HashMap<>();
        channelParams.put("channel", channel);
        try {
            Cashier.createPayment(this, payRequest, channelParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the EvvoVex server endpoint and API version "1.0" through static setters; this runs on
     * every onCreate.
     */
    private void initBaolingPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1682, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        EvvoVex.setServerUrl("https://epay.acquire.cmbchina.com/service/soa");
        EvvoVex.setApiVersion("1.0");
    }

    /**
     * Asks the server which channels are enabled for the stored userId and shows or hides rows to
     * match. On error only a log line is written, so the rows keep their layout visibility.
     */
    private void getPayType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1683, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        payTypes = new ArrayList<>();
        int userId = (int) SPUtils.get(act, "userId", 0);

        OkHttpUtils.post().url("https://pay.payserver.example:8088/pay/api/payments")
                .addParams("userId", String.valueOf(userId))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1696, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                KLog.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1697, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                KLog.e(response);
                // Entries are applied in list order, and later ones can override earlier ones.
                // With [boingpaya 1, alipay 1], both Ali rows end up visible. With [alipay 1,
                // boingpaya 1], only checkStandAli_2 stays visible, because the boingpaya entry
                // hides checkStandAli.
                payTypes = JSON.parseArray(response, LivingPayType.class);
                for (int i = 0; i < payTypes.size(); i++) {
                    LivingPayType livingPayType = payTypes.get(i);
                    String name = livingPayType.getName();
                    int status = livingPayType.getStatus();
                    // Names are compared ignoring case. Names not listed here are skipped, and the
                    // union row is never touched by this loop.
                    if ("boingpaya".equalsIgnoreCase(name)) {

                        // Only status 1 shows a row; every other value hides it.
                        if (status == 1) {
                            checkStandAli_2.setVisibility(View.VISIBLE);
                            checkStandAli.setVisibility(View.GONE);
                        } else {
                            checkStandAli_2.setVisibility(View.GONE);
                        }
                    } else if ("alipayWap".equalsIgnoreCase(name) || "alipay".equalsIgnoreCase(name)) {
                        if (1 == status) {

                            checkStandAli.setVisibility(View.VISIBLE);
                        } else {
                            checkStandAli.setVisibility(View.GONE);
                        }
                    } else if ("weixinpay".equalsIgnoreCase(name) || "weixinJs".equalsIgnoreCase(name)) {
                        if (1 == status) {

                            checkStandWeChat.setVisibility(View.VISIBLE);
                        } else {
                            checkStandWeChat.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1684, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Uses yuan computed in init, which is why init runs first in onCreate.
        mTitle.setText("支付方式");
        mPayAmount.setText(yuan + "元");

    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1685, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The launching Intent must carry a ResSubList under "resSubList"; the values read here
        // are sent as-is with the order.
        ResSubList res = (ResSubList) getIntent().getSerializableExtra("resSubList");

        payAmount = res.getPayAmount();
        resId = res.getResId();
        subId = res.getSubId();

        yuan = Tutils.fenToYuan(payAmount);
        userId = (int) SPUtils.get(act, "userId", 0);
    }

    /**
     * Posts the bill, the chosen payType, the amount and userId to the pay endpoint, then
     * dispatches the returned strPayParam by PayTYPE. For example, PayTYPE 3 sends payType
     * "weixinpay" and, when SUCCESS is true, passes strPayParam to wechat.
     */
    private void getOrderInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1687, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String payTypeName = "";
        switch (PayTYPE) {
            case 1:
                payTypeName = "alipay";
                break;
            case 2:
                payTypeName = "unionpay";
                break;
            case 3:
                payTypeName = "weixinpay";
                break;
            case 4:
                payTypeName = "boingpaya";
                break;
            default:
                break;
        }

        // The progress dialog is hidden again in onError, on a non-empty response, or when the
        // network is unavailable.
        showPDialogtv();
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post().url("https://pay.payserver.example:8088/pay/api/pay")
                    .addParams("resId", resId)
                    .addParams("subId", subId)
                    .addParams("payType", payTypeName)
                    .addParams("payAmount", payAmount)
                    .addParams("userId", String.valueOf(userId))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1698, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }

                    hidePDialogtv();
                    showErrorToast(act, e.getMessage());
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1699, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Expected response: billNo and errorCode at top level, plus resultMap holding
                    // SUCCESS and either param.strPayParam or ERROR. A non-empty errorCode ends
                    // handling without a toast.
                    if (!TextUtils.isEmpty(response)) {
                        hidePDialogtv();
                        KLog.e(response);

                        JSONObject jsonObject = JSON.parseObject(response);
                        String billNo = jsonObject.getString("billNo");
                        if (!TextUtils.isEmpty(jsonObject.getString("errorCode"))) {
                            return;
                        }
                        JSONObject resultMap = jsonObject.getJSONObject("resultMap");
                        boolean success = resultMap.getBoolean("SUCCESS");
                        if (success) {
                            JSONObject param = resultMap.getJSONObject("param");
                            String strPayParam = param.getString("strPayParam");
                            KLog.e("55==--" + strPayParam);
                            // Stored before dispatch so the WeChat event and onActivityResult can
                            // report on this order; the Alipay call receives billNo directly as
                            // well.
                            mBillNo = billNo;
                            if (PayTYPE == 1) {
                                ali(strPayParam, billNo);
                            } else if (PayTYPE == 2) {
                                // nothing is started for union pay
                            } else if (PayTYPE == 3) {
                                wechat(strPayParam, billNo);
                            } else if (PayTYPE == 4) {
                                createPayment("alipay", strPayParam);
                            }
                        } else {
                            // The server's ERROR text is shown to the user unchanged.
                            String ERROR = resultMap.getString("ERROR");
                            showErrorToast(act, ERROR);
                        }
                    }
                }
            });
        } else {
            // With no network, no request is made and only the network error is shown; PayTYPE and
            // the selection stay as they were.
            hidePDialogtv();
            showNetError(act);
        }
    }

    /**
     * 微信支付
     */
    private void wechat(String orderInfo, String billNo) {
        // Copies six fields of strPayParam into a NewPayModel and passes it to
        // CommonOpenSDK.payWxapp. Its outcome is handled in onWxPayThread, which relies on the
        // mBillNo set here.
        if (PatchProxy.proxy(new Object[]{orderInfo, billNo}, this, changeQuickRedirect, false, 1688, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        mBillNo = billNo;
        String wx_app_id = App.getInstance().getResources().getString(R.string.wx_app_id);
        //微信
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);

        // The API object is registered with the app id from R.string.wx_app_id before any payment
        // is handed over.
        iwxapi.registerApp(wx_app_id);

        KLog.e(orderInfo + "微信数据");
        // Keys read: nonce_str, sign, partnerid, prepayid, packages and timestamp. fastjson's
        // getString yields null for a missing key, so that field stays null in the model; Tn is
        // always set to an empty string.
        JSONObject jsonObject = JSON.parseObject(orderInfo);

        String nonce_str = jsonObject.getString("nonce_str");

        String sign = jsonObject.getString("sign");

        String partnerid = jsonObject.getString("partnerid");

        String prepayid = jsonObject.getString("prepayid");

        String packages = jsonObject.getString("packages");

        String timestamp = jsonObject.getString("timestamp");

        NewPayModel babyPayRoot = new NewPayModel();

        babyPayRoot.setNoncestr(nonce_str);
        babyPayRoot.setPackages(packages);
        babyPayRoot.setPartnerid(partnerid);
        babyPayRoot.setPrepayid(prepayid);
        babyPayRoot.setTimestamp(timestamp);
        babyPayRoot.setSign(sign);
        babyPayRoot.setTn("");

        CommonOpenSDK.payWxapp(babyPayRoot, this);
    }

    /**
     * 支付宝支付
     */
    private void ali(final String orderInfo, final String billNo) {
        // payV2 returns only when the Alipay flow ends, so it runs on a new thread. The result map
        // and bill number are posted to mHandler, which finishes the handling on the main thread.
        if (PatchProxy.proxy(new Object[]{orderInfo, billNo}, this, changeQuickRedirect, false, 1689, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1700, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                PayTask alipay = new PayTask(act);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                KLog.e("msp", result.toString());

                // The bundle carries billNo so the handler can open the right bill without reading
                // mBillNo.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                Bundle bundle = new Bundle();
                bundle.putString("billNo", billNo);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Clears all four check marks; each channel click calls this before marking its own, so at
     * most one shows as selected.
     */
    private void restoreNormal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1690, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mUnionImg.setImageResource(R.mipmap.select_no);
        mAliImg.setImageResource(R.mipmap.select_no);
        mWeChatImg.setImageResource(R.mipmap.select_no);
        mAliImg_2.setImageResource(R.mipmap.select_no);
    }

    /**
     * Code 0 and code -1 both open LPResultActivity with mBillNo and finish, differing only in the
     * toast. Code -2 posts mBillNo to the cancel endpoint and keeps this screen open. Other codes
     * are ignored. ThreadMode.MAIN lets the handler start activities directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayThread(WxPayEvent2 event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1691, new Class[]{WxPayEvent2.class}, Void.TYPE).isSupported) {
            return;
        }

        switch (event.getCode()) {
            case 0:
                SDToast.showToast("微信支付成功");
                Intent intent = new Intent(act, LPResultActivity.class);
                intent.putExtra("billNo", mBillNo);
                startActivity(intent);

                finish();
                break;
            case -1:
                SDToast.showToast("微信支付错误");
                Intent intent2 = new Intent(act, LPResultActivity.class);
                intent2.putExtra("billNo", mBillNo);
                startActivity(intent2);

                finish();
                break;
            case -2:
                SDToast.showToast("用户取消");
                // The cancel request's outcome is only logged, and no retry is made.
                OkHttpUtils.post().url("https://pay.payserver.example:8088/pay/api/pcancel").addParams("billNo", mBillNo)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1701, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }

                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1702, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }

                        KLog.e(response);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only requestCode 1 with RESULT_OK is handled; every other result is ignored.
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), result}, this, changeQuickRedirect, false, 1692, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        String str;
        if (requestCode == 1 && resultCode == RESULT_OK) {
            str = result.getExtras().getString("pay_result");
            String error_msg = result.getExtras().getString("error_msg");
            int payResult;
            // "pay_result" is mapped from "00" through "03" to 0 through 3, and any other value to
            // -1. For example, "02" becomes 2, and "07" becomes -1, which only reaches the log
            // lines.
            switch (str) {
                case "00":
                    payResult = 0;
                    break;
                case "01":
                    payResult = 1;
                    break;
                case "02":
                    payResult = 2;

                    break;
                case "03":
                    payResult = 3;
                    break;
                default:
                    payResult = -1;
                    break;

            }
            // Results 0 and 1 open LPResultActivity with mBillNo and finish. Result 2 posts
            // mBillNo to the cancel endpoint. Result 3 shows an install prompt dialog and keeps
            // the screen.
            switch (payResult) {
                case 0:
                    showErrorToast(act, "支付成功！success");
                    Intent intent = new Intent(act, LPResultActivity.class);
                    intent.putExtra("billNo", mBillNo);
                    startActivity(intent);

                    finish();
                    break;
                case 1:
                    showErrorToast(act, "支付失败！error");
                    Intent intent2 = new Intent(act, LPResultActivity.class);
                    intent2.putExtra("billNo", mBillNo);
                    startActivity(intent2);

                    finish();
                    break;
                case 2:
                    showErrorToast(act, "支付取消！cancel");
                    OkHttpUtils.post().url("https://pay.payserver.example:8088/pay/api/pcancel").addParams("billNo", mBillNo)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1703, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }

                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1704, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }

                            KLog.e(response);
                        }
                    });
                    break;
                case 3:

                    showIncompleteAlertDialog(act, "请先安装支付宝！");
                    break;
                default:
                    break;
            }
            // The error message and raw pay_result are logged for every handled result, including
            // unmatched ones.
            KLog.e(error_msg);
            KLog.e(str);

        }
    }
}
