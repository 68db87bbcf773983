/*
 * Shows a paged, filterable house list in one of two modes, rent or second-hand purchase, chosen
 * by the flag the launching intent carries. onCreate picks the mode, then builds the drop-down
 * filters and the list, loads the city choices and page 1, and finally wires the click, load-more
 * and pull-to-refresh listeners. Every fetch goes through getSearchResultDatas, which reads the
 * shared filter fields (city, price, area), the page counter pageNum and the page total pages. A
 * first-page response replaces the list; later pages are appended. The load-more control is ended
 * or completed by comparing pageNum with pages.
 */
package info.jalnoria.aries.activity.houserental;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.ListDropDownAdapter;
import info.jalnoria.aries.adapter.houserental.HouseRentalListAdapter;
import info.jalnoria.aries.bean.houserental.HouseRentalListBean;
import info.jalnoria.aries.dropdownmenu.DropDownMenu;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Screen whose menu tabs hold city, price and area filters above a refreshable list that loads
 * more items as it is scrolled.
 */
public class HouseRentalBuyActivity extends BaseActivity {

    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    private LoadingLayout loadinglayout;
    /**
     * 存放的是等待更新显示的数据
     */
    private List<HouseRentalListBean> datas;
    private LinearLayout contentView1;
    private HouseRentalListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Raw intent flag; only the value "rental_house" selects rent mode, and anything else,
     * including a missing extra, selects buy mode.
     */
    private String house_type2;//区分买房和租房

    HouseRentalBuyActivity act;

    private final String TYPE_RENTAL = "rent";
    private final String TYPE_SECOND = "second";
    /**
     * Sent as the "type" parameter to both endpoints and copied onto every loaded bean, so item
     * clicks can pass the mode to the detail screen.
     */
    private String type_house;//服务器需要  租房 rent 二手房 second

    /**
     * 条件选择装置
     */
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter cityAdapter;
    private ListDropDownAdapter priceAdapter;
    private ListDropDownAdapter areaAdapter;


    //筛选条件
    private String city;
    private String price;
    private String area;
    /**
     * One-based page to request next. Filter changes and refresh reset it to 1, load-more
     * increments it, and a failed later page rolls it back.
     */
    private int pageNum;
    /**
     * Total page count as a string from the last successful list response; it stays empty until
     * one arrives, and while empty load-more fetches nothing.
     */
    private String pages;

    /**
     * City labels for the first tab, filled by getCities with the no-limit label at index 0 so
     * list positions line up with the click handler.
     */
    private List<String> cities = new ArrayList<>();
    /**
     * Tab order here must match the order of popupViews (city, price, area), because setTabText at
     * index 0 restores these captions.
     */
    private String headers[] = {"城市", "价格", "面积"};
    /**
     * Index 0 is the no-limit choice in both the price and area lists, and the click handlers rely
     * on that position.
     */
    private String[] prices = {"不限", "由高到低", "由低到高"};
    private String[] areas = {"不限", "由高到低", "由低到高"};

    /**
     * Empty filter strings mean no filter, and the page starts at 1, so the first request asks for
     * the unfiltered first page.
     */
    public HouseRentalBuyActivity() {
        datas = new ArrayList<>();
        city = "";
        price = "";
        area = "";
        pageNum = 1;
        pages = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_house_rental);
        // Binding must happen before mTitle and mDropDownMenu are touched below.
        ButterKnife.bind(this);
        act = this;

        Intent intent = getIntent();
        house_type2 = intent.getStringExtra("intent_flag");
        if (TextUtils.equals("rental_house", house_type2)) {
            mTitle.setText("租房");
            type_house = TYPE_RENTAL;
        } else {
            mTitle.setText("买房");
            type_house = TYPE_SECOND;
        }
        // Order matters: initView creates swipeRefreshLayout, cityAdapter and the list adapter
        // that initData uses, and initListen needs adapter and mRecyclerView.
        initView();
        initData();
        initListen();
    }

    /**
     * flag =   rental_house  租房
     * 其他为买房
     */
    public static void enterinto(Context context, String flag) {
        // Pass "rental_house" for rent mode; any other flag opens the buy screen.
        Intent intent = new Intent(context, HouseRentalBuyActivity.class);
        intent.putExtra("intent_flag", flag);
        context.startActivity(intent);
    }

    /**
     * 设置监听
     */
    private void initListen() {
        // Looks the item up by position in datas, which is the same list the adapter shows, and
        // opens details only for a nonzero id.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                int house_id = datas.get(position).getId();
                if (house_id != 0)
                    HouseInfoDetilActivity.enterInto(act, house_id, type_house);
            }
        });
        // Runs the page counter forward before checking the total. For example, with pages "3", a
        // call at pageNum 2 fetches page 3, while a call at pageNum 3 moves to 4 and just ends
        // loading more.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                if (TextUtils.isEmpty(pages)) {
                    return;
                }
                if (pageNum > Integer.parseInt(pages)) {
                    adapter.loadMoreEnd();
                } else {
                    getSearchResultDatas(city, price, area);
                }
            }
        }, mRecyclerView);
        // A pull gesture restarts from page 1 with the current filters kept.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }


    /**
     * Builds one ListView per filter as the drop-down popups and gives them to the menu with the
     * list content, then hooks each popup so a choice resets to page 1 and refetches.
     */
    private void initView() {
        ListView cityView = new ListView(this);
        cityView.setDividerHeight(0);
        cityAdapter = new ListDropDownAdapter(this, cities);
        cityView.setAdapter(cityAdapter);
        ListView priceView = new ListView(this);
        priceView.setDividerHeight(0);
        priceAdapter = new ListDropDownAdapter(this, Arrays.asList(prices));
        priceView.setAdapter(priceAdapter);
        ListView areaView = new ListView(this);
        areaView.setDividerHeight(0);
        areaAdapter = new ListDropDownAdapter(this, Arrays.asList(areas));
        areaView.setAdapter(areaAdapter);
        //init popupViews
        popupViews.add(cityView);
        popupViews.add(priceView);
        popupViews.add(areaView);
        // The inflated content holds the recycler, loading and refresh views; it must exist before
        // initRecyclerView looks them up.
        contentView1 = (LinearLayout) getLayoutInflater().inflate(R.layout.contentview_search_houserental, null);
        initRecyclerView();
        initRefreshLayout();

        //init dropDownMenu and item click listeners
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView1);
        // Position 0 puts the "城市" caption back on the tab; other positions show the chosen city
        // name.
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[0] : cities.get(position));
                mDropDownMenu.closeMenu();

                city = cities.get(position);
                // The no-limit label becomes an empty address so the server gets no city filter.
                if (city.equals("不限")) {
                    city = "";
                }
                pageNum = 1;
                getSearchResultDatas(city, price, area);
            }
        });
        priceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                priceAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : prices[position]);
                mDropDownMenu.closeMenu();
                // Unlike the city filter, the label text is stored and sent unchanged, so position
                // 0 sends the no-limit label itself as the price value.
                price = prices[position];
                pageNum = 1;
                getSearchResultDatas(city, price, area);
            }
        });
        areaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : areas[position]);
                mDropDownMenu.closeMenu();
                // The area label is stored and sent as text in the same way as the price label.
                area = areas[position];
                pageNum = 1;
                getSearchResultDatas(city, price, area);
            }
        });
    }

    private void initRefreshLayout() {
        // Color scheme and size of the refresh spinner.
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color, android.R.color.holo_green_light, R.color.blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }

    private void initRecyclerView() {
        // These views are looked up in contentView1, not in the activity layout, because the list
        // lives inside the drop-down menu's content.
        mRecyclerView = (RecyclerView) contentView1.findViewById(R.id.recyclerView_buy);
        loadinglayout = (LoadingLayout) contentView1.findViewById(R.id.loadingLayout_buy);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView1.findViewById(R.id.swipeRefreshLayout_buy);
        loadinglayout.setEmptyText("暂无房屋数据~");
        // Stays in the loading state until the first list response or error sets another status.
        loadinglayout.setStatus(LoadingLayout.Loading);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(act));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act, DividerItemDecoration.VERTICAL_LIST));
        mRecyclerView.setHasFixedSize(true);
        // The adapter is built on datas; responses change datas in place and then call
        // notifyDataSetChanged.
        adapter = new HouseRentalListAdapter(R.layout.item_houserental_list, datas);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEnableLoadMore(true);
    }

    /**
     * Both requests are sent without waiting for each other, so the city list may arrive before or
     * after the first page.
     */
    private void initData() {
        getCities();
        refreshData();
    }

    private void refreshData() {
        // Also shows the spinner for the first load, and each response or error path turns it off
        // again.
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        getSearchResultDatas(city, price, area);
    }

    /**
     * Loads city names for the current mode. Without network it only shows the network error, and
     * the city popup stays empty.
     */
    private void getCities() {
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post()//
                    .url("https://pay.server.example:8088/access/home/getHouseAddress")//
                    .addParams("type", type_house)
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            if (!TextUtils.isEmpty(response) && BaseActivity.isGoodJson(response)) {
                                JSONObject dataSource = JSON.parseObject(response);
                                String flg = dataSource.getString("flg");
                                // A flg of "1" marks success, and any other value leaves the city
                                // list unchanged.
                                if (TextUtils.equals("1", flg)) {
                                    JSONArray provinceList = dataSource.getJSONArray("provinceList");
                                    if (provinceList != null && provinceList.size() > 0) {
                                        String[] data = new String[provinceList.size()];
                                        for (int i = 0; i < provinceList.size(); i++) {
                                            JSONObject ob = provinceList.getJSONObject(i);
                                            String name = ob.getString("name");
                                            cities.add(name);
                                        }
                                        // Inserted after the server names, so for two names the
                                        // list becomes [不限, name1, name2].
                                        cities.add(0, "不限");
                                        cityAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
        } else {
            showNetError(act);
        }
    }

    @OnClick(R.id.id_include_head_goback)
    void onClick(View clickId) {
        // Closes an open filter menu before finishing the activity.
        if (clickId.getId() == R.id.id_include_head_goback) {
            if (mDropDownMenu.isShowing()) {
                mDropDownMenu.closeMenu();// 强制关闭
            }
            finish();
        }
    }

    /**
     * 获取房屋列表
     */
    private void getSearchResultDatas(String city, String price, String area) {
        // The page number comes from the pageNum field, not from a parameter, so callers must set
        // pageNum before calling.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post()//
                    .url("https://pay.server.example:8088/access/home/getHouseList")//
                    .addParams("type", type_house)
                    .addParams("address", city)
                    .addParams("price", price)
                    .addParams("area", area)
                    .addParams("pageNum", String.valueOf(pageNum))
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                            // Rolls back the load-more increment so a retry asks for the same
                            // page. For example, a failed page 3 sets pageNum back to 2, and the
                            // next load-more requests 3 again.
                            if (pageNum > 1) {
                                pageNum--;
                                adapter.loadMoreFail();
                            }
                            if (loadinglayout != null) {
                                loadinglayout.setStatus(LoadingLayout.Error);
                            }
                            //检验下拉刷新
                            if (swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            //请求第一页时先清空旧数据
                            if (pageNum == 1) {
                                if (datas != null && datas.size() > 0) {
                                    datas.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            if (!TextUtils.isEmpty(response) && BaseActivity.isGoodJson(response)) {
                                JSONObject dataSource = JSON.parseObject(response);
                                String flg = dataSource.getString("flg");
                                // Only flg "1" updates pages and the list; another flg leaves the
                                // loading status as it was.
                                if (TextUtils.equals("1", flg)) {
                                    JSONObject data = dataSource.getJSONObject("data");
                                    String list = data.getString("list");
                                    data.getString("pageNum");
                                    pages = data.getString("pages");
                                    if (!TextUtils.isEmpty(list)) {
                                        List<HouseRentalListBean> houseRentalListBeenTemp = JSON.parseArray(list, HouseRentalListBean.class);
                                        if (houseRentalListBeenTemp != null && houseRentalListBeenTemp.size() > 0) {
                                            for (int i = 0; i < houseRentalListBeenTemp.size(); i++) {
                                                // Stamps the current mode on each item before it is
                                                // shown.
                                                houseRentalListBeenTemp.get(i).setHouse_type(type_house);
                                            }
                                            datas.addAll(houseRentalListBeenTemp);
                                            adapter.notifyDataSetChanged();
                                            if (loadinglayout != null) {
                                                loadinglayout.setStatus(LoadingLayout.Success);
                                            }
                                        } else {
                                            // A successful response with an empty array shows the
                                            // empty text set in initRecyclerView.
                                            if (loadinglayout != null) {
                                                loadinglayout.setStatus(LoadingLayout.Empty);
                                            }
                                        }
                                    } else {
                                        if (loadinglayout != null) {
                                            loadinglayout.setStatus(LoadingLayout.Error);
                                        }
                                    }
                                }
                            } else {
                                if (loadinglayout != null) {
                                    loadinglayout.setStatus(LoadingLayout.Error);
                                }
                            }
                            // With pages "3", pageNum 1 to 3 keeps load-more open. A pageNum past
                            // 3, or an empty pages string, ends it.
                            if (!TextUtils.isEmpty(pages) && pageNum <= Integer.parseInt(pages)) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });
        } else {
            //检验下拉刷新
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            // With no network no request is sent, so only the spinner and the status change.
            if (loadinglayout != null)
                loadinglayout.setStatus(LoadingLayout.No_Network);
        }


    }

    /**
     * Back first closes an open filter menu, and only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        //退出activity前关闭菜单
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

}
