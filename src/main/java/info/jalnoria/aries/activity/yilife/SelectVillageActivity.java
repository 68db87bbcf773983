/*
 * Lets the user pick a residential community: it reads the location, city and province passed in
 * the Intent, fills the header and city label, and starts a location client that reports every 8
 * seconds. Location results come back through mHandler, which writes the address and, until a city
 * is picked, the city label. Two POST requests run in parallel: one fills the community list and
 * its loading state, the other fills the city panel. City rows are mixed with letter header rows
 * and sorted, and positionMap lets the SideBar jump to each letter. Tapping the city label swaps
 * between the community panel and the city panel, with isShowCity tracking which one is visible;
 * the search button passes the chosen city name and cityId on.
 */
package info.jalnoria.aries.activity.yilife;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.search.CityListPinnedAdapter;
import info.jalnoria.aries.adapter.village.LocationVillageAdapter;
import info.jalnoria.aries.bean.a2z.A2ZCityBean;
import info.jalnoria.aries.bean.village.GetLocationVillageBean;
import info.jalnoria.aries.comparator.CityComparator;
import info.jalnoria.aries.fragment.search_fragment.SearchHistoryFragment;
import info.jalnoria.aries.jshandler.SDToast;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.widget.SideBar;
import info.jalnoria.aries.widget.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 选择小区定位界面
 *
 */
public class SelectVillageActivity extends BaseActivity implements IConstants
{

    /**
     * ButterKnife.bind in onCreate injects these views, so they are null until that call and must
     * not be touched before it.
     */
    @BindView(R.id.include_head_userinfo_title)
    TextView  mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView  mRight;
    @BindView(R.id.tv_city)
    TextView  mSearchTvCity;
    @BindView(R.id.searchView_click)
    TextView  mQuery_click;
    @BindView(R.id.selectvillage_locationTv)
    TextView  mLocationTv;
    @BindView(R.id.selectvillage_listView)
    ListView  mListView;
    @BindView(R.id.yi_location_setDefaultTv)
    TextView  mSetDefaultTv;
    @BindView(R.id.selectvillage_defaultTv)
    TextView  mDefaultTv;
    @BindView(R.id.selectvillage_defaultLL)
    LinearLayout  mDefaultLL;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.first_ll)
    LinearLayout mFirstLL;
    @BindView(R.id.img_triangle)
    ImageView     mTriangle;
    @BindView(R.id.pinned_sListView)
    PinnedSectionListView mPListView;
    @BindView(R.id.dialog_text)
    TextView                  mDialogText;
    @BindView(R.id.sidebar2)
    SideBar                   mSideBar;
    private SearchHistoryFragment                       historyFragment;
    /**
     * Created in startLocation during onCreate; onResume, onStop and the retry click use it
     * without a null check, so startLocation must run before any of them.
     */
    private LocationClient                              mLocClient;
    private LocationVillageAdapter                      mAdapter;
    /**
     * The same list instance is given to mAdapter, so getVillageData only has to append to it and
     * notify the adapter.
     */
    private List<GetLocationVillageBean.CommunityInfo.PropertyList> dataList = new ArrayList<>();
    private SelectVillageActivity act;
    @BindView(R.id.select_city_rl)
    FrameLayout mSelect_city_RL;
    //城市列表
    private List<A2ZCityBean> cityList = new ArrayList<>();
    private CityListPinnedAdapter mCityAdapter;

    /**
     * Intent extra; it may hold the failure text "定位失败", which initView and onClick check to turn
     * the set-default control into a retry button.
     */
    private String locationName;
    private String cityName;
    private String provinceName;
    /**
     * Zero means no city has been picked from the city panel. While it stays zero, location
     * updates may still overwrite the city label, and zero is what gets passed to the search
     * screen.
     */
    int cityId;//获取房源是的cityId
    /**
     * Maps a cityPinyin value to the first index where it appears in the sorted cityList; the
     * SideBar looks up single letters in it.
     */
    private HashMap<String, Integer> positionMap = new HashMap<>();

    /**
     * Created on the main thread, so location callbacks that post here get their views updated on
     * that thread. what == 1 means failure; any other value is read as success, with a Bundle
     * carrying addrStr and city.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            if(msg.what == 1){
                SDToast.showToast("定位失败，请打开GPS和网络重新定位！");
                mLocationTv.setText("定位失败");
            }else{
                Bundle data = msg.getData();
                String location = data.getString("addrStr","");
                String city = data.getString("city","");
                KLog.e(location);
                // Once a city has been picked from the list (cityId non-zero), a location update
                // no longer replaces the city label the user chose.
                if(cityId == 0) mSearchTvCity.setText(city);
                mLocationTv.setText(location);
            }
        }
    };
    /**
     * True while the city panel is shown and the community panel is hidden; both onClick and the
     * city item click flip it.
     */
    boolean isShowCity = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_village);
        // Must follow setContentView, because the views are looked up in the layout that was just
        // set.
        ButterKnife.bind(this);
        act = this;
        locationName = getIntent().getStringExtra("location");
        cityName = getIntent().getStringExtra("cityName");
        provinceName = getIntent().getStringExtra("provinceName");



                // The city panel starts hidden, which matches isShowCity starting as false.
                mSelect_city_RL.setVisibility(View.GONE);

        // With no location passed in, the set-default control is shown; getShowStatus, started
        // from initView, may hide it again later.
        if(TextUtils.isEmpty(locationName)) mSetDefaultTv.setVisibility(View.VISIBLE);
        initView();
        // Both adapters are created before processLogic, because the network callbacks notify
        // mAdapter and mCityAdapter and would fail if these were still null.
        initListView();
        initBadiu();
        // Stays in Loading until getVillageData sets Success, Empty, Error or No_Network.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        mLoadingLayout.setEmptyText("您还尚未认证房产哦");
        initCityListPinned();
        processLogic();
        initListen();
    }

    private void initListen()
    {
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s)
            {
                // Letters with no entry in the map are ignored, so touching an empty letter leaves
                // the list where it is.
                if(positionMap.get(s) != null){
                    mDialogText.setText(s);
                    mSideBar.setView(mDialogText);
                    // For example, if the sorted list is [A-header, anshan, B-header, beijing],
                    // touching "B" selects index 2.
                    int position = positionMap.get(s);
                    mPListView.setSelection(position);
                }
            }
        });
        //list，点击
        mPListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // position indexes cityList directly. Header rows carry cityId 0, so the check
                // below makes taps on them do nothing.
                A2ZCityBean bean = cityList.get(position);
                if(bean.cityId != 0){
                    cityId = bean.cityId;
                    cityName = bean.cityName ;
                    mSearchTvCity.setText(cityName);
                    mSelect_city_RL.setVisibility(View.GONE);
                    mFirstLL.setVisibility(View.VISIBLE);
                    // The panel had to be open for this tap, so flipping leaves isShowCity false,
                    // which matches the panel just hidden.
                    isShowCity = !isShowCity;
                    Animation rotate = AnimationUtils.loadAnimation(act, R.anim.rotate_arrow_down);
                    rotate.setInterpolator(new LinearInterpolator());
                    // setFillAfter keeps the arrow at its final angle after the animation ends
                    // instead of snapping back.
                    rotate.setFillAfter(true);
                    mTriangle.startAnimation(rotate);
                }
            }
        });
    }

    //给ListView添加adapter
    private void initCityListPinned()
    {
        mCityAdapter = new CityListPinnedAdapter(cityList, act);
        mPListView.setAdapter(mCityAdapter);
    }

    private void initBadiu()
    {
        startLocation();
    }

    private void startLocation()
    {
        mLocClient = new LocationClient(act);
        mLocClient.registerLocationListener(new MyLocationListenner());
        // The options ask for high-accuracy mode with GPS, bd09ll coordinates, and address and
        // description data. The client repeats every 8000 ms, so the handler may update the labels
        // many times while the screen is open.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);//可选，设置是否使用gps，默认false,使用gps时，可以设置setLocationNotify为true
        option.setAddrType("all");
        option.setScanSpan(8000);//可选，设置发起定位请求的间隔，int类型，单位ms，如果设置为0，则代表单次定位，即仅定位一次，默认为0
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果，默认不需要
        option.setLocationNotify(false);// 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认关闭。
        option.setIgnoreKillProcess(true);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。默认情况下在Service OnDestroy方法里会杀死该进程
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // On the first resume the client is already running from onCreate. Later resumes restart
        // it after onStop.
        mLocClient.start();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mLocClient.unRegisterLocationListener(new MyLocationListenner());
        // Stops the periodic updates while the screen is not visible; onResume starts them again.
        mLocClient.stop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mLocClient!=null) mLocClient.stop();
    }

    private void initListView()
    {
        mAdapter = new LocationVillageAdapter(dataList, act);
        mListView.setAdapter(mAdapter);
    }

    private void processLogic()
    {

        // The two requests are independent, and their responses may arrive in either order.
        getVillageData();
        //获取城市数据
        getCityData();
    }
    //添加ABCD 数据
    private void addA2Zdata(List<String> list)
    {
        // Each non-empty letter becomes a header row with cityId 0 and both its name and pinyin
        // set to the letter. The rows are then sorted together with the cities.
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                A2ZCityBean bean  = new A2ZCityBean();
                bean.cityId = 0;
                bean.cityPinyin = list.get(i);
                bean.cityName = list.get(i);
                cityList.add(bean);
            }
        }
        Collections.sort(cityList, new CityComparator());
        for (int i = 0; i < cityList.size(); i++) {
            // Only the first index for each key is stored, so a letter maps to wherever
            // CityComparator placed its header row or first matching entry.
            if (positionMap.get(cityList.get(i).cityPinyin) == null) {
                positionMap.put(cityList.get(i).cityPinyin, i);
            }
        }
        //数据发生变化，通知刷新
        mCityAdapter.updateDataSet(cityList);
        mCityAdapter.notifyDataSetChanged();
    }

    private void getCityData()
    {
        // An empty string is used when no token is stored.
        String token = (String) SPUtils.get(act, "token", "");
        if (NetworkUtils.isAvailable(act) && token!=null) {
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/fuzzyGetCityListAction.action")
                    .addParams("token", token)
                    .build().execute(new StringCallback()
            {
                @Override
                public void onError(Call call, Exception e, int id)
                {
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id)
                {
                    KLog.e("response:"+ response );
                    // A response that fails isGoodJson is dropped, and the city panel stays empty.
                    if(response == null || !SelectVillageActivity.isGoodJson(response)) return;
                    List<String> list = new ArrayList<>(50);
                    String cityListjson = JSON.parseObject(response).getString("cityList");
                    if(cityListjson == null || !SelectVillageActivity.isGoodJson(cityListjson)) return;
                    List<A2ZCityBean> a2ZCityBeanlist = JSON.parseArray(cityListjson, A2ZCityBean.class);
                    // Cities are added first; addA2Zdata then appends the header rows and sorts
                    // the whole list.
                    cityList.addAll(a2ZCityBeanlist);
                    for (A2ZCityBean cityEntity : a2ZCityBeanlist) {
                        String pinyin = cityEntity.cityPinyin;
                        // For example, pinyin "beijing" gives "B", and an empty pinyin gives "#".
                        String sortString = pinyin.length() >= 1 ? pinyin.substring(0, 1).toUpperCase() : "#" ;
                        // Each letter is collected once, so there is a single header row per
                        // letter.
                        if (!list.contains(sortString)) {
                            list.add(sortString);
                        }
                    }
                    addA2Zdata(list);
                    mCityAdapter.updateDataSet(cityList);
                    mCityAdapter.notifyDataSetChanged();
                }
            });
        }else {
            // showNetError is also called when the network is unavailable.
            showNetError(act);
        }
    }

    private void getVillageData()
    {
        String token = (String) SPUtils.get(act, "token", "");
        // The token is sent as-is, even when it is the empty default.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/getCommunityInfoAction.action")
                    .addParams("token", token)
                    .build().execute(new StringCallback()
            {
                @Override
                public void onError(Call call, Exception e, int id)
                {
                    KLog.e(e.getMessage());
                    mLoadingLayout.setStatus(LoadingLayout.Error);
                }

                @Override
                public void onResponse(String response, int id)
                {
                    KLog.e("response:"+ response );

                    // A missing or invalid response returns here without changing mLoadingLayout,
                    // so the Loading state stays on screen.
                    if(response==null || !SelectVillageActivity.isGoodJson(response)) return;
                    // Checks for a communityInfo field first, so a response without one is shown
                    // as Empty instead of being parsed into the bean.
                    String communityInfo = JSON.parseObject(response).getString("communityInfo");
                    if(communityInfo != null ){
                        GetLocationVillageBean one = JSON.parseObject(response, GetLocationVillageBean.class);
                        GetLocationVillageBean.CommunityInfo info = one.getCommunityInfo();
                        String  defaultCommity   = info.getDefaultCommunity();
                        // The default community row is shown only when the server returns a
                        // non-empty name.
                        if(!TextUtils.isEmpty(defaultCommity)){
                            mDefaultLL.setVisibility(View.VISIBLE);
                            mDefaultTv.setText(defaultCommity);

                        }else {
                            mDefaultLL.setVisibility(View.GONE);
                        }
                        List<GetLocationVillageBean.CommunityInfo.PropertyList> propertyList = info.getPropertyList();
                        // A null or empty property list sets the Empty status, which shows the
                        // text set in onCreate.
                        if(propertyList !=null && propertyList.size() > 0){
                            // Appends to the list shared with mAdapter; then the status switches
                            // to Success so the list becomes visible.
                            dataList.addAll(propertyList);
                            mAdapter.notifyDataSetChanged();
                            mLoadingLayout.setStatus(LoadingLayout.Success);
                        }else {
                            mLoadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }else {
                        mDefaultLL.setVisibility(View.GONE);
                        mLoadingLayout.setStatus(LoadingLayout.Empty);
                    }
                }
            });
        }else {
            // No request is made offline; the layout shows its no-network state at once.
            mLoadingLayout.setStatus(LoadingLayout.No_Network);
        }
    }

    /**
     * 初始化
     */
    private void initView()
    {
        mTitle.setText("选择小区");
        mRight.setText("手动添加");
        // The city label falls back from cityName to provinceName. The last branch is reached only
        // when both are empty, and it shows the select_city placeholder.
        if(!TextUtils.isEmpty(cityName)) mSearchTvCity.setText(cityName);
        else if(!TextUtils.isEmpty(provinceName)) mSearchTvCity.setText(provinceName);
        else if(TextUtils.isEmpty(cityName) && TextUtils.isEmpty(provinceName)) mSearchTvCity.setText(getResources().getString(R.string.select_city));
        if(!TextUtils.isEmpty(locationName)){
            mLocationTv.setText(locationName);
        }
        // This is the same failure text the handler writes. When it matches, the set-default
        // control becomes a request-location prompt, and onClick then calls requestLocation.
        if("定位失败".equalsIgnoreCase(locationName)){
            mSetDefaultTv.setVisibility(View.VISIBLE);
            mSetDefaultTv.setText(getResources().getString(R.string.requestLocation));
        }else{
            judgeIsShowStatus();
        }

    }

    private void judgeIsShowStatus()
    {
        // The network is checked before the lookup; if it is unavailable the error is shown and
        // the set-default visibility is left as onCreate set it.
        if(NetworkUtils.isAvailable(act)){
            getShowStatus();
        }else {
            showNetError(act);
        }
    }

    private void getShowStatus()
    {
        // community name is escaped as a JSON string value
        String param = "{\"communityName\":"+JSON.toJSONString(String.valueOf(locationName))+"}";
        String token = (String) SPUtils.get(act, "token", "");
        OkHttpUtils.get().url("https://203.0.113.10/viewlife/user/getCommunityIdByAddressAction.action")
                .addParams("param",param)
                .addParams("token",token)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        KLog.e(response);
                        if(response != null && isGoodJson(response)){
                            // getIntValue reads communityId as an int. A value of -1 hides the
                            // set-default control, and any other value shows it.
                            int communityId = JSON.parseObject(response).getIntValue("communityId");
                            if(communityId == -1) mSetDefaultTv.setVisibility(View.GONE);
                            else  mSetDefaultTv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**  定位SDK监听函数 */
    public class MyLocationListenner implements BDLocationListener
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // A null result, a zero longitude and an empty address string are all handled the same
            // way, as message 1, the failure path.
            if (location == null)
            {
                KLog.e("定位失败了 ，，，，");
                mHandler.sendEmptyMessage(1);
                return;
            }
            if(location.getLongitude() == 0 || TextUtils.isEmpty(location.getAddrStr()) ){
                KLog.e("定位失败了 ，，，，");
                mHandler.sendEmptyMessage(1);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("addrStr", location.getAddrStr());
            bundle.putString("city",location.getCity());
            // what 0 marks success. The Bundle keys must match the ones handleMessage reads, or it
            // falls back to empty strings.
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = 0 ;
            mHandler.sendMessage(msg);
        }

        public void onReceivePoi(BDLocation poiLocation) {}

        @Override
        public void onConnectHotSpotMessage(String s, int i)
        {

        }
    }

    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right, R.id.searchView_click,
            R.id.tv_city, R.id.yi_location_setDefaultTv})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.include_head_userinfo_goback:
                finish();
                break;

            case R.id.include_head_userinfo_right://手动添加
                startActivity(new Intent(act, AddLocationVillageActivity.class));
                break;

            case R.id.searchView_click:
                String cityText = mSearchTvCity.getText().toString().trim();
                // If the label still shows the select_city placeholder, no city has been chosen,
                // so a dialog is shown instead of opening search.
                if (getResources().getString(R.string.select_city).equalsIgnoreCase(cityText))
                {
                    showIncompleteAlertDialog(act, getResources().getString(R.string.please_select_city));
                }else {
                    Intent intent = new Intent(act, SearchVillageActivity.class);
                    intent.putExtra("cityName", mSearchTvCity.getText().toString().trim());
                    // cityId is 0 unless a city was picked in the panel, for example when the
                    // label came from the Intent or from location.
                    intent.putExtra("cityId", cityId);
                    KLog.e("cityId: " +cityId);
                    startActivity(intent);
                }
                break;

            case R.id.tv_city:
                // The arrow rotates to show whether the city panel is open. The state is flipped
                // after the branch, so each tap alternates the panels.
                if(!isShowCity) {//点击显示城市列表
                    mFirstLL.setVisibility(View.GONE);
                    mSelect_city_RL.setVisibility(View.VISIBLE);
                    Animation rotate = AnimationUtils.loadAnimation(act, R.anim.rotate_arrow);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setFillAfter(true);
                    mTriangle.startAnimation(rotate);
                }else {
                    mFirstLL.setVisibility(View.VISIBLE);
                    mSelect_city_RL.setVisibility(View.GONE);
                    Animation rotate = AnimationUtils.loadAnimation(act, R.anim.rotate_arrow_down);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setFillAfter(true);
                    mTriangle.startAnimation(rotate);

                }
                isShowCity  = !isShowCity;
                break;
            case R.id.yi_location_setDefaultTv:
                // Same failure-text check as in initView. A failed location asks the client for a
                // new fix; otherwise setDefaultVillage is called.
                if("定位失败".equalsIgnoreCase(locationName)){
                        mLocClient.requestLocation();
                    }else {
                        setDefaultVillage();
                }
                break;
        }
    }

    private void setDefaultVillage()
    {
    }
}
