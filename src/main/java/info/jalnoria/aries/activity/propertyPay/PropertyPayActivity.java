/*
 * Lists the fee types available for one room and opens the bill screen for the type the user taps.
 * onCreate binds the views, attaches the adapter to mData, sets the loading layout to status 4,
 * and then requests the fee types. The request uses the stored token, or the login screen is
 * opened if there is none. Each response fills two lists in the same order: mData with each
 * feeType string for display, and dataList with the whole JSON objects. A tapped row's position
 * therefore indexes dataList directly. The right header button opens the payment records.
 */
package info.jalnoria.aries.activity.propertyPay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.paymentRecords.PaymentRecordsActivity;
import info.jalnoria.aries.adapter.FeeAdapter;
import info.jalnoria.aries.bean.SelectHouseBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import xander.elasticity.ElasticityHelper;

/**
 * 物业缴费
 */

public class PropertyPayActivity extends BaseActivity implements IConstants {

    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    @BindView(R.id.property_listView)
    ListView mListView;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;

    /**
     * This activity itself, used as the Context for requests, intents and the adapter.
     */
    private PropertyPayActivity act;
    private FeeAdapter mAdapter;
    private ArrayList<SelectHouseBean> mList;
    /**
     * The adapter's backing list. Rows are appended in place and shown after notifyDataSetChanged.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Parallel to mData: entry i is the full object whose feeType is mData entry i.
     */
    List<JSONObject> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay);

        ButterKnife.bind(this);
        act = this;
        initView();
        ElasticityHelper.setUpOverScroll(mListView);
        initListView();
        mLoading.setStatus(4);
        processLogic();
        listen();
    }

    private void initListView() {
        mAdapter = new FeeAdapter(mData, act);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void processLogic() {

        // The request JSON is built by joining strings, and any missing intent extra becomes 0.
        // Example: communityId 12, buildId 3 and roomId 101 give "communityId":12, "buildId":3 and
        // "roomId":101.
        String param = "{\n" +
                " \"OP_CODE\":\"OP_REQ_COMMUNITYFEE_FEETYPELISTS\",\n" +
                "\"communityId\":" + getIntent().getIntExtra("communityId", 0) + ",\n" +
                "\"buildId\":" + getIntent().getIntExtra("buildId", 0) + ",\n" +
                "\"roomId\":" + getIntent().getIntExtra("roomId", 0) + "\n" +
                "}";
        // An absent token is read as the empty string. In that case the login screen is started
        // and this screen stays open beneath it.
        String token = String.valueOf(SPUtils.get(act, "token", ""));
        if (!TextUtils.isEmpty(token)) {
            connectNet(param, token);
        } else {
            act.startActivity(new Intent(act, LoginActivity.class));
        }
    }

    private void connectNet(String param, String token) {
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post()
                    .url("https://wap.o2o.service.example/CommunityFee/getFeeType")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                            // A failed request sets the loading layout to status 2 and leaves the
                            // list unchanged.
                            mLoading.setStatus(2);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // Each element of the feeTypeLists array becomes one row labelled with
                            // its feeType. No elements set status 1; otherwise the rows are shown
                            // and status 0 is set.
                            List<JSONObject> jsonObjects = JSONParse.GetInfoArray(act, response, "feeTypeLists");
                            if (jsonObjects.size() <= 0) {
                                mLoading.setStatus(1);
                            } else {
                                for (int i = 0; i < jsonObjects.size(); i++) {
                                    String feeType = jsonObjects.get(i).getString("feeType");
                                    KLog.e(feeType);
                                    mData.add(feeType);
                                }
                                mAdapter.notifyDataSetChanged();
                                mLoading.setStatus(0);
                            }
                            // Added in the same order as mData, which keeps the two lists' indexes
                            // aligned.
                            dataList.addAll(jsonObjects);
                        }
                    });
        } else {
            showNetError(act);
        }
    }

    private void listen() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header views, so position is the index itself. The tapped
                // fee-type object is forwarded whole as a JSON string under the "jsonString"
                // extra.
                String jsonString = dataList.get(position).toJSONString();
                Intent intent = new Intent(act, NeedPayBillsActivity.class);
                intent.putExtra("jsonString", jsonString);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mTitle.setText("选择费种");
        mRight.setText("缴费记录");
    }

    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_head_userinfo_goback:
                finish();
                break;
            case R.id.include_head_userinfo_right:
                // Opens the payment records screen on top of this one without closing it.
                act.startActivity(new Intent(act, PaymentRecordsActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
