/*
 * Runs the property-fee checkout screen. On create it posts the fee ids and token to the
 * cashier-desk endpoint, then fills in the total, the default mailing address, the enabled payment
 * rows and the invoice options from the reply. A tap on a payment row sets PayTYPE, and the
 * invoice option taps set AddrType. Confirm then runs goToPay, createBills and getOrderInfo in
 * turn, and the returned pay type picks the Alipay, UnionPay, WeChat or Cashier hand-off. Results
 * come back through mHandler, onActivityResult or the WxPayEvent2 subscriber, and success opens
 * MyBillsActivity and finishes this screen.
 */
package info.jalnoria.aries.activity.propertyPay;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.App;
import info.jalnoria.aries.Constants;
import info.jalnoria.aries.PayResult;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.deliveryAddress.DeliveryAddressActivity;
import info.jalnoria.aries.activity.mybills.MyBillsActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.bean.propertyPay.PropertyInvoiceBean;
import info.jalnoria.aries.event.WxPayEvent2;
import info.jalnoria.aries.jshandler.CommonOpenSDK;
import info.jalnoria.aries.jshandler.NewPayModel;
import info.jalnoria.aries.jshandler.SDToast;
import info.jalnoria.aries.model.propertyPay.CreatePropertyBillsModel;
import info.jalnoria.aries.model.propertyPay.PropertyGetSn;
import info.jalnoria.aries.model.propertyPay.PropertyPayCheckStandModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the whole checkout flow. The view fields are injected by ButterKnife, and the other fields
 * carry state between the network callbacks, the click handlers and the payment result paths.
 */
public class CheckStandActivity extends BaseActivity implements IConstants {


    /**
     * Bound views are null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView tvRight;
    @BindView(R.id.id_checkstand_tips_tv)
    TextView mTipsTv;
    @BindView(R.id.checkstand_addressRL)
    RelativeLayout mAddressRL;
    @BindView(R.id.checkStand_address)
    TextView mAddress;
    @BindView(R.id.checkStand_name)
    TextView mNameAndTel;
    @BindView(R.id.checkStand_allMoney)
    TextView mAllMoney;
    @BindView(R.id.checkStand_unionImg)
    ImageView mUnionImg;
    @BindView(R.id.checkStand_union)
    RelativeLayout mUnionRL;
    @BindView(R.id.checkStand_union_name)
    TextView union_name;

    @BindView(R.id.checkStand_aliImg)
    ImageView mAliImg;
    @BindView(R.id.checkStand_ali)
    RelativeLayout mAliRL;
    @BindView(R.id.checkStand_ali_name)
    TextView ali_name;


    @BindView(R.id.checkStand_aliImg_2)
    ImageView mAliImg_2;
    @BindView(R.id.checkStand_ali_2)
    RelativeLayout mAliRL_2;
    @BindView(R.id.checkStand_ali_name_2)
    TextView ali_name_2;

    @BindView(R.id.checkStand_wxpayImg)
    ImageView mWxpayImg;
    @BindView(R.id.checkStand_wxpay)
    RelativeLayout mWxpayRL;
    @BindView(R.id.checkStand_wxpay_name)
    TextView wxpay_name;
    @BindView(R.id.checkStand_confirmPay)
    Button mBtn_confirm;
    @BindView(R.id.checkStand_loadingLayout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.ll_company)
    LinearLayout llCompany;//单位
    @BindView(R.id.img_select_company)
    ImageView imgSelectCompany;
    @BindView(R.id.ll_person_company)
    LinearLayout llPerson;//个人
    @BindView(R.id.img_select_person)
    ImageView imgSelectPerson;
    @BindView(R.id.ll_dianzi)
    LinearLayout llDianzi;//电子发票根部
    @BindView(R.id.rl_invoice)
    LinearLayout rlInvoice;
    @BindView(R.id.ll_Zhizhi)
    LinearLayout llZhizhi;//纸质发票整根布局
    @BindView(R.id.fl_ZhizhiTitle)
    FrameLayout flZhizhiTitle;
    @BindView(R.id.tv_ZhizhiAddr)
    TextView tvZhizhiAddr;
    @BindView(R.id.tv_invoice_personName)
    TextView tvInvoiceName;
    @BindView(R.id.fl_invoice_item)
    FrameLayout frameLayoutInvoice;
    /**
     * Its text is read only when an order is created in personal electronic-invoice mode, and it
     * becomes the email sent with the invoice.
     */
    @BindView(R.id.tv_invoice_email)
    EditText etInvoiceEmail;


    /**
     * Starts at 1, which matches neither branch in goToPay, so confirm does nothing until the
     * cashier-desk reply or an invoice option tap sets 12, 13 or 14.
     */
    private int AddrType = 1;//1代表电子纸质都不用，12电子个人，13电子单位，14纸质
    private final int AddrTypeDianziPerson=12;
    private final int AddrTypeDianziCompany=13;
    private final int AddrTypeZhizhi=14;
    /**
     * Overwritten by the email field only in personal electronic mode, and reset to empty in the
     * paper and company modes before it is sent.
     */
    private String mEmailMsg="";//发票抬头的邮箱地址发送到后台去

    /**
     * Read from the launching intent, and sent unchanged in both the cashier-desk request and the
     * order-creation request.
     */
    private String communityFeeIds;
    private CheckStandActivity act;
    private String invoice_need_know;

    /**
     * Receives the code of every payments entry, in reply order. The starting capacity of 6 is not
     * a limit, because the list grows.
     */
    private List<String> payTypeList = new ArrayList<>(6);
    /**
     * Passed as the intent flags when MyBillsActivity is opened after a successful payment on any
     * of the Alipay, UnionPay "00" or WeChat paths.
     */
    int FLAG_CHECKSTAND = 2 * 1171;
    /**
     * Result code the address picker must return for its address extras to be read in
     * onActivityResult.
     */
    private int RESP_CODE = 2 * 116;
    /**
     * Request code for the address picker, and the first case checked in onActivityResult.
     */
    private int SADDRESS_REQCODE = 59 * 2;
    /**
     * Defaults to 0 when the intent lacks it, and is sent as a string when the invoice title list
     * is requested.
     */
    private int roomId;

    /**
     * The order of steps matters. Views are bound first, EventBus is registered so a WeChat result
     * event can reach onWxPayThread, and initIntent fills communityFeeIds before processLogic
     * sends it. The Cashier server is also set up before any payment can start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_stand);
        ButterKnife.bind(this);
        act = this;
        EventBus.getDefault().register(this);
        // Must come before processLogic, which reads communityFeeIds and, through the reply,
        // roomId.
        initIntent();
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        initView();
        initBaolingPay();
        processLogic();
    }

    /**
     * Hands the order string from the server to Cashier, with the requested channel in the options
     * map. Any exception is only printed, so the user sees no error from this path.
     */
    private void createPayment(String payType,String orderInfo) {

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("channel", payType);

        try {
            Cashier.createPayment(this, orderInfo, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the server address and API version on EvvoVex once, in onCreate, so a later
     * createPayment call uses them.
     */
    private void initBaolingPay() {
        EvvoVex.setServerUrl("https://epay.acquire.cmbchina.com/service/soa");
        EvvoVex.setApiVersion("1.0");

    }

    /**
     * Builds the cashier-desk request from the fee ids, device type and app version code, and
     * reads the saved login token. An empty token puts the layout into the error state and no
     * request is sent.
     */
    private void processLogic() {
//获取版本号
        final int versionCode = Utils.getVersionCode(act);
        final String mType = "android";

        PropertyPayCheckStandModel payModel = new PropertyPayCheckStandModel();
        payModel.setOP_CODE("OP_REQ_ORDER_COMMUNITYCASHIERDESK");
        payModel.setCommunityFeeIds(communityFeeIds);
        payModel.setDeviceType(mType);
        payModel.setVersion(String.valueOf(versionCode));
        String mparam = JSON.toJSONString(payModel);
        String token = (String) SPUtils.get(act, "token", "");
        if(!TextUtils.isEmpty(token))
        connectNet(mparam, token);
        else{
            //you need to login
            mLoadingLayout.setStatus(LoadingLayout.Error);
        }
    }

    /**
     * Posts the serialized model and token. A failure, a reply that fails isGoodJson or a SUCCESS
     * of false all end in the error state. Otherwise the reply drives the invoice mode, the
     * amount, the default address and the visible payment rows.
     */
    private void connectNet( String param,  String token) {
        OkHttpUtils
                .post()
                .url("https://api.property.example/Order/communityCashierDesk")
                .addParams("param", param)
                .addParams("token",token)
                .build()
                .execute( new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mLoadingLayout.setStatus(LoadingLayout.Error);
                        KLog.e(e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        if (isGoodJson(response)){
                            JSONObject ob = JSONParse.GetResultMap(response);
                            // Everything below needs SUCCESS true, and the other cases fall to the
                            // else branch that shows the error state.
                            if (ob.getBoolean("SUCCESS")) {

                                mLoadingLayout.setStatus(LoadingLayout.Success);
                                JSONObject jobcomm = ob.getJSONObject("communityCashierDesk");


                                Float payFee = jobcomm.getFloat("payFee");
                                int elecInvoiceFlag = jobcomm.getIntValue("elecInvoiceFlag");//发电子票标识：0-否,1-是推送电子发票
                                int errorFlag = jobcomm.getIntValue("errorFlag");
                                String errorMsg = jobcomm.getString("errorMsg");

                                // An errorFlag of 1 blocks checkout. A non-cancelable dialog shows
                                // the server message, its button reopens MyHouseListActivity with
                                // CLEAR_TOP and finishes this screen, and the return keeps the
                                // payment rows from being set up.
                                if (1 == errorFlag) {
                                    new AlertDialog.Builder(act)
                                            .setTitle("提醒：")
                                            .setMessage(errorMsg)
                                            .setCancelable(false)
                                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    Intent intent = new Intent(act, MyHouseListActivity.class);
                                                    intent.putExtra("propertyPayFlg", "property");
                                                    intent.putExtra("monthCard", 25);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            })
                                            .show();
                                    return;
                                }

                                // An elecInvoiceFlag of 1 starts in personal electronic mode,
                                // loads the saved invoice titles and labels the header button,
                                // which opens InvoiceNeedKnowActivity. Any other value selects
                                // paper-only mode and clears the label.
                                if (elecInvoiceFlag ==1){
                                    showDianziPerson();
                                    getInvoiceListFirst();
                                    tvRight.setText("发票须知");
                                }else{
                                    showZhizhiOnly();
                                    tvRight.setText("");
                                }
                                int mustFlag = jobcomm.getIntValue("mustFlag");
                                KLog.e("mustFlag: "+mustFlag);
                                // A mustFlag of 1 hides the invoice title block and the personal
                                // option. AddrType keeps whatever value the branch above set.
                                if (mustFlag == 1){
                                    rlInvoice.setVisibility(View.GONE);
                                    llPerson.setVisibility(View.GONE);
                                }else {
                                    rlInvoice.setVisibility(View.VISIBLE);
                                    llPerson.setVisibility(View.VISIBLE);
                                }

                                // The fee is stored as a boxed Float tag so the WeChat row click
                                // can compare it with the WeChat limit later, without another
                                // request.
                                mTipsTv.setTag(R.id.tag_payfee_tips, payFee);
                                mAllMoney.setText("¥ " + payFee + " 元");

                                //发票机地址部分数据
                                JSONObject joUser = jobcomm.getJSONObject("user");
                                JSONArray jaAddress = joUser.getJSONArray("address");
                                // For each address marked isDefault, its id (when non-empty) and
                                // its text are applied, so with several defaults the last one
                                // wins. With no default, addrZhizhiId stays empty and paper-mode
                                // confirm shows the address prompt.
                                if (jaAddress!=null&& jaAddress.size()>0){
                                    int len = jaAddress.size();
                                    for (int i = 0; i < len; i++) {
                                        JSONObject joAddr = jaAddress.getJSONObject(i);

                                        String addressId=joAddr.getString("id");
                                        String username=joAddr.getString("name");
                                        String tel = joAddr.getString("mobile");
                                        String address = joAddr.getString("address");
                                        boolean flag = joAddr.getBoolean("isDefault");
                                        if (flag) {
                                            KLog.e(addressId);
                                            if(!TextUtils.isEmpty(addressId))
                                                addrZhizhiId=addressId;

                                            mNameAndTel.setText(username + "   " + tel);
                                            mAddress.setText(address);
                                        }
                                    }
                                }
                                //付费方式部分
                                JSONArray payments = jobcomm.getJSONArray("payments");
                                // Each entry's code is stored in codeMap under its position (0, 1,
                                // 2...), and createBills later scans that map by prefix. The row
                                // for an entry is shown only when its status is 1.
                                if (payments != null && payments.size() > 0) {

                                    int len = payments.size();
                                    for (int i = 0; i < len; i++) {
                                        JSONObject job = payments.getJSONObject(i);
                                        String code = job.getString("code");
                                        payTypeList.add(code);
                                        String name = job.getString("name");
                                        int status = job.getIntValue("status");
                                        String limit = job.getString("limit");

                                        codeMap.put(i, code);
                                        KLog.e( "" + status);
                                        KLog.e(code);

                                        // A usable boingpaya row also hides the mAliRL row.
                                        // Because the entries are processed in order, a later
                                        // alipay entry with status 1 would show mAliRL again.
                                        if ("boingpaya".equalsIgnoreCase(code)) {
                                            ali_name_2.setText(name);
                                            if (status == 1) {
                                                mAliRL_2.setVisibility(View.VISIBLE);
                                                mAliRL.setVisibility(View.GONE);

                                            } else {
                                                mAliRL_2.setVisibility(View.GONE);
                                            }
                                        } else if ("alipayWap".equalsIgnoreCase(code) || "alipay".equalsIgnoreCase(code)) {
                                            ali_name.setText(name);
                                            if (status == 1) {
                                                mAliRL.setVisibility(View.VISIBLE);
                                            } else {
                                                mAliRL.setVisibility(View.GONE);
                                            }

                                        } else if ("unionpay".equalsIgnoreCase(code) || "unionapp".equalsIgnoreCase(code)) {
                                            union_name.setText(name);
                                            if (status == 1) {
                                                mUnionRL.setVisibility(View.VISIBLE);
                                            } else {
                                                mUnionRL.setVisibility(View.GONE);
                                            }
                                        } else if ("weixin".equalsIgnoreCase(code) ||"weixinJs".equalsIgnoreCase(code)) {
                                            //微信限额
                                            Float limitMoney = Float.valueOf(limit);
                                            KLog.e("limitMoney: " + limitMoney);
                                            mTipsTv.setTag(R.id.tag_limitpay_tips, limitMoney);
                                            wxpay_name.setText(name);
                                            if (status == 1) {
                                                mWxpayRL.setVisibility(View.VISIBLE);
                                            } else {
                                                mWxpayRL.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }else{
                                mLoadingLayout.setStatus(LoadingLayout.Error);
                            }

                        }else {
                            mLoadingLayout.setStatus(LoadingLayout.Error);
                        }
                    }
                });
    }

    /**
     * Paper-only mode hides the electronic block and the invoice title item, and shows the paper
     * block with its title.
     */
    private void showZhizhiOnly() {
        AddrType = AddrTypeZhizhi;
        llDianzi.setVisibility(View.GONE);
        llZhizhi.setVisibility(View.VISIBLE);

        frameLayoutInvoice.setVisibility(View.GONE);
        flZhizhiTitle.setVisibility(View.VISIBLE);

    }

    //电子发票个人选择
    private void showDianziPerson() {
        AddrType = AddrTypeDianziPerson;
        imgSelectCompany.setImageResource(R.mipmap.select_no);
        imgSelectPerson.setImageResource(R.mipmap.select_yes);

        llDianzi.setVisibility(View.VISIBLE);
        llZhizhi.setVisibility(View.GONE);
        frameLayoutInvoice.setVisibility(View.VISIBLE);
        tvZhizhiAddr.setText(getResources().getString(R.string.invoice_buyer_info));
    }
    //电子发票单位选择
    private void showZhizhiCompany() {
        AddrType = AddrTypeDianziCompany;
        imgSelectCompany.setImageResource(R.mipmap.select_yes);
        imgSelectPerson.setImageResource(R.mipmap.select_no);

        llDianzi.setVisibility(View.VISIBLE);//dianzi也是单位纸质根节点
        llZhizhi.setVisibility(View.VISIBLE);
        frameLayoutInvoice.setVisibility(View.GONE);
        tvZhizhiAddr.setText(getResources().getString(R.string.no_zhizhi_invoice_tips));
        flZhizhiTitle.setVisibility(View.GONE);

    }

    /**
     * A missing roomId extra becomes 0, and a missing communityFeeIds extra stays null.
     */
    private void initIntent() {
        Intent intent = getIntent();
        communityFeeIds = intent.getStringExtra("communityFeeIds");
        roomId = intent.getIntExtra("roomId", 0);
        KLog.e("收到roomId："+roomId);
    }

    /**
     * The invoice option rows use PerfectClickListener, so a second tap that it treats as a double
     * click does not re-run the mode switch.
     */
    private void initView() {
        mTitle.setText("收银台");
        llPerson.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showDianziPerson();
            }
        });
        llCompany.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showZhizhiCompany();
            }
        });
    }

    /**
     * One handler for the header, confirm, address and payment rows. Each payment row first calls
     * restoreNormal, so exactly one check image stays selected, and then sets PayTYPE, which
     * createBills maps to a channel code.
     */
    @SuppressLint("WrongConstant")
    @OnClick({R.id.include_head_userinfo_goback, R.id.checkStand_confirmPay, R.id.checkStand_union, R.id.checkStand_ali,R.id.checkStand_ali_2,
            R.id.checkStand_wxpay, R.id.include_head_userinfo_right,R.id.checkstand_addressRL})
    public void onClick(View v) {
        		/*防止多次点击*/
        if (Constants.antiShakeUtil.check(v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.include_head_userinfo_goback:
                finish();

                break;

            case R.id.checkStand_union:
                restoreNormal();
                mUnionImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 2;

                break;
            case R.id.checkStand_ali:
                restoreNormal();
                mAliImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 1;

                break;
            case R.id.checkStand_ali_2:
                restoreNormal();
                mAliImg_2.setImageResource(R.mipmap.select_yes);
                PayTYPE = 4;
                break;

            case R.id.checkStand_wxpay:
                restoreNormal();
                mWxpayImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 3;//1:支付宝  2.银联 3 微信
                // Unboxes the tags stored by the cashier-desk reply. The WeChat row is shown only
                // after that reply handles a weixin entry with status 1.
                float limitMoney = (float) mTipsTv.getTag(R.id.tag_limitpay_tips);
                KLog.e("limitMoney   " + limitMoney);
                float allMoney = (float) mTipsTv.getTag(R.id.tag_payfee_tips);
                mTipsTv.setVisibility(View.INVISIBLE);
                // Over the limit, a warning appears and confirm is greyed and disabled. For
                // example, a fee of 350.0 against a limit of 300.0 disables it, and choosing
                // another row calls restoreNormal, which enables it again.
                if (allMoney > limitMoney) {
                    mTipsTv.setVisibility(View.VISIBLE);
                    mTipsTv.setText("温馨提示：微信单笔支付限额暂不支持提升，若您单笔支付已超出￥" + limitMoney + "，请" +
                            "更换其他支付通道，敬请谅解。");
                    mBtn_confirm.setBackgroundResource(R.drawable.button_exit_grey);
                    mBtn_confirm.setEnabled(false);
                }

                break;

            case R.id.checkStand_confirmPay:
                goToPay();
                break;

            case R.id.include_head_userinfo_right:
                startActivity(new Intent(act, InvoiceNeedKnowActivity.class));
                break;

            // Opens the address picker for a result. The chosen address comes back in
            // onActivityResult under SADDRESS_REQCODE with RESP_CODE.
            case R.id.checkstand_addressRL://打开地址
                Intent intent = new Intent(act, DeliveryAddressActivity.class);
                intent.setFlags(1010);
                startActivityForResult(intent, SADDRESS_REQCODE);

                break;


        }
    }


    /**
     * Keys are 0..n-1 in payments order. createBills walks keys 0 to size-1, so the keys must stay
     * contiguous, which the filling loop ensures.
     */
    HashMap<Integer, String> codeMap = new HashMap<>();
    /**
     * Stays 0 until a payment row is tapped: 1 Alipay, 2 UnionPay, 3 WeChat, 4 the boingpaya row.
     * goToPay refuses 0.
     */
    private int PayTYPE;
    /**
     * Id of the mailing address, from the default in the cashier-desk reply or from the address
     * picker. Used in the paper and company modes.
     */
    private String addrZhizhiId = "";
    /**
     * Id of the first saved invoice title, filled by getInvoiceListFirst. Used in personal
     * electronic mode.
     */
    private String addrDianziId = "";

    /**
     * Turns the chosen PayTYPE and invoice mode into an order-creation request. The progress
     * dialog shown by goToPay is hidden in both callbacks, and a successful reply passes the new
     * order id to getOrderInfo.
     */
    private void createBills(int type) {

        String alipay = "";
        String unionpay = "";
        String wechatpay = "";
        String evvovex = "";

        // For each family prefix, the last matching code wins. For example, with {0:"alipay",
        // 1:"weixinJs"} and type 3, payType becomes "weixinJs".
        for (int i = 0; i < codeMap.size(); i++) {
            String code = codeMap.get(i);

            if (code.startsWith("ali"))
                alipay = code;
            else if (code.startsWith("union"))
                unionpay = code;
            else if (code.startsWith("weixin"))
                wechatpay = code;
            else if (code.startsWith("boingp"))
                evvovex = code;
        }

        String payType = alipay;
        // The chain overwrites the initial value, and a type outside 1..4 gives an empty payType.
        if (type == 1) payType = alipay;
        else if (type == 2) payType = unionpay;
        else if (type == 3)payType = wechatpay;
        else if (type == 4) payType = evvovex;
        else payType = "";

        KLog.e(payType);
        String address = "";
        String invoiceType = "";//发票类型,0-纸质,1-电子（个人）
        // Personal electronic mode sends the invoice title id and type "1". The company and paper
        // modes send the mailing address id and type "0".
        if (AddrType==AddrTypeDianziPerson){//电子个人抬头发票
            address = addrDianziId;
            invoiceType = "1";
            KLog.e( "提交的电子id  " + addrDianziId +"       invoiceType: "+invoiceType);
            String strEmail = etInvoiceEmail.getText().toString();
            // An empty field leaves mEmailMsg at its earlier value, which starts as "".
            if (!TextUtils.isEmpty(strEmail)) {
                mEmailMsg = strEmail;
            }
        }else if (AddrType==AddrTypeDianziCompany || AddrType==AddrTypeZhizhi){
            //纸质的 有公司抬头或者无公司抬头
            address = addrZhizhiId;
            invoiceType = "0";
            KLog.e( "提交的纸质id  " + addrZhizhiId+"       invoiceType: "+invoiceType);
            mEmailMsg="";
        }

        String token = (String) SPUtils.get(act, "token", "");

        String message = JSON.toJSONString(new CreatePropertyBillsModel("OP_REQ_ORDER_CREATECOMMUNITYORDER",
                communityFeeIds, payType, address,invoiceType,mEmailMsg));

        OkHttpUtils
                .post()
                .url("https://api.property.example/Order/createCommunityOrder")
                .addParams("param", message)
                .addParams("token",token)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidePDialog();
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        hidePDialog();
                        if (isGoodJson(response)) {
                            JSONObject ob = JSONParse.GetResultMap(response);
                            // On SUCCESS the integer orderId starts the pay-parameter request.
                            // Otherwise the server's ERROR text is shown.
                            if (ob.getBoolean("SUCCESS")) {
                                int orderId = ob.getIntValue("orderId");
                                //订单ID获取完成，开始下一步数据获取
                                getOrderInfo(orderId);

                                KLog.e(orderId + "orderId");

                            } else {
                                String errorMsg = ob.getString("ERROR");
                                showErrorToast(act, errorMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Checks the preconditions before createBills. A channel must be chosen, and the id matching
     * the invoice mode must be non-empty. With AddrType still 1, neither branch runs and nothing
     * happens.
     */
    private void goToPay() {
        if (PayTYPE != 0) {

            if (AddrType==AddrTypeDianziPerson) {
                //电子发票，不用获取发票地址信息
                if (!TextUtils.isEmpty(addrDianziId)){
                    showPDialog();
                    createBills(PayTYPE);
                } else{
                    showSuccessToast(act,  "请选择电子发票信息！");
                }
            } else if (AddrType==AddrTypeDianziCompany || AddrType==AddrTypeZhizhi) {
                //公司电子，或者公司纸质
                if (!TextUtils.isEmpty(addrZhizhiId)){
                    showPDialog();
                    createBills(PayTYPE);
                } else {
                    showSuccessToast(act, "请选择纸质发票地址信息！");
                }

            }
        } else {
            showSuccessToast(act, "请选择支付方式！");

        }
    }

    /**
     * Sends the order id as a string and reads the first element of the "param" array. strPayType
     * chooses the hand-off, and an unrecognized type starts no payment.
     */
    private void getOrderInfo(int orderId) {
        showPDialogtv();
        String tobillNo = String.valueOf(orderId);
        KLog.e(tobillNo);
        String token = (String) SPUtils.get(act, "token", "");

        String str = JSON.toJSONString(new PropertyGetSn("OP_REQ_USER_COMMUNITY_ORDER_ALIPAY_PAY", tobillNo));
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/viewlife/user/communityOrderAlipayPayAction.action")
                .addParams("param", str)
                .addParams("token",token)
                .build()
                .execute( new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidePDialogtv();
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        hidePDialogtv();
                        if (isGoodJson(response)) {
                            List<JSONObject> jsonObjects = JSONParse.GetInfoArray(act, response, "param");
                            if (jsonObjects != null && jsonObjects.size() > 0) {
                                JSONObject jsonObject = jsonObjects.get(0);
                                String PayParam = jsonObject.getString("strPayParam");
                                KLog.e(PayParam);
                                String strPayType = jsonObject.getString("strPayType");
                                if (strPayType.equals("alipay")) {
                                    ali(PayParam);
                                } else if (strPayType.equals("unionpay")) {
                                    unionPay(PayParam);
                                } else if (strPayType.equals("weixinpay")) {
                                    wechat(PayParam);
                                }else if (strPayType.equals("boingpaya")) {
                                    // The boingpaya type goes through Cashier with the channel
                                    // fixed to "alipay", passing the server's pay string as the
                                    // order info.
                                    createPayment("alipay",PayParam);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Registers the app id, then copies the fields of the server's JSON into NewPayModel. The
     * package value is read from the "packages" key. The result comes back later as a WxPayEvent2
     * to onWxPayThread, not as a return value.
     */
    private void wechat(String PayParam) {
        String appId = App.getInstance().getResources().getString(R.string.wx_app_id);
        WXAPIFactory.createWXAPI(this, null).registerApp(appId);

        KLog.e(PayParam + "微信数据");
        JSONObject json = JSON.parseObject(PayParam);
        String nonce_str = json.getString("nonce_str");
        String sign = json.getString("sign");
        String partnerid = json.getString("partnerid");
        String prepayid = json.getString("prepayid");
        String packageValue = json.getString("packages");
        String timestamp = json.getString("timestamp");

        NewPayModel payReq = new NewPayModel();
        payReq.setNoncestr(nonce_str); // 随机串
        payReq.setPackages(packageValue); // 扩展字段
        payReq.setPartnerid(partnerid); // 商家向财付通申请的商家编号
        payReq.setPrepayid(prepayid); // 预支付订单号
        payReq.setTimestamp(timestamp); // 时间戳
        payReq.setSign(sign); // 商家根据微信开放平台文档对数据做的签名
        payReq.setTn("");

        CommonOpenSDK.payWxapp(payReq, this);

    }

    /**
     * Starts UnionPay with the server's transaction number and mode "00". When the plugin is
     * missing or outdated, a dialog offers to install it and the method returns. The confirm
     * button is the negative button, and it starts the install.
     */
    private void unionPay(String tn) {
        int ret = UPPayAssistEx.startPay(act, null, null, tn, "00");
        if (ret == UPPayAssistEx.PLUGIN_NOT_FOUND || ret == UPPayAssistEx.PLUGIN_NEED_UPGRADE) {
            KLog.e(" plugin not found or need upgrade!!!");
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle("提示");
            ad.setMessage("完成购买需要安装银联支付控件，是否安装？");
            ad.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    UPPayAssistEx.installUPPayPlugin(act);
                    dialogInterface.dismiss();
                }
            });
            ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            ad.create().show();
            return;
        }
        KLog.e("--" + ret);
        // Any other return value apart from PLUGIN_VALID falls back to startPayByJAR with the same
        // transaction number and mode.
        if (ret != UPPayAssistEx.PLUGIN_VALID)
            UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, "00");
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted to mHandler so the UI work happens on the thread that created the handler.
     */
    private void ali(final String orderInfo){

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                Map<String,String> result = alipay.payV2(orderInfo,true);
                KLog.e("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The message "what" that marks an Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    PayResult payResult = new PayResult((Map<String,String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // A status of "9000" opens MyBillsActivity and finishes. "6001" (cancel) is
                    // silent, and any other status shows a failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        SDToast.showToast("支付宝支付成功");
                        Intent intent = new Intent(act, MyBillsActivity.class);
                        intent.setFlags(FLAG_CHECKSTAND);
                        act.startActivity(intent);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // 取消支付
                        } else {
                          SDToast.showToast("支付宝支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Three result paths. The address picker's request code updates the mailing address, request
     * code 1 reads pay_result codes "00" to "03", and any other request code reads a pay_result of
     * success, fail or cancel and shows it in a dialog.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg = "";
        if(requestCode == SADDRESS_REQCODE){
            if (resultCode == RESP_CODE){
                // The picker returns the address as a JSON string. Its integer id becomes
                // addrZhizhiId, and the name and phone line changes only when both are non-empty.
                Bundle bundle = data.getExtras();
                String jsonString = bundle.getString("jsonString");
                if(!TextUtils.isEmpty(jsonString)){
                    JSONObject ob = JSON.parseObject(jsonString);

                    addrZhizhiId = ob.getIntValue("id") + "";
                    String username = ob.getString("strUsername");
                    String tel = ob.getString("strTel");
                    String detailAddress = ob.getString("strDetailAddress");
                    String address = ob.getString("strAddress");
                    mAddress.setText(address+detailAddress);
                    if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(tel))
                        mNameAndTel.setText(username+"   "+tel);

                }
            }

        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String pay_result = bundle.getString("pay_result");
                msg = bundle.getString("error_msg");
                switch (pay_result){
                    // "00" is the only code that leaves the screen. It opens MyBillsActivity with
                    // FLAG_CHECKSTAND and finishes, while the other codes only show a message.
                    case "00":
                        //正常返回结果，建议此处也做流水号上的查询，而非只依赖此处的返回
                        showErrorToast(act,"支付成功！success");
                        Intent intent = new Intent(act, MyBillsActivity.class);
                        intent.setFlags(FLAG_CHECKSTAND);
                        act.startActivity(intent);
                        finish();
                        break;
                    case "01":
                        showErrorToast(act,"支付失败！error");
                        break;
                    case "02":
                        showErrorToast(act,"支付取消！cancel");
                        break;
                    case "03": //app未安装
                        showIncompleteAlertDialog(act, "请先安装支付宝！");
                        break;
                    default:
                        break;
                }

                KLog.e(msg);
                KLog.e(pay_result);
            }
        } else {
            // Without data there is nothing to report. A pay_result outside the three words, or a
            // success without result_data, leaves msg as "", so the dialog opens with an empty
            // message.
            if(data==null) return;
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");
                    msg = "支付成功！";
                }
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    /**
     * Clears every payment check image and the WeChat warning, and re-enables confirm with its
     * normal background, so a new choice starts from a clean state.
     */
    private void restoreNormal() {
        mTipsTv.setVisibility(View.INVISIBLE);
        mBtn_confirm.setBackgroundResource(R.drawable.button_exit);
        mBtn_confirm.setEnabled(true);
        mUnionImg.setImageResource(R.mipmap.select_no);
        mAliImg.setImageResource(R.mipmap.select_no);
        mAliImg_2.setImageResource(R.mipmap.select_no);
        mWxpayImg.setImageResource(R.mipmap.select_no);
    }

    /**
     * Delivered on the main thread. Code 0 opens MyBillsActivity and finishes, -1 and -2 show
     * toasts, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("WrongConstant")
    public void onWxPayThread(WxPayEvent2 e) {
        switch (e.getCode()) {

            case 0:
                SDToast.showToast("微信支付成功");
                Intent intent = new Intent(act, MyBillsActivity.class);
                intent.setFlags(FLAG_CHECKSTAND);
                act.startActivity(intent);
                finish();
                break;

            case -1:
                SDToast.showToast("微信支付错误");
                break;

            case -2:
                SDToast.showToast("用户取消");
                break;

        }
    }

    /**
     * Undoes the register in onCreate so the bus no longer holds this activity after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only called when the cashier-desk reply enables electronic invoices. Without a network it
     * shows the network error and sends nothing. Otherwise it posts the saved userId (default 0)
     * and roomId.
     */
    private void getInvoiceListFirst() {
        if(!NetworkUtils.isAvailable(act)){
            showNetError(act);
            return;
        }
        showPDialog();
        String strRoomId = String.valueOf(roomId);
        KLog.e("获取电子发票roomId："+strRoomId);
        int userId = (int) SPUtils.get(act, "userId",0);
        OkHttpUtils
                .post()
                .url( "https://pay.property.example:8088/invoiceTitle/getInvoiceTitleList")
                .addParams("userId", userId+"")
                .addParams("roomId", strRoomId)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        hidePDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        hidePDialog();
                        if (!TextUtils.isEmpty(response)){
                            // A reply that fails isGoodJson is dropped after the dialog is already
                            // hidden, so addrDianziId stays empty.
                            if (!isGoodJson(response)){
                                return;
                            }else{
                                JSONObject object = JSON.parseObject(response);
                                String jsonString = object.getString("invoiceTitleList");
                                if (!TextUtils.isEmpty(jsonString)){
                                    List<PropertyInvoiceBean> InfoList = JSON.parseArray(jsonString,PropertyInvoiceBean.class);
                                    // Only the first invoice title is used. Its id becomes
                                    // addrDianziId and its name is shown, and a non-empty email
                                    // pre-fills the field. An empty list leaves addrDianziId
                                    // empty, so personal-mode confirm shows the invoice prompt.
                                    if(InfoList!=null && InfoList.size() >0){
                                        PropertyInvoiceBean invoiceBean = InfoList.get(0);
                                        String email = invoiceBean.getEmail();
                                        String userName = invoiceBean.getUserName();
                                        int id1 = invoiceBean.getId();
                                        addrDianziId = id1 + "";
                                        tvInvoiceName.setText(userName);
                                        if (!TextUtils.isEmpty(email)){
                                            etInvoiceEmail.setText(email);
                                        }

                                        etInvoiceEmail.setTextColor(getResources().getColor(R.color.text_color_black));
                                    }
                                }
                            }
                        }
                    }
                });
    }

}
