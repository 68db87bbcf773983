/*
 * Drives a home screen tab with a location line at the top, an auto-scrolling banner pager, a
 * paged icon grid, a notice ticker and an advert list. processLogic first fills these from the
 * local database file when it exists, and then, if the network is up, fetches the icon list and
 * the image and notice lists. Each response is compared by MD5 with the copy saved in SPUtils, and
 * only a changed response replaces the database tables and rebuilds the views. Location comes from
 * a location client started once permissions are granted in onStart, and each fix passes through
 * mHandler to the text view, where it is cached with a timestamp. A bound ReceiveMsgService
 * reports connectivity changes, and a reconnect reruns processLogic, while banner auto-scroll is a
 * self-reposting message on scrollHandler that stops on touch, pause, stop, hide and destroy.
 */
package info.jalnoria.aries.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.App;
import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.DialWebviewActivity;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.ammeterFee.AmeterListActivity;
import info.jalnoria.aries.activity.carFee.CarFeeTabActivity;
import info.jalnoria.aries.activity.houserental.HouseRentalIndexActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.mycharge.MyChargeActivity;
import info.jalnoria.aries.activity.mycommunity.CommunityActivity;
import info.jalnoria.aries.activity.mycommunity.MyCommunityActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.ownerzone.OwnerZoneActivity;
import info.jalnoria.aries.activity.paymentOfLife.PaymentOfLifeActivity;
import info.jalnoria.aries.activity.repair.RepairActivity;
import info.jalnoria.aries.activity.smartcard.SmartCardIndexActivity;
import info.jalnoria.aries.activity.watermeter.WatermeterListActivity;
import info.jalnoria.aries.activity.yilife.SelectVillageActivity;
import info.jalnoria.aries.adapter.AdvsAdapter;
import info.jalnoria.aries.adapter.Indicator2Adapter;
import info.jalnoria.aries.adapter.IndicatorNetAdapter1;
import info.jalnoria.aries.adapter.YiGridViewAdapter;
import info.jalnoria.aries.db.UOrm;
import info.jalnoria.aries.db.entity.AdvImgEntity;
import info.jalnoria.aries.db.entity.BannerImgEntity;
import info.jalnoria.aries.db.entity.GridIndexEntity;
import info.jalnoria.aries.db.entity.TipsEntity;
import info.jalnoria.aries.event.LoginEvent;
import info.jalnoria.aries.event.Village2YiLifeEvent;
import info.jalnoria.aries.jshandler.SDToast;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.service.ReceiveMsgService;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.TimeUtil;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.webview.MallNextPageActivity;
import info.jalnoria.aries.widget.view.ScrollListView;
import info.jalnoria.aries.widget.view.TipView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreateView casts getActivity() to HomeActivity, so attaching this fragment to any other
 * activity fails with a ClassCastException.
 */
public class Fragment_YiLifenew extends BaseFragment implements IConstants {

    private Unbinder unbinder;  //view binder

    /**
     * Set in initView from the host activity, not from the onCreateView parameter; initGridView
     * and setOvalLayout2 inflate with it, so initView must run before either of them.
     */
    private LayoutInflater inflater;  //布局加载器

    private View contentView;  //主view
    @BindView(R.id.tip_view)  //tips通知
            TipView mTipView;

    @BindView(R.id.viewpager1)  //轮播Banner图
            ViewPager mPager1;
    @BindView(R.id.viewpager2)   //viewPager
            ViewPager mPager2;
    private int curIndex1 = 0;    //currentIndex
    private final int PLAY_TIME = 1000 * 3;
    /**
     * Icons per grid page; initGridView divides the icon count by it, and each page's adapter and
     * click handler use it as the page offset.
     */
    private int pageSize = 8;
    /**
     * Number of grid pages, computed as ceil(icons / pageSize); it is recomputed on every
     * initGridView and gives setOvalLayout2 its dot count.
     */
    private int pageCount; //显示页数
    /**
     * Index of the grid page whose dot is highlighted; onPageSelected resets that dot before
     * storing the new position.
     */
    private int curIndex2 = 0;

    /**
     * One GridView per grid page, rebuilt in initGridView and handed to Indicator2Adapter; it is
     * nulled in onDestroy.
     */
    private List<View> mPagerList;
    /**
     * Notice list shared by showTips and queryDbTips: it is cleared and refilled in place, and the
     * same list object is handed to the TipView after a short delay.
     */
    private List<String> stringList = new ArrayList<>();  //用于存放notices
    private YiGridViewAdapter mGridViewAdapter;
    private IndicatorNetAdapter1 mBannerAdapter;
    @BindView(R.id.ll_dot2)  //viewpager2 dot
            LinearLayout mLlDot2;
    @BindView(R.id.dot_tv)
    TextView mDotTv;
    @BindView(R.id.scrollview)  //scrollview
            NestedScrollView mScrollView;

    @BindView(R.id.yi_location_rl)
    RelativeLayout mLocationRL;
    @BindView(R.id.yi_location_tv)
    TextView mYiLocationTv;

    private List<GridIndexEntity> gridDataList = new ArrayList<>();  //grid 数据
    /**
     * Backing list of AdvsAdapter; it is mutated in place with clear and add, never reassigned,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<AdvImgEntity> advsList = new ArrayList<>();

    /**
     * The host activity, used as the Context for SPUtils, intents and service binding.
     */
    private HomeActivity act;
    private String cityName;  //城市名称
    private AdvsAdapter mAdvsAdapter;

    @BindView(R.id.advs_listview)  //advs list
            ScrollListView mAdvsListView;
    /**
     * Directory on external storage holding the database file; the code here only checks whether
     * the file exists.
     */
    String PATH_JALNORIA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/changelife";

    private final String DB_NAME = "changelife.db";
    /**
     * processLogic reads cached rows only when this file exists, and the MD5 shortcut in both
     * network callbacks also needs it, so a missing file forces a good response to be parsed and
     * saved.
     */
    private final String db_file = PATH_JALNORIA + File.separator + DB_NAME;  //数据库路径
    /**
     * Banner data for mPager1; it is cleared and refilled in place from the database or the
     * network, and initAdvViewPager then builds a new adapter over it.
     */
    private List<BannerImgEntity> bannerList = new ArrayList<>(); //轮播图数据
    /**
     * Created only by startLocation, which runs after the permission grant in onStart; until then
     * it is null, which is why the connectivity and login handlers check it.
     */
    private LocationClient mLocClient;//定位客户端
    /**
     * Static existence check used for db_file; a directory at that path also counts as existing.
     */
    public static boolean fileExists(String filename) {
        return new File(filename).exists();
    }

    /**
     * Assigned when the service binding connects; unbind only calls unbindService once this is
     * set.
     */
    ReceiveMsgService receiveMsgService;//接收消息的Service
    /**
     * Last known connectivity, seeded in bind() from NetworkUtils and compared with each service
     * report, so only a change posts to handler.
     */
    private boolean conncetState;//网络连接状态

    /**
     * Order matters: views are bound before anything touches them, and initView creates inflater
     * and mAdvsAdapter before processLogic, whose cached-data path calls
     * mAdvsAdapter.notifyDataSetChanged and builds grid pages with inflater.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(getContentViewId(), container, false);
        act = (HomeActivity) getActivity();
        unbinder = ButterKnife.bind(this, contentView);
        // Registered here and unregistered in onDestroy, so both @Subscribe methods receive events
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        // Shows the cached address when isTenMinutesIn accepts its saved time, and otherwise a
        // placeholder until the first fix arrives; the 0L default covers a first run with nothing
        // cached.
        long locationTime = (long) SPUtils.get(act, "location_addr_time", 0L);
        if (TimeUtil.isTenMinutesIn(locationTime)) {
            String addr = (String) SPUtils.get(act, "location_addr", "");
            mYiLocationTv.setText(addr);
            KLog.e("初始化 ；十分钟之内地址" + addr);
        } else {
            mYiLocationTv.setText("定位中...");
        }
        //设置StatusBar高度
        View invisiableView = contentView.findViewById(R.id.fillStatusBarView);
        // The cast assumes the filler view sits in a LinearLayout; its height is set to the status
        // bar height so the content starts below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) invisiableView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = Utils.getStatusBar();
        invisiableView.setLayoutParams(layoutParams);

        initView();
        processLogic();
        initListen();
        // The service is bound last, so the connectivity listener is set after the first
        // processLogic call, and a later reconnect report triggers another load.
        bind();
        return contentView;
    }



    /**
     * 前往选择小区
     */
    private void gotoSelectLocationVillage() {

        // Selecting a village needs the 'isLogin' flag in SPUtils; without it the login screen
        // opens instead.
        boolean userLogin = (boolean) SPUtils.get(act, "isLogin", false);
        if (userLogin) {
            Intent intent = new Intent(act, SelectVillageActivity.class);
            // Passes the address text currently on screen, which may still be the placeholder or
            // the failure text, together with cityName.
            intent.putExtra("location", mYiLocationTv.getText().toString());
            intent.putExtra("cityName", cityName);
            startActivity(intent);

        } else {
            showLogin();
        }
    }


    /***
     * onCreateView 回调的方法：bind Service
     */
    private void bind() {
        //判断当前网络是否连接，存储其值
        if (NetworkUtils.isAvailable(act)) {
            // The starting state is recorded so that a first service report matching it is ignored
            // by GetState.
            conncetState = true;
        } else {
            conncetState = false;
        }
        KLog.e(conncetState + "状态");
        Intent intent = new Intent(act, ReceiveMsgService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and serviceConnection
        // receives the binder later, asynchronously.
        act.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    //获取服务
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds only if the service hands back a ReceiveMsgService.MyBinder.
            receiveMsgService = ((ReceiveMsgService.MyBinder) iBinder).getService();

            receiveMsgService.setOnGetConnectState(new ReceiveMsgService.GetConnectState() {
                @Override
                public void GetState(boolean connected) {
                    // Only a change is acted on: with a stored true, a report of false sets it to
                    // false and posts 2, and a repeated false then does nothing.
                    if (conncetState != connected) {
                        conncetState = connected;
                        if (conncetState) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
            });
        }

        // Left empty, so receiveMsgService stays set after a disconnect and unbind still calls
        // unbindService.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    /**
     * What 1 means the connection is back: the screen data is reloaded and any existing location
     * client is asked for a fresh fix. What 2 only shows a toast. Both messages come from GetState
     * above.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    processLogic();
                    if (mLocClient != null) {
                        mLocClient.requestLocation();
                    }
                    SDToast.showToast("网络已经连接");
                    break;
                case 2:
                    SDToast.showToast("网络未连接");
                    break;
            }
        }
    };

    /*
    onDestroy 回调后：解绑receiverService
     */
    private void unbind() {
        // Guarded by receiveMsgService because that field is set only in onServiceConnected;
        // before then no unbind is attempted.
        if (receiveMsgService != null) {
            act.unbindService(serviceConnection);
            Log.i("mylog", "执行unbind()");
        }
    }

    /**
     * 開始定位
     */
    private void startLocation() {
        // Detaches and stops any earlier client, so repeated grants in onStart do not leave
        // several clients delivering fixes to mListener.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mListener);
            mLocClient.stop();
        }
        // Built on the application instance rather than on the host activity.
        mLocClient = new LocationClient(App.getInstance());
        mLocClient.registerLocationListener(mListener);
        // 定位的一些设置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); //设置坐标类型
        // Periodic fix interval of 3000 ms while the client runs.
        option.setScanSpan(3000);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationPoiList(true);
        // Address text is required here, because mListener treats a fix without getAddrStr as a
        // failure.
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(true);
        //open the location frequency
        option.setOpenAutoNotifyMode(60 * 1000, 200, 1);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Turns each fix into a message for mHandler, so the text view is updated on mHandler's
     * looper: what 1 for a failure, and what 0 with the address in a Bundle.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                KLog.e("定位失败了 ，，，，");
                mHandler.sendEmptyMessage(1);
            } else {

                // A longitude of exactly 0 or an empty address counts as a failure, just as a null
                // location does.
                if (bdLocation.getLongitude() == 0 || TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    KLog.e("定位失败了 ，，，，");
                    mHandler.sendEmptyMessage(1);
                } else {
                    KLog.e(bdLocation.getAddrStr());
                    Bundle bundle = new Bundle();
                    bundle.putString("addrStr", bdLocation.getAddrStr());
                    // LocationDescribe is always empty here, so the concatenation in mHandler adds
                    // nothing to the address.
                    bundle.putString("LocationDescribe", "");
                    Message message = new Message();
                    message.setData(bundle);
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };



    /**
     * Any what other than 1 is read as success, so message 0 must carry the address Bundle.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                showAddrErrorStatus();
            } else {
                Bundle bundle = message.getData();
                String addrStr = bundle.getString("addrStr", "");
                String locationDescribe = bundle.getString("LocationDescribe", "");
                String addr = addrStr + locationDescribe;
                // Addresses longer than 5 characters lose their first two characters, so 'ABCDEFG'
                // becomes 'CDEFG'; an address of 5 characters or fewer is shown whole.
                if (addrStr.length() > 5) {
                    addr = addrStr.substring(2) + locationDescribe;
                }
                mYiLocationTv.setText(addr);

                // Saving the address with the current time lets onCreateView and
                // showAddrErrorStatus reuse it while isTenMinutesIn accepts that time.
                SPUtils.put(act, "location_addr", addr);
                SPUtils.put(act, "location_addr_time", System.currentTimeMillis());
            }
        }
    };

    /**
     * On a failed fix, the last good address stays on screen while its saved time is still
     * accepted; otherwise the failure text replaces it.
     */
    private void showAddrErrorStatus() {
        long locationTime = (long) SPUtils.get(act, "location_addr_time", 0L);
        if (TimeUtil.isTenMinutesIn(locationTime)) {
            String addr = (String) SPUtils.get(act, "location_addr", "");
            mYiLocationTv.setText(addr);
            KLog.e("定位失败 ；十分钟之内 " + addr);
        } else {
            mYiLocationTv.setText("定位失败");
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventyilife(Village2YiLifeEvent event) {
        event.isSetDefaultVillage();
    }

    /**
     * A login and a logout both trigger a fresh location request; before startLocation has run
     * there is no client, and the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onloginEvent(LoginEvent event) {
        if (mLocClient == null) {
            return;
        }

        boolean result = event.isLogin();
        if (result) {
            mLocClient.requestLocation();

        } else {
            mLocClient.requestLocation();
        }

    }

    /**
     * 处理逻辑
     */
    public void processLogic() {

        // Cached rows are shown first, so the screen is filled even offline; the network requests
        // below may then replace them.
        if (fileExists(db_file)) {  //判断db文件是否存在
            KLog.w("db file exist.");
            queryDbImgs();
            queryDbTips();
            queryDbForGrid();
        } else {
            KLog.w("db file not exist.");
        }
        if (NetworkUtils.isAvailable(act)) {
            // userId defaults to 0 when none is stored, and that value is sent unchanged.
            getGridData((int) SPUtils.get(act, "userId", 0));

            // The image request is posted 350 ms later on a Handler bound to the calling thread's
            // looper; both callers of processLogic run on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The operation code is sent as a JSON string in the 'param' form field.
                    String param = "{\"OP_CODE\":\"OP_REQ_USER_ACCESS_ADV_IMAGES\"}";
                    getIMGS(param);
                }
            }, 350);
        }

    }
    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        // Model and brand are sent as parameters of the grid request.
        return Build.MODEL;
    }

    /**
     * 获取手机厂商
     */

    public static String getDeviceBrand() {
        return Build.BRAND;
    }


    /**
     * 获取网络数据
     */
    private void getGridData(int userId) {
        String systemModel = getSystemModel();
        String deviceBrand = getDeviceBrand();
        int versionCode = Utils.getVersionCode(act);
        KLog.e("versionCode: " + versionCode);
        // GET request carrying the user id, the platform, the app version code, the model and the
        // brand; the body is parsed as a JSON array of GridIndexEntity rows.
        OkHttpUtils.get().url("https://api.example:8088/access/icon/getAppIconList").
                addParams("userId", String.valueOf(userId)).
                addParams("deviceType", "android").
                addParams("version", String.valueOf(versionCode)).
                addParams("mobileModel", systemModel).
                addParams("mobileBrand", deviceBrand).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, and any cached grid stays on screen.
                KLog.e("grid请求数据出错" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(response);
                // The pagers are nulled in onDestroy, so a response that arrives after destruction
                // is dropped here.
                if (mPager1 == null || mPager2 == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                    String jsonString = (String) SPUtils.get(act, "gridJsonString", "");
                    // Hashing both strings compares the saved copy with the new body; on a match,
                    // with the database present, nothing is rebuilt because queryDbForGrid already
                    // showed the same rows.
                    if (fileExists(db_file) && Tutils.getMD5(jsonString).equals(Tutils.getMD5(response))) {
                        KLog.e("-->复用数据库的grid");
                    } else {
                        KLog.e("-->使用网络解析的grid");
                        SPUtils.put(act, "gridJsonString", response);
                        List<GridIndexEntity> gridJsonList = JSON.parseArray(response, GridIndexEntity.class);
                        // The whole table is replaced, not merged, so icons removed on the server
                        // disappear locally too.
                        UOrm.INSTANCE.deleteTable(GridIndexEntity.class);  //网络数据覆盖数据库
                        UOrm.INSTANCE.save(gridJsonList);
                        initGridView(gridJsonList);

                    }

                }
            }
        });

    }

    /**
     * 查询数据库 grid_index
     */
    private void queryDbForGrid() {
        // Builds the grid only when rows exist; an empty or null result leaves whatever is already
        // shown.
        List<GridIndexEntity> gridJsonList = UOrm.INSTANCE.queryAll(GridIndexEntity.class);
        if (gridJsonList != null && gridJsonList.size() > 0) {
            initGridView(gridJsonList);

        }

    }



    /**
     * 查询数据库 BannerImgEntity、AdvImgEntity
     */
    private void queryDbImgs() {
        List<BannerImgEntity> bannerEntityList = UOrm.INSTANCE.queryAll(BannerImgEntity.class);
        if (bannerEntityList != null && bannerEntityList.size() > 0) {  //广告轮播

            if (bannerList.size() > 0) {
                bannerList.clear();
            }
            bannerList.addAll(bannerEntityList);
            // initAdvViewPager takes a modulus by bannerList.size(), and the size check above
            // keeps that size above zero.
            initAdvViewPager();
        }

        List<AdvImgEntity> advList = UOrm.INSTANCE.queryAll(AdvImgEntity.class);
        if (advList != null && advList.size() > 0) {  //广告列表
            if (advsList != null) {
                advsList.clear();
            }
            advsList.addAll(advList);
            // Scrolls back to the top once the list contents change.
            mScrollView.smoothScrollTo(0, 0);
            mAdvsAdapter.notifyDataSetChanged();

        }

    }

    /**
     * 网络请求
     *
     * @param param
     */
    private void getIMGS(String param) {
        // POST request with the op code; the response's 'index' entry holds three arrays for
        // banners, advert images and notices.
        OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/accessAdvImagesAction.action").addParams("param", param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(response);
                // Only mPager1 is checked here, since banner rebuilding is the part of this
                // response that touches a pager.
                if (mPager1 == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response) && isGoodJson(response)) {

                    String jsonString = (String) SPUtils.get(act, "imgsJsonString", "");
                    // Same MD5 shortcut as in getGridData, keyed on 'imgsJsonString' instead.
                    if (fileExists(db_file) && Tutils.getMD5(jsonString).equals(Tutils.getMD5(response))) {
                        KLog.e("-->复用数据库的imgs--tips");
                    } else {
                        KLog.e("-->使用网络解析的imgs--tips");
                        SPUtils.put(act, "imgsJsonString", response);
                        // Only the first object of the parsed 'index' list is used.
                        List<JSONObject> jsonObjects = JSONParse.GetInfoArray(act, response, "index");
                        if (jsonObjects != null && jsonObjects.size() > 0) {
                            JSONObject jsonObject = jsonObjects.get(0);
                            com.alibaba.fastjson.JSONArray arrAdvImages = jsonObject.getJSONArray("arrAdvImages");
                            com.alibaba.fastjson.JSONArray arrLunboImages = jsonObject.getJSONArray("arrLunboImages");
                            com.alibaba.fastjson.JSONArray arrNotices = jsonObject.getJSONArray("arrNotices");

                            // Banners are replaced only when the new array has entries; a missing
                            // or empty array keeps the current banners and table.
                            if (arrLunboImages != null && arrLunboImages.size() > 0) {
                                UOrm.INSTANCE.deleteTable(BannerImgEntity.class);
                                BannerImgEntity bEntity;
                                // Each banner entry copies strImage and strUrl; the table is
                                // rewritten before bannerList is refilled from the same entities.
                                List<BannerImgEntity> forDbList = new ArrayList<>(arrLunboImages.size());
                                for (int i = 0; i < arrLunboImages.size(); i++) {
                                    bEntity = new BannerImgEntity();
                                    JSONObject jsonObject1 = arrLunboImages.getJSONObject(i);
                                    String imageUrl = jsonObject1.getString("strImage");
                                    bEntity.strUrl = jsonObject1.getString("strUrl");
                                    bEntity.strImage = imageUrl;
                                    forDbList.add(bEntity);
                                }
                                UOrm.INSTANCE.save(forDbList);
                                if (bannerList.size() > 0) {
                                    bannerList.clear();
                                }
                                bannerList.addAll(forDbList);

                                //展示轮播图
                                initAdvViewPager();
                            }
                            // 展示其余的广告图
                            showAdvImgs(arrAdvImages);
                            showTips(arrNotices);

                        }
                    }


                }else{
                    // An empty or malformed body falls back to the cached images and notices.
                    queryDbImgs();
                    queryDbTips();
                }
            }
        });
    }


    /**
     * 设置轮播页码指示及触摸暂停
     */
    private void setDotIndicator(final List<BannerImgEntity> banners) {
        // Shows 'n/total' from the pager position modulo the banner count: position 2500000 with 3
        // banners gives 2500000 % 3 + 1, which is '2/3'.
        mPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                mDotTv.setText((position % banners.size() + 1) + "/" + banners.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pressing or moving cancels the pending tick, and lifting or cancelling restarts the full
        // interval; returning false leaves swipe handling to the pager.
        mPager1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        sendScrollMessage(interval);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        stopScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        sendScrollMessage(interval);
                }
                return false;
            }
        });

    }

    /**
     * tips
     *
     * @param jsonArray
     */
    private void showTips(final com.alibaba.fastjson.JSONArray jsonArray) {
        // A null or empty notice array leaves the current notices and table unchanged.
        if (jsonArray != null && jsonArray.size() > 0) {
            stringList.clear();
            String tip;
            for (int i = 0; i < jsonArray.size(); i++) {
                tip = jsonArray.getString(i);
                stringList.add(tip);
            }
            // Posted onto the TipView's queue with a 300 ms delay before the list is handed over.
            mTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTipView.setTipList(stringList);
                }
            }, 300);

            // The table rewrite runs on a new thread, away from the main thread; the delete comes
            // first so the table ends up holding only this array.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UOrm.INSTANCE.deleteTable(TipsEntity.class);  //先删除全部数据
                    TipsEntity tipsEntity;
                    List<TipsEntity> forDbList = new ArrayList<>(jsonArray.size());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        tipsEntity = new TipsEntity();
                        String tips = jsonArray.getString(i);
                        tipsEntity.content = tips;
                        forDbList.add(tipsEntity);
                    }
                    UOrm.INSTANCE.save(forDbList);
                }
            }).start();
        }
    }

    /**
     * 查询tips
     */
    private void queryDbTips() {
        // Clears first so that table rows are not appended to notices already in the list.
        if (stringList != null && stringList.size() > 0) {
            stringList.clear();
        }

        List<TipsEntity> tipsList = UOrm.INSTANCE.queryAll(TipsEntity.class);
        KLog.e("tipsList: "+tipsList.size());
        // Only a non-empty table updates the TipView; with no rows the list stays cleared and
        // nothing is posted.
        if (tipsList != null && tipsList.size() > 0) {
            for (int i = 0; i < tipsList.size(); i++) {
                String content = tipsList.get(i).content;
                stringList.add(content);
            }
            mTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTipView.setTipList(stringList);
                }
            }, 280);
        }

    }


    /**
     * 显示其余Img
     */
    private void showAdvImgs(final com.alibaba.fastjson.JSONArray jsonArray) {
        // The advert list and table are both replaced by the new array, so an empty array clears
        // the list and empties the table.
        if (advsList != null) {
            advsList.clear();
        }
        AdvImgEntity forDbEntity;
        // forDbList holds the same entities as advsList, and the background save works only on
        // forDbList.
        final List<AdvImgEntity> forDbList = new ArrayList<>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            forDbEntity = new AdvImgEntity();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String imageUrl = jsonObject.getString("strImage");
            forDbEntity.strUrl = jsonObject.getString("strUrl");
            forDbEntity.strImage = imageUrl;
            forDbList.add(forDbEntity);
            advsList.add(forDbEntity);
        }
        // Delete then save runs on a new thread, while the adapter refresh below runs on the
        // calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UOrm.INSTANCE.deleteTable(AdvImgEntity.class);  //先删除全部数据
                UOrm.INSTANCE.save(forDbList);
            }
        }).start();
        mAdvsAdapter.notifyDataSetChanged();
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * 初始化GridView 数据
     */
    private void initGridView(final List<GridIndexEntity> entityList) {

        // Rounds up: 10 icons with pageSize 8 gives ceil(1.25) = 2 pages, and 0 icons gives 0
        // pages and an empty pager.
        pageCount = (int) Math.ceil(entityList.size() * 1.0 / pageSize);  //向上取整
        // Dots are rebuilt only when online and with more than one page; otherwise the existing
        // dot row is left as it is.
        if (NetworkUtils.isAvailable(act)) {
            if (pageCount > 1) {
                setOvalLayout2();
            }
        }

        mPagerList = new ArrayList<>();
        mPagerList.clear();
        for (int i = 0; i < pageCount; i++) {
            final GridView gridView = (GridView) inflater.inflate(R.layout.gridview, mPager2, false);
            final int finalI = i;
            // Each page gets its own adapter over the full list, plus its page index and page
            // size; afterwards mGridViewAdapter refers to the last page's adapter.
            mGridViewAdapter = new YiGridViewAdapter(act, entityList, i, pageSize);
            gridView.setAdapter(mGridViewAdapter);
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                    // A true result from antiShakeUtil.check for this view id swallows the click.
                    if (Constants.antiShakeUtil.check(view.getId())) {
                        return;
                    }

                    // 本页的位置加上所在页的偏移
                    int realPos = position + finalI * pageSize;
                    // For example, position 1 on page 1 with pageSize 8 maps to entity 9 of the
                    // full list.
                    GridIndexEntity gridIndexEntity = entityList.get(realPos);
                    String iconNumber = gridIndexEntity.code;
                    String gridName = gridIndexEntity.name;
                    String url = gridIndexEntity.url;
                    int userIdFlag = gridIndexEntity.userIdFlag;  //0 或 1 或 2
                    int loginFlag = gridIndexEntity.loginFlag;  // 1:需要登录
                    int goBack = gridIndexEntity.goBack;

                    boolean userLogin = (boolean) SPUtils.get(act, "isLogin", false);

                    // An icon with a URL opens the web page, except code 0110, which always takes
                    // the native branch; icons without a URL dispatch on their code, and an
                    // unmatched code does nothing.
                    if (!TextUtils.isEmpty(url) && !"0110".equalsIgnoreCase(iconNumber)) {
                        showWebActivity(userIdFlag, loginFlag, url, goBack);//展示H5界面
                    } else {  //没有url的icon
                        if ("0010".equalsIgnoreCase(iconNumber)) {   //我的社区
                            showTargetActivityWithLogin(MyCommunityActivity.class);

                        } else if ("0020".equalsIgnoreCase(iconNumber)) {   //我的物业
                            // This entry and code 0060 check login themselves because they add
                            // extras that showTargetActivityWithLogin cannot pass.
                            if (userLogin) {
                                Intent intent = new Intent(act, MyHouseListActivity.class);
                                intent.putExtra("propertyPayFlg", "property");
                                intent.putExtra("monthCard", 25);
                                startActivity(intent);
                            } else {
                                showLogin();
                            }

                        } else if ("0030".equalsIgnoreCase(iconNumber)) {   //生活缴费
                            showTargetActivityWithLogin(PaymentOfLifeActivity.class);

                        } else if ("0040".equalsIgnoreCase(iconNumber)) {   //投诉维修
                            showTargetActivityWithLogin(RepairActivity.class);
                        } else if ("0050".equalsIgnoreCase(iconNumber)) {   //业主专区
                            showTargetActivityWithLogin(OwnerZoneActivity.class);

                        } else if ("0100".equalsIgnoreCase(iconNumber)) {   //电表
                            showTargetActivityWithLogin(AmeterListActivity.class);

                        } else if ("0060".equalsIgnoreCase(iconNumber)) {   //社区
                            if (userLogin) {
                                Intent intent = new Intent(act, CommunityActivity.class);
                                intent.putExtra("position", 2);
                                startActivity(intent);
                            } else {
                                showLogin();
                            }


                        } else if ("0110".equalsIgnoreCase(iconNumber)) {   //租房
                            showTargetActivityWithLogin(HouseRentalIndexActivity.class);

                        } else if ("0120".equalsIgnoreCase(iconNumber)) {   //车辆缴费
                            showTargetActivityWithLogin(CarFeeTabActivity.class);
                        } else if ("0130".equalsIgnoreCase(iconNumber)) {   //水表
                            showTargetActivityWithLogin(WatermeterListActivity.class);

                        } else if ("0011".equalsIgnoreCase(iconNumber)){
                            showTargetActivityWithLogin(MyChargeActivity.class);
                        }
                    }
                }
            });
        }
        // A new adapter replaces the old one, so the pager shows only the pages built in this
        // call.
        Indicator2Adapter indicatorAdapter2 = new Indicator2Adapter(mPagerList);
        mPager2.setAdapter(indicatorAdapter2);

    }

    /**
     * 显示目标界面 登录监测
     */
    private void showTargetActivityWithLogin(Class<? extends Activity> aClass) {
        // Login is read from the 'isLogin' flag in SPUtils at click time, not cached in a field.
        boolean userLogin = (boolean) SPUtils.get(act, "isLogin", false);
        if (userLogin) {
            startActivity(new Intent(act, aClass));
        } else {
            showLogin();
        }
    }



    /**
     * webView
     *
     * @param userIdFlag
     * @param loginFlag
     * @param url
     * @param goBack
     */
    private void showWebActivity(int userIdFlag, int loginFlag, String url, int goBack) {
        // Extras depend on userIdFlag: 1 sends the stored userId and an empty token, 2 sends the
        // stored token and userId 0, and any other value sends both blank; showGoBack is always
        // goBack. A loginFlag of 1 then requires login before opening, and any other value opens
        // the page directly.
        Intent intent = new Intent(act, MallNextPageActivity.class);
        intent.putExtra("url", url);
        KLog.w("地址：" + url);

        if (1 == loginFlag) {//0不需要登录，1需要登录
            if (1 == userIdFlag) {
                intent.putExtra("userId", (int) SPUtils.get(act, "userId", 0));
                intent.putExtra("token", "");
                intent.putExtra("showGoBack", goBack);
            } else if (2 == userIdFlag) {
                intent.putExtra("token", (String) SPUtils.get(act, "token", ""));
                intent.putExtra("userId", 0);
                intent.putExtra("showGoBack", goBack);
            } else {
                intent.putExtra("token", "");
                intent.putExtra("userId", 0);
                intent.putExtra("showGoBack", goBack);
            }
            boolean userLogin = (boolean) SPUtils.get(act, "isLogin", false);
            if (userLogin) {
                startActivity(intent);
            } else {
                showLogin();
            }
        } else {
            if (1 == userIdFlag) {
                intent.putExtra("userId", (int) SPUtils.get(act, "userId", 0));
                intent.putExtra("token", "");
                intent.putExtra("showGoBack", goBack);
            } else if (2 == userIdFlag) {
                intent.putExtra("token", (String) SPUtils.get(act, "token", ""));
                intent.putExtra("userId", 0);
                intent.putExtra("showGoBack", goBack);
            } else {
                intent.putExtra("token", "");
                intent.putExtra("userId", 0);
                intent.putExtra("showGoBack", goBack);
            }
            startActivity(intent);
        }
    }

    /**
     *显示登录
     */
    private void showLogin() {
        // Opens the login screen without a result callback; login changes reach this fragment only
        // through LoginEvent.
        Intent intent1 = new Intent(act, LoginActivity.class);
        startActivity(intent1);
    }

    /**
     * 初始化指示器小点图片
     */
    private void setOvalLayout2() {
        // Clears the old dots first, so a rebuilt grid does not append a second row.
        mLlDot2.removeAllViews();

        for (int i = 0; i < pageCount; i++) {
            mLlDot2.addView(inflater.inflate(R.layout.dot, null));
            mLlDot2.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal_grid);
            if (i != -1) {
                mLlDot2.getChildAt(i).findViewById(R.id.dot_tv).setVisibility(View.GONE);
            }
        }

        // The first dot starts highlighted; the caller only gets here with pageCount greater than
        // 1, so child 0 exists.
        mLlDot2.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);

        mPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // Highlights the new page's dot and then resets the old one: moving from page 0 to
                // page 1 selects dot 1, clears dot 0 and stores 1.
                mLlDot2.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                mLlDot2.getChildAt(curIndex2).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal_grid);

                curIndex2 = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * init
     */
    private void initView() {
        // Uses the host activity's inflater; grid pages and dots are inflated with it later.
        inflater = LayoutInflater.from(act);
        mAdvsListView.setFocusable(false);
        // The adapter wraps advsList itself, so later in-place changes followed by
        // notifyDataSetChanged reach the list view.
        mAdvsAdapter = new AdvsAdapter(advsList, act);
        mAdvsListView.setAdapter(mAdvsAdapter);
        mAdvsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                if (Constants.antiShakeUtil.check(view.getId())) {
                    return;
                }
                AdvImgEntity advImgEntity = advsList.get(position);
                String strUrl = advImgEntity.strUrl;
                // An 'http' prefix, which also covers https, opens the web view; 'app:' links open
                // an in-app screen named by the text after the last colon, so 'app:smartCard'
                // gives 'smartCard'. Other targets and prefixes are ignored.
                if (strUrl.startsWith("http")) {
                    Intent intent = new Intent(act, DialWebviewActivity.class);
                    intent.putExtra("url", strUrl);
                    act.startActivity(intent);
                } else if (strUrl.startsWith("app:")) {  //进入app内部的界面
                    String target = strUrl.substring(strUrl.lastIndexOf(":") + 1);
                    if (TextUtils.equals("smartCard", target)) {
                        showTargetActivityWithLogin(SmartCardIndexActivity.class);
                    }
                }


            }
        });
    }

    /**
     * 初始化广告
     */
    private void initAdvViewPager() {
        // Starts at the largest multiple of the banner count not above 2500000, so position % size
        // is 0 and the first banner shows: with 3 banners, 2500000 % 3 = 1 and the start is
        // 2499999. bannerList must not be empty, or the modulus throws.
        int i = 2500000;
        int i1 = i % bannerList.size();
        int finallyPosition = i - i1; //取轮播图数量的整数倍，从第一张开始
        mBannerAdapter = new IndicatorNetAdapter1(bannerList, act);
        mPager1.setAdapter(mBannerAdapter);
        mPager1.setCurrentItem(finallyPosition);
        setDotIndicator(bannerList);
        // Restarts the auto-scroll countdown from now.
        sendScrollMessage(interval);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_fragment_yi_life_new;
    }


    private void initListen() {


    }


    /**
     * Message code for an auto-scroll tick on scrollHandler.
     */
    private final int SCROLL_WHAT = 12;
    /**
     * Delay in ms between auto-scroll steps, also used after a touch is released, on resume and
     * when the fragment is shown again.
     */
    private long interval = 4000;
    /**
     * Each tick advances one page and queues the next, so the loop continues until stopScroll
     * removes the pending message.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_WHAT) {
                scrollOnce();
                sendScrollMessage(interval);

            }
        }
    };

    /**
     * 停止轮播
     */
    private void stopScroll() {
        scrollHandler.removeMessages(SCROLL_WHAT);
    }


    /**
     * 发送消息轮播
     *
     * @param delayTime
     */
    private void sendScrollMessage(long delayTime) {
        // Removing first keeps at most one tick queued, so repeated calls reset the countdown
        // instead of speeding up the scroll.
        scrollHandler.removeMessages(SCROLL_WHAT);
        scrollHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTime);
    }

    /**
     * 单次轮播
     */
    private void scrollOnce() {
        // Moves forward one page from the current position, and the adapter's modulo mapping wraps
        // back to the first banner.
        mPager1.setCurrentItem(mPager1.getCurrentItem() + 1);
    }


    /**
     * Only the location row is bound, so the switch has a single case.
     */
    @OnClick(R.id.yi_location_rl)
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.yi_location_rl:
                gotoSelectLocationVillage();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stopped here and restarted in onResume, so no ticks run while the fragment is paused.
        stopScroll();  //停止轮播
    }

    @Override
    public void onStop() {
        super.onStop();
        stopScroll();
    }

    @Override
    public void onStart() {
        // Request code 100 asks for the location and phone permissions; on a grant startLocation
        // builds a new client, so each onStart recreates it.
        super.onStart();
        //申请定位等权限
        AndPermission.with(this)
                .requestCode(100)
                .permission(
                        PermissionsConfig.LOCATION,
                        PermissionsConfig.PHONE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // A success is acted on only if hasPermission confirms the grant;
                        // otherwise the never-ask dialog is shown.
                        if (AndPermission.hasPermission(act, grantPermissions)) {
                            if (requestCode == 100) {
                                startLocation();
                            }
                        } else {
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                        // Permanently denied permissions get the dialog, and an ordinary denial
                        // shows a toast instead.
                        if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                        } else if (requestCode == 100) {
                            SDToast.showToast("拒绝定位、手机状态权限导致打卡功能不能使用");
                        }
                    }
                }).start();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Auto-scroll resumes with a full interval.
        sendScrollMessage(interval);

        // Request code 300 repeats the permission check on every resume and restarts the existing
        // client if it was stopped, without rebuilding it as onStart does.
        AndPermission.with(this)

                .requestCode(300)
                .permission(
                        PermissionsConfig.LOCATION,
                        PermissionsConfig.PHONE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (AndPermission.hasPermission(act, grantPermissions)) {
                            if (requestCode == 300) {
                                KLog.w("onresume :workfragment 重新定位！");
                                if (!mLocClient.isStarted()) {
                                    mLocClient.start();
                                }
                            }
                        } else {
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                        if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                        } else if (requestCode == 300) {
                            SDToast.showToast("拒绝定位、手机状态权限导致打卡功能不能使用");
                        }
                    }
                }).start();


    }

    @Override
    public void onDestroy() {
        // Teardown order: stop scroll ticks, unregister from events, detach and stop the location
        // client, then unbind the service.
        stopScroll();  //轮播停止
        KLog.e("-销毁页面，轮询-->>");
        EventBus.getDefault().unregister(this);
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mListener);
            mLocClient.stop();
        }
        super.onDestroy();
        unbind();
        // Nulling the pagers makes late network callbacks return early through their null checks.
        mPager1 = null;
        mPager2 = null;
        mPagerList = null;
        mLlDot2 = null;

    }

    /**
     * Auto-scroll stops while the fragment is hidden and restarts with a full interval when it is
     * shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopScroll();
        } else {
            sendScrollMessage(interval);
        }

    }


}
