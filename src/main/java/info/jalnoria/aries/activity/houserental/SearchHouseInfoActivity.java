/*
 * Shows a searchable, paged list of houses, either second-hand or rental, fetched by POST from a
 * remote house-list service. onCreate builds the views, then initData sends the first request with
 * an empty search. The tabs, pull-to-refresh, the search box and the right-hand button all reset
 * pageNum to 1 and call getSearchResultDatas, while the adapter's load-more hook raises pageNum.
 * The shared fields type_house, mSearchWords, pageNum and pages go with every request. The
 * response callback appends parsed items to datas, clearing it first on page 1, and sets the
 * LoadingLayout state and the adapter's load-more footer.
 */
package info.jalnoria.aries.activity.houserental;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.houserental.HouseRentalListAdapter;
import info.jalnoria.aries.bean.houserental.HouseRentalListBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 小区搜索界面
 *
 */
public class SearchHouseInfoActivity extends BaseActivity implements SearchView.OnQueryTextListener,IConstants {
    /**
     * Reference to this activity, used as the Context inside anonymous listeners and callbacks,
     * where plain this would be the inner object.
     */
    private SearchHouseInfoActivity act;
    /**
     * Intent extra key shared by enterInto and initIntent; both must use it for the city name to
     * arrive.
     */
    private static final String CITYNAME = "cityName";
    private String cityName;

    private InputMethodManager mImm;
    /**
     * List handed to the adapter in initRecyclerView; the response callback appends to it and
     * notifies the adapter, and item clicks index into it by position, so it must stay in step
     * with what is displayed.
     */
    private List<HouseRentalListBean> datas = new ArrayList();
    private HouseRentalListAdapter adapter;
    /**
     * Sent as the "type" request parameter and stamped on each returned item; TYPE_SECOND is the
     * default set in initView and matches tab1.
     */
    private final String TYPE_RENTAL = "rent";
    private final String TYPE_SECOND = "second";

    /**
     * 1-based page to request next; raised by load-more, reset to 1 by refreshes and new searches,
     * and lowered again when a later page fails.
     */
    private int pageNum = 1;
    /**
     * Total page count as the server's string, kept from the last parsed response; empty until
     * then, and compared with pageNum after parseInt.
     */
    private String pages = "";
    private String type_house;

    private TextView tv_tab1;
    private View view_tab1;
    private TextView tv_tab2;
    private View view_tab2;
    private RelativeLayout tab1;
    private RelativeLayout tab2;


    @BindView(R.id.searchview2)
    SearchView mSearchView;//搜索框
    @BindView(R.id.loadingLayout_search)
    LoadingLayout loadingLayout;
    @BindView(R.id.recyclerView_search)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout3)
    SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_house_info);
        ButterKnife.bind(this);
        act = this;
        // Order matters: initView sets type_house, binds the tab views and creates the adapter,
        // which initData's request and initListen's listeners both use; calling initListen first
        // would hit null views.
        initIntent();
        initView();
        initData();
        initListen();
    }

    /**
     * 获取上个界面传过来的数据
     */
    private void initIntent() {
        cityName = getIntent().getStringExtra(CITYNAME);
        KLog.e(cityName);
    }

    @OnClick({R.id.fl_goback, R.id.tv_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_goback:
                hideInputManager();
                finish();
                break;
            // Re-runs the current search from page 1 with whatever mSearchWords holds, which
            // onQueryTextChange keeps current while typing.
            case R.id.tv_right:
                hideInputManager();
                refreshData();
                break;
        }

    }

    /**
     * Current search text, sent with every request including load-more pages, so later pages match
     * the query of page 1.
     */
    private String mSearchWords = "";

    private void initListen() {

        final int theme_color = getResources().getColor(R.color.theme_color);
        final int black_color = getResources().getColor(R.color.text_color_black);
        //二手房点击事件
        tab1.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Highlights the second-hand tab and its underline, hides the other underline,
                // then reloads page 1 for that type; the keyword in mSearchWords is kept.
                tv_tab1.setTextColor(theme_color);
                tv_tab2.setTextColor(black_color);
                view_tab1.setVisibility(View.VISIBLE);
                view_tab1.setBackgroundColor(theme_color);
                view_tab2.setVisibility(View.INVISIBLE);
                type_house = TYPE_SECOND;
                refreshData();
                hideInputManager();
            }
        });

        //租房点击事件
        tab2.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Same as the first tab, but selects the rental type.
                tv_tab2.setTextColor(theme_color);
                tv_tab1.setTextColor(black_color);
                view_tab2.setVisibility(View.VISIBLE);
                view_tab2.setBackgroundColor(theme_color);
                view_tab1.setVisibility(View.INVISIBLE);
                type_house = TYPE_RENTAL;
                refreshData();
                hideInputManager();
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An id of 0 opens nothing; otherwise the detail screen gets the id plus the
                // current type.
                int id = datas.get(position).getId();
                if (id != 0) {
                    HouseInfoDetilActivity.enterInto(act, id, type_house);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        //上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNum is raised before the check. For example, with pages "3" and pageNum
                // going from 3 to 4, no request is made and the footer shows the end. If a fetched
                // page fails, onError lowers pageNum back so the next pull retries the same page.
                pageNum++;
                if (!TextUtils.isEmpty(pages)) {
                    if (pageNum <= Integer.parseInt(pages)) {
                        getSearchResultDatas(mSearchWords);
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }
        }, mRecyclerView);
    }

    private void initData() {
        getSearchResultDatas(mSearchWords);
    }


    /**
     * 下拉刷新数据
     */
    private void refreshData() {
        // Shows the spinner when a refresh comes from a tab or button rather than a swipe; the
        // response or error callback hides it again.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Only the page counter is reset here; the old items stay until the page-1 response
        // arrives and clears datas.
        pageNum = 1;
        getSearchResultDatas(mSearchWords);
    }

    private void getSearchResultDatas(String search) {
        KLog.e("搜索文字："+search);
        // Without a connection no request is sent; the spinner is stopped and the layout shows the
        // no-network state instead.
        if (NetworkUtils.isAvailable(act)) {
            //获取当前类型的房源列表
            OkHttpUtils.post().url("https://api.rental.example:8088/access/home/getHouseList").
                    addParams("type", type_house).addParams("search", search).
                    addParams("pageNum", String.valueOf(pageNum)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e(e.getMessage());
                    // A failed later page lowers pageNum so the next load-more retries it, and the
                    // footer shows the failure. A failed first page shows the full-screen error
                    // instead.
                    if (pageNum > 1) {
                        pageNum--;
                        adapter.loadMoreFail();
                    } else if (loadingLayout != null) {
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(response);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // A page-1 response (new search, tab switch or refresh) replaces the list, so
                    // old rows are cleared before new ones are added; later pages only append.
                    if (pageNum == 1 && datas != null && datas.size() > 0) {
                        datas.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Success needs a non-empty body, valid JSON per isGoodJson, a flg of "1" and
                    // a non-empty data.list; every other branch shows the error state, and an
                    // empty parsed array shows the empty state.
                    if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String flg = jsonObject.getString("flg");
                        if (TextUtils.equals("1", flg)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String list = data.getString("list");
                            // pages is stored before the list is checked, so an empty or error
                            // list still updates the bound used below and by load-more.
                            pages = data.getString("pages");
                            if (!TextUtils.isEmpty(list)) {
                                List<HouseRentalListBean> dataList = JSON.parseArray(list, HouseRentalListBean.class);
                                if (dataList != null && dataList.size() > 0) {
                                    for (int i = 0; i < dataList.size(); i++) {
                                        // Each item is tagged with type_house as it stands when
                                        // the response arrives.
                                        dataList.get(i).setHouse_type(type_house);
                                    }
                                    datas.addAll(dataList);
                                    adapter.notifyDataSetChanged();
                                    if (loadingLayout != null) {
                                        loadingLayout.setStatus(LoadingLayout.Success);
                                    }
                                } else {
                                    if (loadingLayout != null) {
                                        loadingLayout.setStatus(LoadingLayout.Empty);
                                    }
                                }
                            } else {
                                if (loadingLayout != null) {
                                    loadingLayout.setStatus(LoadingLayout.Error);
                                }
                            }
                        } else {
                            if (loadingLayout != null) {
                                loadingLayout.setStatus(LoadingLayout.Error);
                            }
                        }
                    } else {
                        if (loadingLayout != null) {
                            loadingLayout.setStatus(LoadingLayout.Error);
                        }
                    }
                    // Example: with pages "5", pageNum 2 through 5 keep load-more open; the next
                    // pull raises pageNum to 6 and ends it. An empty or missing pages ends loading
                    // at once.
                    if (!TextUtils.isEmpty(pages) && pageNum <= Integer.parseInt(pages)) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }else{
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (loadingLayout != null) {
                loadingLayout.setStatus(LoadingLayout.No_Network);
            }
        }
    }

    private void initView() {
        initSearchView();
        // Starts on the second-hand type, matching tab1; the first request in initData sends this
        // value.
        type_house = TYPE_SECOND;
        hideInputManager();
        findViews();
        initRefreshLayout();
        initRecyclerView();

    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color,
                android.R.color.holo_green_light,
                R.color.blue);//顺时针旋转改变的颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }

    private void initRecyclerView() {
        // Shows the loading state until the first response or error replaces it.
        loadingLayout.setStatus(LoadingLayout.Loading);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(act));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act, LinearLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        // The adapter receives datas, which the callbacks later fill before notifying it.
        adapter = new HouseRentalListAdapter(R.layout.item_houserental_list, datas);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more is switched on here; the listener registered in initListen then decides
        // whether to fetch or end.
        adapter.setEnableLoadMore(true);
    }

    /**
     * 初始化search view
     */
    private void initSearchView() {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint("请输入小区名称或地址");
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setFocusable(false);
        mSearchView.setIconified(false);

        if (mSearchView != null) {
            // Reads the SearchView's private mSearchPlate field by reflection to clear its
            // background. If the field is absent or inaccessible, the exception is caught and
            // printed and the default look stays.
            try {       //--拿到字节码
                Class<?> argClass = mSearchView.getClass();
                //--指定某个私有属性,mSearchPlate是搜索框父布局，类型是View
                java.lang.reflect.Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--setAccessible是启用和禁用访问安全检查的开关,值为true则指示反射的对象在使用时候应该取消java语言的访问检查
                ownField.setAccessible(true);
                View mView = (View) ownField.get(mSearchView);
                //--设置背景
                mView.setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void findViews() {
        tab1 = (RelativeLayout) findViewById(R.id.rl_tab1);
        tab2 = (RelativeLayout) findViewById(R.id.rl_tab2);

        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        view_tab1 = (View) findViewById(R.id.view_tab1);
        view_tab2 = (View) findViewById(R.id.view_tab2);
    }

    /**
     * 界面跳转
     *
     * @param cxt
     * @param cityName 城市名称
     */
    public static void enterInto(Context cxt, String cityName) {
        // Starts this screen with the city name under the CITYNAME key, which initIntent reads
        // back.
        Intent intent = new Intent(cxt, SearchHouseInfoActivity.class);
        intent.putExtra(CITYNAME, cityName);
        cxt.startActivity(intent);
    }


    @Override
    public boolean onQueryTextSubmit(String search) {
        // Submitting sends the query from page 1; the old rows stay until the page-1 response
        // clears them.
        hideInputManager();
        mSearchWords = search;
        pageNum = 1;
        getSearchResultDatas(mSearchWords);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the box reloads the unfiltered list at once. Typing only records the text, and
        // no request is sent until submit or the right-hand button.
        if (TextUtils.isEmpty(newText)) {
            mSearchWords = "";
            pageNum = 1;
            getSearchResultDatas(mSearchWords);
            hideInputManager();
        } else {
            mSearchWords = newText;
        }
        return true;
    }

    public void hideInputManager() {
        // Hides the keyboard and drops focus from the search box; the null checks let it run
        // before initSearchView has set mImm.
        if (mSearchView != null) {
            if (mImm != null) {
                mImm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
            mSearchView.clearFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the keyboard hidden whenever this screen comes back to the foreground, for example
        // after returning from the detail page.
        hideInputManager();
    }

}
