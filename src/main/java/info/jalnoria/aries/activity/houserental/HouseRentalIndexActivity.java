/*
 * Shows a paged list of house listings loaded from a remote endpoint, with two tabs that switch
 * between second-hand and rental listings, pull-to-refresh, load-more, and links to the search,
 * detail and buy/rent screens. onCreate binds the views, then initView builds the list and its
 * adapter, initData starts the first load, and initListen wires the tabs, search, item clicks,
 * refresh and load-more. Every load goes through getHouseListdatas, which posts the current
 * type_house and pageNum; its callback appends the parsed rows to datas and updates the loading
 * layout and the load-more state. pageNum, pages and requestSeq are shared between the listeners
 * and the callbacks, and requestSeq lets only the newest request's answer change the list.
 */
package info.jalnoria.aries.activity.houserental;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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

public class HouseRentalIndexActivity extends BaseActivity implements IConstants{
    /**
     * Read by every PatchProxy.proxy call below. When the proxy reports isSupported, the method
     * body is skipped, and methods with a return value return the proxied result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.recyclerView_houserental)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout2)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loadingLayout_rental)
    LoadingLayout loadingLayout;
    @BindView(R.id.scrollview_houserental)
    NestedScrollView scrollView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Lets the anonymous listeners and callbacks pass the activity as a Context without writing
     * HouseRentalIndexActivity.this.
     */
    private HouseRentalIndexActivity act;
    RelativeLayout rl_search;
    private RelativeLayout tab1, tab2;
    private TextView tv_tab1, tv_tab2;
    private View view_tab1, view_tab2;
    /**
     * Sent as the request's "type" parameter and stamped on each loaded bean. After initView runs,
     * type_house holds one of these two values.
     */
    private final String TYPE_RENTAL = "rent";
    private final String TYPE_SECOND = "second";
    private int SECOND_HAND_HOUSE = 1;//二手房
    private int RENTAL_HOUSE = 2;//租房
    private String tArea;//面积
    private String tCityArea;//位置
    private String tPrice;//价格
    private String type_house;
    private String cityName, searchWords;
    private HouseRentalListAdapter adapter;
    /**
     * Rows shown by the list. It is handed to the adapter at construction, and every change below
     * is followed by notifyDataSetChanged.
     */
    private List<HouseRentalListBean> datas = new ArrayList<>();
    /**
     * Next page to request, counted from 1. refreshData resets it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * Total page count as a string from the last successful response. It stays empty until one
     * arrives, and while it is empty load-more sends nothing.
     */
    private String pages = "";
    /**
     * Increased on each request actually sent. A callback whose captured number no longer matches
     * belongs to a superseded request and is dropped.
     */
    private int requestSeq = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 796, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rental_index);
        // Must run before initView, which uses the bound RecyclerView and SwipeRefreshLayout.
        ButterKnife.bind(this);
        act = this;
        mCollapsingToolbarLayout.setTitle("房屋租售   ");
        mCollapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.text_color_black));
        setSupportActionBar(mToolbar);
        //使能后退按钮及相应的点击事件
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 808, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        // initView must come before initListen, because initListen attaches listeners to the tab
        // views and the adapter that findViews and initListView create. initData only starts an
        // asynchronous request, so its callback cannot arrive before the listeners are set.
        initView();
        initData();
        initListen();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{menu}, this, changeQuickRedirect, false, 797, new Class[]{Menu.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 798, new Class[]{MenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        switch (item.getItemId()) {
            case R.id.menu_search:
                // Same target as the rl_search header click in initListen.
                SearchHouseInfoActivity.enterInto(act, cityName);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initListen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The colours are resolved once and captured by both tab listeners.
        final int theme_color = getResources().getColor(R.color.theme_color);
        final int black_color = getResources().getColor(R.color.text_color_black);
        // The first tab selects second-hand listings: it highlights its label and underline and
        // hides the other tab's underline. refreshData then restarts from page 1, so the list is
        // replaced by rows of the new type when the answer arrives.
        tab1.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 810, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                tv_tab1.setTextColor(theme_color);
                tv_tab2.setTextColor(black_color);
                view_tab1.setVisibility(View.VISIBLE);
                view_tab1.setBackgroundColor(theme_color);
                view_tab2.setVisibility(View.INVISIBLE);
                type_house = TYPE_SECOND;
                refreshData();
            }
        });
        tab2.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 811, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                tv_tab2.setTextColor(theme_color);
                tv_tab1.setTextColor(black_color);
                view_tab2.setVisibility(View.VISIBLE);
                view_tab2.setBackgroundColor(theme_color);
                view_tab1.setVisibility(View.INVISIBLE);
                type_house = TYPE_RENTAL;
                refreshData();
            }
        });

        rl_search.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 812, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                SearchHouseInfoActivity.enterInto(act, cityName);
            }
        });
        // An id of 0 is treated as having no detail and opens nothing. Otherwise the detail screen
        // receives the id and the currently selected tab's type, not the bean's stamped type.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (PatchProxy.proxy(new Object[]{adapter, view, Integer.valueOf(position)}, this, changeQuickRedirect, false, 813, new Class[]{BaseQuickAdapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                int id = datas.get(position).getId();
                if (id != 0) {
                    HouseInfoDetilActivity.enterInto(act, id, type_house);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 814, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                refreshData();
            }
        });
        // pageNum is raised before the check. Example: with pages "3" and pageNum 3, pageNum
        // becomes 4, which is greater than 3, so loadMoreEnd is called and no request is sent.
        // With pages "3" and pageNum 2, page 3 is requested.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 815, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                pageNum++;
                if (!TextUtils.isEmpty(pages)) {
                    if (pageNum <= Integer.parseInt(pages)) {
                        getHouseListdatas();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }
        }, mRecyclerView);

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }


    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 800, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The first load goes through the same path as a tab switch or a pull, starting at page 1.
        refreshData();
    }

    private void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 801, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Turns the spinner on when the refresh starts from code (first load or tab click). A pull
        // gesture has already turned it on.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // The page is reset before the fetch, so the callback sees reqPage 1 and clears the old
        // rows.
        pageNum = 1;
        getHouseListdatas();
    }

    private void getHouseListdatas() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (NetworkUtils.isAvailable(act)) {
            // The page, type and sequence number are captured because the fields can change before
            // the callback runs. Example: page 2 of second-hand is loading with seq 5, and the
            // user taps the rental tab. refreshData sends seq 6, and when seq 5's answer arrives
            // it is discarded.
            final int reqPage = pageNum;
            final String reqType = type_house;
            final int reqSeq = ++requestSeq;
            // Both parameters read the fields at this moment, so they match the captured reqType
            // and reqPage.
            OkHttpUtils.post().url("https://pay.rental.example:8088/access/home/getHouseList")
                    .addParams("type", type_house)
                    .addParams("pageNum", String.valueOf(pageNum)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (PatchProxy.proxy(new Object[]{call, e, Integer.valueOf(id)}, this, changeQuickRedirect, false, 816, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(e.getMessage());
                    // Superseded requests are only logged. They must not touch pageNum, the list
                    // or the spinner, which now belong to the newer request.
                    if (reqSeq != requestSeq) {
                        return;
                    }
                    // When a load-more fails, pageNum is rolled back so the adapter's retry asks
                    // for the same page again. When the first page fails, the whole layout shows
                    // the error state instead.
                    if (reqPage > 1) {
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
                    if (PatchProxy.proxy(new Object[]{response, Integer.valueOf(id)}, this, changeQuickRedirect, false, 817, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(response);
                    if (reqSeq != requestSeq) {
                        return;
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Old rows are cleared only once the first page's answer arrives, so the
                    // previous list stays visible during a refresh or a tab switch.
                    if (reqPage == 1) {
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Only responses that are non-empty and pass isGoodJson are parsed. A flg
                    // other than "1" counts as no success and leaves the loading layout's status
                    // as it was.
                    if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String flg = jsonObject.getString("flg");
                        if (TextUtils.equals("1", flg)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String list = data.getString("list");
                            // pages is overwritten on every successful response, so the load-more
                            // limit follows the latest count from the server.
                            pages = data.getString("pages");
                            if (!TextUtils.isEmpty(list)) {
                                List<HouseRentalListBean> beans = JSON.parseArray(list, HouseRentalListBean.class);
                                if (beans != null && beans.size() > 0) {
                                    for (int i = 0; i < beans.size(); i++) {
                                        // Each row is stamped with the type the request was sent
                                        // with, because type_house may already differ, for example
                                        // after a tab click while offline.
                                        beans.get(i).setHouse_type(reqType);
                                    }
                                    if (loadingLayout != null) {
                                        loadingLayout.setStatus(LoadingLayout.Success);
                                    }
                                    datas.addAll(beans);
                                    adapter.notifyDataSetChanged();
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
                        }
                    } else {
                        if (loadingLayout != null) {
                            loadingLayout.setStatus(LoadingLayout.Error);
                        }
                    }
                    // Decides whether more pages may follow. Example: with pages "3", reqPage 3
                    // gives loadMoreComplete, and the next load-more then ends without a request
                    // in the listener. If pages is empty, loadMoreEnd stops further loading.
                    if (!TextUtils.isEmpty(pages) && reqPage <= Integer.parseInt(pages)) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                    adapter.notifyDataSetChanged();
                }
            });

        } else {
            // Without a network no request is sent and requestSeq is unchanged. The spinner is
            // stopped and the layout shows the no-network state.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (loadingLayout != null) {
                loadingLayout.setStatus(LoadingLayout.No_Network);
            }
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Second-hand is the default tab. This must be set here, before initData sends the first
        // request with type_house.
        type_house = TYPE_SECOND;
        initRefreshLayout();
        initListView();
    }


    private void initRefreshLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The refresh spinner cycles through these three colours.
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color,
                android.R.color.holo_green_light,
                R.color.blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }

    private void initListView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act, 1));
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full layout pass on updates.
        mRecyclerView.setHasFixedSize(true);

        // The adapter renders datas with item_houserental_list rows and takes item clicks and
        // load-more events, both wired in initListen.
        adapter = new HouseRentalListAdapter(R.layout.item_houserental_list, datas);
        mRecyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more is enabled here, but its listener is only attached in initListen.
        adapter.setEnableLoadMore(true);
    }


    /**
     * Looks up the header views that are not bound by ButterKnife. It is called from initListView,
     * so these views exist before initListen uses them.
     */
    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 806, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rl_search = (RelativeLayout) findViewById(R.id.rl_search1);
        tab1 = (RelativeLayout) findViewById(R.id.rl_tab1);
        tab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);

        view_tab1 = findViewById(R.id.view_tab1);
        view_tab2 = findViewById(R.id.view_tab2);

        LinearLayout ll_buy_house = (LinearLayout) findViewById(R.id.ll_buy_house);
        LinearLayout ll_rental_house = (LinearLayout) findViewById(R.id.ll_rental_house);
        LinearLayout ll_sell_house = (LinearLayout) findViewById(R.id.ll_sell_hosue);
        LinearLayout ll_calc_tax = (LinearLayout) findViewById(R.id.ll_calc_tax);

        // Both shortcuts open HouseRentalBuyActivity, passing a mode string that tells it whether
        // the user wants to buy or to rent.
        ll_buy_house.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 818, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                HouseRentalBuyActivity.enterinto(act, "buy_house");
            }
        });
        ll_rental_house.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 809, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                HouseRentalBuyActivity.enterinto(act, "rental_house");
            }
        });

    }
}
