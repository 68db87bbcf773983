/*
 * Lists the user's rooms, fetched from a room-list service by the userId stored in shared
 * preferences. A header button adds a house through MyHouseAuthActivity, and a back button returns
 * the chosen community name. processLogic first checks that a login token exists and opens
 * LoginActivity if it does not. Otherwise it calls connectNet, which parses the "rooms" array into
 * the shared mData list rendered by MyVillagenewListAdapter and sets the LoadingLayout status.
 * processLogic runs from onCreate, onResume and the retry listener. A FlashMyVillageEvent calls
 * connectNet directly and stores its default name in mCommunity, which is returned under
 * "houseName" with result code 2201.
 */
package info.jalnoria.aries.activity.myvillage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseAuthActivity;
import info.jalnoria.aries.adapter.myhouse.MyHouseListAuthAdapter;
import info.jalnoria.aries.adapter.myvillage.MyVillagenewListAdapter;
import info.jalnoria.aries.event.FlashMyVillageEvent;
import info.jalnoria.aries.net.IConstants;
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
public class MyVillagenewListActivity extends BaseActivity implements IConstants {

    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    @BindView(R.id.include_head_userinfo_goback)
    RelativeLayout includeHeadUserinfoGoback;

    @BindView(R.id.village_lv)
    ListView mListView;
    private MyVillagenewListAdapter mAdapter;
    private MyHouseListAuthAdapter mAuthAdapter;
    private MyVillagenewListActivity act;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private List<JSONObject> mData = new ArrayList<>();
    private static final int FLAG_USR_INFO = 181;
    private int flags;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    private int RESULT_USRINFO_CODE = 2201;
    private int NEW_VILLAGE = 10087;
    /**
     * Null until a FlashMyVillageEvent arrives, so going back before then puts a null "houseName"
     * extra in the result.
     */
    private String mCommunity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_village_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        act = this;
        initView();
        flags = getIntent().getFlags();
        initListView();
        processLogic();
        lsiten();
    }

    private void initListView() {

        mAdapter = new MyVillagenewListAdapter(act, mListView, mData);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Sent through Intent.setFlags as a marker value for MyHouseAuthActivity, which can read it
     * with getFlags, the same way this class stores its own incoming flags.
     */
    private static final int FLAG_ADDNEWHOUSE = 232;

    /**
     * If the token is empty or missing, the login screen opens, no request is sent and the status
     * stays Loading.
     */
    private void processLogic() {
        mLoading.setStatus(LoadingLayout.Loading);
        String userToken = (String) SPUtils.get(act, "token", "");
        if (!TextUtils.isEmpty(userToken)) {
            connectNet(userToken);
        } else {
            act.startActivity(new Intent(act, LoginActivity.class));
        }
    }

    private void lsiten() {

        // Retry goes through processLogic, so it checks the token again before fetching.
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoading.setStatus(LoadingLayout.Loading);
                processLogic();
            }
        });

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * This path skips the token check and passes "" to connectNet. connectNet never reads its
     * argument and sends only the stored userId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocationVillageEvent(FlashMyVillageEvent event) {
        if (event.isFlashVillage()) {
            connectNet("");
            mCommunity = event.getDefauleName();
            Intent intent = new Intent();
            intent.putExtra("houseName", event.getDefauleName());
            act.setResult(RESULT_USRINFO_CODE, intent);
        }

    }

    private void connectNet(String userToken) {
        if (NetworkUtils.isAvailable(act)) {
            // userId falls back to 0 when not stored, and that 0 is still posted as "0".
            int userId = (int) SPUtils.get(act, "userId", 0);
            OkHttpUtils
                    .post()
                    .url("https://pay.village.example:8088/api/common/roomList")
                    .addParams("userId", String.valueOf(userId))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Every status change first checks mLoading for null.
                            if (mLoading != null) {
                                mLoading.setStatus(LoadingLayout.Error);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // An empty body is handled the same way as an empty room list.
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jb = JSON.parseObject(response);
                                // getJSONArray gives null when the "rooms" key is absent, which
                                // leads to the Empty branch.
                                JSONArray rooms = jb.getJSONArray("rooms");
                                if (rooms != null && rooms.size() > 0) {
                                    // Old rows are removed only once a non-empty array has
                                    // arrived, then refilled in server order. For example, 3 old
                                    // rows and 2 rooms leave 2 rows.
                                    if (mData != null && mData.size() > 0) {
                                        mData.clear();
                                    }
                                    for (int i = 0; i < rooms.size(); i++) {
                                        mData.add(rooms.getJSONObject(i));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    if (mLoading != null) {
                                        mLoading.setStatus(LoadingLayout.Success);
                                    }

                                } else {
                                    if (mLoading != null) {
                                        mLoading.setStatus(LoadingLayout.Empty);
                                    }
                                }
                            } else {
                                if (mLoading != null) {
                                    mLoading.setStatus(LoadingLayout.Empty);
                                }
                            }
                        }
                    });

        } else {
            if (mLoading != null) {
                mLoading.setStatus(LoadingLayout.No_Network);
            }
        }
    }


    private void initView() {
        mTitle.setText("我的小区");
        mRight.setText("新增");
    }


    /**
     * WrongConstant is suppressed because setFlags is given FLAG_ADDNEWHOUSE, which is not an
     * Intent flag constant.
     */
    @SuppressLint("WrongConstant")
    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_userinfo_right:
                // The add button goes to house authentication carrying the add-house marker, not
                // to village selection.
                Intent intent = new Intent(act, MyHouseAuthActivity.class);
                intent.setFlags(FLAG_ADDNEWHOUSE);
                startActivity(intent);
                break;
            case R.id.include_head_userinfo_goback:
                Intent data = new Intent();
                // Returns the name from the last FlashMyVillageEvent, or null if none has arrived.
                data.putExtra("houseName", mCommunity);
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
        // This runs on every resume, in addition to the call in onCreate.
        processLogic();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
