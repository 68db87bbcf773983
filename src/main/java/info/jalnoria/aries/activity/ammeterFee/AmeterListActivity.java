/*
 * Shows the user's prepaid meters in a pull-to-refresh list and offers ways to add one when the
 * list is empty. onCreate binds views, registers with EventBus and sets the loading status.
 * processLogic then sets up the list, the header button and the first fetch, and listen attaches
 * refresh and reload handlers. Every fetch goes through getData, which posts the stored user id.
 * getData appends the returned array to the shared JSONArray `data` that the adapter reads
 * directly, so callers clear `data` first to replace the list. A FlashAmmeterListEvent from
 * elsewhere triggers the same clear-and-fetch cycle, and onDestroy unregisters the subscriber.
 */
package info.jalnoria.aries.activity.ammeterFee;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.my.HelpListActivity;
import info.jalnoria.aries.activity.propertyPay.AddPropertyHouseActivity;
import info.jalnoria.aries.adapter.ammeter.AmmeterListAdapter;
import info.jalnoria.aries.event.FlashAmmeterListEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：电表管理界面
 */

public class AmeterListActivity extends BaseActivity implements IConstants {
    /**
     * Activity reference used as the Context inside the anonymous listeners and callbacks.
     */
    private AmeterListActivity act;
    /**
     * Passed to AddPropertyHouseActivity.actionStart so that screen can tell it was opened from
     * the meter list.
     */
    private final int FLAGS_ADDHOUSE = 3;//表示从电表界面跳转到添加房产界面
    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    @BindView(R.id.tv_no_tips)
    TextView tvNoTips;
    @BindView(R.id.ammeter_lv)
    PullToRefreshListView mPtrListView;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.include_ammeter_emptyview)
    LinearLayout mEmptyView;
    @BindView(R.id.include_ammeter_empty_scancode2add)
    TextView mScancode2add;
    @BindView(R.id.include_ammeter_empty_attach2house)
    TextView mAttach2house;
    @BindView(R.id.include_ammeter_empty_usinghelp)
    TextView mUsingHelp;

    //底部加载更多控件
    private ProgressBar footer_progress;
    private TextView footer_tv;
    private View footerView;
    //数据集合
    private JSONArray data = new JSONArray();
    private AmmeterListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ameter_list);
        act = this;
        ButterKnife.bind(this);
        // Registration is needed for onFlashPage to receive events and is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        // The loading state is set before the first request; onResponse later switches it to
        // Success and onError to Error.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        processLogic();
        listen();
    }

    private void listen() {
        //刷新时禁止滚动
        mPtrListView.setScrollingWhileRefreshingEnabled(false);
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //请求最新的数据
                String label = DateUtils.formatDateTime(
                        act,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // The last-updated label shows the current date and time, abbreviated, at the
                // moment the pull is made.
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // 下拉刷新
                if (data != null) {
                    // Clearing before the fetch makes the appended response replace the old rows
                    // instead of adding to them.
                    if (data.size() > 0)
                        data.clear();
                }
                connectNet();
            }
        });
//添加更多监听
        mPtrListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    // Every meter arrives in one request with no paging, so reaching the last row
                    // simply reveals the footer with its fixed "no more" text and hides the
                    // progress spinner.
                    @Override
                    public void onLastItemVisible() {
                        // 显示"没有更多"
                        footerView.setVisibility(View.VISIBLE);
                        footer_progress.setVisibility(View.GONE);
                        footer_tv.setText("没有更多内容了");
                    }
                });
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload from the error or no-network state repeats the same clear-then-fetch
                // sequence as pull-to-refresh.
                if (data != null) {
                    if (data.size() > 0)
                        data.clear();
                }
                connectNet();
            }
        });

    }

    private void processLogic() {
        doListView();
        showRightTopButton();
        connectNet();
    }

    private void connectNet() {
        // Without a network no request is made; the layout shows its no-network state, and its
        // reload listener retries.
        if (NetworkUtils.isAvailable(act)) {
            getData();
        } else {
            mLoadingLayout.setStatus(LoadingLayout.No_Network);
        }
    }


    /**
     * 配置listView的样式
     */
    private void doListView() {

        // Only pull-down refresh is enabled; the proxy labels apply only to the header (start)
        // loading layout.
        mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout proxy = mPtrListView.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel(getResources().getString(R.string.pull_down));
        proxy.setRefreshingLabel(getResources().getString(R.string.pull_refreshing));
        proxy.setReleaseLabel(getResources().getString(R.string.pull_push));

        //添加更多
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_item_loadmore2, null);
        // The footer is added to the inner ListView and hidden until onLastItemVisible shows it.
        footer_progress = (ProgressBar) footerView.findViewById(R.id.progress);
        footer_tv = (TextView) footerView.findViewById(R.id.tv_load_prompt);
        mPtrListView.getRefreshableView().addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        mAdapter = new AmmeterListAdapter(data, act);
        mPtrListView.setAdapter(mAdapter);
    }

    private void getData() {

        // The default 0 means no stored user, and the request is then sent with an empty userId;
        // for example, a stored id of 42 is sent as "42".
        int userId = (int) SPUtils.get(act, "userId", 0);
        String strId = "";
        if (userId != 0) {
            strId = String.valueOf(userId);
        }
        OkHttpUtils
                .post()
                .url("https://pay.service.example:8088/meter/getMeterList")
                .addParams("userId", strId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        mPtrListView.onRefreshComplete();
                        mLoadingLayout.setStatus(LoadingLayout.Error);
                        mLoadingLayout.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success is set for any response before the body is checked, so the
                        // loading layout leaves its spinner even for empty or unexpected replies.
                        mLoadingLayout.setStatus(LoadingLayout.Success);
                        KLog.e(response);
                        if (response == null) {
                            mPtrListView.onRefreshComplete();
                            return;
                        }
                        // A body that isn't valid JSON only ends the refresh; the list and views
                        // stay as they were.
                        if (isGoodJson(response)) {
                            JSONObject object = JSON.parseObject(response);
                            String message = object.getString("message");
                            // For any message other than "2" the refresh header is closed at once;
                            // for "2" it is closed after the delayed runnable below.
                            if (!"2".equals(message)) {
                                mPtrListView.onRefreshComplete();
                            }
                            //无电表
                            if ("1".equals(message)) {
                                // Message "1" means the user has no meters: the empty view with
                                // its add options replaces the loading layout, and the info text
                                // is read but not shown.
                                String info = object.getString("info");
                                //无电表时，提示
                                mEmptyView.setVisibility(View.VISIBLE);
                                mLoadingLayout.setVisibility(View.GONE);
                            }
                            //请求成功
                            if ("2".equals(message)) {
                                JSONArray jsonArray = object.getJSONArray("resultMap");
                                // The new rows are appended to the shared array the adapter holds,
                                // and notifyDataSetChanged redraws the list from it.
                                data.addAll(jsonArray);
                                mAdapter.notifyDataSetChanged();
                                //表示请求到了数据
                                mEmptyView.setVisibility(View.GONE);
                                mLoadingLayout.setVisibility(View.VISIBLE);

                                //延迟取消刷新头
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Closing the refresh header 600 ms after the data is
                                        // shown keeps the header visible briefly after the list
                                        // updates.
                                        mPtrListView.onRefreshComplete();
                                    }
                                }, 600L);
                            }
                        } else {
                            mPtrListView.onRefreshComplete();
                        }

                    }
                });


    }


    /**
     * 右上角添加按钮
     */
    private void showRightTopButton() {
        String add_content = getResources().getString(R.string.add_ammeter);
        mRight.setText(add_content);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        String toolName = getResources().getString(R.string.ammeter_detil);
        String noneHouse = "没有发现您的预充电表";
        tvNoTips.setText(noneHouse);
        mTitle.setText(toolName);
        // Colors the header's right-hand "add" text with the theme color so it reads as a button.
        mRight.setTextColor(getResources().getColor(R.color.theme_color));

        // Underlines the three empty-view options so they appear as links.
        mScancode2add.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mAttach2house.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mUsingHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mUsingHelp.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(act, HelpListActivity.class));
            }
        });
    }

    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right, R.id
            .include_ammeter_empty_scancode2add, R.id.include_ammeter_empty_attach2house})
    void onClick(View view) {
        // Back finishes the page, the right header text opens AddAmmeterActivity, scanning starts
        // ScanCode2AmmeterActivity with 1, and attaching starts AddPropertyHouseActivity with
        // FLAGS_ADDHOUSE (3).
        switch (view.getId()) {
            case R.id.include_head_userinfo_goback:
                act.finish();
                break;
            case R.id.include_head_userinfo_right:
                //跳转到添加电表的页面
                startActivity(new Intent(act, AddAmmeterActivity.class));
                break;
            case R.id.include_ammeter_empty_scancode2add:
                //扫描二维码
                ScanCode2AmmeterActivity.actionStart(act, 1);
                break;
            case R.id.include_ammeter_empty_attach2house:
                //附加到房产
                AddPropertyHouseActivity.actionStart(act, FLAGS_ADDHOUSE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashPage(FlashAmmeterListEvent event) {
        // Only events whose flag is true reload; this calls getData directly, skipping the network
        // check in connectNet, so an offline request ends in onError's error state.
        if (event.isFlashPage()) {
            data.clear();
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
