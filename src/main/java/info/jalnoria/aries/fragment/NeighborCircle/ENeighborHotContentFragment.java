/*
 * Shows a paged feed of neighborhood posts in one of three modes (my circle, hot circle or my
 * posts), chosen by the TYPE value passed to the constructor. onCreateView binds the views,
 * registers with EventBus, builds the list and calls initData, which checks the stored user id
 * before calling connectNet. connectNet asks for the page held in pageNum: page 1 replaces the
 * shared mData list, and later pages are appended to it. Pull to refresh resets pageNum to 1, and
 * load more raises it, bounded by the page count from the last response. Tapping an item opens its
 * detail screen, and events sent back from that screen update the tapped item's counts.
 */
package info.jalnoria.aries.fragment.NeighborCircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.eneighbor.ENeighborPostDetilActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.adapter.neighbor.ENeighborListAdapter;
import info.jalnoria.aries.adapter.neighbor.ListAdapterSelectCallback;
import info.jalnoria.aries.bean.eneighbor.NeighborContentBean;
import info.jalnoria.aries.event.eneighbor.Eneighbor_DetilBack_Event;
import info.jalnoria.aries.event.eneighbor.Eneighbor_WritePost_Success_Event;
import info.jalnoria.aries.event.eneighbor.Eneighbor__Event;
import info.jalnoria.aries.fragment.BaseFragment;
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
 * The lint check is suppressed because the fragment is normally built through the two-argument
 * constructor instead of the default one.
 */
@SuppressLint("ValidFragment")
public class ENeighborHotContentFragment extends BaseFragment implements IConstants, SwipeRefreshLayout.OnRefreshListener, ListAdapterSelectCallback {
    /**
     * These codes are matched against TYPE in initData; any other value, including the 0 left by
     * the default constructor, starts no request.
     */
    private final int TYPE_MYCIRCLE = 101;
    private final int TYPE_HOTCIRCLE = 102;
    private final int TYPE_MYPOST = 103;
    /**
     * Sent as the targetUserId query parameter. It is empty for both circle feeds and holds the
     * current user id for my posts.
     */
    String targetUserId = "";
    @BindView(R.id.eneighbor_lvnew)
    XRecyclerView mPtrListView;
    private ENeighborListAdapter mAdapter;
    private Context context;
    private Unbinder unbinder;
    /**
     * Backing list shared with the adapter. It is changed in place, so notifyDataSetChanged is
     * enough for the list to show new items.
     */
    List<NeighborContentBean> mData = new ArrayList<>();
    private View mRootView;
    @BindView(R.id.eneighbor_loadingLayout)
    LoadingLayout mLoading;
    private AnimationDrawable mAnimationDrawable;
    private View loadingView;
    private int TYPE;
    /**
     * Sent as the type query parameter. Only the hot circle mode uses a non-empty value.
     */
    private String type = "";
    private String type_mycircle = "";
    private String type_mypost = "";
    private String type_hotcircle = "1";
    private String DETIL_TYPE = "contentfrag";
    private LinearLayout mRefresh;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem;
    /**
     * Page index starting at 1. Both refresh paths reset it to 1, and load more raises it.
     */
    private int pageNum = 1;
    /**
     * Total page count as text from the last response. It stays empty until the first response
     * arrives, so a load more before then raises pageNum without sending a request.
     */
    private String pages = "";
    protected boolean mIsVisible = false;

    /**
     * The stored context is used for requests, preference reads, intents and as the request tag
     * cancelled in onDestroy.
     */
    public ENeighborHotContentFragment(int TYPE, Context context) {
        this.TYPE = TYPE;
        this.context = context;
    }

    public ENeighborHotContentFragment() {
    }

    @Override
    public void setLoading(boolean before) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eneighbor_content, container, false);
        mRootView = view;
        // Binding must come before initListView, which uses the bound refreshLayout, mLoading and
        // mPtrListView.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initListView();
        initData();
        return view;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_eneighbor_content;
    }

    private void initListView() {
        ProgressLayout headerView = new ProgressLayout(context);
        headerView.setColorSchemeColors(Color.parseColor("#FF7444"));
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setMaxHeadHeight(140);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // A header pull restarts from page 1, and the response then replaces the list.
                refreshData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with pages "3" and pageNum 2, a load more gives 3, which is at most 3,
                // so page 3 is fetched. The next load more gives 4, which is above 3, so the list
                // is marked as having no more items.
                pageNum = pageNum + 1;
                if (!TextUtils.isEmpty(pages)) {
                    KLog.e("pages:" + pages);
                    if (pageNum <= Integer.parseInt(pages)) {
                        connectNet();
                    } else {
                        mPtrListView.setNoMore(true);
                    }
                }
                // Ends the footer animation at once, without waiting for the request started
                // above.
                refreshLayout.finishLoadmore();
            }
        });
        // Stays in the loading state until a response sets Success, Empty or Error.
        mLoading.setStatus(LoadingLayout.Loading);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPtrListView.setLayoutManager(mLayoutManager);
        mPtrListView.setRefreshProgressStyle(3);
        // The fragment passes itself as the selection callback, so taps on adapter items reach
        // onItemSelected.
        mAdapter = new ENeighborListAdapter(mData, context, DETIL_TYPE, this);
        mPtrListView.setAdapter(mAdapter);
    }

    public void showContentView() {
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The position indexes mData directly. It is sent to the detail screen and comes back as
        // clickPosition in onDetilBackEvent.
        NeighborContentBean bean = mData.get(position);
        int postId = bean.getPostId();
        Intent intent = new Intent(context, ENeighborPostDetilActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("position", position);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    private void initData() {
        switch (TYPE) {
            case TYPE_MYCIRCLE:
                targetUserId = "";
                type = type_mycircle;
                getNetData();
                break;
            case TYPE_HOTCIRCLE:
                targetUserId = "";
                type = type_hotcircle;
                getNetData2();
                break;
            case TYPE_MYPOST:
                type = type_mypost;
                // A stored user id of 0 means nobody is logged in.
                int userId = (int) SPUtils.get(context, "userId", 0);
                if (userId != 0) {
                    targetUserId = String.valueOf(userId);
                    connectNet();
                } else {
                    // Without a user the list shows Empty and the login screen opens.
                    mLoading.setStatus(LoadingLayout.Empty);
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * For my circle, a missing user opens the login screen but leaves the loading state unchanged.
     */
    private void getNetData() {
        int userId = (int) SPUtils.get(context, "userId", 0);
        if (userId != 0) {
            connectNet();
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * For hot circle, a missing user shows Empty and does not open the login screen.
     */
    private void getNetData2() {
        int userId = (int) SPUtils.get(context, "userId", 0);
        if (userId != 0) {
            connectNet();
        } else {
            mLoading.setStatus(LoadingLayout.Empty);
        }
    }

    private void connectNet() {
        // The refresh and load more paths call this method without checking the login, so the user
        // id can be sent as "0".
        int userId = (int) SPUtils.get(context, "userId", 0);
        if (NetworkUtils.isAvailable(context)) {
            OkHttpUtils.get().url("https://pay.neighborhood.example:8088/nerborhood/list")
                    .addParams("userId", String.valueOf(userId))
                    .addParams("pageSize", "15")
                    .addParams("type", type)
                    .addParams("targetUserId", targetUserId)
                    .tag(context)
                    .addParams("pageNum", String.valueOf(pageNum))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e(e.getMessage());
                    mLoading.setStatus(LoadingLayout.Error);
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(response);
                    JSONObject jObject = JSON.parseObject(response);
                    String pageNumStr = jObject.getString("pageNum");
                    pages = jObject.getString("pages");
                    KLog.e(pages);
                    // On page 1 the old items are removed before the new ones are added, so a
                    // refresh replaces the list instead of growing it.
                    if (pageNum == 1) {
                        if (mData != null && mData.size() > 0) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    String listStr = jObject.getString("list");
                    // When the list field is missing or empty text, the loading status and the
                    // refresh header are left as they were.
                    if (!TextUtils.isEmpty(listStr)) {
                        List<NeighborContentBean> parseArray = JSON.parseArray(listStr, NeighborContentBean.class);
                        // An empty parsed list or a pageNum of "0" shows Empty. The items already
                        // in mData are kept, unless page 1 cleared them just above.
                        if (parseArray == null || parseArray.size() == 0 || "0".equals(pageNumStr)) {
                            mLoading.setStatus(LoadingLayout.Empty);
                        } else {
                            mData.addAll(parseArray);
                            mAdapter.notifyDataSetChanged();
                            mLoading.setStatus(LoadingLayout.Success);
                            // The header refresh is finished only in this branch, where items were
                            // added.
                            refreshLayout.finishRefreshing();
                            // The list's own refresh indicator is stopped after 800 ms. The null
                            // check covers the case where the views were unbound before the delay
                            // ran.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPtrListView != null) {
                                        mPtrListView.refreshComplete();
                                    }
                                }
                            }, 800);
                        }
                    }
                }
            });
        } else {
            // Without a network connection no request is sent, and pageNum keeps whatever value
            // the caller set.
            mLoading.setStatus(LoadingLayout.No_Network);
        }
    }

    private void refreshData() {
        pageNum = 1;
        connectNet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWritePost(Eneighbor_WritePost_Success_Event event) {
        event.isWritePost_Success_flag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFlash(Eneighbor__Event event) {
        event.isFlag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetilBackEvent(Eneighbor_DetilBack_Event event) {
        // Only acts when the detail screen reports a non-zero reply count or heart count.
        // clickPosition is the position that onItemSelected put into the intent.
        if (event.replyCounts != 0 || event.redHeartCounts != 0) {
            int clickPosition = event.clickPosition;
            NeighborContentBean bean = mData.get(clickPosition);
            bean.setReplyCount(event.replyCounts);
            bean.setFavoriteCount(event.redHeartCounts);
            mAdapter.notifyDataSetChanged();
            // A heart flag of 0 clears the favorite flag; any other flag stores the heart count in
            // it.
            if (event.redHeartFlags == 0) {
                bean.setMyFavoriteFlag(0);
            } else {
                bean.setMyFavoriteFlag(event.redHeartCounts);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mData = null;
        // Pairs with the register call in onCreateView, so a destroyed fragment gets no more
        // events.
        EventBus.getDefault().unregister(this);
        // Cancels any request still pending under the context tag.
        OkHttpUtils.getInstance().cancelTag(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * SwipeRefreshLayout callback that restarts from page 1, like the header pull in initListView.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        connectNet();
        loadflag = false;
    }


    private boolean flag = true;
    /**
     * Reset to false on each swipe refresh.
     */
    private boolean loadflag = false;
    private boolean listBottemFlag = true;
    private boolean isCanpullfoot = true;

}
