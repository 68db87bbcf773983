/*
 * Shows the signed-in user's water meters in a pull-to-refresh list, loaded by a POST request
 * keyed on the stored user id. onCreate binds the views and registers with EventBus, then builds
 * the list and header and starts the first load through connectNet. The same entry point serves
 * pull-down and the reload tap, while an EventBus event calls getData directly. Every load path
 * first clears the shared data array, which the adapter holds by reference, and the response then
 * decides whether the empty-state panel or the list panel is visible.
 */
package info.jalnoria.aries.activity.watermeter;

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
import info.jalnoria.aries.activity.ammeterFee.ScanCode2AmmeterActivity;
import info.jalnoria.aries.activity.my.HelpListActivity;
import info.jalnoria.aries.activity.propertyPay.AddPropertyHouseActivity;
import info.jalnoria.aries.adapter.ammeter.WatermeterListAdapter;
import info.jalnoria.aries.event.FlashWatermeterListEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的水表列表
 */
public class WatermeterListActivity extends BaseActivity implements IConstants {

    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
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
    @BindView(R.id.tv_no_tips)
    TextView tvNoTips;

    /**
     * Request flag passed to AddPropertyHouseActivity.actionStart when the user chooses to add a
     * meter through house verification.
     */
    private static final int FLAGS_ADDHOUSE = 4;
    private WatermeterListActivity act;
    private View footerView;
    private ProgressBar footer_progress;
    private TextView footer_tv;
    private WatermeterListAdapter mAdapter;
    /**
     * The adapter is built once around this exact instance in doListView, so reloads must change
     * it in place with clear and addAll; assigning a new array would leave the adapter showing the
     * old rows.
     */
    private JSONArray data = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ameter_list);
        act = this;
        ButterKnife.bind(this);
        // Needed so onFlashPage receives FlashWatermeterListEvent; paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        // Initial state before any request; it later becomes Success or Error in the callbacks, or
        // No_Network in connectNet.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        // Must run after ButterKnife.bind and initView, because doListView uses the bound list.
        // listen must come after it, because the last-item listener uses footerView, which
        // doListView creates.
        processLogic();
        listen();
    }

    private void listen() {
        mPtrListView.setScrollingWhileRefreshingEnabled(false);
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds an abbreviated date-and-time string for the current moment and shows it
                // as the header's last-updated label.
                String label = DateUtils.formatDateTime(act, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing first makes getData's addAll replace the rows instead of appending
                // them; without it, two pulls would show every meter twice.
                if (data != null && data.size() > 0) {
                    data.clear();
                }
                connectNet();
            }
        });
        mPtrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The list is never paged. Reaching the last row only reveals the footer with its
                // spinner hidden and a fixed end-of-list text.
                footerView.setVisibility(View.VISIBLE);
                footer_progress.setVisibility(View.GONE);
                footer_tv.setText("没有更多内容了");
            }
        });
        // 点空白重新加载
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Same clear-then-load sequence as pull-to-refresh, started by tapping the loading
                // layout's error or no-network screen.
                if (data != null && data.size() > 0) {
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
        // When the network is unavailable, no request is sent. The No_Network screen stays up
        // until the reload tap calls back here.
        if (NetworkUtils.isAvailable(act)) {
            getData();

        } else {
            mLoadingLayout.setStatus(LoadingLayout.No_Network);
        }
    }

    /** 设置列表样式 */
    private void doListView() {
        // 设置下拉模式
        mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The arguments (true, false) select only the start-side labels, which matches the
        // PULL_FROM_START mode set above.
        ILoadingLayout endLabels = mPtrListView.getLoadingLayoutProxy(true, false);
        endLabels.setPullLabel(getResources().getString(R.string.pull_down));
        endLabels.setRefreshingLabel(getResources().getString(R.string.pull_refreshing));
        endLabels.setReleaseLabel(getResources().getString(R.string.pull_push));

         // The footer is added to the ListView before setAdapter is called, then hidden until the
         // last-item listener shows it.
         footerView = LayoutInflater.from(this).inflate(R.layout.footer_item_loadmore2, null);
         footer_progress = (ProgressBar) footerView.findViewById(R.id.progress);
         footer_tv = (TextView) footerView.findViewById(R.id.tv_load_prompt);
         mPtrListView.getRefreshableView().addFooterView(footerView);
         footerView.setVisibility(View.GONE);

        mAdapter = new WatermeterListAdapter(data, act);
        mPtrListView.setAdapter(mAdapter);
    }

    private void getData() {
        // Reads the stored id with a default of 0. A value of 0 is treated as "no user" and sent
        // as an empty userId parameter.
        int myUserId = (int) SPUtils.get(act, "userId", 0);
        String userId;
        if (myUserId != 0) {
            userId = String.valueOf(myUserId);
        } else {
            userId = "";
        }

        String url = "https://pay.meterservice.example:8088/waterMeter/getWaterMeterList";
        OkHttpUtils.post().url(url)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure, the loading layout shows its Error screen and the empty-state panel
                // is hidden, so the user gets the tap-to-reload view.
                KLog.e(e.getMessage());
                mLoadingLayout.setStatus(LoadingLayout.Error);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                // Success is set before the body is checked, so a body that isGoodJson rejects
                // still leaves the loading layout in the Success state.
                mLoadingLayout.setStatus(LoadingLayout.Success);
                KLog.e(response);
                if (response != null) {
                    boolean goodJson = isGoodJson(response);
                    if (goodJson) {
                        JSONObject resultJson = JSON.parseObject(response);
                        String message = resultJson.getString("message");
                        // When message is "1", the empty-state panel with its add and help links
                        // replaces the list panel.
                        if ("1".equals(message)) {
                            String info = resultJson.getString("info");
                            mEmptyView.setVisibility(View.VISIBLE);
                            mLoadingLayout.setVisibility(View.GONE);
                        }

                        // When message is "2", the resultMap entries are appended to the shared
                        // array, the adapter is told to redraw, and the list panel is shown.
                        if ("2".equals(message)) {
                            JSONArray d = resultJson.getJSONArray("resultMap");
                            data.addAll(d);
                            mAdapter.notifyDataSetChanged();

                            mEmptyView.setVisibility(View.GONE);
                            mLoadingLayout.setVisibility(View.VISIBLE);
                            // Ends the pull-down header animation 600 ms later. This is the only
                            // branch that calls onRefreshComplete.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPtrListView.onRefreshComplete();
                                }
                            }, 600);
                        }
                    }
                }
            }
        });
    }


    /** 标题右侧按钮文字 */
    private void showRightTopButton() {
        // Sets the header's right-hand text; taps on it are routed through onClick to
        // AddWatermeterActivity.
        String addWatermeter = getResources().getString(R.string.add_watermeter);
        mRight.setText(addWatermeter);
    }

    private void initView() {
        String title = getResources().getString(R.string.watermeter_detil);
        tvNoTips.setText("没有发现您的预充水表");

        mTitle.setText(title);
        mRight.setTextColor(getResources().getColor(R.color.theme_color));
        // setFlags replaces the whole paint flag set with the underline flag, rather than adding
        // underline to the existing flags.
        mScancode2add.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mAttach2house.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mUsingHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The help link gets its own listener here, so its id is not among those listed in the
        // @OnClick annotation below.
        mUsingHelp.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(new Intent(act, HelpListActivity.class));
            }
        });
    }

    /**
     * Handles the back button, the header's add button and the two empty-state add links. Ids not
     * listed in the annotation never reach this method.
     */
    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right, R.id.include_ammeter_empty_scancode2add, R.id.include_ammeter_empty_attach2house})
    void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.include_head_userinfo_goback:
                act.finish();
                break;
            case R.id.include_head_userinfo_right:
                Intent intent = new Intent(act, AddWatermeterActivity.class);
                startActivity(intent);
                break;

            // 扫描二维码添加
            case R.id.include_ammeter_empty_scancode2add:
                // Opens the scan screen with request value 2.
                ScanCode2AmmeterActivity.actionStart(act, 2);
                break;
            // 验证房主后添加
            case R.id.include_ammeter_empty_attach2house:
                AddPropertyHouseActivity.actionStart(act, FLAGS_ADDHOUSE);
                break;
            default:
                break;
        }
    }

    /** 刷新页面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashPage(FlashWatermeterListEvent event) {
        // Reloads only when the event flag is set. It calls getData directly, so it skips
        // connectNet's network check and does not reset the loading layout status.
        if (event.isFlashPage()) {
            data.clear();
            getData();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

}
