/*
 * Lets a user pay a car's parking fee. The user either picks a number of months from a list the
 * server supplies, or settles a pending order whose details arrive in the launching Intent.
 * onCreate reads the Intent extras, builds the views and the month picker, then posts to the
 * payments endpoint. That reply decides whether the screen pays at once or only creates an order,
 * which payment channels appear, and what car details and month options are shown. The charge
 * button then routes to one of three server calls, chosen by mPayConfirm and mInType. The pay
 * calls return a payment string, which goes to Alipay, WeChat or the Cashier SDK depending on
 * PAY_TYPE. These callbacks share state through PAY_TYPE, mNum, mPayMemo, mId, field1 and the
 * amount and start-date views, whose text is read back as request parameters.
 */
package info.jalnoria.aries.activity.carFee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.socks.library.KLog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.App;
import info.jalnoria.aries.PayResult;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.bean.carfee.ChargeMonthsEntity;
import info.jalnoria.aries.event.WxPayEvent2;
import info.jalnoria.aries.jshandler.CommonOpenSDK;
import info.jalnoria.aries.jshandler.NewPayModel;
import info.jalnoria.aries.jshandler.SDToast;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.widget.view.mydialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ButterKnife.bind in onCreate fills the bound fields below, so nothing may touch them before that
 * call. The activity is subscribed to EventBus from onCreate to onDestroy so that WeChat results
 * reach onWxPayThread.
 */
public class CarFeeChargeActivity extends BaseActivity implements IConstants {
    @BindView(R.id.tv_charge_carNum)
    TextView mTv_carNum;
    @BindView(R.id.tv_charge_owner)
    TextView mTv_owner;
    @BindView(R.id.tv_charge_community)
    TextView mTv_community;
    @BindView(R.id.tv_charge_end_date)
    TextView mTv_end_date;
    @BindView(R.id.tv_charge_end_date_status)
    TextView mTv_end_date_status;
    @BindView(R.id.carfee_startdate)
    TextView mTv_startdate;

    /**
     * Checkmark images for the payment channel rows; restoreNormal resets all four to the
     * unchecked image before one is marked.
     */
    @BindView(R.id.carfee_img_ali)
    ImageView mImg_ali;
    @BindView(R.id.carfee_img_wxpay)
    ImageView mImg_wxpay;
    @BindView(R.id.carfee_img_offline)
    ImageView mImg_offline;
    @BindView(R.id.carfee_amount_need)
    TextView mTv_amount_need;
    @BindView(R.id.tv_charge_total_amount)
    TextView mTv_total_amount;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    /**
     * GetPayDetil makes these rows visible only for channels the server lists with status 1, and
     * it hides only the first Alipay row, when the boingpaya channel is enabled.
     */
    @BindView(R.id.carfee_ll_ali)
    LinearLayout mLL_ali;
    @BindView(R.id.carfee_ll_wxpay)
    LinearLayout mLL_wxpay;
    @BindView(R.id.carfee_ll_offline)
    LinearLayout mLL_offline;
    /**
     * Checkmark and row for the channel whose wire name is BOINGPAYA; paying through it goes to
     * createPayment rather than to the Alipay SDK.
     */
    @BindView(R.id.checkStand_aliImg_2_car)
    ImageView mImg_boingpaya;
    @BindView(R.id.checkStand_ali_2_car)
    RelativeLayout mAliRL_2;
    /**
     * Stays null when the screen opens for a pending order, because initView then skips
     * initMonthsDialog; listen checks for null for that reason.
     */
    private DialogPlus mMonthSelectDialog;

    /**
     * Empty until a channel row is tapped, and the immediate-pay branch of the charge button
     * refuses to proceed while it is empty; otherwise it holds one of the four wire names below
     * and is sent as payType.
     */
    private String PAY_TYPE = "";
    /**
     * Number of months to charge; 0 means none chosen, and both branches of the charge button stop
     * with a toast in that case. It is set either from the months extra or from the picked
     * option's value.
     */
    private int mNum;
    private MyListAdapter mListAdapter;
    private final int MONTH_AMOUNT = 300;
    private HashMap<String, Long> monthMap = new HashMap<>();
    private HashMap<String, Integer> valueMap = new HashMap<>();
    List<String> months = new ArrayList<>();
    /**
     * Month options parsed from the server reply; MyListAdapter holds this same list, so appending
     * to it and calling notifyDataSetChanged is enough to update the picker.
     */
    private List<ChargeMonthsEntity> monthSelectArrays = new ArrayList<>();

    /**
     * Channel names compared with the name field of each payData entry and sent to the server as
     * payType.
     */
    private final String ALI_PAY = "alipay";
    private final String WX_PAY = "weixinpay";
    private final String OFFLINE_PAY = "offline";
    private final String BOINGPAYA = "boingpaya";

    private String mPayMemo; //缴费说明
    /**
     * Backgrounds swapped by the month picker so the charge button looks disabled when the picked
     * option is disabled.
     */
    private Drawable draw_grey;
    private Drawable draw_normal;
    /**
     * Set to this in onCreate and used as the Context inside anonymous callbacks, where this would
     * refer to the callback.
     */
    private CarFeeChargeActivity act;
    @BindView(R.id.tv_months)
    TextView tvMonths;
    @BindView(R.id.btn_charge)
    Button btnCharge;
    /**
     * Intent extra key written by enterInto and read by initIntent; getData loads fee details only
     * when its value equals "月卡".
     */
    private static final String OPEN_TYPE = "open_type_charge";
    private String open_type;
    /**
     * A non-empty value switches the screen into pending-order mode: months are prefilled and
     * locked, and the charge button pays through NoConfirmGetPayStrParams.
     */
    private String mInType;
    /**
     * Record id taken from the "id" extra and sent to the payments endpoint; mId is a different
     * id, taken from the reply's parkCarExt and sent as parkCarId.
     */
    private int cid;
    private String carType2;
    private int mId;
    /**
     * Pending order id from the Intent; initIntent copies it into retryId, which createOrder sends
     * so the server can relate the new order to the pending one.
     */
    private String mOrderId = "";
    private String retryId = "";
    /**
     * Holds parkCarExt.feeRule from the server and is sent back under the parameter name filed1.
     */
    private String field1 = "";
    private int disabled = 0;// 为1时禁止缴费
    @BindView(R.id.tv_fee_tips)
    TextView tvFeeTips;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_paylayout)
    LinearLayout llPayLayout;
    @BindView(R.id.tv_offline_createOrder)
    TextView tvOfflineCreateTips;
    /**
     * Remains 0 until the payments reply arrives, so the immediate-pay path is the default.
     */
    private int mPayConfirm;  //支付属性： 0：即时 1：非即时

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must be bound before initIntent writes to them, and
        // initIntent must set mInType and carType2 before initView reads them. initBaolingPay must
        // configure the Cashier SDK before any createPayment call, and getData runs last because
        // its reply fills the adapter built in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fee_charge);
        act = this;
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initIntent();
        initView();
        initBaolingPay();
        getData();
        listen();
    }

    /**
     * Passes the server's payment string to the Cashier SDK, with the channel given in a parameter
     * map. Any exception is only printed, so the screen stays as it is.
     */
    private void createPayment(String channel, String data) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("channel", channel);
        try {
            Cashier.createPayment(this, data, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化宝凌支付
     */
    private void initBaolingPay() {
        // Sets the Cashier SDK endpoint and API version; this is global SDK state and must be in
        // place before createPayment runs.
        EvvoVex.setServerUrl("https://epay.acquire.cmbchina.com/service/soa");
        EvvoVex.setApiVersion("1.0");
    }

    /**
     * 事件侦听
     */
    private void listen() {
        // Only opens the month picker; in pending-order mode initIntent has also disabled this
        // view.
        tvMonths.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (null != mMonthSelectDialog)
                    mMonthSelectDialog.show();
            }
        });
    }

    /**
     * Reads the launch extras. In pending-order mode it fills the months, dates, amounts and memo
     * from them and locks the months field so the order cannot change.
     */
    private void initIntent() {
        open_type = getIntent().getStringExtra(OPEN_TYPE);
        cid = getIntent().getIntExtra("id", 0);
        mInType = getIntent().getStringExtra("inType");
        carType2 = getIntent().getStringExtra("carType2");
        if (!TextUtils.isEmpty(mInType)) {
            tvMonths.setClickable(false);
            tvMonths.setEnabled(false);
            String months = getIntent().getStringExtra("months");
            String endTime = getIntent().getStringExtra("endTime");
            String totalAmount = getIntent().getStringExtra("totalAmount");
            mOrderId = getIntent().getStringExtra("orderId");
            String payMemo = getIntent().getStringExtra("payMemo");

            tvMonths.setText(months + "个月");
            mTv_end_date.setText(endTime);
            tvDate.setText(endTime);
            mTv_amount_need.setText(totalAmount);
            mTv_total_amount.setText(totalAmount);
            tvFeeTips.setText("费用说明：" + payMemo);
            // The months extra must be a decimal integer string, because parseInt throws
            // otherwise; for example "3" gives mNum 3, so the charge button passes its month check
            // without the picker.
            mNum = Integer.parseInt(months);
            // createOrder sends retryId, so in pending-order mode a generated order carries the
            // existing order id.
            retryId = mOrderId;
            mPayMemo = payMemo;

        } else {
            tvMonths.setClickable(true);
            tvMonths.setEnabled(true);
        }

    }

    private void getData() {
        if (TextUtils.equals("月卡", open_type)) {
            GetPayDetil();
        } else if (TextUtils.equals("临停", open_type)) {

        }

    }

    /**
     * Posts cid and mOrderId to the payments endpoint and configures the screen from the reply.
     * The progress dialog is hidden on a network error and after any reply; an empty reply changes
     * nothing else.
     */
    private void GetPayDetil() {
        showPDialog();
        final String url = "https://pay.parkfee.example:8088/park/payments";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("id", String.valueOf(cid))
                .addParams("orderId", mOrderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        hidePDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // fastjson's getIntValue returns 0 when the key is absent, so a reply
                            // without payConfirm leaves the immediate-pay layout. A value of 1
                            // hides the channel rows and turns the button into order creation.
                            mPayConfirm = jsonObject.getIntValue("payConfirm");
                            String payConfirmTip = jsonObject.getString("payConfirmTip");
                            if (1 == mPayConfirm) {//生成订单，非及时支付
                                llPayLayout.setVisibility(View.GONE);//缴费布局隐藏
                                tvFeeTips.setVisibility(View.VISIBLE);//费用说明显示
                                tvOfflineCreateTips.setText("温馨提示：" + payConfirmTip);//生成订单提示信息
                                tvOfflineCreateTips.setVisibility(View.VISIBLE);
                                btnCharge.setText("生成订单");
                            } else {
                                llPayLayout.setVisibility(View.VISIBLE);//缴费布局显示
                                tvFeeTips.setVisibility(View.VISIBLE);//费用说明显示
                                tvOfflineCreateTips.setVisibility(View.GONE);//生成订单提示隐藏
                                btnCharge.setText("立即支付");
                            }
                            // The reply must carry feeInfo and parkCarExt objects, because both
                            // are read without a null check.
                            JSONObject obj_feeInfo = jsonObject.getJSONObject("feeInfo");
                            Long chargeDateStart = obj_feeInfo.getLong("chargeDateStart");
                            mTv_startdate.setText(DateFormatUtils.getDate(chargeDateStart));
                            String visibleFeeItemList = obj_feeInfo.getString("visibleFeeItemList");
                            if (!TextUtils.isEmpty(visibleFeeItemList)) {
                                // Options are appended to the shared list; only the fresh-charge
                                // mode has an adapter to notify, so in pending-order mode the
                                // parsed options are held but never shown.
                                List<ChargeMonthsEntity> entities = JSON.parseArray(visibleFeeItemList, ChargeMonthsEntity.class);
                                if (null != entities && entities.size() > 0) {
                                    monthSelectArrays.addAll(entities);
                                    // 待支付订单进入时不创建月数选择列表
                                    if (null != mListAdapter) {
                                        mListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            JSONObject obj_parkCarExt = jsonObject.getJSONObject("parkCarExt");
                            String owner = obj_parkCarExt.getString("owner");
                            String carId = obj_parkCarExt.getString("carId");
                            String communityName = obj_parkCarExt.getString("communityName");
                            mId = obj_parkCarExt.getIntValue("id");
                            // getLongValue yields 0 when the key is absent, and 0 keeps whatever
                            // end date is already shown, such as the endTime extra in
                            // pending-order mode.
                            long localEndTime = obj_parkCarExt.getLongValue("localEndTime");
                            if (0 != localEndTime)
                                mTv_end_date.setText(DateFormatUtils.getDate(localEndTime));
                            field1 = obj_parkCarExt.getString("feeRule");
                            mTv_owner.setText(owner);
                            mTv_community.setText(communityName);
                            mTv_carNum.setText(carId);
                            // Entries whose status is not 1, or whose name matches none of the
                            // four constants, are skipped.
                            JSONArray paydata = jsonObject.getJSONArray("payData");
                            if (null != paydata && paydata.size() > 0) {
                                for (int i = 0; i < paydata.size(); i++) {
                                    JSONObject obj = paydata.getJSONObject(i);
                                    String name = obj.getString("name");
                                    String disp = obj.getString("disp");
                                    int status = obj.getIntValue("status");
                                    if (1 == status) {
                                        // The result depends on entry order. For example,
                                        // boingpaya followed by alipay, both with status 1, first
                                        // hides the Alipay row and then shows it again, so both
                                        // rows are visible; the reverse order leaves only the
                                        // boingpaya row.
                                        if (TextUtils.equals(BOINGPAYA, name)) {
                                            mAliRL_2.setVisibility(View.VISIBLE);
                                            mLL_ali.setVisibility(View.GONE);
                                        } else if (TextUtils.equals(ALI_PAY, name)) {
                                            mLL_ali.setVisibility(View.VISIBLE);
                                        } else if (TextUtils.equals(WX_PAY, name)) {
                                            mLL_wxpay.setVisibility(View.VISIBLE);
                                        } else if (TextUtils.equals(OFFLINE_PAY, name)) {
                                            mLL_offline.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                        hidePDialog();
                    }
                });
    }

    /**
     * Loads the two button backgrounds, sets the title from carType2 (the value "1" selects the
     * month-card title), unchecks all channels and builds the month picker only outside
     * pending-order mode.
     */
    private void initView() {
        draw_grey = getResources().getDrawable(R.drawable.btn_grey_selector);
        draw_normal = getResources().getDrawable(R.drawable.btn_selector);
        if (TextUtils.equals("1", carType2)) {
            mTitle.setText(getResources().getString(R.string.monthCard_charge));
        } else {
            mTitle.setText(getResources().getString(R.string.vehicle_pay));
        }
        restoreNormal();
        if (TextUtils.isEmpty(mInType)) {
            initMonthsDialog();
        }
    }

    /**
     * 初始化月数选择对话框
     */
    private void initMonthsDialog() {

        mListAdapter = new MyListAdapter(monthSelectArrays, act);

        mMonthSelectDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ListHolder())
                .setAdapter(mListAdapter)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Keeps a single selection by checking only the tapped index; for example,
                        // tapping position 2 of 4 leaves positions 0, 1 and 3 unchecked before the
                        // adapter redraws.
                        ChargeMonthsEntity data = monthSelectArrays.get(position);
                        for (int i = 0; i < monthSelectArrays.size(); i++) {
                            ChargeMonthsEntity d = monthSelectArrays.get(i);
                            if (position == i) {
                                d.setChecked(true);
                            } else {
                                d.setChecked(false);
                            }
                        }
                        mListAdapter.notifyDataSetChanged();

                        // fee is passed through Tutils.fenToYuan for display; getPayStrParams and
                        // createOrder later send mTv_amount_need through Tutils.yuanToFen as
                        // payAmount, so this view is the source of the amount sent.
                        int fee = data.getFee();
                        long chargeDateEnd = data.getChargeDateEnd();
                        mPayMemo = data.getMemo();
                        mNum = data.getValue();
                        tvMonths.setText(data.getLabel());
                        tvDate.setText(DateFormatUtils.getDate(chargeDateEnd));
                        mTv_amount_need.setText(Tutils.fenToYuan(fee));
                        mTv_total_amount.setText(Tutils.fenToYuan(fee) + "元");
                        tvFeeTips.setText("" + mPayMemo);
                        // A disabled value of 0 enables the button and 1 greys it out and disables
                        // it; any other value leaves the button in its previous state.
                        disabled = data.getDisabled();
                        if (0 == disabled) {
                            btnCharge.setEnabled(true);
                            btnCharge.setBackground(draw_normal);
                        } else if (1 == disabled) {
                            btnCharge.setEnabled(false);
                            btnCharge.setBackground(draw_grey);
                        }
                        dialog.dismiss();
                    }
                })
                .setExpanded(false)
                .create();
    }

    /**
     * Draws each month option as its label plus a checked or unchecked image taken from isChecked.
     * It reads the list it was given directly, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private static class MyListAdapter extends BaseAdapter {

        private Context context;
        private List<ChargeMonthsEntity> datas;

        public MyListAdapter(List<ChargeMonthsEntity> datas, Context context) {
            this.datas = datas;
            this.context = context;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, because options have no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_single_select, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_checked);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_month);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChargeMonthsEntity data = datas.get(position);
            holder.tv.setText(data.getLabel());

            boolean checked = data.isChecked();
            if (checked) {
                holder.imageView.setImageResource(R.mipmap.select_yes);
            } else {
                holder.imageView.setImageResource(R.mipmap.select_no);
            }

            return convertView;
        }

        private static class ViewHolder {
            ImageView imageView;
            TextView tv;
        }
    }

    /**
     * Each channel tap unchecks all four channels, marks one, records its wire name in PAY_TYPE
     * and relabels the charge button.
     */
    @OnClick({R.id.id_include_head_goback, R.id.checkStand_ali_2_car, R.id.carfee_ll_ali, R.id.btn_charge, R.id.carfee_ll_offline, R.id.carfee_ll_wxpay})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.checkStand_ali_2_car:
                restoreNormal();
                mImg_boingpaya.setImageResource(R.mipmap.select_yes);
                PAY_TYPE = BOINGPAYA;
                btnCharge.setText("立即支付");
                break;
            case R.id.carfee_ll_ali:
                restoreNormal();
                mImg_ali.setImageResource(R.mipmap.select_yes);
                PAY_TYPE = ALI_PAY;
                btnCharge.setText("立即支付");
                break;
            // With PAY_TYPE set to offline and immediate pay active, the pay responses below match
            // no channel branch, so no payment SDK is launched. The info dialog's callback does
            // nothing.
            case R.id.carfee_ll_offline: {
                restoreNormal();
                mImg_offline.setImageResource(R.mipmap.select_yes);
                PAY_TYPE = OFFLINE_PAY;
                btnCharge.setText("生成订单");
                MyDialog.getMyDialog(act, "", getResources().getString(R.string.offline_tips), "", "确定", new MyDialog.ClickListener() {
                    @Override
                    public void doWork(boolean yesOrno) {

                    }
                });
            }

            break;
            case R.id.carfee_ll_wxpay:
                restoreNormal();
                mImg_wxpay.setImageResource(R.mipmap.select_yes);
                PAY_TYPE = WX_PAY;
                btnCharge.setText("立即支付");
                break;

            case R.id.btn_charge:
                // In order mode (mPayConfirm 1), only the month count is checked; for example,
                // with mNum 3 createOrder runs even when no channel is picked. In immediate mode,
                // both months and a channel are required.
                if (1 == mPayConfirm) {//生成订单，非及时支付
                    if (0 != mNum)
                        createOrder();
                    else
                        showSuccessToast(act, "请选择充值月数");
                } else {
                    if (0 != mNum) {
                        if (!TextUtils.isEmpty(PAY_TYPE)) {
                            // In pending-order mode, payment refers to the existing order id
                            // instead of rebuilding an order from the screen.
                            if (!TextUtils.isEmpty(mInType)) {//待支付的欠费
                                NoConfirmGetPayStrParams();
                            } else {
                                getPayStrParams();
                            }
                        } else {
                            showSuccessToast(act, "请选择支付方式");
                        }
                    } else {
                        showSuccessToast(act, "请选择充值月数");
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Asks the server to pay the pending order mOrderId with PAY_TYPE. errorCode "0" shows the
     * server message; "1" launches the matching payment SDK; "2" shows the message and returns to
     * CarFeeTabActivity. Any other code only closes the progress dialog.
     */
    private void NoConfirmGetPayStrParams() {
        showPDialog();
        KLog.e("未确认参数化订单：id: " + mOrderId + " paytype:  " + PAY_TYPE);
        final String url = "https://pay.parkfee.example:8088/park/needConfirmPay";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("id", mOrderId)
                .addParams("payType", PAY_TYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        hidePDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String errorCode = jsonObject.getString("errorCode");
                            String errorInfo = jsonObject.getString("errorInfo");
                            if (TextUtils.equals("0", errorCode)) {
                                showSuccessToast(act, errorInfo);
                            } else if (TextUtils.equals("1", errorCode)) {
                                // Here resultMap and param are read without the null checks used
                                // in getPayStrParams, so this reply must contain both.
                                JSONObject resultMap = jsonObject.getJSONObject("resultMap");
                                JSONObject param_obj = resultMap.getJSONObject("param");
                                String strPayParam = param_obj.getString("strPayParam");
                                if (TextUtils.equals(PAY_TYPE, ALI_PAY)) {
                                    alipay(strPayParam);
                                } else if (TextUtils.equals(PAY_TYPE, WX_PAY)) {
                                    weixinpay(strPayParam);
                                } else if (TextUtils.equals(PAY_TYPE, BOINGPAYA)) {
                                    createPayment("alipay", strPayParam);
                                }
                            } else if (TextUtils.equals("2", errorCode)) {//已存在该订单
                                showSuccessToast(act, errorInfo);
                                Intent intent = new Intent(act, CarFeeTabActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                act.startActivity(intent);
                                finish();
                            }
                        }
                        hidePDialog();
                    }
                });
    }


    /**
     * 参数化订单
     */
    private void getPayStrParams() {
        showPDialog();
        // The user id comes from shared preferences, defaulting to 0 when none is stored.
        int userId = (int) SPUtils.get(act, "userId", 0);
        String carNum = mTv_carNum.getText().toString();
        KLog.e("参数化订单：" + carNum + ": " + mId + ": " + mTv_startdate.getText().toString() + ": " + mNum + ": " + PAY_TYPE + ": " + Tutils.yuanToFen(mTv_amount_need.getText().toString()) + ": " + mPayMemo);
        final String url = "https://pay.parkfee.example:8088/park/pay";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("userId", String.valueOf(userId))
                .addParams("carId", carNum)
                .addParams("carType", carType2)
                .addParams("parkCarId", String.valueOf(mId))
                .addParams("startTime", mTv_startdate.getText().toString())
                .addParams("num", String.valueOf(mNum))
                .addParams("payType", PAY_TYPE)
                .addParams("payAmount", Tutils.yuanToFen(mTv_amount_need.getText().toString()))
                .addParams("payMemo", mPayMemo)
                .addParams("filed1", field1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        hidePDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String errorCode = jsonObject.getString("errorCode");
                            String errorInfo = jsonObject.getString("errorInfo");
                            if (TextUtils.equals("0", errorCode)) {

                                showSuccessToast(act, errorInfo);
                            } else if (TextUtils.equals("1", errorCode)) {
                                JSONObject resultMap = jsonObject.getJSONObject("resultMap");
                                // When SUCCESS is false, the dialog must be hidden here, because
                                // the early return skips the hidePDialog at the end.
                                boolean success = resultMap.getBoolean("SUCCESS");
                                if (!success) {
                                    showErrorToast(act, "请求错误");
                                    hidePDialog();
                                    return;
                                }
                                JSONObject param_obj = resultMap.getJSONObject("param");
                                // A missing param object or strPayParam key simply ends the flow,
                                // with no SDK launched and no message shown.
                                if (null != param_obj && param_obj.containsKey("strPayParam")) {
                                    String strPayParam = param_obj.getString("strPayParam");
                                    if (TextUtils.equals(PAY_TYPE, ALI_PAY)) {
                                        alipay(strPayParam);
                                    } else if (TextUtils.equals(PAY_TYPE, WX_PAY)) {
                                        weixinpay(strPayParam);
                                    } else if (TextUtils.equals(PAY_TYPE, BOINGPAYA)) {
                                        createPayment("alipay", strPayParam);
                                    }
                                }
                            } else if (TextUtils.equals("2", errorCode)) {//已存在该订单
                                showSuccessToast(act, errorInfo);
                                Intent intent = new Intent(act, CarFeeTabActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                act.startActivity(intent);
                                finish();
                            }
                        }
                        hidePDialog();
                    }
                });
    }

    /**
     * Creates an order without paying, for the non-immediate mode. It sends the same fields as
     * getPayStrParams plus retryId. flg "1" shows a success toast and returns to
     * CarFeeTabActivity; flg "0" shows the server's msg.
     */
    private void createOrder() {
        showPDialog();
        int userId = (int) SPUtils.get(act, "userId", 0);
        String carNum = mTv_carNum.getText().toString();
        KLog.e("生成账单：retryId： " + retryId);
        final String url = "https://pay.parkfee.example:8088/park/createOrder";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("userId", String.valueOf(userId))
                .addParams("carId", carNum)
                .addParams("carType", carType2)
                .addParams("parkCarId", String.valueOf(mId))
                .addParams("startTime", mTv_startdate.getText().toString())
                .addParams("num", String.valueOf(mNum))
                .addParams("payType", PAY_TYPE)
                .addParams("payAmount", Tutils.yuanToFen(mTv_amount_need.getText().toString()))
                .addParams("payMemo", mPayMemo)
                .addParams("retryId", retryId)
                .addParams("filed1", field1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        hidePDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        // Hidden before parsing so the dialog closes for every non-error reply,
                        // whatever its flg.
                        hidePDialog();
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flg = jsonObject.getString("flg");
                            if (TextUtils.equals("1", flg)) {
                                showSuccessToast(act, "订单生成成功");
                                Intent intent = new Intent(act, CarFeeTabActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                act.startActivity(intent);
                                finish();
                            } else if (TextUtils.equals("0", flg)) {
                                String msg = jsonObject.getString("msg");
                                showErrorToast(act, msg);
                            }
                        }
                    }
                });
    }


    /**
     * Parses the payment string as JSON carrying the WeChat prepay fields, registers the app id
     * taken from resources, and hands the model to CommonOpenSDK. The outcome comes back later as
     * a WxPayEvent2 on EventBus, not from this call.
     */
    private void weixinpay(String response) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(App.getInstance().getResources().getString(R.string.wx_app_id));
        JSONObject jsonObject = JSON.parseObject(response);
        String nonce_str = jsonObject.getString("nonce_str");
        String sign = jsonObject.getString("sign");
        String partnerid = jsonObject.getString("partnerid");
        String prepayid = jsonObject.getString("prepayid");
        String packages = jsonObject.getString("packages");
        String timestamp = jsonObject.getString("timestamp");
        NewPayModel payModel = new NewPayModel();
        payModel.setNoncestr(nonce_str);
        payModel.setPackages(packages);
        payModel.setPartnerid(partnerid);
        payModel.setPrepayid(prepayid);
        payModel.setTimestamp(timestamp);
        payModel.setSign(sign);
        payModel.setTn("");
        CommonOpenSDK.payWxapp(payModel, this);
    }

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread. Its result map is
     * then posted to mHandler with what = 1, which brings the handling back to the main thread.
     */
    private void alipay(String response) {
        final String orderInfo = response;   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                KLog.e("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialisation on the main thread, so this Handler runs messages there;
     * only what = 1 is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    // "9000" shows a success toast and the success dialog, "6001" reports a
                    // cancel, and any other status reports a failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        SDToast.showToast("支付宝支付成功");
                        paySuccessNotify();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        SDToast.showToast("支付宝支付取消");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        SDToast.showToast("支付宝支付失败");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets every channel checkmark; callers then mark the single chosen channel, so at most one
     * appears selected.
     */
    private void restoreNormal() {
        mImg_ali.setImageResource(R.mipmap.select_no);
        mImg_wxpay.setImageResource(R.mipmap.select_no);
        mImg_offline.setImageResource(R.mipmap.select_no);
        mImg_boingpaya.setImageResource(R.mipmap.select_no);
    }

    /**
     * Starts this screen with all extras that initIntent reads. An empty or null inType starts the
     * fresh-charge flow; otherwise months must be a numeric string and orderId identifies the
     * pending order.
     */
    public static void enterInto(Context context, String open_type, int id, String inType, String months, String endTime, String totalAmount, String orderId, String payMemo, String carType2) {
        Intent intent = new Intent(context, CarFeeChargeActivity.class);
        intent.putExtra(OPEN_TYPE, open_type);
        intent.putExtra("id", id);
        intent.putExtra("inType", inType);
        intent.putExtra("months", months);
        intent.putExtra("endTime", endTime);
        intent.putExtra("totalAmount", totalAmount);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payMemo", payMemo);
        intent.putExtra("carType2", carType2);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Code 0 shows a success toast and the
     * success dialog, -1 an error, -2 a cancel; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayThread(WxPayEvent2 event) {
        switch (event.getCode()) {
            case 0:
                SDToast.showToast("微信支付成功");
                paySuccessNotify();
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
     * 支付成功通知
     */
    private void paySuccessNotify() {
        new AlertDialog.Builder(act).setTitle("提示：").setMessage("缴费成功！").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(act, CarFeeTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                act.startActivity(intent);
                finish();
            }
        }).show();
    }

    /**
     * Handles results for request code 1 with RESULT_OK and expects a pay_result extra. For
     * example, "00" shows the success dialog and "03" asks the user to install Alipay; unmatched
     * codes are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 支付结果在data中返回
            String payResult = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg");
            switch (payResult) {
                // 支付成功
                case "00":
                    showErrorToast(act, "支付成功！success");
                    paySuccessNotify();
                    break;
                // 支付失败
                case "01":
                    showErrorToast(act, "支付失败！error");
                    break;
                //用户取消
                case "02":
                    showErrorToast(act, "支付取消！cancel");
                    break;
                //未安装支付宝情况
                case "03":
                    showIncompleteAlertDialog(act, "请先安装支付宝！");
                    break;
            }
            KLog.e(errorMsg);
            KLog.e(payResult);
        }
    }

    /**
     * Unregisters from EventBus to match the register call in onCreate, so WeChat events stop
     * reaching this destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
