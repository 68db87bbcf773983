/*
 * Builds the user's "my" page: a header with avatar, name, verification tag and four counters
 * (messages, houses, bills, coupons), an animated wave strip, and a four-column grid of shortcuts.
 * onCreateView binds the views with ButterKnife, registers with EventBus, fills the grid data,
 * creates the wave helper, then calls init. init calls checkIsLogin, which draws the login state
 * cached in SPUtils and, when logged in, calls connectNet. connectNet's response is written back
 * to SPUtils and drawn by showLoginStatus. Incoming events either run connectNet again or reset
 * the header to its logged-out look, and most taps go through showTargetActivity, which opens the
 * login screen while the stored "isLogin" flag is false.
 */
package info.jalnoria.aries.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.MyPostActivity;
import info.jalnoria.aries.activity.UserInfoActivity;
import info.jalnoria.aries.activity.complain_suggest.ComplainSuggestRecordsActivity;
import info.jalnoria.aries.activity.deliveryAddress.DeliveryAddressActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.my.HelpListActivity;
import info.jalnoria.aries.activity.my.MyMessageActivity;
import info.jalnoria.aries.activity.my.MyOrderActivity;
import info.jalnoria.aries.activity.my.MyTicketActivity;
import info.jalnoria.aries.activity.mybills.MyBillsActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.repair.RepairNotesActivity;
import info.jalnoria.aries.activity.setting.SettingActivity;
import info.jalnoria.aries.activity.setting.SuggestActivity;
import info.jalnoria.aries.adapter.my.MyRecyclerviewAdapter;
import info.jalnoria.aries.bean.my.MyRecyViewItem;
import info.jalnoria.aries.event.FlashMyIndexEvent;
import info.jalnoria.aries.event.LoginEvent;
import info.jalnoria.aries.event.UserInfoEvent;
import info.jalnoria.aries.event.Village2YiLifeEvent;
import info.jalnoria.aries.event.myhouse.MyHouseAuthEvent;
import info.jalnoria.aries.model.OpCodeModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.widget.util.WaveHelper;
import info.jalnoria.aries.widget.view.CircleImageView;
import info.jalnoria.aries.widget.view.WaveView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的主界面
 */

public class Fragment_My extends BaseFragment implements View.OnClickListener, IConstants {
    /**
     * Static and shared by all instances; it is passed to every PatchProxy.proxy call below, and
     * each method returns early, skipping its own body, whenever that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.my_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.my_name_tv)
    TextView my_name_tv;
    @BindView(R.id.my_commit_tv)
    TextView my_commit_tv;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.my_avatar_img)
    CircleImageView my_avatar_img;
    @BindView(R.id.my_ll)
    LinearLayout mMyLL;
    @BindView(R.id.wave)
    WaveView wave;

    /**
     * Each counter is a pair: a number TextView and a BGABadgeTextView title. showLoginStatus sets
     * the number or "—" and toggles the title's dot badge, and showExitStatus resets all four
     * pairs.
     */
    @BindView(R.id.my_msg_tv)
    TextView mMyMsgNum;
    @BindView(R.id.my_msg_title)
    BGABadgeTextView mMyMsgTitle;
    @BindView(R.id.my_house_tv)
    TextView mMyHouseNum;
    @BindView(R.id.my_house_title)
    BGABadgeTextView mMyHouseTitle;
    @BindView(R.id.my_bills_tv)
    TextView mMyBillsNum;
    @BindView(R.id.my_bills_title)
    BGABadgeTextView mMyBillsTitle;
    @BindView(R.id.my_moneybag_tv)
    TextView mMyMoneyBagNum;
    @BindView(R.id.my_moneybag_title)
    BGABadgeTextView mMyMoneyBagTitle;

    @BindView(R.id.my_setting)
    TextView mSetting;
    /**
     * logined_lay and to_login are shown one at a time: showLoginStatus shows logined_lay and
     * hides to_login, while showExitStatus does the reverse.
     */
    @BindView(R.id.logined_lay)
    LinearLayout logined_lay;
    @BindView(R.id.to_login)
    TextView to_login;
    @BindView(R.id.my_phoneNum)
    TextView mPhoneNum;

    private String path_jalnoria;
    private int idStatus;
    /**
     * The host activity, cast in onCreateView; a host of any other type makes that cast throw
     * ClassCastException. It serves as the Context for SPUtils, intents and Glide throughout.
     */
    private HomeActivity act;
    protected View view;
    /**
     * Column count for the GridLayoutManager; with the eight entries in items this lays the grid
     * out as two rows of four.
     */
    private int GRID_COLUMS = 4;
    private List<MyRecyViewItem> mData = new ArrayList<>();
    /**
     * The grid click handler switches on adapter position, so this order must match its cases:
     * position 0 is personal info and position 7 is complaint records. The third constructor
     * argument equals each entry's index.
     */
    private MyRecyViewItem[] items = {
            new MyRecyViewItem(R.mipmap.ic_userinfo, "个人信息", 0),
            new MyRecyViewItem(R.mipmap.ic_address, "收货地址", 1),
            new MyRecyViewItem(R.mipmap.ic_tiezi, "我的帖子", 2),
            new MyRecyViewItem(R.mipmap.ic_tucao, "我要吐槽", 3),
            new MyRecyViewItem(R.mipmap.ic_repair, "报修记录", 4),
            new MyRecyViewItem(R.mipmap.ic_setting, "缴费记录", 5),
            new MyRecyViewItem(R.mipmap.ic_help, "使用帮助", 6),
            new MyRecyViewItem(R.mipmap.ic_tousu, "投诉记录", 7)};
    //波纹
    private WaveHelper mWaveHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the patch proxy handles the call, its View is returned and nothing is inflated,
        // bound or registered.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2933, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        view = inflater.inflate(R.layout.fragment_fragment__my, container, false);
        // Binding must follow inflation and precede every use of a view field, including the ones
        // init and checkIsLogin touch.
        ButterKnife.bind(this, view);
        act = (HomeActivity) getActivity();
        // Registered before init, so events posted during the first network round reach this
        // instance; onDestroy is where it unregisters.
        EventBus.getDefault().register(this);
        // Must run before initRecyclerview, because the adapter is built over mData.
        initData();
        wave = (WaveView) view.findViewById(R.id.wave);
        // Two colours are passed: white with 0x66 alpha and fully opaque white.
        wave.setWaveColor(
                Color.parseColor("#66ffffff"),
                Color.parseColor("#ffffffff"));
        wave.setShapeType(WaveView.ShapeType.SQUARE);
        // The helper must exist before onResume calls start on it, and the lifecycle runs
        // onCreateView before onResume.
        mWaveHelper = new WaveHelper(wave);
        mWaveHelper.setWaterLevelRatio(0.03f);
        // init may call connectNet right away, so everything it and showLoginStatus use must
        // already be bound.
        init();
        initListen();
        initRecyclerview();
        return view;
    }

    private void gotoMyOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2934, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Checks login itself rather than going through showTargetActivity, because it has to add
        // a "url" extra to the intent; the stored flag defaults to false when absent.
        if (!(boolean) SPUtils.get(act, "isLogin", false)) {
            showLogin();
        } else {
            Intent intent = new Intent(act, MyOrderActivity.class);//原生订单
            intent.putExtra("url", "https://wap.mall.example/Order/index");
            act.startActivity(intent);
        }
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2935, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Copies items into mData in order; add(i, …) on a list of size i appends, so a fresh list
        // ends with eight entries, indexes 0 to 7.
        for (int i = 0; i < items.length; i++) {
            mData.add(i, items[i]);
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Four columns taken from GRID_COLUMS; the adapter shares mData rather than a copy of it.
        GridLayoutManager manager = new GridLayoutManager(act, GRID_COLUMS);
        mRecyclerview.setLayoutManager(manager);
        MyRecyclerviewAdapter adapter = new MyRecyclerviewAdapter(act, mData);
        mRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyRecyclerviewAdapter.MyRecyclerviewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 2957, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                boolean islogin = (boolean) SPUtils.get(act, "isLogin", false);
                // Positions follow the items array. Positions 3 and 6 open directly without a
                // login check, and every other case goes through showTargetActivity.
                switch (position) {
                    case 0://个人信息
                        showTargetActivity(UserInfoActivity.class);
                        break;
                    case 1://收货地址
                        showTargetActivity(DeliveryAddressActivity.class);
                        break;
                    case 2://我的帖子
                        showTargetActivity(MyPostActivity.class);
                        break;
                    case 3://我要吐槽
                        startActivity(new Intent(act, SuggestActivity.class));
                        break;
                    case 4://报修记录
                        showTargetActivity(RepairNotesActivity.class);
                        break;
                    case 5://缴费记录
                        showTargetActivity(MyBillsActivity.class);
                        break;
                    case 6://使用帮助
                        startActivity(new Intent(act, HelpListActivity.class));
                        break;
                    case 7://投诉记录
                        showTargetActivity(ComplainSuggestRecordsActivity.class);
                        break;
                }
            }
        });
    }

    private void initWaveView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds wrap-content FrameLayout parameters and sets their gravity field.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = 84;
    }

    private void initListen() {
    }

    /**
     * 请求数据
     */
    private void connectNet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request body is the OpCodeModel serialized by fastjson and sent as the "param" form
        // field. The "token" field is the stored token, or an empty string when none is saved.
        OpCodeModel mode = new OpCodeModel("OP_REQ_USER_INDEX");
        String param = JSON.toJSONString(mode);
        KLog.e("https://203.0.113.10/viewlife/user/userIndexAction.action");
        KLog.e(param);
        String token = (String) SPUtils.get(act, "token", "");
        // With no network no request is made and only showNetError, from the base class, runs, so
        // the header keeps whatever it last showed.
        boolean available = NetworkUtils.isAvailable(act);
        if (available) {
            OkHttpUtils
                    .post()
                    .url("https://203.0.113.10/viewlife/user/userIndexAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 2958, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Failures are only logged; the counters and cached SPUtils values
                            // stay as they were.
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 2959, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The response can arrive after the fragment has left its activity.
                            // Without this check, showLoginStatus would call getResources and
                            // touch views on a detached fragment.
                            if (!isAdded()) return;
                            KLog.e(response);
                            if (TextUtils.isEmpty(response))
                                return;
                            // JSONParse.GetInfoArray extracts the "info" array. A null or empty
                            // list ends the callback without any change to the UI or the cache.
                            List<JSONObject> list = JSONParse.GetInfoArray(act, response, "info");
                            if (list == null || list.size() <= 0)
                                return;
                            // Each element is cached and drawn in turn, so when the array holds
                            // several, the last one is what stays on screen.
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject json = list.get(i);
                                String strName = (String) json.get("strName");//用户名称
                                // Name and image are cached only when non-empty, so an empty value
                                // keeps the previous one. These are the values checkIsLogin reads
                                // the next time the view is built.
                                if (!TextUtils.isEmpty(strName))
                                    SPUtils.put(act, "userName", strName);
                                String strImage = (String) json.get("strImage");
                                // The key must be present and hold an Integer, or this cast
                                // throws. Unlike the name and image, it is stored every time.
                                int iIdentifyStatus = (int) json.get("iIdentifyStatus");//0,没有认证 1,认证
                                if (!TextUtils.isEmpty(strImage))
                                    SPUtils.put(act, "strImage", strImage);
                                SPUtils.put(act, "iIdentifyStatus", iIdentifyStatus);
                                showLoginStatus(json);

                            }
                        }
                    });
        } else {
            showNetError(act);
        }

    }

    private void showLoginStatus(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 2939, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every numeric key read here must hold an Integer for its cast to succeed.
        String name = (String) jsonObject.get("strName");//用户名
        int propertyNum = (int) jsonObject.get("propertyNum");//物业
        int orderNum = (int) jsonObject.get("orderNum");//账单
        int messageNum = (int) jsonObject.get("messageNum");//消息
        int promotionNum = (int) jsonObject.get("promotionNum");//优惠券
        String strImage = (String) jsonObject.get("strImage");//头像
        int iIdentifyStatus = (int) jsonObject.get("iIdentifyStatus");
        //消息
        if (messageNum != 0) {
            mMyMsgNum.setText(messageNum + "");
            mMyMsgTitle.showCirclePointBadge();
        } else {
            mMyMsgNum.setText("—");
            mMyMsgTitle.hiddenBadge();
        }
        //账单
        if (orderNum != 0) {
            mMyBillsNum.setText(orderNum + "");
            mMyBillsTitle.showCirclePointBadge();
        } else {
            mMyBillsNum.setText("—");
            mMyBillsTitle.hiddenBadge();
        }
        //房产
        if (propertyNum != 0) {
            mMyHouseNum.setText(propertyNum + "");
            mMyHouseTitle.hiddenBadge();
        } else {
            mMyHouseNum.setText("—");
            mMyHouseTitle.hiddenBadge();
        }
        //优惠券
        if (promotionNum != 0) {
            mMyMoneyBagNum.setText(promotionNum + "");
            mMyMoneyBagTitle.showCirclePointBadge();
        } else {
            mMyMoneyBagNum.setText("—");
            mMyMoneyBagTitle.hiddenBadge();
        }
        //头像
        Glide.with(act).load(strImage)
                .error(R.mipmap.ic_headimg)
                .placeholder(R.mipmap.ic_headimg)
                .thumbnail(0.2f)
                .dontAnimate()
                .override(230, 230)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//全部本地存储
                .into(my_avatar_img);
        // Switches the header to its logged-in form: the layout is shown, the login prompt hidden,
        // the name filled, and the verification tag made visible.
        logined_lay.setVisibility(View.VISIBLE);
        to_login.setVisibility(View.GONE);
        my_name_tv.setText(name);
        my_name_tv.setBackground(null);
        my_commit_tv.setVisibility(View.VISIBLE);
        // getResources needs an attached fragment; the isAdded check in connectNet ensures that
        // before this runs.
        my_commit_tv.setTextColor(getResources().getColor(R.color.white));
        // Per the stored status, 0 means unverified and any other value means verified. Only the
        // unverified tag gets a click listener, which opens MyHouseListActivity.
        if (iIdentifyStatus == 0) {//未认证
            my_commit_tv.setText("未认证");
            my_commit_tv.setBackgroundResource(R.drawable.text_shape_no);
            my_commit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2960, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    startActivity(new Intent(act, MyHouseListActivity.class));
                }
            });
        } else {//认证
            my_commit_tv.setText("已认证");
            my_commit_tv.setBackgroundResource(R.drawable.text_shape_yes);
        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so connectNet and the view updates it leads to
     * start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void houseAuthEvent(MyHouseAuthEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2940, new Class[]{MyHouseAuthEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a successful verification triggers a refresh; a failed one is ignored.
        if (event.isSuccess()) {
            connectNet();
            KLog.e("接受登录后的通知刷新我的");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(FlashMyIndexEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2941, new Class[]{FlashMyIndexEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Refreshes only when the event's flag is set.
        if (event.isFlashIndex()) {
            connectNet();
            KLog.e("接受点击4个常用功能的通知刷新我的");
        }
    }

    /**
     * 切换小区的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventyilife(Village2YiLifeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2942, new Class[]{Village2YiLifeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Refreshes only when the event reports that a default village was set.
        if (event.isSetDefaultVillage()) {
            connectNet();
            KLog.e("接受默认小区的通知刷新我的");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onloginEvent(LoginEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2943, new Class[]{LoginEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Login refetches from the server, while logout resets the header locally with no request.
        if (event.isLogin()) {
            connectNet();
            KLog.e("接受登录后的通知刷新我的");
        } else {//退出登录
            showExitLogin();
        }
    }
    /**
     * Shares its name with the LoginEvent handler; EventBus tells them apart by parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onloginEvent(UserInfoEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2944, new Class[]{UserInfoEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any non-empty message counts as a save and triggers a refresh, whatever its text.
        if (!TextUtils.isEmpty(event.getMsg())) {
            connectNet();
            KLog.e("接受保存个人信息通知刷新我的");
        }
    }

    /**
     * 显示退出登录状态
     */
    private void showExitLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loading the default head image into the same view replaces any pending URL load on it.
        // The counters are reset next and the verification tag is hidden.
        Glide.with(act).load(R.mipmap.ic_headimg).into(my_avatar_img);
        showExitStatus();
        my_commit_tv.setVisibility(View.GONE);
    }

    private void showExitStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        to_login.setVisibility(View.VISIBLE);
        logined_lay.setVisibility(View.GONE);
        // The name becomes tappable again in the logged-out state; checkIsLogin turns this off
        // when the user is logged in.
        my_name_tv.setClickable(true);
        mMyMsgNum.setText("—");
        mMyMsgTitle.hiddenBadge();
        mMyHouseNum.setText("—");
        mMyHouseTitle.hiddenBadge();
        mMyBillsNum.setText("—");
        mMyBillsTitle.hiddenBadge();
        mMyMoneyBagNum.setText("—");
        mMyMoneyBagTitle.hiddenBadge();
    }


    @Override
    public int getContentViewId() {
        // Returns the same layout that onCreateView inflates.
        return R.layout.fragment_fragment__my;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Draws the cached state first; the phone listener below does not depend on login.
        checkIsLogin();
        mPhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2961, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Empty text is ignored. ACTION_DIAL only opens the dialer with the number filled
                // in and places no call.
                if (!TextUtils.isEmpty(mPhoneNum.getText().toString())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mPhoneNum.getText().toString()));
                    startActivity(intent);
                }
            }
        });
    }

    private void checkIsLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2948, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the avatar URL cached by the last successful connectNet before any request. An
        // empty value leaves the image the layout starts with.
        String imageUrl = (String) SPUtils.get(act, "strImage", "");
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(act).load(imageUrl)
                    .error(R.mipmap.ic_headimg)
                    .placeholder(R.mipmap.ic_headimg)
                    .thumbnail(0.2f)
                    .dontAnimate()
                    .override(230, 230)
                    .into(my_avatar_img);
        }
        // A missing key defaults to false, which leads to showExitLogin.
        Boolean islogin = (Boolean) SPUtils.get(act, "isLogin", false);
        if (islogin) {
            KLog.e(String.valueOf(islogin));
            String name = (String) SPUtils.get(act, "userName", "");
            KLog.e(name);
            // With no cached value this defaults to 0, so the tag reads unverified until the
            // server says otherwise.
            int iIdentifyStatus = (int) SPUtils.get(act, "iIdentifyStatus", 0);//0,没有认证 1,认证
            my_commit_tv.setVisibility(View.VISIBLE);
            my_name_tv.setClickable(false);
            my_name_tv.setBackground(null);
            my_name_tv.setText(name);
            my_name_tv.setTextColor(getResources().getColor(R.color.white));
            if (iIdentifyStatus == 0) {
                my_commit_tv.setText("未认证");
                my_commit_tv.setBackgroundResource(R.drawable.text_shape_no);
                my_commit_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2962, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        startActivity(new Intent(act, MyHouseListActivity.class));
                    }
                });
            } else {
                my_commit_tv.setText("已认证");
                my_commit_tv.setBackgroundResource(R.drawable.text_shape_yes);
            }
            // Cached values are drawn first and then replaced by showLoginStatus when the response
            // comes back. logined_lay and to_login are switched only at that point.
            connectNet();//请求网络获取数据
        } else {
            showExitLogin();
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2949, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only hands the call on to the superclass.
        super.onAttach(context);
    }

    /**
     * ButterKnife routes taps on these ids here. The login flag read below is used only by the
     * to_login case.
     */
    @OnClick({R.id.my_avatar_img, R.id.my_msg, R.id.my_house, R.id.my_bills, R.id.my_moneybag, R.id.my_order, R
            .id.to_login, R.id.my_setting, R.id.my_name_tv})
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2950, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean islogin = (boolean) SPUtils.get(act, "isLogin", false);
        switch (v.getId()) {
            case R.id.my_avatar_img://头像
                showTargetActivity(UserInfoActivity.class);
                break;
            case R.id.my_msg://消息
                showTargetActivity(MyMessageActivity.class);
                break;
            case R.id.my_house://我的房产
                showTargetActivity(MyHouseListActivity.class);
                break;
            case R.id.my_bills://账单
                showTargetActivity(MyBillsActivity.class);
                break;
            case R.id.my_moneybag://优惠券
                showTargetActivity(MyTicketActivity.class);
                break;
            case R.id.my_order://我的订单
                gotoMyOrder();
                break;
            case R.id.my_setting://设置
                // Settings opens without a login check.
                startActivity(new Intent(act, SettingActivity.class));
                break;
            case R.id.to_login://未登录点击登录
                // Tapping the login prompt while the flag is already true does nothing.
                if (!islogin)
                    showLogin();
                break;
        }
    }

    private void showTargetActivity(Class<? extends Activity> clss) {
        if (PatchProxy.proxy(new Object[]{clss}, this, changeQuickRedirect, false, 2951, new Class[]{Class.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is read again on every call, so a login made elsewhere takes effect at once
        // without rebuilding the view.
        boolean islogin = (boolean) SPUtils.get(act, "isLogin", false);
        if (islogin)
            startActivity(new Intent(act, clss));
        else
            showLogin();
    }

    private void showLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Used by every gated action when the user is not logged in.
        startActivity(new Intent(act, LoginActivity.class));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2953, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2954, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The wave animates only while the fragment is resumed; onPause cancels it.
        mWaveHelper.start();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2955, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Stops the wave animation started in onResume.
        mWaveHelper.cancel();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2956, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The item lists are dropped, and unregistering stops events from reaching this instance;
        // this pairs with the register call in onCreateView.
        mData = null;
        items = null;
        EventBus.getDefault().unregister(this);
    }

}
