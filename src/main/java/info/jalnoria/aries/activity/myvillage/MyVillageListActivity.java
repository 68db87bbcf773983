/*
 * Shows the signed-in user's houses in a list, with a header button to add one and a back button
 * that returns the chosen default house name. Every onResume reloads the list through connectNet1.
 * That method posts the stored token, replaces the rows in the shared mData list that the adapter
 * renders, and sets the LoadingLayout to Loading, Success, Empty, Error or No_Network. A
 * FlashMyVillageEvent starts another reload and records the event's default name in mHouseName.
 * That name is returned under the "houseName" extra with code 2201, once when the event arrives
 * and again when the back header is tapped.
 */
package info.jalnoria.aries.activity.myvillage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import info.jalnoria.aries.activity.yilife.SelectVillageActivity;
import info.jalnoria.aries.adapter.myvillage.MyVillageListAdapter;
import info.jalnoria.aries.event.FlashMyVillageEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的小区
 */
public class MyVillageListActivity extends BaseActivity implements IConstants {

    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    @BindView(R.id.include_head_userinfo_goback)
    RelativeLayout includeHeadUserinfoGoback;

    @BindView(R.id.village_lv)
    ListView mListView;
    private MyVillageListAdapter mAdapter;
    /**
     * Self-reference, used as the Context for the adapter, preferences, network checks and started
     * intents.
     */
    private MyVillageListActivity act;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place and never
     * replaced, so the adapter always reads the same instance.
     */
    private List<JSONObject> mData = new ArrayList<>();
    private static final int FLAG_USR_INFO = 181;
    private int flags;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    /**
     * Result code paired with the "houseName" extra in both setResult calls below.
     */
    private int RESULT_USRINFO_CODE = 2201;
    private int NEW_VILLAGE = 10087;
    /**
     * Starts as "" so that going back before any event delivers an empty name rather than null.
     */
    private String mHouseName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_village_list);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy. While registered, FlashMyVillageEvent posts
        // reach LocationVillageEvent.
        EventBus.getDefault().register(this);
        act = this;
        initView();
        flags = getIntent().getFlags();
        initListView();
        lsiten();

    }

    /**
     * The adapter is given mData itself, so later edits to the list need only
     * notifyDataSetChanged.
     */
    private void initListView() {
        mAdapter = new MyVillageListAdapter(act, mListView, mData);
        mListView.setAdapter(mAdapter);
    }

    private void processLogic() {
        connectNet1();
    }

    /**
     * Tapping retry on the error, empty or no-network view shows the spinner again and refetches.
     */
    private void lsiten() {
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoading.setStatus(LoadingLayout.Loading);
                connectNet1();
            }
        });

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Runs on the main thread because it touches views and sets the activity result. The result is
     * set as soon as the event arrives, so a system back press still carries the new name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocationVillageEvent(FlashMyVillageEvent event) {
        if (event.isFlashVillage()) {
            connectNet1();
            Intent intent = new Intent();
            mHouseName = event.getDefauleName();
            intent.putExtra("houseName", mHouseName);
            act.setResult(RESULT_USRINFO_CODE, intent);
        }

    }

    /**
     * Reads the token from shared preferences, "" when absent, and sends it unchanged. With no
     * network, the status goes straight to No_Network and no request is made.
     */
    private void connectNet1() {
        mLoading.setStatus(LoadingLayout.Loading);
        String userToken = (String) SPUtils.get(act, "token", "");
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils
                    .post()
                    .url("https://203.0.113.10/viewlife/user/userHouseListAction.action")
                    .addParams("param", "{\"OP_CODE\":\"OP_REQ_USER_HOUSE_LIST\"}")
                    .addParams("token", userToken)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            mLoading.setStatus(LoadingLayout.Error);
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            List<JSONObject> info = JSONParse.GetInfoArray(act, response, "userHouseList");
                            // Old rows are dropped first so that a reload does not append
                            // duplicates. For example, 3 old rows and 2 fetched rows leave 2. If
                            // nothing is fetched, the list ends empty and the status is Empty.
                            if (mData != null && mData.size() > 0) {
                                mData.clear();
                                mAdapter.notifyDataSetChanged();

                            }
                            if (info != null && info.size() > 0) {
                                mData.addAll(info);
                                mAdapter.notifyDataSetChanged();
                                mLoading.setStatus(LoadingLayout.Success);

                            } else {
                                mLoading.setStatus(LoadingLayout.Empty);
                            }
                        }
                    });
        } else {
            mLoading.setStatus(LoadingLayout.No_Network);
        }


    }


    private void initView() {
        mTitle.setText("我的小区");
        mRight.setText("新增");


    }


    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right})
    public void onClick(View v) {
        switch (v.getId()) {
            // "新增" opens village selection with an empty location and city name.
            case R.id.include_head_userinfo_right:
                Intent intent = new Intent(act, SelectVillageActivity.class);
                intent.putExtra("location", "");
                intent.putExtra("cityName", "");
                startActivity(intent);
                break;
            case R.id.include_head_userinfo_goback:
                Intent data = new Intent();
                data.putExtra("houseName", mHouseName);
                // Sends mHouseName, which is either the last event's default name or "".
                act.setResult(RESULT_USRINFO_CODE, data);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched each time the activity returns to the foreground, for example
        // after SelectVillageActivity closes.
        processLogic();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
