/*
 * Shows the signed-in user's registered houses in a list fetched from the community room-list
 * endpoint, and lets the user either return one room to the caller or select one and go on to
 * PropertyPayActivity. The intent extra "monthCard" picks the mode. When it equals
 * RequestCode_NoAuth, a tap returns the room at once and the bottom bar is hidden; any other value
 * keeps the bottom bar, and a tap only marks a row. onCreate binds views, registers with EventBus,
 * then loads, and LoginEvent and RefreshHouseListEvent rerun connectNet on the main thread. Load
 * progress and outcome are shown through mLoadingLayout.
 */
package info.jalnoria.aries.activity.myhouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.propertyPay.AddPropertyHouseActivity;
import info.jalnoria.aries.activity.propertyPay.PropertyPayActivity;
import info.jalnoria.aries.adapter.SelectHouseAdapter;
import info.jalnoria.aries.bean.SelectHouseBean;
import info.jalnoria.aries.event.LoginEvent;
import info.jalnoria.aries.event.propertypay.RefreshHouseListEvent;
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
 * 功能：业主功能 选择房产缴费列表
 */
public class SelectHouseActivity extends BaseActivity implements IConstants {

    /**
     * Result code handed back with the picked room when the screen runs in return-a-room mode.
     */
    private static final int RESULT_CODE_MONTHCARD = 9;
    /**
     * Value of the "monthCard" extra that switches on return-a-room mode; initView compares
     * against the same value written as the literal 0x011.
     */
    private static final int RequestCode_NoAuth = 0x011;
    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    @BindView(R.id.select_house_listView)
    ListView mListView;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    private SelectHouseActivity act;
    /**
     * Rows parsed from the last non-empty response; list positions index straight into it because
     * each adapter is built over this same list.
     */
    private ArrayList<SelectHouseBean> mList = new ArrayList<>();
    private SelectHouseAdapter mAdapter;
    /**
     * Read once in onCreate and used only by initData to decide whether to load at all.
     */
    private String token;
    /**
     * Mode taken from the intent; it is 0 when the extra is absent, which gives select-and-pay
     * mode.
     */
    private int monthCard;

    private int FLAGS_PROPERTY_SELECT_HOUSE = 0x7273;
    /**
     * Each method first asks PatchProxy whether a patch registered through this hook handles the
     * call, and if so returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1393, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_house);
        ButterKnife.bind(this);
        act = this;
        // Registered before the first load so that a login or refresh event posted meanwhile still
        // triggers a reload; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Starts in Loading; initData or connectNet later moves it to Success, Empty, Error or
        // No_Network.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        // Must be read before initView, which sets the bottom bar's visibility from it.
        monthCard = getIntent().getIntExtra("monthCard", 0);
        initView();
        // Read before initData, which checks it for emptiness.
        token = (String) SPUtils.get(act, "token", "");
        initData();
        listen();
    }

    private void listen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1394, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, 1402, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Return-a-room mode: the tapped row goes back to the caller and the screen
                // closes.
                if (monthCard == RequestCode_NoAuth) {
                    SelectHouseBean bean = mList.get(i);
                    Intent data = new Intent();
                    //把返回数据存入Intent
                    data.putExtra("roomName", bean.getCommunityName() + " " + bean.getBuildName() + bean.getRoomNum());
                    data.putExtra("roomId", bean.getRoomId());
                    //设置返回数据
                    setResult(RESULT_CODE_MONTHCARD, data);
                    //关闭Activity
                    finish();
                } else {
                    // Select-and-pay mode: only the highlighted row changes, and the next button
                    // later reads this position from the adapter.
                    mAdapter.setSelectPosition(i);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no stored token nothing is sent and the error state shows; a later successful
        // LoginEvent still calls connectNet directly.
        if (!TextUtils.isEmpty(token)) {
            try {
                connectNet();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mLoadingLayout.setStatus(LoadingLayout.Error);
        }
    }

    /**
     * eventbus产生登录事件之后
     * 获取用户数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onloginEvent(LoginEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1396, new Class[]{LoginEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a successful login reloads; connectNet rereads the stored token, so the one saved
        // by the login is used.
        if (event.isLogin()) {
            connectNet();
        }
    }


    /**
     * 刷新house 列表数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshHouseListEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1397, new Class[]{RefreshHouseListEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // An event posted with refreshData false is ignored.
        if (event.refreshData) {
            connectNet();
        }
    }

    /**
     * Posts the room-list request and rebuilds the list from the "communityRoomLists" array. No
     * network gives No_Network; a transport error or a blank or malformed body gives Error; an
     * empty array gives Empty and keeps the earlier rows; otherwise the rows replace mList and a
     * new adapter is installed.
     */
    private void connectNet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1398, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (NetworkUtils.isAvailable(act)) {
            // Local copy shadows the field and is reread on every call, so a token stored after
            // onCreate is picked up.
            String token = (String) SPUtils.get(act, "token", "");
            OkHttpUtils.post().url("https://api.example/CommunityUser/communityRoomLists")
                    .addParams("param", "{\n" +
                            " \"OP_CODE\":\"OP_REQ_COMMUNITYUSER_COMMUNITYROOMLISTS\"\n" +
                            "}")
                    .addParams("token", token)
                    .build().execute(new StringCallback() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1403, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(e.getMessage());
                    mLoadingLayout.setStatus(LoadingLayout.Error);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1404, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(response);
                    // Blank bodies and bodies that fail isGoodJson both count as errors.
                    if (TextUtils.isEmpty(response) || !isGoodJson(response)) {
                        mLoadingLayout.setStatus(LoadingLayout.Error);
                    } else {
                        List<JSONObject> json = JSONParse.GetInfoArray(act, response, "communityRoomLists");
                        // A null or empty array sets Empty and leaves mList untouched.
                        if (json != null && json.size() > 0) {
                            // 重新加载时先清空旧数据
                            mList.clear();
                            for (int i = 0; i < json.size(); i++) {
                                JSONObject object = json.get(i);
                                // getIntValue yields 0 for a missing numeric field; the nested
                                // community, build and room objects supply the display names.
                                int id1 = object.getIntValue("id");
                                int communityId = object.getIntValue("communityId");
                                int buildId = object.getIntValue("buildId");
                                int roomId = object.getIntValue("roomId");
                                int IsDefault = object.getIntValue("isDefault");
                                JSONObject community = object.getJSONObject("community");
                                JSONObject build = object.getJSONObject("build");
                                JSONObject room = object.getJSONObject("room");
                                String name = community.getString("name");
                                String buildName = build.getString("name");
                                String roomNum = room.getString("roomNum");
                                String owner = room.getString("owner");
                                SelectHouseBean bean = new SelectHouseBean();
                                bean.setId(id1);
                                bean.setBuildId(buildId);
                                bean.setBuildName(buildName);
                                bean.setCommunityId(communityId);
                                // The bean's name holds the room owner; the community's name goes
                                // to communityName.
                                bean.setName(owner);
                                bean.setRoomNum(roomNum);
                                bean.setCommunityName(name);
                                bean.setRoomId(roomId);
                                bean.setIsDefault(IsDefault);
                                mList.add(bean);
                            }
                            if (mList != null && mList.size() > 0) {
                                // A fresh adapter is made on every load, so a selection held by
                                // the previous adapter is not carried over.
                                mAdapter = new SelectHouseAdapter(act, mList);
                                mListView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                mLoadingLayout.setStatus(LoadingLayout.Success);
                            }
                        } else {
                            mLoadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }
                }
            });
        } else {
            mLoadingLayout.setStatus(LoadingLayout.No_Network);
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("选择房产");
        mRight.setText("添加房产");
        // Return-a-room mode hides the bar with the next button, since a tap already finishes the
        // screen.
        if (monthCard == 0x011) {
            rlBottom.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right, R.id.select_house_next})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1400, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.include_head_userinfo_goback:
                finish();
                break;

            case R.id.include_head_userinfo_right:
                // Starts the add-house screen without asking for a result; this list reloads only
                // through a RefreshHouseListEvent.
                Intent intent = new Intent(act, AddPropertyHouseActivity.class);
                startActivity(intent);
                break;
            case R.id.select_house_next:
                // Paying is blocked with an alert until a list has loaded and a row is picked
                // (position -1 means none).
                if (mAdapter == null || mAdapter.getSelectPosition() == -1) {
                    showIncompleteAlertDialog(act, "请先选择一处房产！");
                } else {
                    // The adapter position indexes mList directly, which holds because the current
                    // adapter was built over it.
                    SelectHouseBean houseBean = mList.get(mAdapter.getSelectPosition());
                    KLog.e(mAdapter.getSelectPosition() + "");
                    KLog.e(houseBean.toString());
                    Intent intent3 = new Intent(act, PropertyPayActivity.class);
                    // Passed whole as an extra under "houseBean", which requires SelectHouseBean
                    // to be Serializable or Parcelable.
                    intent3.putExtra("houseBean", houseBean);
                    startActivity(intent3);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Matches the register in onCreate so that the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
