/*
 * Drives a home screen made of three parts: an ad carousel that pages without end, a grid of
 * shortcut tiles, and a title bar that shows either the chosen community or the device's resolved
 * address. Tile lists come from the ChannelItemDao cache. When the cache has no row for the user,
 * they come from a server request whose result is split into selected and other tiles and written
 * back to the cache; each successful load appends a synthetic "more" tile. Ad entries come from
 * SPField.LazyADImage storage, which is refreshed from the server once per community while logged
 * in, and two Handlers keep the carousel moving between onResume and onPause. Tile taps route by
 * controller string to other screens, most of them gated by checkStatus or checkLogin, while
 * event-bus subscribers update the tiles, the badges and the logout state. The findViewById
 * override must run before setListener and processLogic, because they use the views, adapter, DAOs
 * and location client it creates.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.AppUpdateInfo;
import info.jalnoria.aries.bean.ChannelItem;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ItemDaoInfo;
import info.jalnoria.aries.bean.LazyHelpImageItem;
import info.jalnoria.aries.bean.LifeInfo;
import info.jalnoria.aries.bean.SaveSqlItemInfo;
import info.jalnoria.aries.chat.ui.GroupChatListActivity;
import info.jalnoria.aries.chat.ui.NearFriendsActivity;
import info.jalnoria.aries.dao.ChannelItemDao;
import info.jalnoria.aries.dao.CommunityNotifyDao;
import info.jalnoria.aries.event.ChangedCommunityEvent;
import info.jalnoria.aries.event.CheckCameraPermission;
import info.jalnoria.aries.event.ClearExcludePositionEvent;
import info.jalnoria.aries.event.CommunityNotifyUpdateEvent;
import info.jalnoria.aries.event.EventMsg;
import info.jalnoria.aries.event.ExcludePositionEvent;
import info.jalnoria.aries.event.NewMsgEvent;
import info.jalnoria.aries.event.SlidingEvent;
import info.jalnoria.aries.event.UpdateInfo;
import info.jalnoria.aries.event.UpdateUI;
import info.jalnoria.aries.event.Userlogout;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.Voucher.VoucherListActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.OwnerAuthenticationActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.car.CarAndCleanHomeActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentCommunityActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentParkingActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.history.PaymentHistoryActivity;
import info.jalnoria.aries.ui.lovelife.LoveLifeActivity;
import info.jalnoria.aries.ui.lovelife.TuanActivity;
import info.jalnoria.aries.ui.release.ReleaseMessageActivity;
import info.jalnoria.aries.ui.scanner.ScannerMipcaActivityCapture;
import info.jalnoria.aries.ui.slidingmenu.FavoriteStoreActivity;
import info.jalnoria.aries.ui.slidingmenu.ShareActivity;
import info.jalnoria.aries.ui.slidingmenu.personalinfomation.ModifyNickNameActivity;
import info.jalnoria.aries.utils.Config;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.Diaglog.Up.NormalDialog;
import info.jalnoria.aries.view.Diaglog.Up.OnBtnClickL;
import info.jalnoria.aries.view.MyGridView;
import info.jalnoria.aries.view.MyScrollView;
import info.jalnoria.aries.view.MyScrollViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the pager listener that moves the dot indicator and as the location listener that fills
 * the title and uploads fixes; the scroll listener callback is empty.
 */
@UseVolley
public class LazyHelpNewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BDLocationListener, MyScrollViewScrollListener {

    private static final String TAG = LazyHelpNewActivity.class.getSimpleName();


    /**
     * 定位相关对象
     */
    private LocationClient mLocationClient;
    /**
     * 标题栏图标
     */
    private LinearLayout ll_page_title_scanner;

    /**
     * 服务器返回的全部图标
     */
    private List<ChannelItem> itemname = new ArrayList<>();
    /**
     * 用户的图标的
     */
    private List<ChannelItem> userItem = new ArrayList<>();
    /**
     * 默认不保存在我的频道里的图标
     */
    private List<ChannelItem> otherItem = new ArrayList<>();
    private List<HashMap<String, Object>> itmes = new ArrayList<>();
    private List<ItemDaoInfo> uploaddatalist = new ArrayList<>();
    /**
     * 消息有无新消息的状态
     */
    private int new_msg = 0;
    private ArrayList<Integer> serverConfig = new ArrayList<>();
    /**
     * Refreshed from CommunityNotifyDao in onResume and on every CommunityNotifyUpdateEvent.
     */
    private boolean hasUnReadMsg = false;
    private ItemDaoInfo info_2;
    private LifeInfo lifeInfo;
    /**
     * 下载图片常量
     */
    private DisplayImageOptions options;

    //要显示的AD图片列表
    private List<LazyHelpImageItem> vp_img_list = new ArrayList<>();
    private boolean hasUpdateCommunityInfo = false;
    /**
     * The last address string from a location fix. Null or empty makes updateCommunityInfo show
     * the locating state and request a new fix.
     */
    private String currentAddress = null;
    /**
     * Set by Userlogout and cleared by UpdateUI; while it is true the "more" tile shows a toast
     * instead of opening iBoxActivity.
     */
    private boolean Userifout = false;
    private View contentHamburger;
    private LinearLayout root;
    private MyScrollView msv_scroll;
    private MyGridView dynamic_grid;
    private ImageButton iv_title_open_sliding;
    private ChannelItemDao cid;
    private ViewPager vp_community_images;
    private Animation anim_in, anim_out;

    private CommunityNotifyDao cnd;
    private DynamicaAdapter dynamicaAdapter;
    private TextView tv_page_title;
    private ProgressBar pb_positioning;
    private LinearLayout ll_viewpage_index;

    /**
     * One instance is shared by every carousel page; each page keeps its link in its view tag for
     * this listener to read.
     */
    private View.OnClickListener adImageClickListener = new AdImageClickListener();

    //发送广告图片区域的ExcludePositionEvent
    Handler excludePositionHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            BusProvider.getInstance().post(new ExcludePositionEvent(vp_community_images));
        }
    };
    /**
     * Delay in milliseconds between automatic carousel advances.
     */
    private static int AD_SCROLL_TIME = 5000;
    /**
     * A loop that reschedules itself: each message moves one page and queues the next, so the
     * single send in onResume keeps it going until onPause removes the pending what = 0 message.
     * With one entry, including the placeholder, the first tick does nothing and queues nothing,
     * so the loop ends until the next onResume.
     */
    Handler adHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (vp_img_list.size() > 1) {
                scrollADImage();
                adHandler.sendEmptyMessageDelayed(0, AD_SCROLL_TIME);
            }
        }
    };

    private boolean isLoadingCommunityInfo = false;

    /**
     * Blocks overlapping ad requests; both the success and the error listener clear it.
     */
    private boolean isLoadingAdInfo = false;
    /**
     * Set after a 200 ad response so later resumes skip the request. A ChangedCommunityEvent, or
     * any updateADInfo call while logged out, clears it and forces a new fetch.
     */
    private boolean hasLoadedAdInfo = false;
    /**
     * An absolute pager position, not an index into vp_img_list. setAdImage starts it in the
     * middle of the virtual range, e.g. 3 ads give 3 * 3000 / 2 = 4500; onPageSelected keeps it
     * current and scrollADImage moves on from it.
     */
    private int currentIndex = 1500;
    /**
     * Scratch lists that setDefaultUserChannels rebuilds and serializes to the DAO as the selected
     * and unselected rows.
     */
    private List<SaveSqlItemInfo> usetsaveinfo = new ArrayList<>();
    private List<SaveSqlItemInfo> othersaveinfo = new ArrayList<>();

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int point_x, int point_y, int oldx, int oldy) {
    }

    /**
     * Handles the title-bar views registered in setListener. Any other id first has to pass
     * checkStatus, and only the literal id 48 then opens the community introduction.
     */
    @Override
    public void onClick(View v) {
        L.i("LazyHelpActivity", "ID " + v.getId() + " Clicked");
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_page_title:
                break;
            //左侧菜单的入口
            case R.id.iv_title_open_sliding:
                // Opening the side menu is left to whichever subscriber handles SlidingEvent.
                BusProvider.getInstance().post(new SlidingEvent(true));
                break;
            //扫描二维码的入口
            case R.id.ll_page_title_scanner:
                // Exceptions from starting the scanner are caught and printed, so a failed launch
                // leaves the home screen running.
                try {
                    intent = new Intent();
                    intent.setClass(mContext, ScannerMipcaActivityCapture.class);
                    // CLEAR_TOP makes an existing scanner instance in the task come to the top,
                    // closing the activities above it, instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                if (checkStatus()) {
                    switch (v.getId()) {
                        case 48:
                            startActivity(new Intent(mContext, ElifeCommunityIntroActivity.class));
                            break;
                    }
                }
                break;
        }

    }

    /**
     * Gate for features that need both a recent login and a chosen community. A login older than
     * 432000000 ms (five days) counts as logged out: a session from six days ago opens
     * LoginActivity and returns false, and a fresh login with no community opens
     * SelectCityActivity instead. Callers go on only when it returns true.
     */
    private boolean checkStatus() {
        long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);
        if ((System.currentTimeMillis() - lastLoginTime) > 432000000 || !SPField.UserInfoSP.isLogin(mContext)) {
            startActivity(new Intent(this, LoginActivity.class));
            showToast("您还没有登录,请登录后使用该功能");
            return false;
        } else if (!SPField.UserInfoSP.selectCommunity(mContext)) {
            startActivity(new Intent(this, SelectCityActivity.class));
            showToast("您还没有选择所属小区,请选择后使用该功能");
            return false;
        }
        return true;
    }

    /**
     * Uses the same five-day login test as checkStatus but skips the community check; tiles that
     * make sense without a community use it.
     */
    private boolean checkLogin() {
        long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);
        if ((System.currentTimeMillis() - lastLoginTime) > 432000000 || !SPField.UserInfoSP.isLogin(mContext)) {
            startActivity(new Intent(this, LoginActivity.class));
            showToast("您还没有登录,请登录后使用该功能");
            return false;
        }
        return true;
    }

    /**
     * Runs on every return to the screen, since login or community may have changed elsewhere. It
     * refreshes ads and title, rereads the unread flag and restarts both handlers that onPause
     * stopped or undid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateADInfo();
        updateCommunityInfo();
        // The grid is made clickable again on each resume.
        dynamic_grid.setClickable(true);
        hasUnReadMsg = cnd.hasUnReadMessage();
        // Restarts the auto-scroll loop that onPause cancelled; adHandler itself decides whether
        // to keep going based on the entry count.
        adHandler.sendEmptyMessageDelayed(0, AD_SCROLL_TIME);
        excludePositionHandler.sendEmptyMessageDelayed(0, 500);


    }

    /**
     * start() comes before requestLocation(); the fix arrives later in onReceiveLocation, which
     * stops the client again.
     */
    private void getCurrentAddress() {
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dynamic_grid.setFocusable(true);
        // Removing the pending what = 0 message breaks adHandler's chain of reschedules, so the
        // carousel stays still while the screen is hidden.
        adHandler.removeMessages(0);
        BusProvider.getInstance().post(new ClearExcludePositionEvent());
    }

    /**
     * Only clears the loaded flag; the new community's ads are fetched when updateADInfo next
     * runs, in onResume.
     */
    @Subscribe
    public void onEventChangeCommunity(ChangedCommunityEvent event) {
        hasLoadedAdInfo = false;
        L.s("onEventChangeCommunity");
    }

    /**
     * Treats the event as a fresh sign-in: it re-enables the "more" tile and reloads the tiles
     * from the cache or the server through setitem.
     */
    @Subscribe
    public void onEventMainThread(UpdateUI event) {
        Userifout = false;
        setitem();
    }

    @Subscribe
    public void onUserlogout(Userlogout event) {
        Userifout = true;
    }

    /**
     * Redraws the grid so getView can show the voucher badge when the type is 2.
     */
    @Subscribe
    public void onNewMsg(NewMsgEvent event) {
        new_msg = event.getMsgType();
        dynamicaAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the tiles from the edited list the event carries. Only order, selected flag, name
     * and controller are copied, so any icon URL on the incoming items is dropped and those tiles
     * fall back to bundled drawables. The result is not written to the DAO here.
     */
    @Subscribe
    public void onEventMainThread(final UpdateInfo event) {

        userItem.clear();
        for (int i = 0; i < event.getList().size(); i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setOrder(event.getList().get(i).getOrder());
            channelItem.setSelected(event.getList().get(i).getSelected());
            channelItem.setName(event.getList().get(i).getName());
            channelItem.setController(event.getList().get(i).getController());
            userItem.add(channelItem);
        }
        // Appends the synthetic "more" tile last, tagged with the current version code, the same
        // way setitem and setDefaultUserChannels do.
        userItem.add(new ChannelItem("全部", "more", "1", null, "" + Utils.getVersionCode(mContext)));
        dynamicaAdapter.notifyDataSetChanged();
    }


    @Subscribe
    public void onEventMainThread(EventMsg msg) {

        if (msg.getMsg().equals("Exit")) {
        }

    }


    /**
     * Shows a one-button dialog asking the user to turn on the camera permission; its button only
     * closes the dialog.
     */
    @Subscribe
    public void onCheckCamera(CheckCameraPermission event) {
        final NormalDialog dialog = new NormalDialog(mContext)
                .content("请打开相机权限")
                .btnNum(1)
                .btnText("确定");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Chooses the title text. With no stored community, a logged-out user sees the known address
     * or a locating spinner, and a logged-in user gets a location request but no title change.
     * With a community, its name is shown, and a location request still goes out so
     * onReceiveLocation can upload the position.
     */
    private void updateCommunityInfo() {
        boolean hasSelectCommunity = SPField.UserInfoSP.hasSelectCommunity(mContext);
        // 没有小区信息，进行地址定位
        if (!hasSelectCommunity) {
            if (!SPField.UserInfoSP.isLogin(mContext)) {
                // 定位当前地址，显示在主界面的标题栏
                if (TextUtils.isEmpty(currentAddress)) {
                    // The title keeps saying it is locating until onReceiveLocation replaces it
                    // with the address or the no-location text.
                    getCurrentAddress();
                    tv_page_title.setText("定位中...");
                    pb_positioning.setVisibility(View.VISIBLE);
                } else {
                    pb_positioning.setVisibility(View.GONE);
                    // The address is already known, so any running client is stopped instead of
                    // waiting for another fix.
                    if (mLocationClient.isStarted()) mLocationClient.stop();
                    tv_page_title.setText(currentAddress);
                }
            } else {
                getCurrentAddress();
                pb_positioning.setVisibility(View.GONE);
                if (mLocationClient.isStarted()) mLocationClient.stop();
            }


        }
        //有小区信息，则直接显示
        else {
            //重新重新更新位置
            getCurrentAddress();
            // getCommunityInfo is read directly here, relying on hasSelectCommunity having been
            // true.
            String communityName = SPField.UserInfoSP.getCommunityInfo(mContext).getName();
            tv_page_title.setText(communityName);
        }
    }

    /**
     * Logged-out users see whatever ad list is already stored. Logged-in users with a community
     * fetch that community's list once, guarded by isLoadingAdInfo and hasLoadedAdInfo. Logged-in
     * users without a community see no change.
     */
    private void updateADInfo() {
        //如果用户没有登陆，显示首页广告
        if (!SPField.UserInfoSP.isLogin(mContext)) {
            // Clearing the flag means the first resume after login fetches fresh ads.
            hasLoadedAdInfo = false;
            setAdImage();
        }
        //如果用户已经登陆且选择了小区,则获取小区广告图片信息
        else if (SPField.UserInfoSP.hasSelectCommunity(mContext)) {
            // Returns early while a request is in flight or after a success, so repeated resumes
            // send no new request.
            if (isLoadingAdInfo || hasLoadedAdInfo) return;
            isLoadingAdInfo = true;
            Map<String, String> params = new HashMap<String, String>();
            // The community id is sent as a string by concatenating it with an empty string.
            params.put("community_id", SPField.UserInfoSP.getCommunityId(mContext) + "");
            GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.AD_IMAGES,
                    new Response.Listener<GeneralResponse>() {
                        @Override
                        public void onResponse(GeneralResponse response) {
                            switch (response.getStatus()) {
                                case 200:
                                    // The data field is a JSON array parsed straight into
                                    // LazyHelpImageItem entries. Storing it lets setAdImage, and
                                    // later launches of the screen, read the same list.
                                    List<LazyHelpImageItem> list = JSONObject.parseArray(response.getData(), LazyHelpImageItem.class);
                                    //保存列表信息
                                    SPField.LazyADImage.saveAdList(mContext, list);
                                    hasLoadedAdInfo = true;
                                    //显示图片
                                    setAdImage();
                                    break;
                                // A status other than 200 leaves hasLoadedAdInfo false, so the
                                // next resume tries again.
                                default:
                                    break;
                            }
                            isLoadingAdInfo = false;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isLoadingAdInfo = false;
                }
            }, params);
            mQueue.add(ggr);
        }

    }

    /**
     * Closes both DAOs and leaves the event bus, matching the register call in loadViewLayout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cnd.close();
        userItem.clear();
        cid.close();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lazy_help_new);
        // Registers with the event bus here; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        initImageLoaderOptions();

    }

    /**
     * Creates the views, DAOs, adapter and location client that later steps use, then builds the
     * first carousel from stored ads and starts a location request.
     */
    @Override
    protected void findViewById() {
        contentHamburger = findViewById(R.id.iv_title_open_sliding);
        root = (LinearLayout) findViewById(R.id.root);
        msv_scroll = (MyScrollView) findViewById(R.id.msv_scroll);
        dynamic_grid = (MyGridView) findViewById(R.id.dynamic_grid);


        iv_title_open_sliding = (ImageButton) findViewById(R.id.iv_title_open_sliding);
        vp_community_images = (ViewPager) findViewById(R.id.vp_community_images);
        cid = new ChannelItemDao(mContext);
        // Both animations only get empty listeners in setListener.
        anim_in = AnimationUtils.loadAnimation(mContext, R.anim.anim_weather_in);
        anim_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_weather_out);

        cnd = new CommunityNotifyDao(this);
        dynamicaAdapter = new DynamicaAdapter();
        tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        pb_positioning = (ProgressBar) findViewById(R.id.pb_positioning);
        //ViewPage的指示小圆点
        ll_viewpage_index = (LinearLayout) findViewById(R.id.ll_viewpage_index);

        // Shows the stored ads at once, before any network request. It has to run before
        // processLogic calls setViewPageIndex, so the number of dots matches vp_img_list.
        setAdImage();
        //设置百度定位
        mLocationClient = new LocationClient(getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        //设置定位模式，高精度，低功耗，仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll sets the coordinate system of the longitude and latitude that onReceiveLocation
        // uploads.
        option.setCoorType("bd09ll");
        // A 5000 ms scan span asks for repeated fixes, but onReceiveLocation stops the client
        // after the first non-null one.
        option.setScanSpan(5000);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //保存定位模式
        mLocationClient.setLocOption(option);
        // The activity itself receives each fix, through onReceiveLocation.
        mLocationClient.registerLocationListener(this);
        getCurrentAddress();
        ll_page_title_scanner = (LinearLayout) findViewById(R.id.ll_page_title_scanner);


    }

    /**
     * Wires title clicks to onClick, page changes to the dot indicator and tile taps to the
     * controller switch; it needs the fields that findViewById set.
     */
    @Override
    protected void setListener() {
        ll_page_title_scanner.setOnClickListener(this);
        iv_title_open_sliding.setOnClickListener(this);
        //头部图片控件的监听
        vp_community_images.setOnPageChangeListener(this);
        tv_page_title.setOnClickListener(this);

        dynamic_grid.setAdapter(dynamicaAdapter);
        // The grid starts unfocusable; onPause sets it focusable again.
        dynamic_grid.setFocusable(false);
        // Routes a tap by the controller string of the userItem entry at the tapped position.
        // checkStatus cases need login plus community, checkLogin cases need login only, some
        // cases test isLogin without the five-day limit, and a few open with no check at all. Any
        // exception, such as one from a null controller in the string switch, is caught and
        // printed so one bad tile cannot end the activity.
        dynamic_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                try {
                    switch (userItem.get(position).getController()) {
                        case "im_buddy_list":
                            //已登录时不做处理，否则按群聊处理
                            if (checkStatus()) {
                                break;
                            }
                        case "im_groupchat":
                            //跳转到聊天联系人列表
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, GroupChatListActivity.class));
                            }
                            break;
                        case "voucher_list":
                            //跳转到代金券首页
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, VoucherListActivity.class));
                            }
                            break;
                        case "signin_credit":
                            //跳转到签到页面
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, SigninActivity.class));
                            }
                            break;
                        case "voucher_share":
                            //分享活动
                            if (checkLogin()) {
                                // TuanActivity gets the page to load through the url extra;
                                // shopping_list starts it with no url extra.
                                Intent intent = new Intent(mContext, TuanActivity.class);
                                intent.putExtra("url", Config.VoucherShare);
                                startActivity(intent);
                            }
                            break;
                        case "order_list":
                            //跳转到我的订单
                            if (checkStatus()) {
                                Intent intent = new Intent(mContext, TuanActivity.class);
                                intent.putExtra("url", "https://tuan.shop.example/wap.php?ctl=uc_order");
                                startActivity(intent);
                            }
                            break;
                        case "shopping_list":
                            //跳转到省钱大家帮,首页
                            if (checkLogin()) {
                                startActivity(new Intent(mContext, TuanActivity.class));
                            }
                            break;
                        case "shopping_cart":
                            //跳转到我的购物车
                            if (checkLogin()) {
                                Intent intent = new Intent(mContext, TuanActivity.class);
                                intent.putExtra("url", "https://tuan.shop.example/wap.php?ctl=cart");
                                startActivity(intent);
                            }
                            break;
                        case "house_keeping":
                            //温馨家
                            if (checkLogin()) {
                                // house_keeping and service_car share CarAndCleanHomeActivity and
                                // differ only in the key extra.
                                Intent intent = new Intent();
                                intent.putExtra("key", "house_keeping");
                                intent.setClass(mContext, CarAndCleanHomeActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case "service_car":
                            if (checkLogin()) {
                                Intent intent = new Intent();
                                intent.putExtra("key", "service_car");
                                intent.setClass(mContext, CarAndCleanHomeActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case "nearby_merchants":
                            //附近商家功能
                            startActivity(new Intent(mContext, LoveLifeActivity.class));
                            break;
                        case "nearby_users":
                            //附近用户功能入口
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, NearFriendsActivity.class));
                            }
                            break;
                        case "payment_history":
                            //查看我的缴费记录
                            if (SPField.UserInfoSP.isLogin(mContext)) {
                                startActivity(new Intent(mContext, PaymentHistoryActivity.class));
                            } else {
                                showToast("您还未登录,请登录后查看!");
                                startActivity(new Intent(mContext, LoginActivity.class));
                            }
                            break;
                        case "community_bulletin_compose":
                            //发/表文章
                            if (SPField.UserInfoSP.isLogin(mContext)) {
                                if (!SPField.UserInfoSP.hasSelectCommunity(mContext)) {
                                    showToast("您还未选择小区,请选择后操作");
                                    startActivity(new Intent(mContext, SelectCityActivity.class));
                                    return;
                                } else if (TextUtils.isEmpty(SPField.UserInfoSP.getUserInfo(mContext).getName())) {
                                    showToast("您还未设置昵称,请设置后操作");
                                    startActivity(new Intent(mContext, ModifyNickNameActivity.class));
                                    return;
                                } else {
                                    startActivity(new Intent(mContext, ReleaseMessageActivity.class));
                                }
                            } else {
                                showToast("您还未登录,请登录后操作");
                                startActivity(new Intent(mContext, LoginActivity.class));
                            }
                            break;
                        case "parking_fee":
                            //跳转到停车缴费
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, PaymentParkingActivity.class));
                            }
                            break;
                        case "property_payment_history":
                            //查看物业缴费记录
                            if (SPField.UserInfoSP.isLogin(mContext)) {
                                startActivity(new Intent(mContext, PaymentHistoryActivity.class));
                            } else {
                                showToast("您还未登录,请登录后查看!");
                                startActivity(new Intent(mContext, LoginActivity.class));
                            }
                            break;

                        case "management_fee":
                            //跳转到物业缴费
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, PaymentCommunityActivity.class));
                            }
                            break;
                        case "community_broadcast":
                            //小区广播
                            if (checkStatus()) {
                                Intent intent = new Intent(mContext, CommunityMessageActivity.class);
                                // The community message screen is started with a custom action
                                // string as well as its class.
                                intent.setAction("info.jalnoria.aries.ACTION_NOTIFY_START_LIST");
                                startActivity(intent);
                            }
                            break;

                        case "favorite_supplier":
                            //我的收藏夹
                            if (SPField.UserInfoSP.isLogin(mContext)) {
                                startActivity(new Intent(mContext, FavoriteStoreActivity.class));
                            } else {
                                showToast("您还未登录,请登录后查看!");
                                startActivity(new Intent(mContext, LoginActivity.class));
                            }
                            break;

                        case "check_update":
                            //检查更新
                            checkUpdate();
                            break;

                        case "app_share":
                            //跳转到应用分享功能
                            if (SPField.UserInfoSP.isLogin(mContext)) {
                                startActivity(new Intent(mContext, ShareActivity.class));
                            } else {
                                showToast("您还未登录,请登录后操作");
                                startActivity(new Intent(mContext, LoginActivity.class));
                            }
                            break;
                        case "signin_voucher":
                            //跳转到签到页面
                            if (checkLogin()) {
                                startActivity(new Intent(mContext, SigninActivity.class));
                            }
                            break;
                        case "access_card":
                            //出入卡暂时不开发
                            if (checkStatus()) {
                                showToast("开发中");
                            }
                            break;
                        case "public_expense":
                            //跳转到公共收费
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, PublicPaymentActivity.class));
                            }
                            break;
                        case "property_entrust":
                            //物业委托
                            if (checkStatus()) {
                                showToast("开发中");
                            }
                            break;
                        case "more":
                            //全部按纽
                            if (!Userifout) {
                                startActivity(new Intent(mContext, iBoxActivity.class));
                            } else {
                                showToast("您已退出,请重新开启软件使用百宝箱功能,或者注册登陆软件");
                            }
                            break;
                        case "my_shortcut":
                            //跳转到编辑快捷方式
                            startActivity(new Intent(mContext, iBoxActivity.class));
                            break;
                        case "community_event":
                            //跳转到社区活动
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, CommunityActivityListActivity.class));
                            }
                            break;
                        case "community_introduction":
                            //跳转到小区介绍
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, ElifeCommunityIntroActivity.class));
                            }
                            break;
                        case "my_community":
                            //跳转到我 的小区
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, MyCommunityActivity.class));
                            }
                            break;

                        case "bracelet":
                            //跳转到汽车保险功能
                            Intent intent11 = new Intent(mContext, TuanActivity.class);
                            intent11.putExtra("url", "http://m.ecpic.com.cn/mobilecar/sales/businessCollect/quickQuote?sourceType=FA&otherSource=8158&channel=01&isShow=1");
                            intent11.putExtra("flag_title", "汽车保险");
                            startActivity(intent11);
                            break;
                        case "car_insurance":
                            //跳转到畅e手环的功能
                            Intent it = new Intent(mContext, TuanActivity.class);
                            it.putExtra("url", "https://tuan.shop.example/wap.php?ctl=index&act=willonline");
                            it.putExtra("flag_title", "畅e手环");
                            startActivity(it);
                            break;
                        case "complain":
                            //跳转到投诉建议
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, ElifeComplainActivity.class));
                            }
                            break;
                        case "service_broadband":
                            //跳转到宽带服务
                            if (checkStatus()) {
                                startActivity(new Intent(mContext, NetWorkServiceActivity.class));
                            }
                            break;
                        case "repair":
                            // 跳转到物业报修
                            if (SPField.UserInfoSP.isAuthenticated(mContext)) {
                                startActivity(new Intent(mContext, ElifeRepairActivity.class));
                            } else {
                                new AlertDialog.Builder(mContext)
                                        .setTitle("提示")
                                        .setMessage("尊敬的用户您好,此功能需要认证用户才可使用")
                                        .setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(mContext, OwnerAuthenticationActivity.class));
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                            break;
                        // Controllers with no case here still have to pass checkStatus before the
                        // placeholder toast appears.
                        default:
                            //未定义的功能
                            if (checkStatus())
                                showToast("开发中");
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        anim_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });


    }

    /**
     * Draws the dots for position 0, loads the tiles, sets the title and checks for an app update,
     * once for each creation of the activity.
     */
    @Override
    protected void processLogic() {
        setViewPageIndex(0);
        setitem();
        updateCommunityInfo();
        checkUpdate();

    }

    /**
     * Sends the version request with the literal type 202 and passes the parsed AppUpdateInfo to
     * Utils.checkVersion together with a tag string. A parse or check exception is caught inside
     * the 200 branch.
     */
    private void checkUpdate() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "202");
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.VERSIONS,
                new Response.Listener<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        switch (response.getStatus()) {
                            case 200:
                                try {
                                    AppUpdateInfo info = JSONObject.parseObject(response.getData(), AppUpdateInfo.class);
                                    Utils.checkVersion(info, "info.jalnoria.aries.CheckUpdate.No", mContext);
                                } catch (Exception e) {
                                    if ("info.jalnoria.aries.CheckUpdate.No".equals("info.jalnoria.aries.CheckUpdate"))
                                        Toast.makeText(mContext, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                if ("info.jalnoria.aries.CheckUpdate.No".equals("info.jalnoria.aries.CheckUpdate"))
                                    Toast.makeText(mContext, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if ("info.jalnoria.aries.CheckUpdate.No".equals("info.jalnoria.aries.CheckUpdate"))
                    Toast.makeText(mContext, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
            }
        }, params);
        mQueue.add(gsgr);
    }

    /**
     * Loads the tile list for the stored user id, or the key "0", from the DAO row with selected
     * "1" and the current version code. A cached row is parsed into userItem and "more" is
     * appended. With no row, the server list is fetched under a progress dialog and
     * setDefaultUserChannels splits and caches it, so the next call reads the cache. Because the
     * version code is part of the key, an app update misses the old rows and fetches again.
     */
    private void setitem() {
        // userItem is emptied before either path, so the grid has no tiles until the cache parse
        // or the server reply fills it.
        userItem.clear();
        List<ChannelItem> userChannel;
        if (SPField.UserInfoSP.getUserInfo(mContext).getUserId() != "") {
            userChannel = cid.searchInfo(SPField.UserInfoSP.getUserInfo(mContext).getUserId(), "1", "" + Utils.getVersionCode(mContext));
        } else {
            userChannel = cid.searchInfo("0", "1", "" + Utils.getVersionCode(mContext));
        }
        if (userChannel.size() > 0) {
            List<ChannelItem> list1 = new ArrayList<>();
            String list = userChannel.get(0).getItemInfo();
            // Only the first matching row is used; its item info holds the whole selected list as
            // one JSON array.
            List<ChannelItem> parseArray = JSONObject.parseArray(list, ChannelItem.class);
            userItem.addAll(parseArray);
            userItem.add(new ChannelItem("全部", "more", "1", null, "" + Utils.getVersionCode(mContext)));
            dynamicaAdapter.notifyDataSetChanged();
        } else {
            HashMap<String, String> user = new HashMap<>();
            itemname.clear();
            // user_id is sent only when one is stored; otherwise the request carries no
            // parameters.
            if (SPField.UserInfoSP.getUserInfo(mContext).getUserId() != "") {
                user.put("user_id", SPField.UserInfoSP.getUserInfo(mContext).getUserId());
            }
            GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.getItem, new Response.Listener<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse response) {
                    switch (response.getStatus()) {
                        case 200:
                            com.alibaba.fastjson.JSONObject parseObject = JSONObject.parseObject(response.getData());
                            String list = parseObject.getString("list");
                            String user_id = parseObject.getString("user_id");
                            String selected = parseObject.getString("selected");
                            // The list key holds every tile, selected or not;
                            // setDefaultUserChannels does the split.
                            itemname = JSONObject.parseArray(list, ChannelItem.class);
                            setDefaultUserChannels(itemname);
                            break;
                        default:
                            // On a failing status the server's message is shown, and the redraw
                            // below shows the userItem list as it was cleared above, with no
                            // tiles.
                            showToast(response.getMessage());
                            break;
                    }
                    dynamicaAdapter.notifyDataSetChanged();
                    // The progress dialog is dismissed on the success, failure and error paths
                    // alike, matching showPD below.
                    dismissPD();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissPD();
                }
            }, user);
            // The dialog goes up before the request is queued, so it is showing before any reply
            // can arrive.
            showPD("加载中...");
            mQueue.add(ggr);
        }
        msv_scroll.smoothScrollTo(0, 20);
    }

    /**
     * 第一次进入百宝箱的
     * 设置默认的
     */
    private void setDefaultUserChannels(List<ChannelItem> list) {


        cid.deleteAll();
        usetsaveinfo.clear();
        othersaveinfo.clear();
        otherItem.clear();
        userItem.clear();

        for (int i = 0; i < list.size(); i++) {
            if (itemname.get(i).getSelected().equals("1")) {
                userItem.add(itemname.get(i));

                SaveSqlItemInfo infos = new SaveSqlItemInfo();
                infos.setController(itemname.get(i).getController());
                infos.setName(itemname.get(i).getName());
                infos.setOrder(itemname.get(i).getOrder());
                infos.setSelected(itemname.get(i).getSelected());
                usetsaveinfo.add(infos);
            } else {
                otherItem.add(itemname.get(i));
                SaveSqlItemInfo infos = new SaveSqlItemInfo();
                infos.setController(itemname.get(i).getController());
                infos.setName(itemname.get(i).getName());
                infos.setOrder(itemname.get(i).getOrder());
                infos.setSelected(itemname.get(i).getSelected());
                othersaveinfo.add(infos);
            }

        }
        // The synthetic "more" tile goes into userItem but not into usetsaveinfo, so it is never
        // stored; each reader of the cache appends it again.
        userItem.add(new ChannelItem("全部", "more", "1", null, "" + Utils.getVersionCode(mContext)));
        if (SPField.UserInfoSP.getUserInfo(mContext).getUserId() != "") {
            String user_id = SPField.UserInfoSP.getUserInfo(mContext).getUserId();
            cid.insertList(JSON.toJSONString(usetsaveinfo, true), user_id, "1", "" + Utils.getVersionCode(mContext));
            cid.insertList(JSON.toJSONString(othersaveinfo, true), user_id, "0", "" + Utils.getVersionCode(mContext));
        } else {
            cid.insertList(JSON.toJSONString(usetsaveinfo, true), "0", "1", "" + Utils.getVersionCode(mContext));
            cid.insertList(JSON.toJSONString(othersaveinfo, true), "0", "0", "" + Utils.getVersionCode(mContext));
        }
    }


    /**
     * 如果有AD数据，改变成加载AD数据中的数据.
     */
    private void setAdImage() {
        // Rebuilds the carousel from stored ads, falling back to one placeholder with empty src
        // and href. A new adapter is set and the pager jumps to the middle of its virtual range so
        // the user can swipe either way.
        vp_img_list.clear();

        List<LazyHelpImageItem> list = SPField.LazyADImage.getAdList(mContext);
        if (list != null && list.size() != 0) {
            vp_img_list.addAll(list);
        }
        if (vp_img_list.size() == 0) {
            //没有广告时放一个空的占位项
            LazyHelpImageItem lhii = new LazyHelpImageItem("", "");
            vp_img_list.add(lhii);
        }
        //虚拟一个很大的序号，并从这里显示
        currentIndex = vp_img_list.size() * 3000 / 2;
        vp_community_images.setAdapter(new MyViewPagerAdatper(mContext));
        // The listener is set again on each rebuild, so page changes keep moving the dots for the
        // new adapter.
        vp_community_images.setOnPageChangeListener(this);
        vp_community_images.setCurrentItem(currentIndex);
    }

    //设置ViewPage的默认图片指向
    private void setViewPageIndex(int index) {
        ll_viewpage_index.removeAllViews();
        for (int i = 0; i < vp_img_list.size(); i++) {
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 6 dp margin on each side of every dot is converted to pixels through Utils.dip2px.
            lp.setMargins(Utils.dip2px(mContext, 6), 0, Utils.dip2px(mContext, 6), 0);
            iv.setLayoutParams(lp);
            if (i == index) {
                iv.setImageResource(R.drawable.viewpage_index_current);
            } else {
                iv.setImageResource(R.drawable.viewpage_index_normal);
            }
            ll_viewpage_index.addView(iv);
        }
        ll_viewpage_index.invalidate();
    }


    //初始化广告下载信息
    private void initImageLoaderOptions() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.homedefaultad)
                .showImageForEmptyUri(R.drawable.homedefaultad)
                .showImageOnLoading(R.drawable.homedefaultad)
                .build();
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Subscribe
    public void onEventOnCommunityNotifyUpdate(CommunityNotifyUpdateEvent event) {
        // Keeps the unread flag in step with the notification store whenever another part of the
        // app reports a change.
        hasUnReadMsg = cnd.hasUnReadMessage();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int num) {
        L.s(num + "***********");
        int position = num % vp_img_list.size();
        currentIndex = num;
        setViewPageIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Moves one page past currentIndex. onPageSelected then updates currentIndex, so each tick
     * advances by one more page.
     */
    private void scrollADImage() {
        vp_community_images.setCurrentItem(currentIndex + 1);
    }

    /**
     * Handles a fix. It puts the address in the title only when no community is chosen, shows the
     * no-location text when the address is empty, and hides the spinner. For a stored user it
     * uploads longitude as x, latitude as y and the accuracy radius as precision, ignoring the
     * reply and any error. Stopping the client afterwards makes each start yield at most one
     * handled fix.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location changes nothing: the spinner, the title and the running client stay as
        // they were.
        if (location != null) {
            currentAddress = location.getAddrStr();
            if (TextUtils.isEmpty(currentAddress)) {
                tv_page_title.setText("无法获取当前位置");
            } else {
                if (!SPField.UserInfoSP.hasSelectCommunity(mContext)) {
                    tv_page_title.setText(currentAddress);
                }
            }
            pb_positioning.setVisibility(View.GONE);
            if (SPField.UserInfoSP.getUserInfo(mContext).getUserId() != "" && SPField.UserInfoSP.getUserInfo(mContext).getUserId() != null) {
                HashMap<String, String> key = new HashMap<>();
                key.put("x", "" + location.getLongitude());
                key.put("y", "" + location.getLatitude());
                key.put("user_id", SPField.UserInfoSP.getUserInfo(mContext).getUserId());
                key.put("precision", "" + location.getRadius());
                GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.LOCATION, new Response.Listener<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, key);
                mQueue.add(ggr);
            }
            mLocationClient.stop();
        }

    }

    /**
     * Caches the title, icon and badge views of one grid cell, so recycled cells skip
     * findViewById.
     */
    class ViewHolder {
        TextView item_title;
        ImageView item_img, iv_bottom_new_msg_icon;

        private ViewHolder(View view) {
            item_title = (TextView) view.findViewById(R.id.item_title);
            item_img = (ImageView) view.findViewById(R.id.item_img);
            iv_bottom_new_msg_icon = (ImageView) view.findViewById(R.id.iv_bottom_new_msg_icon);
        }

        /**
         * Uses the local drawable when icon is empty; otherwise it loads the icon URL with Picasso
         * and default_image as the placeholder, so a server icon wins over the controller's
         * drawable.
         */
        void build(String Title, int imgId, String icon) {
            item_title.setText(Title);
            if (TextUtils.isEmpty(icon)) {
                item_img.setImageResource(imgId);
            } else {
                Log.v("IMAGE", icon);
                Picasso.with(item_img.getContext())
                        .load(icon).placeholder(R.drawable.default_image)
                        .into(item_img);
            }

        }

    }

    /**
     * Draws userItem in order; the click handler reads userItem directly rather than through
     * getItem or getItemId.
     */
    class DynamicaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userItem.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder vh;
            // A cell is inflated and given its holder through setTag only the first time; recycled
            // cells get the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.view_lazyhelp_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            if (userItem.size() != 0) {

                Integer icon_img = null;
                // Maps the controller to a bundled drawable. An unknown controller leaves icon_img
                // null, so the cell gets default_image and any server icon is ignored.
                switch (userItem.get(i).getController()) {
                    case "im_buddy_list":
                        icon_img = R.drawable.default_image;
                        break;
                    case "im_groupchat":
                        //显示群聊列表
                        icon_img = R.drawable.default_image;
                        break;

                    case "my_community":
                        //我的小区
                        icon_img = R.drawable.my_community;
                        break;

                    case "voucher_list":
                        //我的代金券
                        icon_img = R.drawable.voucher_list;
                        break;
                    case "voucher_share":
                        //代金券分享
                        icon_img = R.drawable.voucher_share;
                        break;
                    case "order_list":
                        //我的订单
                        icon_img = R.drawable.order_list;
                        break;

                    case "shopping_list":
                        //购物首页
                        icon_img = R.drawable.shopping_list;
                        break;

                    case "shopping_cart":
                        //购物车
                        icon_img = R.drawable.shopping_cart;
                        break;

                    case "shopping_raid":
                        //购物抢
                        icon_img = R.drawable.default_image;
                        break;

                    case "house_keeping":
                        //温馨家
                        icon_img = R.drawable.house_keeping;
                        break;

                    case "service_car":
                        //车辆服务
                        icon_img = R.drawable.service_car;
                        break;

                    case "nearby_merchants":
                        //附近商家
                        icon_img = R.drawable.nearby_merchants;
                        break;

                    case "nearby_users":
                        //附近用户
                        icon_img = R.drawable.default_image;
                        break;

                    case "payment_history":
                        //缴费记录
                        icon_img = R.drawable.payment_history_item_right;
                        break;

                    case "community_bulletin_compose":
                        //小区公告板发表文章
                        icon_img = R.drawable.default_image;
                        break;

                    case "community_bulletin_board":
                        icon_img = R.drawable.default_image;
                        break;

                    case "parking_fee":
                        //停车缴费
                        icon_img = R.drawable.parking_fee;
                        break;

                    case "property_payment_history":
                        //物业缴费记录
                        icon_img = R.drawable.property_payment_history;
                        break;

                    case "management_fee":
                        //物业缴费
                        icon_img = R.drawable.management_fee;
                        break;

                    case "community_broadcast":
                        //小区广播
                        icon_img = R.drawable.community_broadcast;
                        break;

                    case "signin_credit":
                        //签到 赠送积
                        icon_img = R.drawable.signin_voucher;
                        break;

                    case "favorite_supplier":
                        //我的收藏夹
                        icon_img = R.drawable.default_image;
                        break;

                    case "user_logout":
                        //用户注销
                        icon_img = R.drawable.default_image;
                        break;

                    case "check_update":
                        //软件更新
                        icon_img = R.drawable.default_image;
                        break;

                    case "app_share":
                        //分享 返代金券
                        icon_img = R.drawable.default_image;
                        break;

                    case "signin_voucher":
                        //签到 赠送代金券
                        icon_img = R.drawable.signin_voucher;
                        break;

                    case "controller_null":
                        icon_img = R.drawable.default_image;
                        break;

                    case "access_card"://出入卡暂时不开发
                        //出入卡
                        icon_img = R.drawable.access_card;
                        break;

                    case "water_fee"://水费
                        //水费
                        icon_img = R.drawable.water_fee;
                        break;

                    case "electronic_fee"://电费
                        //电费
                        icon_img = R.drawable.electronic_fee;
                        break;

                    case "gas_fee"://气费
                        //气费
                        icon_img = R.drawable.gas_fee;
                        break;

                    case "public_expense"://公共收费
                        icon_img = R.drawable.public_expense;
                        break;

                    case "property_entrust"://物业委托
                        icon_img = R.drawable.property_entrust;
                        break;

                    case "my_shortcut"://我的快捷
                        icon_img = R.drawable.my_shortcut;
                        break;

                    case "community_introduction":
                        //小区介绍
                        icon_img = R.drawable.community_introduction;
                        break;

                    case "complain":
                        //投诉建议
                        icon_img = R.drawable.complain;
                        break;

                    case "repair":
                        //物业报修
                        icon_img = R.drawable.repair;
                        break;

                    case "community_event":
                        //社区活动
                        icon_img = R.drawable.community_event;
                        break;
                    case "service_broadband":
                        //宽带服务
                        icon_img = R.drawable.service_broadband;
                        break;
                    case "more":
                        //全部，更多
                        icon_img = R.drawable.my_shortcut;
                        break;

                }
                // A NewMsgEvent type of 2 turns on the badge of the voucher_list cell.
                if (new_msg == 2 && userItem.get(i).getController().equals("voucher_list")) {
                    vh.iv_bottom_new_msg_icon.setVisibility(View.VISIBLE);
                }

                if (icon_img == null) {

                    vh.build(userItem.get(i).getName(),
                            R.drawable.default_image, null);
                } else {
                    vh.build(userItem.get(i).getName(),
                            icon_img, userItem.get(i).icon);
                }
            }
            return convertView;
        }
    }

    /**
     * Presents vp_img_list as a list with no practical end: getCount returns Integer.MAX_VALUE and
     * each position wraps with position % size. Pages are plain ImageViews created per position
     * and removed again when destroyed.
     */
    private class MyViewPagerAdatper extends PagerAdapter {
        private static final String TAG = "MyViewPagerAdatper";
        /**
         * 上下文（主界面）
         */
        private Context mContext;

        public MyViewPagerAdatper(Context context) {
            mContext = context;
        }

        /**
         * 使用虚拟的最大值来替代，使初始图片在中间，可以左右来回滑动.
         */
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page is its own key, since instantiateItem returns the ImageView it adds.
            return view == (View) obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = vp_img_list.size();
            // Wraps the virtual position onto the list; with 3 ads, position 4502 shows entry 2.
            int location = position % size;
            LazyHelpImageItem imageItem = vp_img_list.get(location);
            //这里是下载AD图
            ImageLoader.getInstance().displayImage(imageItem.getSrc(), iv, options);
            // The href travels in the view tag to AdImageClickListener, which reads it back on
            // tap.
            iv.setTag(imageItem.getHref());
            iv.setOnClickListener(adImageClickListener);
            ((ViewPager) container).addView(iv);
            return iv;
        }

        /**
         * 移除不再显示的图片。
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * AD图片点击效果触发器
     */
    private class AdImageClickListener implements View.OnClickListener {
        /**
         * Opens the detail screen with the page's href as the imageHref extra; placeholder pages
         * and ads with no link do nothing.
         */
        @Override
        public void onClick(View v) {
            String href = (String) v.getTag();
            if (!TextUtils.isEmpty(href)) {
                Intent i = new Intent(mContext, LazyHelpImageDetailActivity.class);
                i.putExtra("imageHref", href);
                startActivity(i);
            }
        }
    }
}
