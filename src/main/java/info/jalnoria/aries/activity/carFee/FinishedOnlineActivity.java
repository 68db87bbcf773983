/*
 * Shows the details of one finished online payment order. enterInto starts the screen with an
 * order id in the Intent, and onCreate reads it back, binds the views and sets the title. If the
 * network is available, it posts the id to the fee detail endpoint. The JSON reply is parsed into
 * a MonthcardOnlinePayDetilEntity, and fillData writes its fields into the bound TextViews and
 * payment-type images. Every method first asks PatchProxy whether the call is redirected and
 * returns early if so; onDestroy unbinds the views and cancels the request tagged with this
 * activity.
 */
package info.jalnoria.aries.activity.carFee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.bean.carfee.MonthcardOnlinePayDetilEntity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.TimeUtil;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import okhttp3.Call;

/**
 * @Description 已完成的线上订单
 */
public class FinishedOnlineActivity extends BaseActivity implements IConstants{

    /**
     * Static redirect handle passed to every PatchProxy.proxy check; the methods run their own
     * bodies only when PatchProxy reports the call as not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra key shared by enterInto, which writes the order id, and onCreate, which reads it; both
     * must use this same constant.
     */
    private static final String ORDERID = "orderid";

    @BindView(R.id.id_include_head_title)
    TextView mTitle;//标题

    @BindView(R.id.tv_orderNum_online)
    TextView mOrderNum;//订单编号

    @BindView(R.id.tv_months_online)
    TextView mMonths;//月份

    @BindView(R.id.tv_amount_online)
    TextView mAmount;//金额

    @BindView(R.id.tv_remark_online)
    TextView mRemark;//支付备注

    @BindView(R.id.tv_orderStatus_online)
    TextView mOrderStatus;//订单状态

    @BindView(R.id.tvPayTime)
    TextView tvPayTime;

    @BindView(R.id.img_alipay)
    ImageView imgAlipay;//支付宝

    @BindView(R.id.img_wxpay)
    ImageView imgWxpay;//微信

    /**
     * Handle returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder bind;
    private FinishedOnlineActivity mContext;
    /**
     * Order id taken from the launching Intent; it is null if the ORDERID extra was absent, and it
     * is posted unchanged as the orderId parameter.
     */
    private String mOrderId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports the call as supported, the rest of onCreate is skipped,
        // super.onCreate included; the same early-return guard opens every method here.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 448, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinefinished);
        // Binding must follow setContentView so the annotated views resolve, and precede initView
        // and fillData, which write to them.
        bind = ButterKnife.bind(this);
        mContext = this;
        Intent intent = getIntent();
        // Read before initData so that refreshData has the id to send.
        mOrderId = intent.getStringExtra(ORDERID);
        initView();
        initData();
        initListen();
    }
    public static void enterInto(Context context, String orderId) {
        if (PatchProxy.proxy(new Object[]{context, orderId}, null, changeQuickRedirect, true, 449, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starting the screen through this method puts the order id under the key onCreate
        // expects.
        Intent intent = new Intent(context, FinishedOnlineActivity.class);
        intent.putExtra(ORDERID, orderId);
        context.startActivity(intent);
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no network the request is never made and only the base class's network error
        // display is shown, so the fields keep their layout defaults.
        boolean netable = NetworkUtils.isAvailable(mContext);
        if (netable) {
            refreshData();
        } else {
            showNetError(mContext);
        }
    }

    private void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 451, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The progress dialog opened here is closed in both onError and onResponse.
        showPDialog();
        // The request is tagged with this activity so that cancelTag in onDestroy can find it.
        OkHttpUtils
                .post()
                .url("https://pay.example:8088/park/feeDetail")
                .addParams("orderId", mOrderId)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 456, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Failures are only logged; the dialog is hidden and the fields stay
                        // empty.
                        KLog.e(e.getMessage());
                        hidePDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 457, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        hidePDialog();
                        KLog.e(response);
                        // The views are filled only when the reply is non-empty, its "flg" equals
                        // "1", and "parkChargeOrder" is a non-empty string. Any other reply, such
                        // as {"flg":"0"}, just closes the dialog.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = JSON.parseObject(response);
                            String flag = json.getString("flg");
                            if (!TextUtils.isEmpty(flag) && TextUtils.equals("1", flag)) {
                                String orderJson = json.getString("parkChargeOrder");
                                if (!TextUtils.isEmpty(orderJson)) {
                                    // The nested order is read out as a string and then parsed a
                                    // second time into the entity.
                                    MonthcardOnlinePayDetilEntity entity = JSON.parseObject(orderJson, MonthcardOnlinePayDetilEntity.class);
                                    fillData(entity);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * @Description 填充数据
     * @param entity 实体
     */
    private void fillData(MonthcardOnlinePayDetilEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 452, new Class[]{MonthcardOnlinePayDetilEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        String sn = entity.getSn();
        mOrderNum.setText(sn);
        int num = entity.getNum();
        String startTime = entity.getStartTime();
        String endTime = entity.getEndTime();
        // Joins the count and dates, e.g. num 3 with startTime A and endTime B gives "3个月（A至B）".
        mMonths.setText(num+"个月（"+startTime+"至"+endTime+"）");
        String payMemo = entity.getPayMemo();
        mRemark.setText(payMemo);
        // Status text is a constant here, not read from the entity.
        mOrderStatus.setText("完成");
        long payAmount = entity.getPayAmount();
        KLog.e("pa::"+payAmount);
        // The text comes from Tutils.fenToYuan applied to payAmount, with 元 appended.
        mAmount.setText(Tutils.fenToYuan(Long.valueOf(payAmount))+"元");
        String payType = entity.getPayType();
        // Only the exact strings "alipay" and "weixinpay" mark one image selected and the other
        // unselected; any other payType leaves both images as the layout set them.
        if (TextUtils.equals("alipay", payType)) {//支付宝
            imgAlipay.setImageResource(R.drawable.select_yes);
            imgWxpay.setImageResource(R.drawable.select_no);
        } else if (TextUtils.equals("weixinpay",payType)) {//微信支付
            imgAlipay.setImageResource(R.drawable.select_no);
            imgWxpay.setImageResource(R.drawable.select_yes);

        }
        long createTime = entity.getCreateTime();
        // The payment time row shows createTime formatted by TimeUtil.getTimeWithLong.
        tvPayTime.setText(TimeUtil.getTimeWithLong(createTime));

    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("线上支付详情");
    }



    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Views are unbound and the pending tagged request is cancelled before super.onDestroy
        // runs.
        bind.unbind();
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @OnClick({R.id.id_include_head_goback})
    public void back(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 455, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the header back button is routed to this handler, and it closes the activity.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

    private void initListen() {

    }


}
