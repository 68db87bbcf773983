/*
 * Shows the current user's smart card application records in a pull-to-refresh list, with a button
 * that leads to the card index screen. onCreate binds views, builds the adapter over one shared
 * list, then loads data. A pull-to-refresh runs the same load again. Each usable server response
 * empties that list in place and refills it from the "cardUserApplyList" array, so the adapter
 * never needs replacing.
 */
package info.jalnoria.aries.activity.smartcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.smartcard.SmartCardRecordsAdapter;
import info.jalnoria.aries.bean.smartcard.SmartCardRecordBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SmartCardRecordsActivity extends BaseActivity implements IConstants {

    /**
     * Holds this activity for use inside the anonymous listeners and callbacks, where "this"
     * refers to the listener instead.
     */
    private SmartCardRecordsActivity act;

    @BindView(R.id.id_include_head_title)
    TextView tvTitle;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.lv_smartcard_records)
    ListView listView;

    @BindView(R.id.btn_apply_newcard)
    Button btn_applyNewCard;

    /**
     * The adapter's backing list; it is only cleared and refilled, never reassigned, so the
     * adapter keeps showing the same object.
     */
    private List<SmartCardRecordBean> datas;
    private SmartCardRecordsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_card_records);
        ButterKnife.bind(this);

        act = this;

        // initView must run before initData, because the response handler adds to datas and
        // notifies adapter, which initView creates.
        initView();
        initData();
        initListen();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.blue,
                android.R.color.holo_green_light,
                R.color.red);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

    }

    private void initListen() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();
            }

        });

        btn_applyNewCard.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(act, SmartCardIndexActivity.class);
                // If SmartCardIndexActivity is already in the back stack, every activity above it,
                // this one included, is finished and that instance comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // When offline, no request is sent and only the network error is shown.
        if (NetworkUtils.isAvailable(act)) {
            getApplyLists();
        } else {
            showNetError(act);
        }
    }

    private void getApplyLists() {
        showPDialog();

        // Falls back to 0 when no user id has been stored, and that 0 is then posted as the
        // userId.
        int userId = (int) SPUtils.get(act, "userId", 0);

        OkHttpUtils
                .post()
                .url("https://pay.appserver.example:8088/metroCard/getMetroCardList")
                .addParams("userId", String.valueOf(userId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());

                        hidePDialog();
                        // Stops the spinner on failure so a failed pull-to-refresh does not keep
                        // spinning; the old records stay on screen.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidePDialog();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        if (!TextUtils.isEmpty(response) && isGoodJson(response)) {

                            // Old records are cleared only once a non-empty, valid JSON reply
                            // arrives. If its array is missing or empty, the list ends up empty.
                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                                adapter.notifyDataSetChanged();
                            }

                            JSONObject json = JSON.parseObject(response);
                            String data = json.getString("cardUserApplyList");
                            if (!TextUtils.isEmpty(data)) {
                                // For example, a reply whose "cardUserApplyList" holds three
                                // objects becomes three beans, which are added and then shown with
                                // one notify call.
                                List<SmartCardRecordBean> mDatas = JSON.parseArray(data, SmartCardRecordBean.class);
                                if (mDatas != null && mDatas.size() > 0) {
                                    datas.addAll(mDatas);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.smartcard_apply_detil));

        datas = new ArrayList<>();
        adapter = new SmartCardRecordsAdapter(datas, act);
        listView.setAdapter(adapter);
    }

    @OnClick(R.id.id_include_head_goback)
    void onclick() {
        // The header's back control closes this screen.
        finish();
    }
}
