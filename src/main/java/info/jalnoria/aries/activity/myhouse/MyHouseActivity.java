/*
 * Shows the signed-in user's property list, loaded from a server, and can also act as a picker
 * that returns one property to the screen that launched it. The mode is the integer from the
 * launching Intent's flags, compared against the constants below. onCreate binds the views, reads
 * the mode, sets up the header, registers with EventBus, attaches the adapter over mData and then
 * loads data through processLogic and connectNet. The network callback refills mData and switches
 * the LoadingLayout state. Item clicks, the header back button and the Back key all branch on the
 * same mode to set a result before finishing.
 */
package info.jalnoria.aries.activity.myhouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.adapter.MyHouseAdapter;
import info.jalnoria.aries.event.AuthtoMyhouseEvent;
import info.jalnoria.aries.event.FlashMyIndexEvent;
import info.jalnoria.aries.event.Visitor_HouseEvent;
import info.jalnoria.aries.model.OpCodeModel;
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
 * 我的房产
 */
public class MyHouseActivity extends BaseActivity implements IConstants {


    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    @BindView(R.id.house_listView)
    ListView mListView;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoadingLayout;

    /**
     * Holds this activity so the anonymous listeners and callbacks below can pass it as a Context.
     */
    private MyHouseActivity act;

    private MyHouseAdapter mAdapter;
    /**
     * The adapter is built over this list, and onResponse clears and refills it in place before
     * calling notifyDataSetChanged.
     */
    private List<JSONObject> mData = new ArrayList<>();

    /**
     * Mode chosen by the caller. Any value matching none of the constants leaves the screen
     * browse-only: the add button shows, item clicks do nothing, and leaving just finishes.
     */
    private int flags;

    /**
     * 关于flags标志类型目前的类型有：
     * 公共维修标志 FLAGS_REPAIR_PUBLIC = 10088
     * 私有维修标志 FLAGS_REPAIR_PRIVATE = 20088
     * 访客标志 FLAG_VISITOR = 32313
     * 建议标志 FLAG_SUGGEST = 2243
     * 现场会预约标志 FLAG_ADDSINGLEMEET = 3450
     */
    private int FLAGS_REPAIR_PUBLIC = 10088;
    private int REQ_REPAIR_PUBLIC = 10021;
    private int RES_PUBLIC_MYHOUSE = 20010;//发回的resultcode

    private int FLAGS_REPAIR_PRIVATE = 20088;
    private int REQ_REPAIR_PRIVATE = 20021;
    private int RES_PRIVATE_MYHOUSE = 30010;//发回的resultcode
    /**
     * Visitor mode changes only the exit paths, which post Visitor_HouseEvent instead of setting a
     * result. Item clicks do nothing in this mode and the add button stays visible.
     */
    final int FLAG_VISITOR = 32313;
    private int FLAG_SUGGEST = 2243;
    private int REQ_SUGGEST = 2245;
    private int RESP_SUGGEST = 2246;
    private int RESP_CODE_ADDSINGLEMEET = 11890;//发回的resultcode
    private int FLAG_ADDSINGLEMEET = 3450;//从现场会预约进入我的资产列表
    private final int FLAG_ADDNEWHOUSE = 232;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house);
        ButterKnife.bind(this);
        act = this;
        // Loading stays visible until connectNet sets another state. If there is no token, it is
        // still showing when the login screen opens.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        // getFlags returns the whole flag word and it is compared for equality, so the caller must
        // set exactly one mode constant and no other flag bits.
        flags = getIntent().getFlags();
        KLog.e(flags + "--");
        // initView must run after flags is read, because it picks the add button's visibility from
        // it.
        initView();
        EventBus.getDefault().register(this);
        // The adapter must exist before processLogic starts a request whose callback notifies it.
        initListView();
        processLogic();
        listen();
    }

    private void initListView() {
        mAdapter = new MyHouseAdapter(act, mData);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 处理逻辑
     */
    private void processLogic() {
        // Reads the stored token, defaulting to an empty string.
        String token = (String) SPUtils.get(act, "token", "");
        if (!TextUtils.isEmpty(token)) {
            connectNet(token);
        } else {
            // The login screen opens without this one finishing. The list is fetched later when an
            // AuthtoMyhouseEvent with status true arrives in onloginEvent.
            act.startActivity(new Intent(act, LoginActivity.class));
        }
    }

    /**
     * 访问网络，获取房产列表
     */
    private void connectNet(String token) {
        // With no network the state becomes No_Network, and its reload listener can retry.
        if (NetworkUtils.isAvailable(act)) {
            //访问网络
            String param = JSON.toJSONString(new OpCodeModel("OP_REQ_USER_PROPERTY_LIST"));
            //进行网络访问
            OkHttpUtils
                    .post()
                    .url("https://203.0.113.10/viewlife/user/userPropertyListAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                            // The exception message is shown twice: in the Error state and in a
                            // toast.
                            mLoadingLayout.setStatus(LoadingLayout.Error);
                            showErrorToast(act, e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty body changes nothing, so the layout keeps its current
                            // state, such as Loading.
                            if (!TextUtils.isEmpty(response)) {
                                KLog.e(response);
                                // Takes the "userProperty" array from the response. If the result
                                // is null or empty, the state becomes Empty but mData is not
                                // cleared, so rows from an earlier load stay in the adapter.
                                List<JSONObject> list = JSONParse.GetInfoArray(act, response, "userProperty");
                                if (list != null && list.size() > 0) {
                                    mData.clear();
                                    mData.addAll(list);
                                    mAdapter.notifyDataSetChanged();//刷新
                                    //改变状态
                                    mLoadingLayout.setStatus(LoadingLayout.Success);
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

    private void listen() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Public repair accepts only a certified property (iStatus 1). For example, a row
                // with iStatus 0 opens the dialog and the screen stays open.
                if (flags == FLAGS_REPAIR_PUBLIC) {
                    JSONObject jsonObject1 = mData.get(position);
                    int iStatus = jsonObject1.getIntValue("iStatus");
                    if (iStatus == 1) {
                        String jsonObject = JSON.toJSONString(jsonObject1);
                        Intent intent = new Intent();
                        intent.putExtra("jsonString", jsonObject);
                        act.setResult(RES_PUBLIC_MYHOUSE, intent);
                        finish();
                    } else {
                        showIncompleteAlertDialog(act, "报修维修必须选择已认证的房产！");
                    }
                } else if (flags == FLAGS_REPAIR_PRIVATE) {
                    // Private repair and suggestion return the tapped row without any checks.
                    String jsonObject = JSON.toJSONString(mData.get(position));
                    Intent intent = new Intent();
                    intent.putExtra("jsonString", jsonObject);
                    act.setResult(RES_PRIVATE_MYHOUSE, intent);
                    finish();
                } else if (flags == FLAG_SUGGEST) {
                    String jsonObject = JSON.toJSONString(mData.get(position));
                    Intent intent = new Intent();
                    intent.putExtra("jsonString", jsonObject);
                    act.setResult(RESP_SUGGEST, intent);
                    finish();
                } else if (flags == FLAG_ADDSINGLEMEET) {
                    // A site-meeting booking needs all three conditions. For example, iStatus 1,
                    // iType 1 and gateCount 0 is rejected. fastjson's getIntValue reads missing
                    // keys as 0, so a row without these keys is also rejected.
                    JSONObject jsonObject1 = mData.get(position);
                    int iStatus = jsonObject1.getIntValue("iStatus");
                    int iType = jsonObject1.getIntValue("iType");
                    int gateCount = jsonObject1.getIntValue("gateCount");
                    if ((iStatus == 1) && (iType == 1) && gateCount > 0) {
                        String jsonObject = JSON.toJSONString(jsonObject1);
                        Intent intent = new Intent();
                        intent.putExtra("jsonString", jsonObject);
                        act.setResult(RESP_CODE_ADDSINGLEMEET, intent);
                        finish();
                    } else {
                        showIncompleteAlertDialog(act, "必须选择业主已认证且存在闸机的房产！");
                    }
                }
            }
        });

        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reads the token again and calls connectNet even when it is empty, unlike
                // processLogic, which redirects to login.
                String token = (String) SPUtils.get(act, "token", "");
                connectNet(token);
            }
        });
    }


    /**
     * 初始化视图
     */
    private void initView() {
        mTitle.setText("我的房产");
        mRight.setText("新增");
        // Posted on every creation of this screen, before it registers with EventBus itself.
        EventBus.getDefault().post(new FlashMyIndexEvent(true));//发送消息，更新我的资产

        //根据传入的flag标志决定是否显示新增按钮
        if ((flags == FLAGS_REPAIR_PUBLIC || flags == FLAGS_REPAIR_PRIVATE || flags == FLAG_SUGGEST) || flags == FLAG_ADDSINGLEMEET) {
            mRight.setVisibility(View.GONE);
        } else {
            mRight.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 接收到消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onloginEvent(AuthtoMyhouseEvent event) {
        // A false status is ignored. Only true triggers a fresh fetch with the stored token.
        if (event.isStatus()) {
            connectNet((String) SPUtils.get(act, "token", ""));
        }
    }


    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_head_userinfo_goback:
                // Cancelling in a picker mode returns the same result code as a selection, with an
                // empty jsonString. The caller tells a cancel from a pick by the empty string.
                if (flags == FLAGS_REPAIR_PUBLIC) {
                    Intent intent = new Intent();
                    intent.putExtra("jsonString", "");
                    act.setResult(RES_PUBLIC_MYHOUSE, intent);
                } else if (flags == FLAGS_REPAIR_PRIVATE) {
                    Intent intent = new Intent();
                    intent.putExtra("jsonString", "");
                    act.setResult(RES_PRIVATE_MYHOUSE, intent);
                } else if (flags == FLAG_VISITOR) {
                    EventBus.getDefault().post(new Visitor_HouseEvent(true));
                } else if (flags == FLAG_SUGGEST) {
                    Intent intent = new Intent();
                    intent.putExtra("jsonString", "");
                    act.setResult(RESP_SUGGEST, intent);
                }else if(flags == FLAG_ADDSINGLEMEET){
                    Intent intent = new Intent();
                    intent.putExtra("jsonString", "");
                    act.setResult(RESP_CODE_ADDSINGLEMEET, intent);
                }
                // Finishes in every mode, including modes that set no result.
                finish();
                break;
        }
    }

    /**
     * 点击返回按钮事件监听，所有按键事件均被消费
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the header back button's branches. Only the Back key is consumed, by returning
        // true, so the default back handling does not also run. All other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flags == FLAGS_REPAIR_PUBLIC) {
                Intent intent = new Intent();
                intent.putExtra("jsonString", "");
                act.setResult(RES_PUBLIC_MYHOUSE, intent);
            } else if (flags == FLAGS_REPAIR_PRIVATE) {
                Intent intent = new Intent();
                intent.putExtra("jsonString", "");
                act.setResult(RES_PRIVATE_MYHOUSE, intent);
            } else if (flags == FLAG_VISITOR) {
                EventBus.getDefault().post(new Visitor_HouseEvent(true));
            } else if (flags == FLAG_SUGGEST) {
                Intent intent = new Intent();
                intent.putExtra("jsonString", "");
                act.setResult(RESP_SUGGEST, intent);
            }else if(flags == FLAG_ADDSINGLEMEET){
                Intent intent = new Intent();
                intent.putExtra("jsonString", "");
                act.setResult(RESP_CODE_ADDSINGLEMEET, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // AuthtoMyhouseEvent.
        EventBus.getDefault().unregister(this);
    }


}
