/*
 * Shows a paged, pull-to-refresh list of neighbor-circle posts in one of three modes, chosen by an
 * integer that is kept in the arguments bundle. onCreateView binds the views, registers with
 * EventBus, builds the list and adapter, and then initData sets the request type and target user
 * for the mode. Depending on the login state in SPUtils, initData either calls connectNet or shows
 * the empty state or the login screen. connectNet fetches one page and appends it to mData, and it
 * clears mData first when the page is 1. A detail-screen event updates the counts on the clicked
 * item, and onDestroy nulls mData so that late network callbacks return early.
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
 * The lint suppression covers the constructor that takes arguments, which a fragment normally
 * should not have.
 */
@SuppressLint("ValidFragment")
public class ENeighborContentFragment extends BaseFragment implements IConstants, SwipeRefreshLayout.OnRefreshListener, ListAdapterSelectCallback {
    // fragment types
    private final int TYPE_MYCIRCLE = 0x65;
    /**
     * These values are only compared with TYPE in initData. Any other TYPE matches no case there,
     * so no request is made and the loading layout stays in its Loading state.
     */
    private final int TYPE_HOTCIRCLE = 0x66;
    private final int TYPE_MYPOST = 0x67;

    @BindView(R.id.eneighbor_lvnew)
    XRecyclerView mPtrListView; // pull-to-refresh list
    @BindView(R.id.eneighbor_loadingLayout)
    LoadingLayout mLoading;

    /**
     * Stays empty for both circle modes. In the post mode it becomes the logged-in user's id. It
     * is sent on every request.
     */
    String targetUserId = "";//目标用户ID
    List<NeighborContentBean> mData = new ArrayList<>(); //数据
    private ENeighborListAdapter mAdapter;
    private AnimationDrawable mAnimationDrawable;
    private View mRootView;
    private LinearLayout mRefresh;
    private View loadingView;
    /**
     * Holds the value sent as the "type" parameter. Only the hot-circle mode sends "1"; the other
     * two modes send an empty string and differ by targetUserId and by how they handle a missing
     * login.
     */
    private String type = "";
    private String type_mycircle = "";
    private String type_mypost = "";
    private String type_hotcircle = "1";

    private String DETIL_TYPE = "contentfrag"; //区分 详情页回退

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    private Context context;
    /**
     * Page numbers start at 1. Both refresh paths reset this to 1, and a page-1 response replaces
     * the list instead of appending to it.
     */
    private int pageNum = 1;
    /**
     * The server's total page count, stored as a string. It is empty until the first response
     * arrives, and while it is empty load-more only increments pageNum.
     */
    private String pages = "";
    protected boolean mIsVisible = false;
    private boolean flag = true;  //分页加载
    private boolean loadflag = false;  //分页加载
    private LinearLayoutManager mLayoutManager;
    private boolean listBottemFlag = true;
    private boolean isCanpullfoot = true;

    private int lastVisibleItem;
    private Unbinder unbinder;
    private int TYPE;

    public ENeighborContentFragment() {
    }

    /**
     * The type is also put into the arguments so it survives when the system recreates the
     * fragment. onCreateView then overwrites both fields set here.
     */
    public ENeighborContentFragment(int type, Context c) {
        TYPE = type;
        context = c;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }


    @Override
    public int getContentViewId() {
        return R.layout.fragment_eneighbor_content;
    }

    @Override
    public void setLoading(boolean isVisibleToUser) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_eneighbor_content, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        // 转屏重建时系统只调无参构造：上下文取宿主，类型取参数
        context = getActivity();
        TYPE = getArguments().getInt("type");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // initListView creates mAdapter and sets the Loading status. initData runs after it so
        // that its synchronous Empty status is not overwritten and the response callbacks find the
        // adapter.
        initListView();
        initData();
        return mRootView;
    }


    private void initListView() {
        // refresh-Layout setting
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
                // finishRefreshing runs right after the request starts, so the header closes
                // without waiting for the response.
                refreshData();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Example: pages is "3" and page 1 is loaded. Two load-mores raise pageNum to 2
                // and then 3 and fetch each page. The next one makes pageNum 4, which is greater
                // than 3, so the list is marked as having no more items instead.
                pageNum++;
                if (!TextUtils.isEmpty(pages)) {
                    KLog.e("pages:" + pages);
                    if (pageNum <= Integer.parseInt(pages)) {
                        connectNet();
                    } else {
                        mPtrListView.setNoMore(true);
                    }
                }
                refreshLayout.finishLoadmore();
            }
        });

        // The layout stays in the Loading state until a response sets Success, Empty or Error.
        mLoading.setStatus(LoadingLayout.Loading);

        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPtrListView.setLayoutManager(mLayoutManager);
        mPtrListView.setRefreshProgressStyle(3);

        // The adapter gets the same mData list, so changes to mData followed by
        // notifyDataSetChanged appear on screen. Passing this fragment as the callback routes item
        // clicks to onItemSelected.
        mAdapter = new ENeighborListAdapter(mData, context, DETIL_TYPE, this);
        mPtrListView.setAdapter(mAdapter);
    }

    // 修改加载效果
    public void showContentView() {
        if (loadingView != null) {
            if (loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }
        }
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }

    }


    @Override
    public void onItemSelected(int position) {
        // The position indexes mData directly. It is passed along with the bean, and
        // onDetilBackEvent later indexes mData with the clickPosition it receives.
        NeighborContentBean bean = mData.get(position);
        int postId = bean.getPostId();
        context.startActivity(new Intent(context, ENeighborPostDetilActivity.class)
                .putExtra("postId", postId)
                .putExtra("position", position)
                .putExtra("bean", bean)
        );

    }


    private void initData() {
        // Each case sets type, and where needed targetUserId, before any request, because
        // connectNet reads both fields. When no user is logged in, my circle opens login, hot
        // circle shows the empty state, and my post does both.
        switch (TYPE) {
            case TYPE_MYCIRCLE:  // 我的圈子
                targetUserId = "";
                type = type_mycircle;
                getNetData();
                break;
            case TYPE_HOTCIRCLE: // 热门圈子
                targetUserId = "";
                type = type_hotcircle;
                getNetData2();
                break;
            case TYPE_MYPOST:  //我的帖子
                type = type_mypost;
                // A stored userId of 0, which is also the default, means no user is logged in.
                int userId = (int) SPUtils.get(context, "userId", 0);
                if (userId != 0) {
                    targetUserId = String.valueOf(userId);
                    connectNet();
                } else {
                    //用户须登录
                    mLoading.setStatus(LoadingLayout.Empty);
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
        }
    }

    // 登陆
    private void getNetData() {
        if ((int) SPUtils.get(context, "userId", 0) != 0) {
            connectNet();
        } else {
            // 未登录，userId 为 0
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Makes the same login check as getNetData, but shows the empty state instead of opening the
     * login screen.
     */
    private void getNetData2() {
        if ((int) SPUtils.get(context, "userId", 0) != 0) {
            connectNet();
        } else {
            // 未登录，userId 为 0
            mLoading.setStatus(LoadingLayout.Empty);
        }
    }

    // 联网获取圈子内容界面数据
    private void connectNet() {
        // Read again on every request, so each request sends the login that is stored at that
        // moment.
        int userId = (int) SPUtils.get(context, "userId", 0);
        // Without a network nothing is sent and the loading status is left as it is.
        if (NetworkUtils.isAvailable(context)) {
            // Each request asks for 15 items. The context tag lets onDestroy cancel all requests
            // this fragment started.
            OkHttpUtils.get()
                    .url("https://api.neighbors.example:8088/nerborhood/list")
                    .addParams("userId", String.valueOf(userId))
                    .addParams("pageSize", "15")
                    .addParams("type", type)
                    .addParams("targetUserId", targetUserId)
                    .tag(context)
                    .addParams("pageNum", String.valueOf(pageNum))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // mData is null only after onDestroy, so callbacks that arrive later
                            // return before touching any views.
                            if (mData == null) return; // 页面已销毁
                            KLog.e(e.getMessage());
                            mLoading.setStatus(LoadingLayout.Error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (mData == null) return; // 页面已销毁
                            // 请求成功
                            KLog.e(response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            // The page number echoed by the server. A value of "0" is treated as
                            // no results.
                            String pageNum2 = jsonObject.getString("pageNum");
                            pages = jsonObject.getString("pages");
                            KLog.e(pages);
                            // Example: two pages hold 30 items and a refresh sets pageNum to 1.
                            // The response clears all 30 and then adds at most 15.
                            if (pageNum == 1) {
                                if (mData != null && mData.size() > 0) {
                                    mData.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            String uComContentBeanStr = jsonObject.getString("list");
                            // If "list" is missing or empty, mData, the status and the list's
                            // refresh state are all left unchanged.
                            if (!TextUtils.isEmpty(uComContentBeanStr)) {
                                List<NeighborContentBean> uComContentBeanList = JSON.parseArray(uComContentBeanStr, NeighborContentBean.class);
                                if (uComContentBeanList == null || uComContentBeanList.size() == 0 || "0".equals(pageNum2)) {
                                    mLoading.setStatus(LoadingLayout.Empty);
                                    return;
                                }
                                mData.addAll(uComContentBeanList);
                                mAdapter.notifyDataSetChanged();
                                mLoading.setStatus(LoadingLayout.Success);

                                // refreshComplete is posted 800 ms later. The null check matters
                                // because the view may have been unbound by then.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // 停止刷新或加载
                                        if (mPtrListView != null) {
                                            mPtrListView.refreshComplete();
                                        }
                                    }
                                }, 800);


                            }
                        }
                    });
        }
    }

    private void refreshData() {
        // Restarts paging from page 1, so the response replaces the current items.
        pageNum = 1;
        connectNet();
    }


    /**
     * 监听发帖成功事件
     */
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

        // The item is updated only when the reply count or the heart count is nonzero. The counts
        // are written into the bean at the reported position in mData.
        if (event.replyCounts != 0 || event.redHeartCounts != 0) {

            int clickPosition = event.clickPosition;
            NeighborContentBean bean = mData.get(clickPosition);
            bean.setReplyCount(event.replyCounts);
            bean.setFavoriteCount(event.redHeartCounts);

            mAdapter.notifyDataSetChanged();
            // Example: with redHeartFlags 1 and redHeartCounts 5 the flag becomes 5. With
            // redHeartFlags 0 it becomes 0.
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
        // Setting mData to null is the signal the network callbacks check before doing any work.
        mData = null;
        EventBus.getDefault().unregister(this);
        // Cancels the requests that connectNet tagged with this context.
        OkHttpUtils.getInstance().cancelTag(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound views are null, which is why the delayed refreshComplete
        // checks mPtrListView.
        unbinder.unbind();
    }


    @Override
    public void onRefresh() {
        // Like refreshData, this restarts from page 1, and it also clears loadflag.
        pageNum = 1;
        connectNet();
        loadflag = false;
    }

}
