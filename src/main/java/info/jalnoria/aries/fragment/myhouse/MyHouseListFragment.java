/*
 * Loads and lists the user's properties in a ListView, showing one of two server lists chosen by
 * TYPE, which is read from the fragment arguments: case 0 reads unAuthenPropertyList and case 1
 * reads authenPropertyList. onCreateView binds the views, registers with EventBus, installs the
 * adapter and click handler for TYPE, and then starts a load. initData reads the stored token and
 * either calls connectNet or opens LoginActivity. connectNet posts TYPE as a JSON status parameter
 * and refills, in place, the data list that both adapters were built on, then notifies the active
 * adapter and updates the LoadingLayout status. A successful MyHouseAuthEvent and the layout's
 * reload tap both repeat the load, and onDestroy releases the list, which the response callback
 * checks before using it.
 */
package info.jalnoria.aries.fragment.myhouse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseAuthActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseRelationshipActivity;
import info.jalnoria.aries.adapter.myhouse.MyHouseListAuthAdapter;
import info.jalnoria.aries.adapter.myhouse.MyHouseListNoAuthAdapter;
import info.jalnoria.aries.event.myhouse.MyHouseAuthEvent;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xander.elasticity.ElasticityHelper;

/**
 * The host activity must be a MyHouseListActivity that also implements CallBackValue, because
 * onCreateView and onAttach cast getActivity() to each type.
 */
@SuppressLint("ValidFragment")
public class MyHouseListFragment extends BaseFragment implements  IConstants {
    /**
     * Every PatchProxy.proxy call below passes this field; when the result reports isSupported,
     * the method returns that result (or simply returns) instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.myhouse_lv)
    ListView mListView;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;

    private Unbinder unbinder;
    /**
     * The same list instance is handed to whichever adapter initListView creates, so connectNet
     * clears and refills it in place and only needs notifyDataSetChanged; onDestroy sets it to
     * null, which the response callback treats as a destroyed page.
     */
    private List<JSONObject> data = new ArrayList<>();
    private MyHouseListActivity act;
    /**
     * Chooses the adapter, the row click behaviour, the status value sent to the server and the
     * JSON array read from the reply.
     */
    private int TYPE;//当前状态

    /**
     * When it equals RequestCode_Auth, a tap on list 0 only shows an error toast, and a tap on
     * list 1 hands the row back through callBackValue instead of opening an activity.
     */
    private int MONTHCARD_CODE;//扫描修改月卡传过来code(25)

    private MyHouseListAuthAdapter mAuthAdapter;
    private MyHouseListNoAuthAdapter mNoAuthAdapter;

    /**
     * Set to the host activity in onCreateView and used for preferences, the network check and
     * starting activities; it is null until then, which onReload checks.
     */
    private Context context;

    //月卡列表代码
    CallBackValue callBackValue;
    private final static int RequestCode_Auth = 0x19;//已认证
    /**
     * Passed to Intent.setFlags as it stands, which replaces any flags already on the intent.
     */
    private final static int FLAGS_NOAUTH = 0xe7;

    public MyHouseListFragment() {
    }

    /**
     * onCreateView overwrites both TYPE and MONTHCARD_CODE from getArguments(), so an arguments
     * Bundle is needed on both construction paths; a missing key reads as 0, and the context
     * parameter is not stored.
     */
    public MyHouseListFragment(int TYPE, Context context, int month) {
        this.TYPE = TYPE;
        this.MONTHCARD_CODE = month;
    }

    /**
     * Implemented by the host activity; it receives the row's community name and room number
     * joined by one space, together with the room, community and build ids.
     */
    public interface CallBackValue {
        //向他人展示的时候使用的
        void SendMessageValue(String communityAndroom, int roomId, int communityId, int buildId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 3266,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.fragment_my_house_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Arguments are read before initListView and initData, because both branch on TYPE.
        TYPE = getArguments().getInt("type");
        MONTHCARD_CODE = getArguments().getInt("monthCard");

        this.act = (MyHouseListActivity) getActivity();
        // The guard stops a second registration when the view is recreated while this instance
        // lives, since EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // context must be set before initData, which reads the token through it.
        context = getActivity();

        ElasticityHelper.setUpOverScroll(mListView);
        // The adapter is installed before initData, so the response can call notifyDataSetChanged
        // on a non-null adapter.
        initListView();
        mLoading.setEmptyText("抱歉，暂无相关房产！");
        initData();
        listen();
        return view;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_my_house_list;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3267,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        super.onAttach(activity);
        // The cast throws ClassCastException at attach time if the host does not implement
        // CallBackValue.
        callBackValue = (CallBackValue) getActivity();
    }


    /**
     * 认证后刷新的页面
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHouseAuthEvent(MyHouseAuthEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3268,
                new Class[]{MyHouseAuthEvent.class}, void.class).isSupported) {
            return;
        }
        // Only successful events reload, and the reload reuses this fragment's TYPE, so each list
        // refreshes only its own data.
        if (event.isSuccess()) {
            initData();
        }
    }

    /**
     * 根据不同的状态,显示不同的adapter
     */

    private void initListView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3269, new Class[0], void.class).isSupported) {
            return;
        }
        // A TYPE other than 0 or 1 installs no adapter and no click listener.
        switch (TYPE) {
            case 0:
                mNoAuthAdapter = new MyHouseListNoAuthAdapter(act, data);
                mListView.setAdapter(mNoAuthAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this,
                                changeQuickRedirect, false, 3274,
                                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
                            return;
                        }

                        // position indexes data directly, since no header views are added to the
                        // list here.
                        JSONObject object = data.get(position);
                        int roomId = (int) object.getIntValue("roomId");
                        String communityName = object.getString("communityName");
//                        月卡使用的code
                        if (MONTHCARD_CODE == RequestCode_Auth) {
                            showErrorToast(act, "请选择已认证的房产！");

                        } else {
                            // An entry with status 2 only shows a toast; any other status opens
                            // MyHouseAuthActivity carrying the entry's fields.
                            if (2 == data.get(position).getIntValue("status")) {
                                //房屋正在审核中，请耐心等待
                                MyToastUtil.showCToast(context, "您的房产正在审核中，请耐心等待.....");
                            } else {
                                // fastjson getIntValue yields 0 for a missing key, so absent ids
                                // reach the next activity as 0 rather than failing.
                                int id1 = (int) object.getIntValue("id");
                                int communityId = (int) object.getIntValue("communityId");
                                int buildId = (int) object.getIntValue("buildId");
                                String area = object.getString("area");
                                String roomNum = object.getString("roomNum");

                                Intent intent = new Intent(context, MyHouseAuthActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", id1);
                                bundle.putInt("communityId", communityId);
                                bundle.putInt("buildId", buildId);
                                bundle.putInt("roomId", roomId);
                                bundle.putString("area", area);
                                bundle.putString("communityName", communityName);
                                bundle.putString("roomNum", roomNum);
                                KLog.e("传roomnum： " + roomNum);
                                intent.putExtras(bundle);
                                intent.setFlags(FLAGS_NOAUTH);
                                context.startActivity(intent);
                            }
                        }

                    }
                });
                break;
            case 1:
                // This adapter is built with context while case 0 passes act; both are set from
                // getActivity() in onCreateView.
                mAuthAdapter = new MyHouseListAuthAdapter(context, data);
                mListView.setAdapter(mAuthAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this,
                                changeQuickRedirect, false, 3275,
                                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class).isSupported) {
                            return;
                        }
                        JSONObject object = data.get(position);
                        int roomId = (int) object.getIntValue("roomId");
                        int communityId = (int) object.getIntValue("communityId");
                        int buildId = (int) object.getIntValue("buildId");
                        String communityName = object.getString("communityName");
                        // In selection mode the name and room are joined with one space, so
                        // communityName "Garden" and roomNum "3-201" are sent as "Garden 3-201".
                        String roomNum = object.getString("roomNum");

//                        月卡使用的code
                        if (MONTHCARD_CODE == RequestCode_Auth) {
                            //向他人展示的时候使用的
                            callBackValue.SendMessageValue(communityName + " " + roomNum, roomId, communityId, buildId);

                        } else {
                            // Outside selection mode, only the entry's id is passed to
                            // MyHouseRelationshipActivity.
                            int id1 = (int) object.getIntValue("id");
                            Intent intent = new Intent(context, MyHouseRelationshipActivity.class);
                            intent.putExtra("id", id1);
                            context.startActivity(intent);
                        }

                    }
                });
                break;
        }
    }


    /**
     * 加载失败 点击屏幕重新加载
     */
    private void listen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3270, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs when the user taps reload on the loading layout; it calls connectNet directly with
        // the stored token, without the empty-token check that initData makes.
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReload(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3276,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                if (context != null) {
                    // Sets the same status that initData sets before a request, so the layout
                    // looks the same on both load paths.
                    mLoading.setStatus(4);
                    String token = (String) SPUtils.get(context, "token", "");
                    connectNet(token);
                }
            }
        });
    }


    /**
     * 加载数据
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3271, new Class[0], void.class).isSupported) {
            return;
        }
        // The status is set before the token check, so with no token the layout keeps this status
        // while LoginActivity opens.
        mLoading.setStatus(4);
        String token = (String) SPUtils.get(context, "token", "");
        // SPUtils is read with a default of "", so a token that was never stored also counts as
        // empty and leads to login.
        if (!TextUtils.isEmpty(token)) {
            connectNet(token);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }


    private void connectNet(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 3272, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        //正常连网
        if (NetworkUtils.isAvailable(context)) {
            // The JSON is built by string concatenation; for TYPE 1 it is {"status":1}, sent as
            // the form field "param" next to "token".
            String param = "{\"status\":" + TYPE + "}";
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/getPropertyAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, Integer.valueOf(id)}, this, changeQuickRedirect,
                                    false, 3277, new Class[]{Call.class, Exception.class, int.class},
                                    void.class).isSupported) {
                                return;
                            }
                            // ButterKnife's unbind in onDestroy nulls the bound views, so an error
                            // that arrives after teardown skips the UI update.
                            if (mLoading != null) {
                                mLoading.setStatus(2);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, Integer.valueOf(id)}, this, changeQuickRedirect,
                                    false, 3278, new Class[]{String.class, int.class}, void.class).isSupported) {
                                return;
                            }
                            KLog.e(response);
                            //页面已销毁
                            if (data == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject obj = JSON.parseObject(response);
                                switch (TYPE) {
                                    case 0:
                                        JSONArray li0 = obj.getJSONArray("unAuthenPropertyList");
                                        // Only a non-empty array replaces the contents: the list
                                        // is cleared and refilled in server order; a null or empty
                                        // array leaves data unchanged and sets status 1.
                                        if (li0 != null && li0.size() > 0) {
                                            if (data != null && data.size() > 0) {
                                                data.clear();
                                            }
                                            for (int i = 0; i < li0.size(); i++) {
                                                data.add(li0.getJSONObject(i));
                                            }
                                            mNoAuthAdapter.notifyDataSetChanged();
                                            if (mLoading != null) {
                                                mLoading.setStatus(0);
                                            }

                                        } else {
                                            if (mLoading != null) {
                                                mLoading.setStatus(1);
                                            }
                                        }
                                        break;
                                    case 1:
                                        // Mirrors case 0, reading authenPropertyList and notifying
                                        // mAuthAdapter.
                                        JSONArray li2 = obj.getJSONArray("authenPropertyList");
                                        if (li2 != null && li2.size() > 0) {
                                            if (data != null && data.size() > 0) {
                                                data.clear();
                                            }
                                            for (int i = 0; i < li2.size(); i++) {
                                                data.add(li2.getJSONObject(i));
                                            }
                                            mAuthAdapter.notifyDataSetChanged();
                                            if (mLoading != null) {
                                                mLoading.setStatus(0);
                                            }
                                        } else {
                                            if (mLoading != null) {
                                                mLoading.setStatus(1);
                                            }
                                        }
                                        break;
                                }
                            } else {
                                // An empty response body is handled like an empty array and sets
                                // status 1.
                                if (mLoading != null) {
                                    mLoading.setStatus(1);
                                }
                            }
                        }
                    });
        } else {
            // With no network, no request is made and the layout is set to status 3 at once.
            if (mLoading != null) {
                mLoading.setStatus(3);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3273, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Clearing data is the signal the response callback checks; unbind clears the views it
        // null-checks, and unregistering pairs with the register call in onCreateView.
        mAuthAdapter = null;
        mNoAuthAdapter = null;
        data = null;
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
