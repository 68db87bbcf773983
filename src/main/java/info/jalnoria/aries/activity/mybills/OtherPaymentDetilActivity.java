/*
 * Shows the detail of one decoration fee order: the order number and status come from the
 * launching Intent, while the address, planned dates, total fee and per-category fees are fetched
 * by id from a remote endpoint. onCreate reads the extras, then initData starts the request and
 * initSListView builds the list's header, footer and adapter over the shared mData list. When the
 * response arrives, its callback fills the header text views and appends rows to mData before
 * refreshing the adapter, so it depends on initSListView having already run.
 */
package info.jalnoria.aries.activity.mybills;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.other_payment.OtherPaymentDetilAdapter;
import info.jalnoria.aries.bean.otherpaymentdetil.OtherPaymentDetilItem;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.widget.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class OtherPaymentDetilActivity extends BaseActivity implements IConstants {
    /**
     * Robust hot-patch hook checked at the top of each method through PatchProxy; while no patch
     * reports support for a call, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity itself, used as the Context for inflation, resources and the adapter.
     */
    private OtherPaymentDetilActivity act;

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.other_payment_detil_sListView)
    PinnedSectionListView mSListView;
    private OtherPaymentDetilAdapter mAdapter;
    /**
     * Rows backing the adapter: one type 0 row holding the total, then one type 1 row per fee
     * category, all appended only in the response callback.
     */
    private List<OtherPaymentDetilItem> mData = new ArrayList<>();
    /**
     * sn and decorationStatus are only displayed in the header, while id is sent as the request's
     * query parameter.
     */
    private String sn;
    private String id;
    private String decorationStatus;

    private TextView mTv_no;
    private TextView mTv_address;
    private TextView mTv_date;
    private TextView mTv_status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1137, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
    		return;
    	}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_payment_detil);
        ButterKnife.bind(this);
        act=this;
        Bundle extras = getIntent().getExtras();
        // The "" defaults keep sn, id and decorationStatus non-null when a key is absent, which
        // the startsWith check in initSListView relies on.
        sn = extras.getString("sn", "");
        id = extras.getString("id", "");
        decorationStatus = extras.getString("decorationStatus", "");

        initView();
        // initData only starts an asynchronous request, so initSListView still creates mAdapter
        // and the header views before the callback uses them.
        initData();
        initSListView();
        processLogic();
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Asynchronous GET; onError only logs, leaving the header with just sn and status and the
        // list empty.
        OkHttpUtils.get()
                .url("https://pay.payhost.example:8088/access/api/getDecorationOrderDetail")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1142, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (PatchProxy.proxy(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, 1143, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KLog.e(s);
                        // Only non-empty text that passes isGoodJson is parsed; otherwise the
                        // screen is left unchanged.
                        if (!TextUtils.isEmpty(s) && isGoodJson(s)) {
                            JSONObject object = JSON.parseObject(s);
                            String address = object.getString("address");//物业地址
                            String buildName = object.getString("buildName");
                            String roomName = object.getString("roomName");
                            // getLong yields null when a date field is absent, and the value is
                            // passed to DateFormatUtils.getTime as is.
                            Long decorationPlanStartDate = object.getLong("decorationPlanStartDate");
                            Long decorationPlanEndDate = object.getLong("decorationPlanEndDate");
                            String decorationPlanFee = object.getString("decorationPlanFee");
                            String decorationPlanFeeDetail = object.getString("decorationPlanFeeDetail");//费用详情
                            String yuan = Tutils.fenToYuan(decorationPlanFee);

                            // For example address "A", buildName "B", roomName "C" gives "A B C";
                            // a missing field appears as "null" through string concatenation.
                            mTv_address.setText(address + " " + buildName + " " + roomName);
                            String dateStart = DateFormatUtils.getTime(decorationPlanStartDate);
                            String dateEnd = DateFormatUtils.getTime(decorationPlanEndDate);
                            mTv_date.setText(dateStart + " " + dateEnd);
                            // The type 0 row carries only the converted total amount and no
                            // category.
                            OtherPaymentDetilItem data1 = new OtherPaymentDetilItem();
                            data1.type = 0;
                            data1.money = yuan;
                            mData.add(data1);

                            // 解析费用明细
                            if (!TextUtils.isEmpty(decorationPlanFeeDetail) && isGoodJson(decorationPlanFeeDetail)) {
                                // The fee detail is a JSON string nested inside the response,
                                // whose keys are category titles and whose values are amounts.
                                JSONObject mapTypes = (JSONObject) JSON.parse(decorationPlanFeeDetail);
                                // 获取成员属性
                                Set<Map.Entry<String, Object>> mapTypesSet = mapTypes.entrySet();
                                // 遍历成员属性
                                for (Map.Entry<String, Object> mapType : mapTypesSet) {
                                    String key = mapType.getKey();
                                    // Each value must have been parsed as an Integer, otherwise
                                    // this cast throws ClassCastException and the remaining rows
                                    // are not added.
                                    Integer value = (Integer) mapType.getValue();
                                    String fenToYuan = Tutils.fenToYuan(value);
                                    OtherPaymentDetilItem data = new OtherPaymentDetilItem();
                                    KLog.e("key:" + key + "___value:" + value);
                                    data.type = 1;
                                    data.category = key;//【费用类型，decorationPlanFeeDetail的标题】
                                    data.money = fenToYuan;//【金额】

                                    mData.add(data);
                                }
                            }
                            // 刷新列表
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initSListView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent because the list view attaches them as header and footer.
        View inflate_head = LayoutInflater.from(act).inflate(R.layout.include_otherpayment_detil_head, null, false);
        View inflate_footer = LayoutInflater.from(act).inflate(R.layout.include_otherpayment_detil_footer, null, false);
        mTv_no = (TextView) inflate_head.findViewById(R.id.include_otherpayment_head_orderNum);
        mTv_address = (TextView) inflate_head.findViewById(R.id.include_otherpayment_head_address);
        mTv_date = (TextView) inflate_head.findViewById(R.id.include_otherpayment_head_date);
        mTv_status = (TextView) inflate_head.findViewById(R.id.include_otherpayment_head_status);
        // Header fields known from the Intent are filled right away; address and date wait for the
        // response.
        mTv_no.setText(sn);
        mTv_status.setText(decorationStatus);
        int grey = act.getResources().getColor(R.color.text_color_grey);
        int orange = act.getResources().getColor(R.color.theme_color);
        // A status such as "已完成" gets grey text and background, while any other value, including
        // an empty one, gets the orange theme styling.
        if (decorationStatus.startsWith("已")) {
            mTv_status.setTextColor(grey);
            mTv_status.setBackgroundResource(R.drawable.circle_grey);
        } else {
            mTv_status.setTextColor(orange);
            mTv_status.setBackgroundResource(R.drawable.circle_orange);
        }

        // The adapter holds the same mData list, so rows appended later appear once
        // notifyDataSetChanged is called.
        mAdapter = new OtherPaymentDetilAdapter(mData, act);
        mSListView.setAdapter(mAdapter);
        // With the header added, it occupies list position 0 and data rows start at position 1.
        mSListView.addHeaderView(inflate_head);
        mSListView.addFooterView(inflate_footer);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText(R.string.decorate_detil);
    }

    /**
     * Called last in onCreate; it has no body.
     */
    private void processLogic() {
    }


    @OnClick(R.id.id_include_head_goback)
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1141, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the back button is bound, so any other id falls through without action.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;

            default:
                break;
        }

    }

}
