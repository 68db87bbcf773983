/*
 * Shows one unfinished month-card order and lets the user act on it. The order id comes in through
 * the launch intent, which enterInto builds. onCreate reads the id, sets the title, checks the
 * network and posts it to the fee-detail endpoint. The reply is parsed into a
 * MonthcardOnlinePayDetilEntity, and fillData copies it into the views and into the fields that
 * the pay and retry actions pass on. fillData also labels the single action button by pay status,
 * and the click listener picks the action by that same label text. A successful close or cancel
 * posts an EventRefreshMonthcardPayRecords so that listening screens reload, then finishes this
 * screen.
 */
package info.jalnoria.aries.activity.carFee;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import info.jalnoria.aries.event.monthcard.EventRefreshMonthcardPayRecords;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 月卡 未完成订单 界面
 */

public class UnfinishedOrderActivity extends BaseActivity implements IConstants {

    /**
     * Redirect slot used by every method's guard. When PatchProxy.isSupport reports that a
     * replacement is installed for that method, accessDispatchVoid runs the replacement and the
     * original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Unbinder bind;

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    /**
     * Self reference used as the Context for toasts, resources and launching CarFeeChargeActivity
     * from inside anonymous callbacks.
     */
    private UnfinishedOrderActivity mContext;
    /**
     * Extra key shared by enterInto, which writes it, and onCreate, which reads it back; both
     * sides must use the same key.
     */
    private static final String ORDERID = "orderid";
    @BindView(R.id.tv_orderNum)
    TextView mOrderNum;
    @BindView(R.id.tv_months)
    TextView mMonths;
    @BindView(R.id.tv_amount)
    TextView mAmount;
    @BindView(R.id.tv_remark)
    TextView mRemark;
    @BindView(R.id.tv_orderStatus)
    TextView mOrderStatus;
    @BindView(R.id.tv_clickOrder)
    TextView mClickOrder;
    /**
     * Order id from the intent. It is sent as "orderId" to the detail request and as "id" to the
     * close and cancel requests, and it is forwarded on pay or retry.
     */
    private String mOrderId;
    /**
     * Filled only by a successful detail response. Until then it stays 0, and the pay and retry
     * actions forward that 0.
     */
    private int parkCarId;
    /**
     * mMonthNum, mEndTime, mPayAmount and mPayMemo are set in fillData and read back by
     * operateOrderPay and operateOrderRetryApply, so those actions forward real values only after
     * the detail has loaded.
     */
    private int mMonthNum;
    private String mEndTime;
    private long mPayAmount;
    private String mPayMemo;
    @BindView(R.id.tv_order_tips)
    TextView mOrderTips;

    /**
     * The order of steps matters: the views are bound before initView writes the title, and
     * mOrderId is read before initData sends it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 559, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 559, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfinished_order);
        // Keeps the Unbinder so onDestroy can release the bound views.
        bind = ButterKnife.bind(this);
        mContext = this;
        Intent intent = getIntent();
        // Null if the screen was started without the extra; that null is then sent as the request
        // parameter.
        mOrderId = intent.getStringExtra(ORDERID);
        initView();
        initData();
        initListen();
    }

    /**
     * Entry point for other screens: it puts orderid under ORDERID and starts this activity from
     * the given context.
     */
    public static void enterInto(Context mContext, String orderid) {
        if (PatchProxy.isSupport(new Object[]{mContext, orderid}, null, changeQuickRedirect, true, 560, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{mContext, orderid}, null, changeQuickRedirect, true, 560, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        Intent i = new Intent(mContext, UnfinishedOrderActivity.class);
        i.putExtra(ORDERID, orderid);
        mContext.startActivity(i);
    }

    /**
     * Attaches the single action handler to mClickOrder. PerfectClickListener delivers clicks
     * through onNoDoubleClick, which is where the dispatch happens.
     */
    private void initListen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 561, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 561, new Class[0], Void.TYPE);
            return;
        }
        mClickOrder.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 572, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 572, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The button carries no separate state, so the action is chosen from its visible
                // label, which fillData set from payStatus. For example, payStatus 1 sets "立即支付",
                // and a click then runs operateOrderPay. A label that matches none of the four
                // strings does nothing.
                String btnText = mClickOrder.getText().toString();
                if (TextUtils.equals("取消申请", btnText)) {
                    operateOrderCancel();
                } else if (TextUtils.equals("立即支付", btnText)) {
                    operateOrderPay();
                } else if (TextUtils.equals("关闭订单", btnText)) {
                    operateOrderClose();
                } else if (TextUtils.equals("重新申请", btnText)) {
                    operateOrderRetryApply();
                }
            }
        });
    }

    //重新申请 (Retry application)
    private void operateOrderRetryApply() {
        // Reached when payStatus was 94 (order invalid).
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 562, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 562, new Class[0], Void.TYPE);
            return;
        }
        KLog.e("mOrderId33: " + mOrderId);
        // Opens the charge screen as a month card with the loaded car, month count, end time,
        // amount, order id and memo. The amount goes through Tutils.fenToYuan first, the same way
        // fillData formats it for display.
        CarFeeChargeActivity.enterInto(mContext, "月卡", parkCarId, "noconfirm", mMonthNum + "", mEndTime, Tutils.fenToYuan(mPayAmount), mOrderId, mPayMemo, "1");
    }

    //关闭订单 (Close order)
    private void operateOrderClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 563, new Class[0], Void.TYPE);
            return;
        }
        // The progress dialog stays up until the callback hides it, on either error or response.
        showPDialog();
        String url = "https://pay.parking.example:8088/park/closeOrder"; //关闭订单
        // Posts the order id as "id". This request is sent without a tag, so onDestroy's cancelTag
        // does not reach it.
        OkHttpUtils.post().url(url).addParams("id", mOrderId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (PatchProxy.isSupport(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 573, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 573, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                KLog.e(e.getMessage());
                hidePDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                if (PatchProxy.isSupport(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 574, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 574, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                KLog.e(response);
                hidePDialog();
                // An empty body only hides the dialog, with no toast and no event.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = JSON.parseObject(response);
                    String flg = object.getString("flg"); //1：成功
                    // A "flg" of "1" means success; any other value, including a missing one,
                    // shows the failure toast and keeps this screen open.
                    if (TextUtils.equals("1", flg)) {
                        showSuccessToast(mContext, "关闭订单成功！");
                        //更新 列表数据
                        EventBus.getDefault().post(new EventRefreshMonthcardPayRecords(true));
                        // Finishing happens only after the refresh event is posted, so the order
                        // list receives it while this screen closes.
                        finish();
                    } else {
                        showErrorToast(mContext, "关闭订单失败！");
                    }
                }
            }
        });
    }

    //立即支付 (Immediate payment)
    private void operateOrderPay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 564, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 564, new Class[0], Void.TYPE);
            return;
        }
        // Same hand-off as a retry: the charge screen receives the fields loaded by fillData, with
        // the amount passed through fenToYuan.
        CarFeeChargeActivity.enterInto(mContext, "月卡", parkCarId, "noconfirm", mMonthNum + "", mEndTime, Tutils.fenToYuan(mPayAmount), mOrderId, mPayMemo, "1");
    }

    //取消申请 (Cancel application)
    private void operateOrderCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 565, new Class[0], Void.TYPE);
            return;
        }
        showPDialog();
        String url = "https://pay.parking.example:8088/park/cancelApply"; //取消申请
        // Reached when payStatus was 0 (under review). It has the same request and response
        // handling as closing an order, but uses the cancel endpoint and different toast text.
        OkHttpUtils.post().url(url).addParams("id", mOrderId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (PatchProxy.isSupport(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 575, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 575, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                KLog.e(e.getMessage());
                hidePDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                if (PatchProxy.isSupport(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 576, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 576, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                KLog.e(response);
                hidePDialog();
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = JSON.parseObject(response);
                    String flg = object.getString("flg"); //1：成功
                    if (TextUtils.equals("1", flg)) {
                        showSuccessToast(mContext, "取消订单成功！");
                        //更新 列表数据
                        EventBus.getDefault().post(new EventRefreshMonthcardPayRecords(true));
                        // Like closing, success posts the refresh event before finishing.
                        finish();
                    } else {
                        showErrorToast(mContext, "取消订单失败！");
                    }
                }
            }
        });
    }

    /**
     * Checks connectivity once, at creation. With no network it calls showNetError and never
     * requests the detail, so all the order fields keep their defaults.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 566, new Class[0], Void.TYPE);
            return;
        }
        // 检查网络 (Check the network)
        if (NetworkUtils.isAvailable(mContext)) {
            refreshData();
        } else {
            showNetError(mContext);
        }
    }

    /**
     * Loads the order detail. Only a response with flg "1" and a non-empty "parkChargeOrder"
     * string updates the screen; an error or any other response only hides the progress dialog.
     */
    private void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 567, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 567, new Class[0], Void.TYPE);
            return;
        }
        showPDialog();

        String url = "https://pay.parking.example:8088/park/feeDetail"; //月卡订单详情
        // Tagged with this activity so that onDestroy can cancel the call if the screen closes
        // before it returns.
        OkHttpUtils.post().url(url).addParams("orderId", mOrderId).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (PatchProxy.isSupport(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 577, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 577, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                KLog.e(e.getMessage());
                hidePDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                if (PatchProxy.isSupport(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 578, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 578, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                hidePDialog();
                KLog.e(response);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = JSON.parseObject(response);
                    String flg = json.getString("flg");
                    if (!TextUtils.isEmpty(flg) && TextUtils.equals("1", flg)) {
                        String parkChargeOrder = json.getString("parkChargeOrder");
                        if (!TextUtils.isEmpty(parkChargeOrder)) {
                            // The nested "parkChargeOrder" value is read as a string and then
                            // parsed a second time into the entity.
                            MonthcardOnlinePayDetilEntity pd = JSON.parseObject(parkChargeOrder, MonthcardOnlinePayDetilEntity.class);
                            // Stored before fillData because parkCarId is not shown on screen,
                            // only forwarded by the pay and retry actions.
                            parkCarId = pd.getParkCarId();
                            fillData(pd);
                        }
                    }
                }
            }


        });
    }

    /**
     * Writes the order fields to the views, keeps the values needed later, and styles the status
     * text and the action button by payStatus.
     */
    private void fillData(MonthcardOnlinePayDetilEntity pd) {
        if (PatchProxy.isSupport(new Object[]{pd}, this, changeQuickRedirect, false, 568, new Class[]{MonthcardOnlinePayDetilEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{pd}, this, changeQuickRedirect, false, 568, new Class[]{MonthcardOnlinePayDetilEntity.class}, Void.TYPE);
            return;
        }
        String orderNum = pd.getSn();   //订单编号 (Order number)
        mOrderNum.setText(orderNum);
        mMonthNum = pd.getNum();
        String startTime = pd.getStartTime();
        mEndTime = pd.getEndTime();
        // Builds the month text from the count and the date range. For example, 3 months with
        // start S and end E shows "3个月（S至E）".
        mMonths.setText(mMonthNum + "个月（" + startTime + "至" + mEndTime + "）");
        mPayMemo = pd.getPayMemo(); //备注 (Remark)
        mRemark.setText(mPayMemo);

        int payStatus = pd.getPayStatus();
        // Kept as the raw long from the entity; both the display here and the hand-off in the pay
        // and retry actions pass it through Tutils.fenToYuan.
        mPayAmount = pd.getPayAmount();
        KLog.e("pa::" + mPayAmount);
        mAmount.setText(Tutils.fenToYuan(Long.valueOf(mPayAmount)) + "元");
        // The failure reason is shown in mOrderTips only for statuses 90 and 94, and only when it
        // is non-empty.
        String filed1 = pd.getFiled1(); //失败原因 (Reason for failure)

        //下单时间 (Order time)
        pd.getCreateTime();


        // All colours and border drawables are loaded up front, although each status uses only
        // some of them.
        int colorIng = mContext.getResources().getColor(R.color.text_status_ing);
        int colorOver = mContext.getResources().getColor(R.color.text_status_over);
        int colorError = mContext.getResources().getColor(R.color.text_status_error);
        int colorFinish = mContext.getResources().getColor(R.color.text_status_finish);
        int colorBlue = mContext.getResources().getColor(R.color.blue);
        Drawable drawableBlue = mContext.getResources().getDrawable(R.drawable.border_text_blue);
        Drawable drawableGrey = mContext.getResources().getDrawable(R.drawable.border_text_grey);
        Drawable drawableTheme = mContext.getResources().getDrawable(R.drawable.border_text_theme);
        Drawable drawableRed = mContext.getResources().getDrawable(R.drawable.border_text_red);


        // Only statuses 0, 1, 2, 90 and 94 make the action button visible and set its label.
        // Statuses 3, 4, 5, 93 and 99 only change the status text. The button label chosen here is
        // what initListen dispatches on.
        if (payStatus == 0) {
            mOrderStatus.setTextColor(colorIng);
            mOrderStatus.setText("订单审核中");  //Order under review

            mClickOrder.setVisibility(View.VISIBLE);
            mClickOrder.setText("取消申请"); //Cancel application
            mClickOrder.setTextColor(colorBlue);
            mClickOrder.setBackground(drawableBlue);
        } else if (payStatus == 1) {
            mOrderStatus.setTextColor(colorIng);
            mOrderStatus.setText("订单审核通过待支付");  //Order approved, awaiting payment

            mClickOrder.setVisibility(View.VISIBLE);
            mClickOrder.setText("立即支付"); //immediate payment
            mClickOrder.setTextColor(colorIng);
            mClickOrder.setBackground(drawableTheme);
        }
        // Status 2 (paying) offers the same "立即支付" action, styled the same as status 1.
        if (payStatus == 2) {
            mOrderStatus.setTextColor(colorIng);
            mOrderStatus.setText("支付中");  //Paying
            mClickOrder.setVisibility(View.VISIBLE);
            mClickOrder.setText("立即支付"); //immediate payment
            mClickOrder.setTextColor(colorIng);
            mClickOrder.setBackground(drawableTheme);
        }
        // Statuses 3 and 4 are in-progress voucher steps, so they only get the in-progress colour
        // and status text.
        if (payStatus == 3) {
            mOrderStatus.setTextColor(colorIng);
            mOrderStatus.setText("凭证提交中");  //The voucher is submitting
        }
        if (payStatus == 4) {
            mOrderStatus.setTextColor(colorIng);
            mOrderStatus.setText("凭证确认中");  //Credential confirmation

        }
        //5支付成功(Payment success)
        if (payStatus == 5) {
            mOrderStatus.setTextColor(colorFinish);
            mOrderStatus.setText("支付成功");    //Payment success
        }

        //90订单审核失败 显示关闭订单的按钮 (90 order review failed, show the close order button)
        if (payStatus == 90) {
            // For example, payStatus 90 gives red status text, a grey "关闭订单" button wired to
            // operateOrderClose, and the failure reason shown in the tips view.
            mOrderStatus.setTextColor(colorError);
            mOrderStatus.setText("订单审核失败");    //The order reviews failed

            mClickOrder.setVisibility(View.VISIBLE);
            mClickOrder.setText("关闭订单"); //close order
            mClickOrder.setTextColor(colorOver);
            mClickOrder.setBackground(drawableGrey);

            mOrderTips.setVisibility(View.VISIBLE);
            // When the reason is empty, the tips view is made visible but keeps whatever text it
            // already has.
            if (!TextUtils.isEmpty(filed1)) {
                mOrderTips.setText(filed1);
            }
        }
        if (payStatus == 93) {
            mOrderStatus.setTextColor(colorError);
            mOrderStatus.setText("订单凭证确认失败");    //Order voucher confirmation failed
        }

        //94订单失效 显示重新申请的按钮 (94 invalid order, show the retry button)
        if (payStatus == 94) {
            // Status 94 uses the "over" colour for the status text and a red "重新申请" button that
            // leads to operateOrderRetryApply.
            mOrderStatus.setTextColor(colorOver);
            mOrderStatus.setText("订单失效");  //Order failure

            mClickOrder.setVisibility(View.VISIBLE);
            mClickOrder.setText("重新申请"); //Retry application
            mClickOrder.setTextColor(colorError);
            mClickOrder.setBackground(drawableRed);

            mOrderTips.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(filed1)) {
                mOrderTips.setText(filed1);
            }
        }
        //99 订单支付失败
        if (payStatus == 99) {
            // Statuses 93 and 99 are failure end states: they only get error-coloured status text.
            mOrderStatus.setTextColor(colorError);
            mOrderStatus.setText("支付失败或用户取消");  //Payment failed or user canceled
        }
    }

    /**
     * Sets only the header title from the unfinishedOrder string resource; it needs the views
     * bound first.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 569, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 569, new Class[0], Void.TYPE);
            return;
        }
        mTitle.setText(getResources().getString(R.string.unfinishedOrder));
    }

    /**
     * Releases the view bindings and cancels any request tagged with this activity. Of the three
     * requests, only the detail request carries that tag.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 570, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 570, new Class[0], Void.TYPE);
            return;
        }
        bind.unbind();
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Bound by ButterKnife to the header's back control. Unless a patch redirect takes the call,
     * it simply finishes the screen.
     */
    @OnClick(R.id.id_include_head_goback)
    public void back() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 571, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 571, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }
}
