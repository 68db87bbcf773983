/*
 * Drives the home "life" tab: it shows a cached or freshly located address, a looping banner pager
 * that scrolls itself, a paged grid of service entries, a list of advert images and a rolling tip
 * view. onCreateView binds the views, then processLogic fills the widgets from local database
 * tables (only when the database file exists). If the network is up, it then fetches the grid list
 * and, 350 ms later, the banner, advert and tip bundle, rebuilding tables and widgets only when a
 * response's MD5 differs from the copy cached in SPUtils. A bound ReceiveMsgService reports
 * connectivity changes to handler, which reruns processLogic on reconnect; location fixes come
 * from a LocationClient started after the permission request in onStart and reach the address text
 * through mListener and mHandler. Lifecycle callbacks start and stop the banner scroll messages,
 * so scrollHandler stops posting while the page is paused, hidden or destroyed.
 */
package info.jalnoria.aries.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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
import info.jalnoria.aries.activity.myvillage.MyVillagenewListActivity;
import info.jalnoria.aries.activity.ownerzone.OwnerZoneActivity;
import info.jalnoria.aries.activity.paymentOfLife.PaymentOfLifeActivity;
import info.jalnoria.aries.activity.repair.RepairActivity;
import info.jalnoria.aries.activity.smartcard.SmartCardIndexActivity;
import info.jalnoria.aries.activity.watermeter.WatermeterListActivity;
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

public class Fragment_YiLife extends BaseFragment implements IConstants {

    /**
     * Robust hot-fix hook: most methods pass this field and a per-method number to
     * PatchProxy.proxy. When the returned result reports isSupported, the method returns at once
     * (with the patch's result where it has one) instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.advs_listview)
    ScrollListView mAdvsListView;
    @BindView(R.id.dot_tv)
    TextView mDotTv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout Twinkrefresh;
    @BindView(R.id.tip_view)
    TipView mTipView;
    @BindView(R.id.viewpager1)
    ViewPager mPager1;
    @BindView(R.id.yi_location_tv)
    TextView mYiLocationTv;
    @BindView(R.id.viewpager2)
    ViewPager mPager2;
    @BindView(R.id.ll_dot2)
    LinearLayout mLlDot2;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;
    @BindView(R.id.yi_location_rl)
    RelativeLayout mLocationRL;
    /**
     * Set in initView from the activity; initGridView and setOvalLayout2 inflate with it, so they
     * must not run before initView.
     */
    private LayoutInflater inflater; //视图容器
    private int curIndex1 = 0; //当前显示的页面索引

    private final int PLAY_TIME = 3000;

    /**
     * Grid entries per pager page: initGridView divides the entry count by this to get pageCount,
     * and item clicks multiply the current page index by it to find the tapped entry.
     */
    private int pageSize = 8; //每页显示的个数
    private int pageCount; //页数
    private YiGridViewAdapter mGridViewAdapter;
    /**
     * Index of the page whose dot is drawn as selected; the page-change listener resets that dot
     * to normal before storing the new position here.
     */
    private int curIndex2 = 0;//category页码id
    /**
     * Tip texts handed to mTipView; showTips and queryDbTips both clear and refill this same list
     * before posting it to the view.
     */
    private List<String> stringList = new ArrayList<>();
    private List<GridIndexEntity> gridDataList = new ArrayList<>();
    private IndicatorNetAdapter1 mBannerAdapter;
    private View contentView;
    private Unbinder unbinder;
    /**
     * The same list instance is given to AdvsAdapter in initView, so code updates it in place
     * (clear, then add or addAll) and calls notifyDataSetChanged rather than assigning a new list.
     */
    private List<AdvImgEntity> advsList = new ArrayList<>();
    private AdvsAdapter mAdvsAdapter;
    /**
     * Backing list for the banner adapter; initAdvViewPager is only called after this has been
     * refilled with at least one entry.
     */
    private List<BannerImgEntity> bannerList = new ArrayList<>();
    private HomeActivity act;
    /**
     * Page views for mPager2, rebuilt by each initGridView call and cleared in onDestroy.
     */
    private List<View> mPagerList;

    /**
     * Set in onServiceConnected; unbind checks it so unbindService runs only after a connection
     * was made.
     */
    ReceiveMsgService receiveMsgService;
    //定义系统文件存放路径
    String PATH_JALNORIA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/changelife";
    private final String DB_NAME = "changelife.db"; //数据库名称
    /**
     * Full path of the database file under external storage; processLogic reads the cached tables
     * only when fileExists finds it, and both network callbacks reuse the cache only when it is
     * present.
     */
    private final String db_file = PATH_JALNORIA + File.separator + DB_NAME;

    //百度地图定位
    private LocationClient mLocClient;
    private String cityName;
    private LatLng point;


    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public Fragment_YiLife() {
        // Required empty public constructor
    }


    /**
     * Reports whether anything exists at the given path by building a File and calling exists; the
     * file is not opened.
     */
    public static boolean fileExists(String strFile) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strFile}, null, changeQuickRedirect, true, 2973, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        File f = new File(strFile);
        return f.exists();
    }

    /**
     * Inflates the layout, binds the views and registers with EventBus (paired with unregister in
     * onDestroy). The order matters: initView creates inflater and mAdvsAdapter, which the
     * database and network paths of processLogic use, so it runs first; bind starts the service
     * connection last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2974, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        contentView = inflater.inflate(R.layout.fragment_fragment__yi_life, container, false);
        act = (HomeActivity) getActivity();
        unbinder = ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);

        // Shows the text mHandler last saved under "location_addr" when TimeUtil.isTenMinutesIn
        // accepts its saved time; the time defaults to 0L when no address was ever stored,
        // otherwise a locating placeholder is shown.
        if (TimeUtil.isTenMinutesIn((Long) SPUtils.get(act, "location_addr_time", 0L))) {
            String location_addr = (String) SPUtils.get(act, "location_addr", "");
            mYiLocationTv.setText(location_addr);
            KLog.e("初始化 ；十分钟之内地址" + location_addr);
        } else {
            mYiLocationTv.setText("定位中...");
        }

        //填充状态栏
        View fillStatusBarView = contentView.findViewById(R.id.fillStatusBarView);
        // Sizes the filler view to the status bar height so the content starts below it; the cast
        // requires the filler to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fillStatusBarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = Utils.getStatusBar();
        fillStatusBarView.setLayoutParams(params);

        initView();

        processLogic();

        initListen();
        bind();
        return contentView;
    }


    /**
     * Opens the village chooser for a logged-in user, passing the address text now on screen and
     * the cityName field; when the stored login flag is false it opens the login screen instead.
     */
    private void gotoSelectLocationVillage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean isLogin = (boolean) SPUtils.get(act, "isLogin", false);
        if (isLogin) {
            Intent intent = new Intent(act, MyVillagenewListActivity.class);//选择小区
            intent.putExtra("location", mYiLocationTv.getText().toString());
            intent.putExtra("cityName", cityName);
            startActivity(intent);
        } else {
            showLogin();
        }

    }

    /**
     * Last known connectivity: seeded in bind, then compared with each report from the service so
     * that only changes reach handler.
     */
    private boolean conncetState;

    /**
     * Records current network availability before binding, so the first report from the service
     * only triggers a reload or toast if it differs. BIND_AUTO_CREATE creates ReceiveMsgService if
     * it is not running.
     */
    private void bind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2976, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (NetworkUtils.isAvailable(act)) {
            conncetState = true;
        } else {
            conncetState = false;
        }
        KLog.e(conncetState + "状态");
        Intent service = new Intent(act, ReceiveMsgService.class);
        act.bindService(service, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Releases the binding made in bind, but only once onServiceConnected has set
     * receiveMsgService; called from onDestroy.
     */
    private void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (receiveMsgService != null) {
            act.unbindService(serviceConnection);
            Log.i("mylog", "执行unbind()");
        }
    }

    /**
     * Takes the service from the binder and registers a connectivity callback. The callback acts
     * only when the reported state differs from conncetState, then posts what 1 (connected) or 2
     * (disconnected) to handler, so repeated identical reports do nothing. Example: conncetState
     * true and a report of false flips the state and posts 2, which shows the not-connected toast.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder binder) {
            if (PatchProxy.proxy(new Object[]{name, binder}, this, changeQuickRedirect, false, 3009, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
                return;
            }
            // The cast requires the binder to be ReceiveMsgService's MyBinder, so this connection
            // must only be used with that service.
            receiveMsgService = ((ReceiveMsgService.MyBinder) binder).getService();
            //回调监听网络变化
            receiveMsgService.setOnGetConnectState(new ReceiveMsgService.GetConnectState() {
                @Override
                public void GetState(boolean isconn) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isconn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3010, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (conncetState != isconn) {
                        conncetState = isconn;
                        if (conncetState) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
            });
        }
    };

    /**
     * Creates a fresh LocationClient and configures and starts it; runs when the permission
     * request from onStart succeeds. Any earlier client is first unregistered and stopped, so it
     * stops delivering fixes to the shared mListener.
     */
    private void startLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mListener);
            mLocClient.stop();
        }
        //声明LocationClient类
        mLocClient = new LocationClient(App.getInstance());
        // The listener is registered before start so the first fix reaches mListener.
        mLocClient.registerLocationListener(mListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // "bd09ll" asks the SDK for BD-09 latitude/longitude coordinates.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 3000 ms while the client runs.
        option.setScanSpan(3000);
        option.setIsNeedLocationPoiList(true);
        // Address lookup is needed because mListener treats a fix with an empty address string as
        // a failure.
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(true); //忽略定位SDK被所在App杀死的事件
        // 60 * 1000 is 60000 ms, the SDK's auto-notify interval; 200 and 1 are its further
        // auto-notify arguments.
        option.setOpenAutoNotifyMode(60 * 1000, 200, 1);
        //设置高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Handles connectivity messages from the service callback on the thread that created the
     * fragment. What 1 reloads all content through processLogic and asks an existing location
     * client for a new fix; what 2 only shows a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3022, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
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
                default:
                    break;
            }
        }
    };

    /**
     * Receives results from mListener. What 1 means the fix failed and falls back to
     * showAddrErrorStatus. Any other value carries "addrStr" and "LocationDescribe" in its bundle;
     * they are joined, shown and saved with the current time, so onCreateView and
     * showAddrErrorStatus can reuse the text within the freshness window.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3026, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (msg.what == 1) {
                showAddrErrorStatus();//如果小区名字或者地址为空，则刷新失败
            } else {
                Bundle bundle = msg.getData();
                String location = bundle.getString("addrStr", "");
                String describe = bundle.getString("LocationDescribe", "");
                String locString = location + describe;
                // An address longer than five characters loses its first two characters. Example:
                // "ABCDEFGH" with an empty description becomes "CDEFGH", while "ABCDE" (length 5)
                // stays whole.
                if (location.length() > 5) {
                    locString = location.substring(2) + describe;
                }
                mYiLocationTv.setText(locString);
                SPUtils.put(act, "location_addr", locString);
                SPUtils.put(act, "location_addr_time", System.currentTimeMillis());
            }
        }
    };

    /**
     * Hands each fix to mHandler instead of touching views from the SDK callback. A null location,
     * a longitude of exactly 0 or an empty address string all post failure message 1; otherwise
     * the address goes out as message 0 with an empty description.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 3027, new Class[]{BDLocation.class}, Void.TYPE).isSupported) {
                return;
            }
            if (location == null) {
                //(这里做刷新地址失败的处理)
                KLog.e("定位失败了 ，，，，");
                mHandler.sendEmptyMessage(1);
            } else {
                //校验经度和地址
                if (location.getLongitude() != 0 && !TextUtils.isEmpty(location.getAddrStr())) {
                    KLog.e(location.getAddrStr());
                    Bundle bundle = new Bundle();
                    bundle.putString("addrStr", location.getAddrStr());
                    bundle.putString("LocationDescribe", "");
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                } else {
                    KLog.e("定位失败了 ，，，，");
                    mHandler.sendEmptyMessage(1);
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * On a failed fix, keeps the saved address while its timestamp still passes
     * TimeUtil.isTenMinutesIn; otherwise it replaces the text with a failure message.
     */
    private void showAddrErrorStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TimeUtil.isTenMinutesIn((Long) SPUtils.get(act, "location_addr_time", 0L))) {
            String locString = (String) SPUtils.get(act, "location_addr", "");
            mYiLocationTv.setText(locString);
            KLog.e("定位失败 ；十分钟之内 " + locString);
        } else {
            mYiLocationTv.setText("定位失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventyilife(Village2YiLifeEvent event) {//默认小区信息
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2980, new Class[]{Village2YiLifeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.isSetDefaultVillage()) {//设置默认小区

        }
    }

    /**
     * On any LoginEvent, whether logging in or out, asks an existing client for a new fix. Before
     * startLocation has run, mLocClient is null and the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onloginEvent(LoginEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2981, new Class[]{LoginEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mLocClient == null) {
            return;
        }
        if (event.isLogin()) {
            mLocClient.requestLocation();//重新定位
        } else {
            mLocClient.requestLocation();//重新定位
        }
    }


    /**
     * 业务逻辑
     */

    public void processLogic() {
        // Fills the widgets from the local tables first, so cached content appears at once, then
        // refreshes from the network when it is available. Runs from onCreateView and again from
        // handler each time connectivity returns.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2982, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Reads the banner/advert, tip and grid tables; when the database file is missing these
        // reads are skipped, and the page stays empty until the network responses arrive.
        if (fileExists(db_file)) {
            KLog.w("db file exist.");
            queryDbImgs();
            queryDbTips();
            queryDbForGrid();
        } else {
            KLog.w("db file not exist.");
        }

        if (NetworkUtils.isAvailable(act)) {
            // The stored user id defaults to 0 when none was saved.
            getGridData((int) SPUtils.get(act, "userId", 0));

            // The image request starts 350 ms after the grid request; this Handler belongs to the
            // calling thread, and its runnable posts the fixed OP_CODE payload through getIMGS.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3028, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    getIMGS("{\"OP_CODE\":\"OP_REQ_USER_ACCESS_ADV_IMAGES\"}");
                }
            }, 350);
        }
    }

    //获取型号
    public static String getSystemModel() {
        // Model and brand are sent as query parameters by getGridData.
        return Build.MODEL;
    }

    //获取手机品牌
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Requests the grid entries with user id, platform, app version code, device model and brand
     * as query parameters. A non-empty response that isGoodJson accepts is compared by MD5 with
     * the copy cached under "gridJsonString". Only when they differ, or the database file is
     * absent, is it cached, parsed as a GridIndexEntity array, written over the grid table and
     * rendered. Errors are only logged, leaving any cached grid on screen.
     */
    private void getGridData(int userId) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 2983, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String model = getSystemModel();
        String brand = getDeviceBrand();
        int versionCode = Utils.getVersionCode(act);
        KLog.e("versionCode: " + versionCode);
        OkHttpUtils
                .get()
                .url("https://pay.lifeservice.example:8088/access/icon/getAppIconList")
                .addParams("userId", String.valueOf(userId))
                .addParams("deviceType", "android")
                .addParams("version", String.valueOf(versionCode))
                .addParams("mobileModel", model)
                .addParams("mobileBrand", brand)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 3029, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KLog.e("grid请求数据出错" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 3030, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KLog.e(response);
                        // onDestroy sets the pagers to null, so a response arriving later stops
                        // here instead of building pages for a destroyed view.
                        if (mPager1 == null || mPager2 == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(response)) {
                            if (isGoodJson(response)) {
                                String gridCacheData = (String) SPUtils.get(act, "gridJsonString", "");
                                boolean IsExit = fileExists(db_file);
                                // Example: the same JSON text as last time, with the database
                                // present, gives equal digests, so the grid already built by
                                // queryDbForGrid stays as it is.
                                if (IsExit && Tutils.getMD5(gridCacheData).equals(Tutils.getMD5(response))) {
                                    KLog.e("-->复用数据库的grid");
                                    //不做处理
                                } else {
                                    KLog.e("-->使用网络解析的grid");
                                    SPUtils.put(act, "gridJsonString", response);
                                    List<GridIndexEntity> entityList = JSON.parseArray(response, GridIndexEntity.class);
                                    // The table is emptied before saving so it holds only the new
                                    // list, with no rows from the previous response left beside
                                    // it.
                                    UOrm.INSTANCE.deleteTable(GridIndexEntity.class);
                                    UOrm.INSTANCE.save(entityList);
                                    initGridView(entityList);
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Builds the grid from the stored table; a null or empty result leaves the grid untouched.
     */
    private void queryDbForGrid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<GridIndexEntity> entityList = UOrm.INSTANCE.queryAll(GridIndexEntity.class);
        if (entityList != null && entityList.size() > 0) {
            initGridView(entityList);
        }
    }

    /**
     * Loads banners and adverts from their tables. Each part replaces its list and refreshes its
     * widget only when its table has rows, so an empty table keeps whatever is already shown;
     * after the advert list changes, the outer ScrollView is moved back to the top.
     */
    private void queryDbImgs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2985, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //轮播图
        List<BannerImgEntity> imgEntityList = UOrm.INSTANCE.queryAll(BannerImgEntity.class);
        if (imgEntityList != null && imgEntityList.size() > 0) {
            if (bannerList.size() > 0) {
                bannerList.clear();
            }
            bannerList.addAll(imgEntityList);
            initAdvViewPager();
        }
        //广告图
        List<AdvImgEntity> entityList = UOrm.INSTANCE.queryAll(AdvImgEntity.class);
        if (entityList != null && entityList.size() > 0) {
            if (advsList != null) {
                advsList.clear();
            }
            advsList.addAll(entityList);
            mScrollView.smoothScrollTo(0, 0);
            mAdvsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the payload as the "param" form field. A valid response is processed only when it
     * differs by MD5 from the cache under "imgsJsonString" or the database file is missing. It is
     * then cached, and its first "index" object is split into banner, advert and notice arrays,
     * which are shown and stored. An empty or invalid response falls back to the database tables;
     * an unchanged one leaves the screen as processLogic filled it.
     */
    private void getIMGS(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 2986, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/viewlife/user/accessAdvImagesAction.action")
                .addParams("param", param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 3031, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 3032, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KLog.e(response);
                        // Same guard as the grid callback: mPager1 is null once the view has been
                        // destroyed.
                        if (mPager1 == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                            String jsonString = (String) SPUtils.get(act, "imgsJsonString", "");
                            boolean isDbExit = fileExists(db_file);
                            if (isDbExit && Tutils.getMD5(jsonString).equals(Tutils.getMD5(response))) {
                                KLog.e("-->复用数据库的imgs--tips");
                                //不做处理
                            } else {
                                KLog.e("-->使用网络解析的imgs--tips");
                                //先保存请求到的json字符串，
                                SPUtils.put(act, "imgsJsonString", response);
                                List<JSONObject> jsonObjectList = JSONParse.GetInfoArray(act, response, "index");
                                if (jsonObjectList != null && jsonObjectList.size() > 0) {
                                    // Only the first parsed object is read; any further elements
                                    // are ignored.
                                    JSONObject resultObj = jsonObjectList.get(0);
                                    JSONArray array_imgs = resultObj.getJSONArray("arrAdvImages");//广告图片
                                    JSONArray banners_imgs = resultObj.getJSONArray("arrLunboImages");//轮播图片数组
                                    JSONArray tips_Array = resultObj.getJSONArray("arrNotices");//tip数组
                                    //保存轮播图
                                    if (banners_imgs != null && banners_imgs.size() > 0) {
                                        UOrm.INSTANCE.deleteTable(BannerImgEntity.class);
                                        List<BannerImgEntity> bannerImgEntities = new ArrayList<>(banners_imgs.size());
                                        // Copies each banner object's strImage and strUrl fields
                                        // into a new entity. The same list is saved to the table
                                        // and copied into bannerList, so both hold identical
                                        // entries.
                                        for (int j = 0; j < banners_imgs.size(); j++) {
                                            BannerImgEntity imgEntity = new BannerImgEntity();
                                            JSONObject object = banners_imgs.getJSONObject(j);
                                            String url = object.getString("strImage");
                                            String gotoid = object.getString("strUrl");
                                            imgEntity.strUrl = gotoid;
                                            imgEntity.strImage = url;
                                            bannerImgEntities.add(imgEntity);
                                        }
                                        UOrm.INSTANCE.save(bannerImgEntities);//保存轮播图
                                        if (bannerList.size() > 0) {
                                            bannerList.clear();
                                        }
                                        bannerList.addAll(bannerImgEntities);
                                        // Builds a new banner adapter for the refreshed list and
                                        // restarts the scroll timer.
                                        initAdvViewPager();
                                    }
                                    //展示广告图片
                                    showAdvImgs(array_imgs);
                                    //展示tips
                                    showTips(tips_Array);
                                }
                            }
                        } else {
                            queryDbImgs();
                            queryDbTips();
                        }
                    }
                });
    }

    /**
     * 设置轮播页码显示及触摸时暂停轮播
     * @param banners 数据
     */
    private void setDotIndicator(final List<BannerImgEntity> banners) {
        if (PatchProxy.proxy(new Object[]{banners}, this, changeQuickRedirect, false, 2987, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), new Float(v), new Integer(i1)}, this, changeQuickRedirect, false, 3033, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs on every scroll frame, so the counter follows the page under the finger.
                // The pager index is large, so index % size + 1 gives the 1-based banner number.
                // Example: 4 banners and index 2500001 give 2500001 % 4 = 1, so "2/4".
                mDotTv.setText(i % banners.size() + 1 + "/" + banners.size());
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Touch down or move cancels the pending scroll step, and lifting or cancelling schedules
        // the next one after interval, so the banner holds still while the user drags. Returning
        // false lets the ViewPager still handle the swipe itself.
        mPager1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3034, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // 按住事件发生后执行代码的区域
                        stopScroll();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        stopScroll();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        // 抬起后恢复轮播
                        sendScrollMessage(interval);
                        break;
                    case MotionEvent.ACTION_CANCEL: {
                        sendScrollMessage(interval);
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Replaces stringList with the notice texts and hands it to mTipView after 300 ms. Meanwhile a
     * background thread rewrites the tip table from the JSON array itself, not from stringList. A
     * null or empty array changes nothing, leaving the previous tips on screen and in the table.
     */
    private void showTips(final JSONArray tips_Array) {
        if (PatchProxy.proxy(new Object[]{tips_Array}, this, changeQuickRedirect, false, 2988, new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tips_Array != null && tips_Array.size() > 0) {
            stringList.clear();
            for (int k = 0; k < tips_Array.size(); k++) {
                String tipsContent = tips_Array.getString(k);
                stringList.add(tipsContent);
            }
            //tips展示和保存
            mTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3011, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    mTipView.setTipList(stringList);
                }
            }, 300);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3012, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    UOrm.INSTANCE.deleteTable(TipsEntity.class);//删除旧的
                    List<TipsEntity> tipsEntityList = new ArrayList<>(tips_Array.size());
                    for (int i = 0; i < tips_Array.size(); i++) {
                        TipsEntity entity = new TipsEntity();
                        entity.content = tips_Array.getString(i);
                        tipsEntityList.add(entity);
                    }
                    UOrm.INSTANCE.save(tipsEntityList);
                }
            }).start();
        }
    }

    /**
     * Refills stringList from the tip table and posts it to mTipView after 280 ms; when the table
     * is empty, the list is left cleared and the view is not updated.
     */
    private void queryDbTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2989, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (stringList != null && stringList.size() > 0) {
            stringList.clear();
        }
        List<TipsEntity> tipsList = UOrm.INSTANCE.queryAll(TipsEntity.class);
        KLog.e("tipsList: " + tipsList.size());
        if (tipsList != null && tipsList.size() > 0) {
            for (int j = 0; j < tipsList.size(); j++) {
                String content = tipsList.get(j).content;
                stringList.add(content);
            }
            mTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3013, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    mTipView.setTipList(stringList);
                }
            }, 280);
        }
    }

    /**
     * Copies each advert's strImage and strUrl into entities kept in two lists: advsList, which
     * the adapter shows, and a separate list for a background thread that replaces the advert
     * table. This way the worker does not touch the list the adapter reads. arrAdvImages must not
     * be null, because its size is read first.
     */
    private void showAdvImgs(final JSONArray arrAdvImages) {
        if (PatchProxy.proxy(new Object[]{arrAdvImages}, this, changeQuickRedirect, false, 2990, new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        if (advsList != null) {
            advsList.clear();
        }
        final List<AdvImgEntity> advImgEntityList = new ArrayList<>(arrAdvImages.size());
        for (int i = 0; i < arrAdvImages.size(); i++) {
            AdvImgEntity advImgEntity = new AdvImgEntity();
            JSONObject object = arrAdvImages.getJSONObject(i);
            String url = object.getString("strImage");
            String gotoid = object.getString("strUrl");
            advImgEntity.strUrl = gotoid;
            advImgEntity.strImage = url;
            advImgEntityList.add(advImgEntity);
            advsList.add(advImgEntity);
        }
        //使用线程将图片url保存到本地
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3014, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                UOrm.INSTANCE.deleteTable(AdvImgEntity.class);
                UOrm.INSTANCE.save(advImgEntityList);
            }
        }).start();
        // Notified once after the loop, so the list view redraws a single time with all the new
        // adverts.
        mAdvsAdapter.notifyDataSetChanged();
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * 初始化分类导航栏
     */

    private void initGridView(final List<GridIndexEntity> entityList) {
        if (PatchProxy.proxy(new Object[]{entityList}, this, changeQuickRedirect, false, 2991, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Page count is the entry count divided by pageSize, rounded up. Example: 17 entries / 8 =
        // 2.125, so 3 pages, the last holding one entry; exactly 16 gives 2, and 0 entries gives 0
        // pages and an empty pager.
        long a = entityList.size();
        long b = pageSize;
        double x = a * 1.0 / b;
        pageCount = (int) Math.ceil(x);
        //只有网络可用的时候才显示控制小圆点的容器
        if (NetworkUtils.isAvailable(act)
                && pageCount > 1) {
            setOvalLayout2();
        }

        mPagerList = new ArrayList<>();
        mPagerList.clear();
        // 每个页面的GripView
        for (int i = 0; i < pageCount; i++) {
            // Each page gets its own GridView and its own YiGridViewAdapter over the whole entity
            // list plus its page index and pageSize; after the loop, mGridViewAdapter refers to
            // the last page's adapter.
            GridView gv = (GridView) inflater.inflate(R.layout.gridview, mPager2, false);
            mGridViewAdapter = new YiGridViewAdapter(
                    act,
                    entityList,
                    i,
                    pageSize
            );
            gv.setAdapter(mGridViewAdapter);
            mPagerList.add(gv);
            //设置分类点击跳转监听
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3015, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // When antiShakeUtil.check returns true for this view id, the tap counts as a
                    // repeat and is dropped.
                    if (Constants.antiShakeUtil.check(view.getId())) {
                        return;
                    }
                    int pos = position + mPager2.getCurrentItem() * pageSize; // 取出所点item的位置
                    // Example: the second item (position 1) on the third page (current item 2)
                    // gives 1 + 2 * 8 = 17 in entityList.
                    GridIndexEntity entity = entityList.get(pos);
                    String code = entity.code;
                    String name = entity.name;
                    String openUrl = entity.url;
                    int userIdFlag = entity.userIdFlag;
                    int loginFlag = entity.loginFlag;
                    int showGoBack = entity.goBack;
                    boolean isLogin = (boolean) SPUtils.get(act, "isLogin", false);
                    // An entry with a non-empty url opens as a web page, except code "0110", which
                    // opens the native rental screen. Entries without a url are matched by code
                    // below, and a code with no branch does nothing. The later "0110" branch is
                    // reached only when the url is empty.
                    if (!TextUtils.isEmpty(openUrl)) {
                        if ("0110".equalsIgnoreCase(code)) {
                            showTargetActivityWithLogin(HouseRentalIndexActivity.class);
                        } else {
                            showWebActivity(userIdFlag, loginFlag, openUrl, showGoBack);
                        }
                    } else if ("0010".equalsIgnoreCase(code)) {
                        showTargetActivityWithLogin(MyCommunityActivity.class);
                    } else if ("0020".equalsIgnoreCase(code)) {
                        // Unlike the plain branches, this one adds fixed extras ("propertyPayFlg"
                        // and "monthCard" 25) to its intent, so it checks the login flag itself
                        // instead of using showTargetActivityWithLogin.
                        if (isLogin) {
                            Intent intent = new Intent(act, MyHouseListActivity.class);
                            intent.putExtra("propertyPayFlg", "property");
                            intent.putExtra("monthCard", 25);
                            startActivity(intent);
                        } else {
                            showLogin();
                        }
                    } else if ("0030".equalsIgnoreCase(code)) {
                        showTargetActivityWithLogin(PaymentOfLifeActivity.class);
                    } else if ("0040".equalsIgnoreCase(code)) {
                        showTargetActivityWithLogin(RepairActivity.class);
                    } else if ("0050".equalsIgnoreCase(code)) {
                        showTargetActivityWithLogin(OwnerZoneActivity.class);
                    } else if ("0100".equalsIgnoreCase(code)) {
                        showTargetActivityWithLogin(AmeterListActivity.class);
                    } else if ("0060".equalsIgnoreCase(code)) {
                        // Also needs a fixed extra (position 2), so it does its own login check.
                        if (isLogin) {
                            Intent intent = new Intent(act, CommunityActivity.class);
                            intent.putExtra("position", 2);
                            startActivity(intent);
                        } else {
                            showLogin();
                        }
                    } else if ("0110".equalsIgnoreCase(code)) {//房屋租赁
                        showTargetActivityWithLogin(HouseRentalIndexActivity.class);
                    } else if ("0120".equalsIgnoreCase(code)) {//停车缴费
                        showTargetActivityWithLogin(CarFeeTabActivity.class);
                    } else if ("0130".equalsIgnoreCase(code)) {//水表管理
                        showTargetActivityWithLogin(WatermeterListActivity.class);
                    } else if ("0011".equalsIgnoreCase(code)) {//我的充电
                        showTargetActivityWithLogin(MyChargeActivity.class);
                    }

                }
            });

        }
        // Indicator2Adapter receives the page views in page order, so pager index i shows the page
        // built with page index i.
        mPager2.setAdapter(new Indicator2Adapter(mPagerList));
    }

    /**
     * Starts cls with no extras when the stored "isLogin" flag is true, otherwise opens
     * LoginActivity; the flag defaults to false when absent.
     */
    private void showTargetActivityWithLogin(Class<? extends Activity> cls) {
        if (PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 2992, new Class[]{Class.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isLogin = (boolean) SPUtils.get(act, "isLogin", false);
        if (isLogin) {
            Intent intent = new Intent(act, cls);
            startActivity(intent);
        } else {
            showLogin();
        }
    }

    /**
     * Builds the web page intent: userIdFlag 1 sends the stored user id with an empty token, 2
     * sends the stored token with user id 0, and any other value sends neither; showGoBack is
     * passed in every case. With loginFlag 1, the page opens only for a logged-in user, and the
     * login screen opens otherwise; any other loginFlag opens it directly. Example: loginFlag 0
     * and userIdFlag 2 open at once with the saved token.
     */
    private void showWebActivity(int userIdFlag, int loginFlag, String openUrl, int showGoBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(userIdFlag), new Integer(loginFlag), openUrl, new Integer(showGoBack)}, this, changeQuickRedirect, false, 2993, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent_web = new Intent(act, MallNextPageActivity.class);
        intent_web.putExtra("url", openUrl);
        KLog.w("地址：" + openUrl);

        if (1 == loginFlag) {//需要登录
            if (1 == userIdFlag) {
                int userID = (int) SPUtils.get(act, "userId", 0);
                intent_web.putExtra("userId", userID);
                intent_web.putExtra("token", "");
                intent_web.putExtra("showGoBack", showGoBack);
            } else if (2 == userIdFlag) {
                String token = (String) SPUtils.get(act, "token", "");
                intent_web.putExtra("token", token);
                intent_web.putExtra("userId", 0);
                intent_web.putExtra("showGoBack", showGoBack);
            } else {
                intent_web.putExtra("token", "");
                intent_web.putExtra("userId", 0);
                intent_web.putExtra("showGoBack", showGoBack);
            }

            boolean isLogin = (boolean) SPUtils.get(act, "isLogin", false);
            if (isLogin) {
                startActivity(intent_web);
            } else {
                showLogin();
            }
        } else {//不需要登录
            if (1 == userIdFlag) {
                int userID = (int) SPUtils.get(act, "userId", 0);
                intent_web.putExtra("userId", userID);
                intent_web.putExtra("token", "");
                intent_web.putExtra("showGoBack", showGoBack);
            } else if (2 == userIdFlag) {
                String token = (String) SPUtils.get(act, "token", "");
                intent_web.putExtra("token", token);
                intent_web.putExtra("userId", 0);
                intent_web.putExtra("showGoBack", showGoBack);
            } else {
                intent_web.putExtra("token", "");
                intent_web.putExtra("userId", 0);
                intent_web.putExtra("showGoBack", showGoBack);
            }
            startActivity(intent_web);
        }
    }

    /**
     * Opens LoginActivity; callers use it as the fallback whenever the stored login flag is false.
     */
    private void showLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2994, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(act, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 设置分类导航的分页圆点
     */
    private void setOvalLayout2() {
        // Rebuilds the dot row with one dot per page, hides each dot's text view, marks page 0
        // selected and adds a listener that moves the highlight. Example: going from page 0 to
        // page 2 selects dot 2, resets dot curIndex2 (0), then stores 2. Page 0's dot must exist,
        // which holds because this runs only for more than one page.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mLlDot2.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            mLlDot2.addView(inflater.inflate(R.layout.dot, null));
            mLlDot2.getChildAt(i).findViewById(R.id.v_dot)
                    .setBackgroundResource(R.drawable.dot_normal_grid);
            if (i != -1) {
                mLlDot2.getChildAt(i).findViewById(R.id.dot_tv).setVisibility(View.GONE);
            }
        }
        //  默认显示第一页
        mLlDot2.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        //监听指示器上的点与viewpager联动变化
        mPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3016, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Dots are looked up by pager position, so the row must have as many children as
                // the pager has pages.
                mLlDot2.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                mLlDot2.getChildAt(curIndex2).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal_grid);
                curIndex2 = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Sets up the shared inflater, the refresh layout in pure scroll mode with 50-unit header,
     * footer and over-scroll limits, and the advert list with its adapter over advsList and a
     * click handler. Must run before processLogic, which notifies mAdvsAdapter.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2996, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inflater = LayoutInflater.from(act);
        Twinkrefresh.setPureScrollModeOn();
        Twinkrefresh.setMaxHeadHeight(50);
        Twinkrefresh.setMaxBottomHeight(50);
        Twinkrefresh.setOverScrollHeight(50);
        //广告栏
        mAdvsListView.setFocusable(false);
        mAdvsAdapter = new AdvsAdapter(advsList, act);
        mAdvsListView.setAdapter(mAdvsAdapter);
        mAdvsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3017, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (Constants.antiShakeUtil.check(view.getId())) {
                    return;
                }

                // The click position indexes advsList directly, the same list the adapter renders.
                AdvImgEntity target = advsList.get(position);
                String strurl = target.strUrl;

                // Links starting with "http" open in DialWebviewActivity, while "app:" links name
                // an in-app screen after the last colon, of which only "smartCard" is handled.
                // Example: "app:smartCard" gives "smartCard", which opens the smart card screen
                // for a logged-in user; other values are ignored.
                if (strurl.startsWith("http")) {
                    Intent intent = new Intent(act, DialWebviewActivity.class);
                    intent.putExtra("url", strurl);
                    act.startActivity(intent);
                } else if (strurl.startsWith("app:")) {
                    String substring = strurl.substring(strurl.lastIndexOf(":") + 1);
                    boolean equals = TextUtils.equals("smartCard", substring);
                    if (equals) {
                        //智能名片功能
                        showTargetActivityWithLogin(SmartCardIndexActivity.class);
                    }
                }

            }
        });
    }

    /**
     * Starts far from index 0, at a multiple of the banner count, so the counter (index % size +
     * 1) reads 1 at start. Example: with 3 banners, 2500000 % 3 = 1 gives start 2499999, and
     * 2499999 % 3 = 0 shows "1/3". bannerList must be non-empty, or the modulo divides by zero;
     * both callers check this.
     */
    private void initAdvViewPager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int startItem = 10000000 / 4 - (10000000 / 4 % bannerList.size());
        mBannerAdapter = new IndicatorNetAdapter1(bannerList, act);
        mPager1.setAdapter(mBannerAdapter);
        mPager1.setCurrentItem(startItem);
        setDotIndicator(bannerList);
        //设置自动轮播
        sendScrollMessage(interval);
    }

    /**
     * Delay between automatic banner steps, 4000 ms, used for every scroll message.
     */
    private long interval = 4000L;
    /**
     * Message code (12) used only by scrollHandler, so removeMessages cancels exactly the pending
     * banner step.
     */
    private final int SCROLL_WHAT = 0x000C;
    /**
     * Each SCROLL_WHAT message advances the banner one page and queues the next, forming a loop
     * that runs until stopScroll removes the pending message.
     */
    private Handler scrollHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3018, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_WHAT:
                    scrollOnce();
                    sendScrollMessage(interval);
                    break;
            }
        }
    };

    /**
     * Each step is what queues the next, so removing the pending message ends the loop.
     */
    private void stopScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        scrollHandler.removeMessages(SCROLL_WHAT);
    }

    /**
     * Removing before sending keeps at most one step queued, so repeated calls from onResume,
     * touch-up and initAdvViewPager restart the timer instead of speeding up the rotation.
     * Example: calls at 0 ms and 1000 ms give a single step at 5000 ms.
     */
    private void sendScrollMessage(long delayTimeInMills) {
        if (PatchProxy.proxy(new Object[]{new Long(delayTimeInMills)}, this, changeQuickRedirect, false, 2999, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        scrollHandler.removeMessages(SCROLL_WHAT);
        scrollHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /**
     * Reads mPager1, so the loop must be stopped before onDestroy clears it.
     */
    private void scrollOnce() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int index = mPager1.getCurrentItem();
        mPager1.setCurrentItem(index + 1);
    }
    private void initListen() {
    }

    /**
     * Only the location row is bound here; tapping it opens the village chooser or the login
     * screen.
     */
    @OnClick({R.id.yi_location_rl})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3001, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.yi_location_rl) {
            gotoSelectLocationVillage();
        }
    }

    /**
     * Rotation stops while the fragment is paused and restarts in onResume.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        stopScroll();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        stopScroll();
    }

    /**
     * Requests location and phone permissions with request code 100 each time the fragment starts;
     * on success, startLocation builds a new client. A rationale dialog is shown when the library
     * asks for one. A permanent denial opens the never-ask dialog, while a plain denial shows a
     * toast.
     */
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // 申请定位和电话权限
        AndPermission.with(this)
                .requestCode(100)
                .permission(
                        PermissionsConfig.LOCATION,
                        PermissionsConfig.PHONE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), rationale}, this, changeQuickRedirect, false, 3021, new Class[]{Integer.TYPE, Rationale.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), grantPermissions}, this, changeQuickRedirect, false, 3019, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The granted list is checked again with hasPermission; if it is still not
                        // held, the never-ask dialog is shown instead of locating.
                        if (AndPermission.hasPermission(act, grantPermissions)//判断是否存在权限
                                ) {
                            if (requestCode == 100) {//定位权限
                                startLocation();
                            }
                        } else {
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPermissions}, this, changeQuickRedirect, false, 3020, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {//1.点击不在询问权限
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);

                        }
                        else {
                            if (requestCode == 100) {
                                SDToast.showToast("拒绝定位、手机状态权限导致打卡功能不能使用");
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * Restarts banner rotation and repeats the permission request with code 300. On success, it
     * only restarts an existing client that has stopped, leaving creation to the onStart path, and
     * does nothing while no client exists.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        //轮播
        sendScrollMessage(interval);
        // 申请定位和电话权限
        AndPermission.with(this)
                .requestCode(300)
                .permission(
                        PermissionsConfig.LOCATION,
                        PermissionsConfig.PHONE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), rationale}, this, changeQuickRedirect, false, 3025, new Class[]{Integer.TYPE, Rationale.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), grantPermissions}, this, changeQuickRedirect, false, 3023, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (AndPermission.hasPermission(act, grantPermissions)//判断是否存在权限
                                ) {
                            if (requestCode == 300) {//定位权限
                                KLog.w("onresume :workfragment 重新定位！");
                                // isStarted is checked so start is not called again on a running
                                // client.
                                if (mLocClient != null && !mLocClient.isStarted()) {
                                    mLocClient.start();
                                }
                            }

                        } else {
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPermissions}, this, changeQuickRedirect, false, 3024, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {//1.点击不在询问权限
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);

                        }
                        else {
                            if (requestCode == 300) {
                                SDToast.showToast("拒绝定位、手机状态权限导致打卡功能不能使用");
                            }
                        }
                    }
                })
                .start();

    }

    /**
     * Stops the scroll loop before clearing mPager1, so no queued step reaches scrollOnce with a
     * null pager. It then unregisters from EventBus, stops location updates and releases the
     * service binding. Nulling mPager1 and mPager2 makes late network callbacks return early.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stopScroll();
        KLog.e("-销毁页面，轮询-->>");

        EventBus.getDefault().unregister(this);
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mListener);
            mLocClient.stop();
        }
        super.onDestroy();
        unbind();
        mPager1 = null;
        mPager2 = null;
        mPagerList = null;
        mLlDot2 = null;
    }

    /**
     * A hidden fragment stops rotating; showing it again restarts the loop with a fresh 4000 ms
     * delay.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3007, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopScroll();
        } else {
            sendScrollMessage(interval);
        }
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Returns the same layout that onCreateView inflates.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_fragment__yi_life;
    }
}
