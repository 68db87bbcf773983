/*
 * Shows the household relationships for one property, picked by an integer "id" extra in the
 * launching Intent. onCreate binds the views, sets the title, reads the id and sets an initial
 * loading-layout status. It then attaches the adapter to the shared dataList and starts the
 * request. getData sends a GET with a small JSON param and the stored token. Parsed entries go
 * into the adapter's list, and the loading-layout status changes with the outcome. The back button
 * closes the screen.
 */
package info.jalnoria.aries.activity.myhouse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.myhouse.HouseRelationshipAdapter;
import info.jalnoria.aries.bean.myhouseauth.HouseRelationshipBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的-房产-房产详情-住户关系
 */

public class MyHouseRelationshipActivity extends BaseActivity implements IConstants {

    //标题
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.myhouse_relationship_lv)
    ListView mListView;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoadingLayout;
    /**
     * Kept as the Context for the adapter, SPUtils and the anonymous callback.
     */
    private MyHouseRelationshipActivity act;
    /**
     * The adapter holds this same list instance, so results are appended into it and then shown
     * through notifyDataSetChanged.
     */
    private List<HouseRelationshipBean> dataList = new ArrayList<>();
    private HouseRelationshipAdapter mAdapter;
    private int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house_relationship);
        ButterKnife.bind(this);
        mTitle.setText("住房关系");
        act = this;
        // A missing extra yields -1, which makes getData skip the request and leaves the initial
        // status showing.
        id = getIntent().getIntExtra("id", -1);
        mLoadingLayout.setStatus(4);
        // Must come before getData so mAdapter is set before the callback calls
        // notifyDataSetChanged.
        initListView();
        getData();
    }

    private void initListView() {
        mAdapter = new HouseRelationshipAdapter(act, dataList);
        mListView.setAdapter(mAdapter);
    }

    private void getData() {
        if (id != -1) {
            // For example, id 12 gives {"id":12}, sent as the "param" value.
            String param = "{\"id\":" + id + "}";
            // Falls back to an empty string when no token was saved.
            String token = (String) SPUtils.get(act, "token", "");
            OkHttpUtils.get().url("https://203.0.113.10/viewlife/user/getRoomRelationAction.action").addParams("param", param)
                    .addParams("token", token).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // Any request failure sets status 2 and logs the message.
                    mLoadingLayout.setStatus(2);
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String s, int i) {
                    KLog.e(s);
                    if (!TextUtils.isEmpty(s)) {
                        // Only this field of the response object is read. An empty body changes no
                        // status.
                        String str = JSON.parseObject(s).getString("rspGetRoomRelationModels");
                        if (str != null) {
                            List<HouseRelationshipBean> dl = JSON.parseArray(str, HouseRelationshipBean.class);
                            // An empty array gives status 1, the same as a missing field.
                            if (dl != null && dl.size() > 0) {
                                dataList.addAll(dl);
                                mAdapter.notifyDataSetChanged();
                                mLoadingLayout.setStatus(0);
                            } else {
                                mLoadingLayout.setStatus(1);
                            }
                        } else {
                            mLoadingLayout.setStatus(1);
                        }
                    }
                }
            });
        }
    }

    @OnClick({R.id.id_include_head_goback})
    public void onClick(View v) {
        // Only the back button is bound to this handler.
        if (v.getId() == R.id.id_include_head_goback) {
            finish();
        }
    }
}
