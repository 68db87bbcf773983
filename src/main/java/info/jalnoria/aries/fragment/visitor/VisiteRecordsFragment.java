/*
 * Shows a paged list of visitor invitation or visit records fetched from a server, with pull-down
 * refresh and loading of the next page when the last row comes into view. onCreateView binds the
 * views, restores the context and meet type, builds the footer and adapter, registers with
 * EventBus, requests page 1 and then attaches the listeners. connectNet posts the page number, a
 * fixed page size of 5, the user id and the meet type. Each response appends rows to mDataList,
 * which the adapter shares, and stores the total page count in pages. refreshData and a true
 * FlashRecordsListEvent both reset to page 1 before fetching again.
 */
package info.jalnoria.aries.fragment.visitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import info.jalnoria.aries.activity.ownerzone.visitor.VisitorInOutRecordsActivity;
import info.jalnoria.aries.adapter.visitor.VisitorMeetRecordsAdapter;
import info.jalnoria.aries.event.visitor.FlashRecordsListEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:邀请记录或来访记录
 */
@SuppressLint("ValidFragment")
public class VisiteRecordsFragment extends Fragment implements IConstants {

    /**
     * Footer row and its spinner and prompt text, built in initPtrlv and switched by the last-item
     * listener.
     */
    private View footerView;
    private ProgressBar footer_progress;
    private TextView footer_tv;

    @BindView(R.id.id_visitorrecords_ptrl)
    PullToRefreshListView mListView;
    @BindView(R.id.id_loading_visitorrecords_loadingLayout)
    LoadingLayout mLoadingLayout;
    private Unbinder unbinder;

    /**
     * One-based page number sent with each request; it goes back to 1 in refreshData.
     */
    private int pageNum = 1;
    /**
     * Total page count as text from the last response; it stays empty until a response arrives,
     * and the last-item listener does nothing while it is empty.
     */
    private String pages = "";
    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place and
     * never replaced.
     */
    private List<JSONObject> mDataList = new ArrayList<>();
    private VisitorMeetRecordsAdapter mAdapter;
    /**
     * Sent as invitationType and passed to the adapter; it is kept in the arguments so it survives
     * recreation.
     */
    private int MEET_TYPE;
    private Context mContext;

    public VisiteRecordsFragment(){

    }

    /**
     * Puts the type into the arguments bundle as well as the field, because onCreateView reads it
     * back from the arguments.
     */
    public VisiteRecordsFragment(int type,Context context) {
        this.MEET_TYPE = type;
        mContext = context;
        Bundle args = new Bundle();
        args.putInt("meetType", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_visite_records,container,false);
        // Views are bound before initPtrlv creates mAdapter and the footer. connectNet's response
        // and the scroll listener both use these, so setup has to come before processLogic and
        // listen.
        unbinder = ButterKnife.bind(this, rootView);
        // 转屏重建时系统只调无参构造：上下文取宿主，会面类型取参数
        mContext = getActivity();
        MEET_TYPE = getArguments().getInt("meetType");

        //初始化下拉刷新
        initPtrlv();

        //注册事件
        EventBus.getDefault().register(this);

        // The screen starts in the loading state until connectNet's result switches it to success,
        // empty, error or no network.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        mLoadingLayout.setEmptyText("还没有邀请过访客喔~");

        //逻辑处理
        processLogic();

        //监听
        listen();
        return rootView;
    }

    private void listen() {
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //PullToRefreshBase.Mode.BOTH 向上或下拉
        //PullToRefreshBase.Mode.PULL_FROM_START 向下拉
        //PullToRefreshBase.Mode.PULL_FROM_END 向上拉
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Formats the current moment with date and time in abbreviated form as the
                // last-updated label.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshData();
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page number goes up before the check. For example, with pages "3" after the
                // third page has loaded, reaching the end makes pageNum 4, which is more than 3,
                // so the end prompt shows and no request is sent.
                pageNum++;
                if (!TextUtils.isEmpty(pages)) {
                    footerView.setVisibility(View.VISIBLE);
                    if (pageNum <= Integer.parseInt(pages)) { // 当前页数<=总页码
                        //加载更多
                        footer_progress.setVisibility(View.VISIBLE);
                        footer_tv.setText("正在加载...");
                        connectNet();
                    } else { // 当前页数>总页码
                        footer_progress.setVisibility(View.GONE);
                        footer_tv.setText("没有更多内容了");
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position runs one ahead of the mDataList index, so position 1 opens the
                // record at index 0.
                JSONObject obj = mDataList.get(position-1);
                String invitationId = obj.getString("invitationId");
                String dispStatus = obj.getString("dispStatus");
                Intent intent = new Intent(mContext,VisitorInOutRecordsActivity.class);
                intent.putExtra("invitationId",invitationId);
                intent.putExtra("dispStatus",dispStatus);
                startActivity(intent);
            }
        });

        // 点击重加载
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Tapping reload after an error or empty state refetches from page 1.
                refreshData();
            }
        });
    }

    /**刷新数据*/
    private void refreshData() {
        footerView.setVisibility(View.GONE);
        // The shared list is emptied here so that the page 1 response replaces the rows instead of
        // adding to them; the adapter only learns of the change when that response arrives.
        pageNum = 1;
        if (mDataList != null && mDataList.size() > 0) {
            mDataList.clear();
        }
        connectNet();
    }

    private void processLogic() {
        connectNet();
    }

    private void connectNet() {
        // The user id is read from preferences with 0 as the default and sent with every page
        // request.
        final int userId = (Integer) SPUtils.get(mContext,"userId",0);
        if(NetworkUtils.isAvailable(mContext)){
            OkHttpUtils
                    .post()
                    .url("https://pay.example:8088/access/api/invitationList")
                    .addParams("pageNum", String.valueOf(pageNum))
                    .addParams("pageSize","5")
                    .addParams("userId",String.valueOf(userId))
                    .addParams("invitationType",String.valueOf(MEET_TYPE))
                    .build()
                    .execute(new StringCallback() {
                        // Each request gets its own callback, so this collection holds only that
                        // response's rows before they are added to mDataList.
                        List<JSONObject> dataList = new ArrayList<>();
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mLoadingLayout.setStatus(LoadingLayout.Error);
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            String pNum = jsonObject.getString("pageNum");
                            // This value is overwritten on every response and later read by the
                            // last-item listener to decide whether another page exists.
                            pages = jsonObject.getString("pages");

                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            // Rows are added only when the list is non-empty and the returned page
                            // number is not "0"; otherwise the layout shows its empty state.
                            if (jsonArray.size() > 0 && !"0".equals(pNum)) {
                                for (int i = 0; i < jsonArray.size(); i++){
                                    dataList.add(jsonArray.getJSONObject(i));
                                }
                                mDataList.addAll(dataList);
                                mAdapter.notifyDataSetChanged();
                                mLoadingLayout.setStatus(LoadingLayout.Success);

                                // Ends the pull-to-refresh indicator 300 ms after the new rows are
                                // shown.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListView.onRefreshComplete();
                                    }
                                },300);

                            } else {
                                mLoadingLayout.setStatus(LoadingLayout.Empty);

                            }
                        }

                    });
        }else{
            // With no network, no request is sent and only the no-network state is shown.
            mLoadingLayout.setStatus(LoadingLayout.No_Network);
        }
    }

    /**
     * 初始化下拉刷新总成
     */
    private void initPtrlv() {
        // Arguments (true, false) set labels only for the pull-from-start end, which matches the
        // PULL_FROM_START mode set in listen.
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("松开后刷新");// 下来达到一定距离时，显示的提示

        // The footer is added before setAdapter and stays hidden until the last row is reached.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_item_loadmore, null);
        footer_progress = (ProgressBar) footerView.findViewById(R.id.progress);

        footer_tv = (TextView) footerView.findViewById(R.id.tv_load_prompt);

        mListView.getRefreshableView().addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        mAdapter = new VisitorMeetRecordsAdapter(mContext, mDataList,MEET_TYPE);
        mListView.setAdapter(mAdapter);

    }

    /**
     * Delivery on the main thread lets refreshData update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashEvent(FlashRecordsListEvent event) {
        if (event.isFlash()) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
