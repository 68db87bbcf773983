/*
 * Lists the user's payment records page by page in a pull-to-refresh list, backed by
 * LPBillsAdapter over the shared mDataList. onCreateView binds the views, attaches the adapter,
 * shows the loading state, fetches page 1, and then sets the pull labels and listeners. Pull-down
 * refresh and the reload button reset pageNum to 1 and clear the list before fetching. Reaching
 * the last item asks for the next page while it stays within the page count the server last
 * reported. connectNet posts the page request and appends the returned items, switching the
 * LoadingLayout between Success, Empty, Error and No_Network. onDestroy nulls the adapter, the
 * list and the views, and some callbacks check for that before touching them.
 */
package info.jalnoria.aries.fragment.mybills;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import info.jalnoria.aries.adapter.livingPayment.LPBillsAdapter;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
* 我的账单
* **/
public class MyLivingPayBillsFragment extends BaseFragment implements IConstants {

    @BindView(R.id.lpbills_lv)
    PullToRefreshListView mListView;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    private View bottomView;
    private TextView tv;

    private View view;
    private Unbinder bind;
    private FragmentActivity act;
    private LPBillsAdapter mAdapter;

    /**
     * A 1-based page index that names the next page to request.
     */
    private int pageNum = 1;
    /**
     * The total page count as the server's string. It stays empty until the first reply arrives,
     * and while empty it blocks load-more.
     */
    private String pages = "";
    /**
     * The same list instance is handed to the adapter in initView, so changing it and calling
     * notifyDataSetChanged updates the rows; onDestroy sets it to null.
     */
    private List<JSONObject> mDataList = new ArrayList<JSONObject>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_living_pay_bills, container, false);
        bind = ButterKnife.bind(this, view);
        act = getActivity();
        // The adapter must exist before processLogic starts a request, because the reply calls
        // mAdapter.notifyDataSetChanged.
        initView();
        mLoading.setStatus(LoadingLayout.Loading);
        processLogic();
        initPtrlv();
        listen();
        return view;
    }

    /**
     * 初始化listview
     */
    private void initPtrlv() {
        // The arguments (true, false) select only the start-side loading layouts, matching the
        // PULL_FROM_START mode set in listen.
        ILoadingLayout loadingLayoutP = mListView.getLoadingLayoutProxy(true, false);
        loadingLayoutP.setPullLabel(getResources().getString(R.string.pull_down));
        loadingLayoutP.setRefreshingLabel(getResources().getString(R.string.pull_refreshing));
        loadingLayoutP.setReleaseLabel(getResources().getString(R.string.pull_push));
    }

    /**
     * 监听
     */
    private void listen() {
        /**
         * 下拉刷新
         */
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        /***监听下拉刷新***/
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(act, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNum = 1;
                mDataList.clear();
                // Notifying right after clearing removes the old rows at once, before the new
                // reply arrives.
                mAdapter.notifyDataSetChanged();
                connectNet();
            }
        });
        /**
         * 监听加载更多
         */
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // With pages "3", pageNum moving from 2 to 3 fetches page 3, and the next move to
                // 4 sends nothing. The counter still increments when no request is made.
                pageNum ++;
                if(!TextUtils.isEmpty(pages)&& pageNum <= Integer.parseInt(pages)){
                    connectNet();
                }
            }
        });
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                pageNum = 1;
                mDataList.clear();
                connectNet();
            }
        });
    }

    /**
     * 逻辑
     */
    public void processLogic() {
        connectNet();
    }

    /**
     * 网络
     */
    private void connectNet() {
        KLog.e("pagenum" + pageNum);
        // When no id is stored, the default 0 is sent as userId "0".
        int usid = (int) SPUtils.get(act, "userId", 0);
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post()
                    .url("https://pay.provider.example:8088/pay/api/precord")
                    .addParams("pageNum",String.valueOf(pageNum))
                    .addParams("pageSize","5")
                    .addParams("userId", String.valueOf(usid))
                    .addParams("sortasc","false")
                    .build()
                    .execute(new StringCallback() {

                        // A new callback is built on each connectNet call, so this buffer holds
                        // only the current page's items before they are appended.
                        List<JSONObject> dataList = new ArrayList<JSONObject>();

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                            if (mLoading != null) {
                                mLoading.setStatus(LoadingLayout.Error);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            // This local shadows the field and holds the page number echoed by the
                            // server, not the fragment's counter.
                            String pageNum = jsonObject.getString("pageNum");
                            pages = jsonObject.getString("pages");
                            KLog.e(pages);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");

                            for (int i = 0; i < jsonArray.size(); i++) {
                                dataList.add(jsonArray.getJSONObject(i));
                            }
                            // After onDestroy the list is null, so a late reply stops here instead
                            // of appending to it.
                            if(mDataList == null){
                                return;
                            }
                            mDataList.addAll(dataList);
                            KLog.e("list" +dataList);
                            // Success requires at least one item and a server page number other
                            // than "0"; any other reply sets Empty.
                            if (jsonArray.size() > 0 && !"0".equals(pageNum )) {
                                mAdapter.notifyDataSetChanged();
                                mLoading.setStatus(LoadingLayout.Success);
                                // onRefreshComplete is delayed 600 ms on a Handler bound to the
                                // calling thread. The null check covers a fragment destroyed
                                // during the delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mListView != null) {
                                            mListView.onRefreshComplete();
                                        }
                                    }
                                }, 600);
                            }else{
                                mLoading.setStatus(LoadingLayout.Empty);
                            }
                        }
                    });

        } else {
            // Without a network no request is sent; the LoadingLayout reload listener retries from
            // page 1.
            mLoading.setStatus(LoadingLayout.No_Network);
        }
    }

    private void initView() {
        mAdapter = new LPBillsAdapter(act, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens before the fields are nulled, so ButterKnife releases its view
        // references first.
        bind.unbind();
        mAdapter = null;
        mDataList = null;
        mListView = null;
        mLoading = null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_my_living_pay_bills;
    }
}
