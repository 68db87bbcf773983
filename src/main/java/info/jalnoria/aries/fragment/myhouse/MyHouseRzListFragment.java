/*
 * Shows the user's properties in one of two modes chosen by the "type" argument: 0 lists
 * unverified entries and 1 lists verified ones. onCreateView reads the arguments, binds views,
 * registers with EventBus and calls initData, which takes the saved token and either posts it
 * through connectNet or opens the login screen. The response array refills the shared data list
 * that both adapters and both click handlers read by position. A click either hands the choice
 * back to the host activity through CallBackValue, when the "monthCard" argument equals
 * RequestCode_Auth, or opens a detail screen. A successful MyHouseAuthEvent reloads the list.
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

@SuppressLint("ValidFragment")
public class MyHouseRzListFragment extends BaseFragment implements IConstants {
    /**
     * Passed to setFlags on the intent that opens the verification screen for an unverified entry.
     */
    private static final int FLAGS_NOAUTH = 231;
    @BindView(R.id.myhouse_lv)
    ListView mListView;

    private MyHouseListAuthAdapter mAuthAdapter;
    private MyHouseListNoAuthAdapter mNoAuthAdapter;
    /**
     * Both adapters are built over this same instance, so clearing and refilling it in connectNet
     * and then notifying the adapter updates the list. Item clicks index into it by position. It
     * is set to null in onDestroy, which is why the response handling checks it before use.
     */
    private List<JSONObject> data = new ArrayList<>();
    private MyHouseListActivity act;
    /**
     * Overwritten in onCreateView from the arguments. 0 selects the unverified list and 1 the
     * verified list; any other value leaves the ListView without an adapter and makes the response
     * handler ignore the reply.
     */
    private int TYPE;
    private Unbinder unbinder;
    private Context context;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;

    /**
     * When MONTHCARD_CODE equals this value the list acts as a picker: verified clicks go back
     * through callBackValue, and unverified clicks are refused with a toast.
     */
    private static final int RequestCode_Auth = 25;//认证业主列表
    private int MONTHCARD_CODE;
    CallBackValue callBackValue;

    public MyHouseRzListFragment() {

    }

    /**
     * Both stored values are replaced in onCreateView by the "type" and "monthCard" arguments, so
     * the fragment needs an arguments Bundle carrying those keys. The context parameter is not
     * stored.
     */
    public MyHouseRzListFragment(int type, Context context, int monthCard_code) {
        this.TYPE = type;
        this.MONTHCARD_CODE = monthCard_code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_house_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        TYPE = getArguments().getInt("type");
        MONTHCARD_CODE = getArguments().getInt("monthCard");
        act = (MyHouseListActivity) getActivity();
        // EventBus rejects registering the same subscriber twice, so the check keeps a recreated
        // view from failing here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        context = getActivity();
        //滑到边缘时的回弹效果
        ElasticityHelper.setUpOverScroll(mListView);
        // The adapter is set up before the request starts, because connectNet only notifies an
        // adapter that already exists.
        initListView();
        mLoading.setEmptyText("抱歉，暂无相关房产！");
        initData();
        listen();
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CallBackValue, or this cast throws ClassCastException
        // when the fragment attaches.
        callBackValue = (CallBackValue) getActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHouseAuthEvent(MyHouseAuthEvent event) {
        // Only successful events reload. The reload goes through initData, so it shows the loading
        // state again and may open the login screen if the token is gone.
        if (event.isSuccess()) {
            initData();
        }
    }

    private void initListView() {
        switch (TYPE) {
            case 0:
                mNoAuthAdapter = new MyHouseListNoAuthAdapter(act, data);
                mListView.setAdapter(mNoAuthAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position indexes data directly; no header views are added to this
                        // ListView.
                        JSONObject object = data.get(position);
                        int roomId = object.getIntValue("roomId");
                        String communityName = object.getString("communityName");
                        if (MONTHCARD_CODE == RequestCode_Auth) {
                            showErrorToast(act, "请选择已认证的房产！");
                        } else {

                            // Entries with status 2 only show a waiting toast. Any other status
                            // opens the verification screen with the entry's id, community,
                            // building, room, area and names.
                            if (2 == data.get(position).getIntValue("status")) {
                                MyToastUtil.showCToast(context, "您的房产正在审核中，请耐心等待.....");
                            } else {
                                int id1 = object.getIntValue("id");
                                int communityId = object.getIntValue("communityId");
                                int buildId = object.getIntValue("buildId");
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
                mAuthAdapter = new MyHouseListAuthAdapter(context, data);
                mListView.setAdapter(mAuthAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        JSONObject object = data.get(position);

                        int roomId = object.getIntValue("roomId");
                        int communityId = object.getIntValue("communityId");
                        int buildId = object.getIntValue("buildId");
                        String communityName = object.getString("communityName");
                        String roomNum = object.getString("roomNum");

                        if (MONTHCARD_CODE == RequestCode_Auth) {
                            // For example, communityName "Garden" and roomNum "3-101" send "Garden
                            // 3-101" along with the room, community and building ids.
                            callBackValue.SendMessageValue(communityName + " " + roomNum, roomId, communityId, buildId);
                        } else {


                            int id1 = object.getIntValue("id");
                            Intent intent = new Intent(context, MyHouseRelationshipActivity.class);
                            intent.putExtra("id", id1);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * The reload button calls connectNet directly with the saved token. Unlike initData it does
     * not check for an empty token, so an empty token is sent as is.
     */
    private void listen() {
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoading.setStatus(LoadingLayout.Loading);
                String token = (String) SPUtils.get(context, "token", "");
                connectNet(token);
            }
        });
    }


    /**
     * With an empty token the login screen opens and the loading status stays at Loading.
     */
    private void initData() {
        mLoading.setStatus(LoadingLayout.Loading);
        String token = (String) SPUtils.get(context, "token", "");
        if (!TextUtils.isEmpty(token)) {
            connectNet(token);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Without a network connection no request is made and the No_Network state is shown instead.
     */
    private void connectNet(final String token) {
        if (NetworkUtils.isAvailable(context)) {
            // For example, TYPE 1 gives {"status":1}, sent as the "param" form field next to the
            // token.
            String param = "{\"status\":" + TYPE + "}";
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/getPropertyAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // ButterKnife's unbind in onDestroy clears the bound views, so a reply that
                    // arrives after destroy must not touch mLoading.
                    if (mLoading != null)
                        mLoading.setStatus(LoadingLayout.Error);
                }

                @Override
                public void onResponse(String res, int id) {
                    KLog.e(res);
                    // An empty body shows the Empty state. Otherwise the body is parsed as a JSON
                    // object, and the array key read from it depends on TYPE.
                    if (TextUtils.isEmpty(res)) {
                        if (mLoading != null)
                            mLoading.setStatus(LoadingLayout.Empty);
                    } else {
                        JSONObject object = JSON.parseObject(res);
                        JSONArray requests;
                        switch (TYPE) {
                            case 0:
                                requests = object.getJSONArray("unAuthenPropertyList");
                                // A missing or empty array leaves the old entries in data and
                                // shows Empty. Otherwise the list is cleared and refilled in the
                                // server's order before the adapter is notified.
                                if (requests != null && requests.size() > 0) {
                                    if (data != null && data.size() > 0)
                                        data.clear();
                                    for (int i = 0, size = requests.size(); i < size; i++) {
                                        if (data != null) {
                                            data.add(requests.getJSONObject(i));
                                        }
                                    }
                                    if (mNoAuthAdapter != null)
                                        mNoAuthAdapter.notifyDataSetChanged();
                                    if (mLoading != null)
                                        mLoading.setStatus(LoadingLayout.Success);
                                } else {
                                    if (mLoading != null) {
                                        mLoading.setStatus(LoadingLayout.Empty);
                                    }
                                }
                                break;
                            case 1:
                                // Same steps as the unverified case, but reads the verified array
                                // and notifies mAuthAdapter.
                                requests = object.getJSONArray("authenPropertyList");
                                if (requests != null && requests.size() > 0) {
                                    if (data != null && data.size() > 0)
                                        data.clear();
                                    for (int i = 0, size = requests.size(); i < size; i++) {
                                        if (data != null) {
                                            data.add(requests.getJSONObject(i));
                                        }
                                    }
                                    if (mAuthAdapter != null)
                                        mAuthAdapter.notifyDataSetChanged();
                                    if (mLoading != null)
                                        mLoading.setStatus(LoadingLayout.Success);
                                } else {
                                    if (mLoading != null)
                                        mLoading.setStatus(LoadingLayout.Empty);
                                }
                                break;
                            default:
                                break;

                        }
                    }
                }
            });
        } else {
            if (mLoading != null)
                mLoading.setStatus(LoadingLayout.No_Network);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mAuthAdapter = null;
        mNoAuthAdapter = null;
        // Replies still pending after this find data null and skip filling it.
        data = null;
        unbinder.unbind();
        // Matches the registration in onCreateView, so the fragment stops receiving
        // MyHouseAuthEvent once destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Implemented by the host activity. In picker mode it receives the display text and the ids of
     * the chosen verified property.
     */
    public interface CallBackValue {
        public void SendMessageValue(String message, int roomId, int communityId, int buildId);
    }

    @Override
    public int getContentViewId() {
        // Returns the same layout that onCreateView inflates.
        return R.layout.fragment_my_house_list;
    }
}
