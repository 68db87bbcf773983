/*
 * Shows the bills a room still owes, lets the user tick bills, totals the ticked fees and passes
 * the ticked bill IDs on to a checkout screen. onCreate reads room identifiers from the launching
 * intent and posts them with the stored token to a fee-list endpoint. Each returned bill and its
 * items become beans appended to dataList, which the list adapter displays. Every selection
 * change, from a row tap or select-all, recomputes the total; 100 ms later checkListIsSerial
 * judges whether the ticked rows form an unbroken run from the first row and reports this to
 * myHandler, which sets COMMIT_FLAG. Paying needs a non-zero total and COMMIT_FLAG set.
 */
package info.jalnoria.aries.activity.propertyPay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.NeedPayBillsAdapter;
import info.jalnoria.aries.bean.propertyPay.NeedPayBillsBean;
import info.jalnoria.aries.bean.propertyPay.NeedPayBillsItemsBean;
import info.jalnoria.aries.model.propertyPay.NeedPayBillsModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.widget.view.ScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能描述：应缴帐单页面
 */

public class NeedPayBillsActivity extends BaseActivity implements IConstants {
    /**
     * Hot-patch hook: every method in this class first asks PatchProxy with this field, and
     * returns at once when the call is reported as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    @BindView(R.id.needPay_allPay_ll)
    LinearLayout mAllPayLL;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.needPay_listView)
    ScrollListView mListView;
    @BindView(R.id.selectAll)
    ImageView mSelectAllImg;
    @BindView(R.id.needPay_allPay)
    TextView mAllPay;
    /**
     * The activity itself, kept so anonymous callbacks can pass it as a Context.
     */
    private NeedPayBillsActivity act;
    /**
     * Parsed from the intent's jsonString extra in initIntent. All five go into the fee-list
     * request, and roomId is also forwarded to the checkout screen.
     */
    private int communityId, buildId, roomId, itemId, categoryId;

    /**
     * Tells whether every row is ticked. selectAll toggles on it, and listenAllFee resets it from
     * the actual counts.
     */
    private boolean isSelectAll = false;
    private NeedPayBillsAdapter mAdapter;
    /**
     * Bills shown by the list, shared with the adapter. The adapter's selection map is indexed by
     * the same positions, which the pay and total loops rely on.
     */
    private List<NeedPayBillsBean> dataList = new ArrayList<>();

    private final int MSG_CODE_SERIAL = 221;
    private final int MSG_CODE_NOSERIAL = 223;
    private final int MSG_CODE_FINISH_SHOWTEXT = 225;
    private boolean ISFINISHED_LISTEN = false;
    /**
     * True when the last contiguity check found the ticked rows unbroken. It changes only through
     * myHandler messages, so it lags a selection change by the 100 ms delay plus message dispatch.
     */
    private boolean COMMIT_FLAG = false;
    /**
     * Processes the verdict messages in the order checkListIsSerial sends them, so the last
     * message sent decides COMMIT_FLAG.
     */
    private Handler myHandler = new Handler() {
    public ChangeQuickRedirect changeQuickRedirect;

    @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1862, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case MSG_CODE_SERIAL:
                    COMMIT_FLAG = true;
                    break;

                case MSG_CODE_NOSERIAL:
                    COMMIT_FLAG = false;
                    break;

                case MSG_CODE_FINISH_SHOWTEXT:
                    ISFINISHED_LISTEN = true;
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1848, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_pay_bills);
        ButterKnife.bind(this);
        act = this;
        // initIntent must run before processLogic because the request built in getNetData reads
        // the ids it sets; ids never set stay 0.
        initView();
        initIntent();
        // The Loading state stays until the async callback switches it to Success, Empty, Error or
        // No_Network.
        mLoading.setStatus(LoadingLayout.Loading);
        processLogic();
        listen();
    }

    /**
     * 功能描述：设置ListView初始数据
     */
    private void initListView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1849, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter wraps the same dataList, so its rows follow that list. A new adapter is
        // created on each successful load.
        mAdapter = new NeedPayBillsAdapter(act, dataList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 功能描述：逻辑处理
     */
    private void processLogic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1850, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getNetData();
    }

    /**
     * 功能描述：打取网络数据
     */
    private void getNetData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The token comes from shared preferences, falling back to an empty string. The model is
        // serialized to JSON and sent as the form field param next to token.
        String token = String.valueOf(SPUtils.get(act, "token", ""));
        String json = JSON.toJSONString(new NeedPayBillsModel("OP_REQ_COMMUNITYFEE_FEELISTS", communityId, buildId, roomId, categoryId, itemId));
        KLog.e(json);
        // Without a network no request is made: the pay bar is hidden and the No_Network state is
        // shown.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post().url("https://wap.o2o.example/CommunityFee/getFeeLists").addParams("param", json).addParams("token", token).build().execute(new StringCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1859, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A failed request hides the pay bar, since there is nothing to pay.
                    KLog.e(e.getMessage());
                    mAllPayLL.setVisibility(View.GONE);
                    mLoading.setStatus(LoadingLayout.Error);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1860, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(response);
                    // Each element of feeLists becomes one NeedPayBillsBean (billDate, fee as
                    // text, id) holding one NeedPayBillsItemsBean per entry in its items array. An
                    // empty or missing feeLists shows the Empty state instead.
                    if (isGoodJson(response)) {
                        List<JSONObject> list = JSONParse.GetInfoArray(act, response, "feeLists");
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject obj = list.get(i);
                                String billDate = obj.getString("billDate");
                                String fee = obj.getString("fee");
                                int id1 = obj.getIntValue("id");
                                JSONArray items = obj.getJSONArray("items");
                                NeedPayBillsBean bean = new NeedPayBillsBean();
                                bean.setFee(fee);
                                bean.setBillDate(billDate);
                                bean.setId(id1);
                                List<NeedPayBillsItemsBean> list2 = new ArrayList<>();
                                for (int j = 0; j < items.size(); j++) {
                                    JSONObject obj2 = items.getJSONObject(j);
                                    String name = obj2.getString("name");
                                    String fee2 = obj2.getString("fee");
                                    NeedPayBillsItemsBean bean2 = new NeedPayBillsItemsBean();
                                    bean2.setName(name);
                                    bean2.setFee(fee2);
                                    list2.add(bean2);
                                }
                                bean.setList(list2);
                                // Appended rather than replaced: dataList is not cleared here, so
                                // the list grows by whatever this response carries.
                                dataList.add(bean);
                            }
                            // The adapter is attached only once the data exists, which is also
                            // when rows become tappable.
                            initListView();
                            mLoading.setStatus(LoadingLayout.Success);
                            mAllPayLL.setVisibility(View.VISIBLE);
                        } else {
                            mAllPayLL.setVisibility(View.GONE);
                            mLoading.setStatus(LoadingLayout.Empty);
                        }
                    } else {
                        mLoading.setStatus(LoadingLayout.Error);
                    }
                }
            });
        } else {
            mAllPayLL.setVisibility(View.GONE);
            mLoading.setStatus(LoadingLayout.No_Network);
        }
    }

    /**
     * 功能描述：获取传递过来的参数
     */
    private void initIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The launching intent must carry a jsonString extra. fastjson's getIntValue yields 0 for
        // a missing key, so absent ids are sent as 0.
        JSONObject object = JSONObject.parseObject(getIntent().getStringExtra("jsonString"));
        communityId = object.getIntValue("communityId");
        buildId = object.getIntValue("buildId");
        roomId = object.getIntValue("roomId");
        itemId = object.getIntValue("itemId");
        categoryId = object.getIntValue("categoryId");
        KLog.e("应缴账单roomId：" + roomId);
    }

    /**
     * 功能描述：监听集合
     */
    private void listen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1853, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1861, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Flips the tapped row's entry in the adapter's position-keyed selection map and
                // redraws. It then recomputes the total, which also schedules the contiguity
                // check.
                if (mAdapter.getIsSelected().get(position)) {
                    mAdapter.getIsSelected().put(position, false);
                } else {
                    mAdapter.getIsSelected().put(position, true);
                }
                mAdapter.notifyDataSetChanged();
                listenAllFee();
                KLog.e(" ---->>点击选择");
            }
        });
    }

    /**
     * 功能描述：初始化界面元素
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1854, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("应缴账单");
    }

    /**
     * 功能描述：监听点击
     */
    @OnClick({R.id.needPay_selectAll, R.id.id_include_head_goback, R.id.needPay_payLl, R.id.selectAll})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1855, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            // Both select-all views run the same toggle. listenAllFee afterwards re-derives
            // isSelectAll and the icon from the actual selection and refreshes the total.
            case R.id.needPay_selectAll:
                selectAll();
                listenAllFee();
                break;

            case R.id.selectAll:
                selectAll();
                listenAllFee();
                break;

            case R.id.id_include_head_goback:
                finish();
                break;

            case R.id.needPay_payLl:
                // Paying needs a displayed total other than ￥0.00 and COMMIT_FLAG set by the last
                // contiguity check. Otherwise, including when nothing is ticked, an alert asks for
                // consecutive bills.
                if (!mAllPay.getText().toString().equalsIgnoreCase("￥0.00") && COMMIT_FLAG) {
                    KLog.e(" --1-->>" + COMMIT_FLAG);
                    StringBuilder builder = new StringBuilder();
                    builder.delete(0, builder.length());
                    // Collects ticked bill IDs in list order, joined by commas with the trailing
                    // comma removed: ticked IDs 11 and 12 give "11,12".
                    for (int i = 0; i < dataList.size(); i++) {
                        Boolean ischeck = mAdapter.getIsSelected().get(i);
                        String feeId = String.valueOf(dataList.get(i).getId());
                        if (ischeck) {
                            builder.append(feeId + ",");
                        }
                    }
                    if (builder.length() > 0) {
                        builder.delete(builder.length() - 1, builder.length());
                    }
                    KLog.e(builder.toString().trim());
                    // CheckStandActivity receives the ID string and roomId.
                    Intent intent = new Intent(act, CheckStandActivity.class);
                    intent.putExtra("communityFeeIds", builder.toString().trim());
                    intent.putExtra("roomId", roomId);
                    startActivity(intent);
                } else {
                    showIncompleteAlertDialog(act, "请您选择连续的账单缴费！");
                }
                break;
        }
    }

    /**
     * 功能描述：检查当前是否是连续ITEM被选
     */
    private void checkListIsSerial() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KLog.e(" ---->>第一次点击");
        // Compares each row with the next, and the last row with itself; a pair counts as broken
        // when the row is unticked but the next is ticked. Each index before the first broken pair
        // sends MSG_CODE_SERIAL. A broken pair sends MSG_CODE_NOSERIAL and sets COMMIT_INDEX to 2,
        // which blocks later SERIAL messages, so the flag ends false. Ticks [yes, yes, no] send
        // three SERIAL messages (flag true); ticks [no, yes, yes] send NOSERIAL at i=0 and nothing
        // after (flag false). An empty list sends nothing and leaves the flag unchanged.
        Boolean ISDISCONTINUOUS, ISCONTINUOUS;
        ISDISCONTINUOUS = false;
        ISCONTINUOUS = false;
        int COMMIT_INDEX = 1;
        for (int i = 0; i < dataList.size(); i++) {
            Boolean mNextItemIsCheck;
            Boolean mItemIsCheck;
            if (i == dataList.size() - 1) {
                mItemIsCheck = mAdapter.getIsSelected().get(i);
                mNextItemIsCheck = mAdapter.getIsSelected().get(i);
            } else {
                mItemIsCheck = mAdapter.getIsSelected().get(i);
                mNextItemIsCheck = mAdapter.getIsSelected().get(i + 1);
                KLog.e(" ---->>" + mItemIsCheck + " ---->>" + mNextItemIsCheck);
            }
            ISDISCONTINUOUS = !mItemIsCheck && mNextItemIsCheck;
            if (ISDISCONTINUOUS) {
                myHandler.sendEmptyMessage(MSG_CODE_NOSERIAL);
                COMMIT_INDEX = 2;
            } else {
                if (COMMIT_INDEX == 1) {
                    KLog.e(" COMMIT_INDEX---->>" + COMMIT_INDEX);
                    KLog.e(" ---->>" + COMMIT_FLAG);
                    myHandler.sendEmptyMessage(MSG_CODE_SERIAL);
                }
            }
        }
    }

    /**
     * 功能描述：统计选中账单的总额，全部选中时标记为全选
     */
    private void listenAllFee() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1857, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sums the fee strings of ticked rows as doubles and counts them. Every fee must parse as
        // a number.
        double temp_FeeCount = 0;
        int temp_Count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            Boolean ischeck = mAdapter.getIsSelected().get(i);
            double fee = Double.parseDouble(dataList.get(i).getFee());
            if (ischeck) {
                temp_FeeCount += fee;
                temp_Count += 1;
            }
        }
        // The icon and isSelectAll follow the counts, so an empty list also counts as all
        // selected.
        if (temp_Count == dataList.size()) {
            mSelectAllImg.setImageResource(R.mipmap.select_yes);
            isSelectAll = true;
        } else {
            mSelectAllImg.setImageResource(R.mipmap.select_no);
            isSelectAll = false;
        }
        // Two fixed decimals with no grouping: fees 120.5 and 30 give 150.5, shown as ￥150.50. The
        // pay check compares against this exact text.
        DecimalFormat df = new DecimalFormat("#####0.00");
        String temp_FeeStr = df.format(temp_FeeCount);
        KLog.e(temp_FeeStr);
        mAllPay.setText("￥" + temp_FeeStr);
        // The contiguity check runs 100 ms later on the main looper, so COMMIT_FLAG is updated
        // after the total text.
        new Handler().postDelayed(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1863, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                checkListIsSerial();
            }
        }, 100);
    }

    /**
     * 功能描述：全选或全部取消选择
     */
    private void selectAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sets every position from 0 to size-1 in the selection map to the opposite of the current
        // isSelectAll, then flips the flag and icon to match.
        if (!isSelectAll) {
            mSelectAllImg.setImageResource(R.mipmap.select_yes);
            for (int i = 0; i < dataList.size(); i++) {
                mAdapter.getIsSelected().put(i, true);
            }
            isSelectAll = true;
        } else {
            mSelectAllImg.setImageResource(R.mipmap.select_no);
            for (int i = 0; i < dataList.size(); i++) {
                mAdapter.getIsSelected().put(i, false);
            }
            isSelectAll = false;
        }
        mAdapter.notifyDataSetChanged();
        // Schedules the same delayed contiguity check as listenAllFee. From onClick both schedule
        // it, and the later run decides COMMIT_FLAG.
        new Handler().postDelayed(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1864, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                checkListIsSerial();
            }
        }, 100);
    }

}
