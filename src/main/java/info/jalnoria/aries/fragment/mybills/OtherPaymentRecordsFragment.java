/*
 * Shows a pull-to-refresh list of fee records requested for the user id saved in shared
 * preferences. A loading layout reports the loading, no-network, error, empty or success state.
 * onCreateView binds the views, builds the adapter over the shared mDataList, sends the first
 * request, sets up the pull header and attaches the listeners. Refresh, reload and load-more all
 * feed connectNet, which appends each response's rows to mDataList for the adapter to show. The
 * fields pageNum and pages track paging between calls.
 */
package info.jalnoria.aries.fragment.mybills;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import info.jalnoria.aries.activity.mybills.MyBillsActivity;
import info.jalnoria.aries.activity.mybills.OtherPaymentDetilActivity;
import info.jalnoria.aries.adapter.other_payment.OtherPaymentAdapter;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OtherPaymentRecordsFragment extends BaseFragment implements IConstants {
    private View view;
    private Unbinder unbind;

    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    @BindView(R.id.lpbills_lv)
    PullToRefreshListView mListView;


    private OtherPaymentAdapter mAdapter;
    /**
     * Starts at 1, is reset to 1 by refresh and reload, and goes up by one each time the last item
     * becomes visible.
     */
    private int pageNum = 1;

    /**
     * Holds the "pages" string from the latest response; while it is still empty, load-more sends
     * no request.
     */
    private String pages = "";
    /**
     * The adapter is given this same list object, so it is cleared and appended in place rather
     * than replaced.
     */
    private List<JSONObject> mDataList = new ArrayList<JSONObject>();
    private MyBillsActivity act;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_other_payment_records, container, false);
        unbind = ButterKnife.bind(this, view);

        // The cast requires the host activity to be a MyBillsActivity, otherwise it throws
        // ClassCastException.
        act = (MyBillsActivity) getActivity();
        initAdapter();

        // Set before the request so the layout shows loading until the callback sets the next
        // status.
        mLoading.setStatus(LoadingLayout.Loading);
        processLogic();
        initPtrlv();
        listen();

        return view;
    }

    private void initAdapter() {
        mAdapter = new OtherPaymentAdapter(mDataList, act);
        mListView.setAdapter(mAdapter);
    }

    private void listen() {
        /**
         * 下拉刷新
         */
        mListView.setScrollingWhileRefreshingEnabled(false);
        // Resets to page 1 and notifies the adapter right away, so the old rows vanish before the
        // new response arrives.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(act, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNum = 1;
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                connectNet();
            }
        });

        /**
         * 加载更多
         */
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The counter is raised before the check, so with pages "3" and pageNum 3 the next
                // call makes pageNum 4 and no request is sent; pages must hold a decimal integer
                // or parseInt throws.
                pageNum++;
                if (!TextUtils.isEmpty(pages) && pageNum <= Integer.parseInt(pages)) {
                    connectNet();
                }
            }
        });

        /**
         * 重新加载
         */
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                pageNum = 1;
                mDataList.clear();
                connectNet();
            }
        });

        /**
         * ListView的点击监听
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(act, OtherPaymentDetilActivity.class);

                // The pull-to-refresh header takes position 0 of the inner ListView, so clicked
                // position 1 maps to mDataList index 0.
                JSONObject jObj = mDataList.get(position -1);
                String sn = jObj.getString("sn");
                String decorationStatus = jObj.getString("decorationStatus");
                String applicationId = jObj.getString("applicationId");

                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                // The applicationId value is passed to the detail screen under the key "id".
                bundle.putString("id", applicationId);
                bundle.putString("decorationStatus", decorationStatus);
                intent.putExtras(bundle);
                act.startActivity(intent);
            }
        });
    }

    private void refreshData() {
        pageNum = 1;
        mDataList.clear();
        connectNet();
    }



    private void connectNet() {
        // With no network nothing is requested; the reload listener can retry once the user taps
        // reload.
        if (!NetworkUtils.isAvailable(act)) {
            mLoading.setStatus(LoadingLayout.No_Network);
        } else {
            // Defaults to 0 when no userId is stored; the int cast requires the stored value to be
            // an Integer.
            int userId = (int) SPUtils.get(act, "userId", 0);
            OkHttpUtils.post().url("https://pay.payhost.example:8088/access/api/getDecorateFeeList")
                    .addParams("userId", String.valueOf(userId))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            KLog.e(e.getMessage());
                            // The callback can arrive after onDestroy has unbound the views, which
                            // sets the bound fields to null, so a null layout means the view is
                            // gone.
                            if (mLoading != null) {
                                mLoading.setStatus(LoadingLayout.Error);
                            }
                        }

                        @Override
                        public void onResponse(String json, int i) {
                            KLog.e(json);
                            if (mLoading == null) {
                                return;
                            }
                            JSONObject jo = JSON.parseObject(json);
                            // This local value is the server's page number as a string and does
                            // not change the field of the same name.
                            String pageNum = jo.getString("pageNum");
                            pages = jo.getString("pages");

                            KLog.e(pages);
                            JSONArray array = jo.getJSONArray("list");
                            // Rows are appended to what mDataList already holds, so successive
                            // load-more pages accumulate.
                            for (int i1 = 0; i1 < array.size(); i1++) {
                                JSONObject object = array.getJSONObject(i1);
                                mDataList.add(object);
                            }
                            KLog.e("list" + String.valueOf(mDataList));
                            // 这里应该要在一次都没有加载到的情况下显示：还没有XX哦
                            if (array.size() > 0 && !"0".equals(pageNum)) {
                                mAdapter.notifyDataSetChanged();
                                mLoading.setStatus(LoadingLayout.Success);
                                // Ends the pull-to-refresh animation 400 ms later, checking again
                                // in case the view was destroyed in the meantime.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mListView != null) {
                                            mListView.onRefreshComplete();
                                        }
                                    }
                                }, 400);
                            } else {
                                mLoading.setStatus(LoadingLayout.Empty);
                            }
                        }
                    });
        }
    }

    private void initPtrlv() {
        // Only pulling from the top is enabled, so more pages come from the last-item listener
        // rather than a pull-up gesture.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The arguments (true, false) select only the top header's labels.
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResources().getString(R.string.pull_down));// 下拉刷新，
        startLabels.setRefreshingLabel(getResources().getString(R.string.pull_refreshing));// 正在刷新
        startLabels.setReleaseLabel(getResources().getString(R.string.pull_push));// 释放刷新
    }

    @Override
    public int getContentViewId() {
        // Returns the same layout that onCreateView inflates.
        return R.layout.fragment_other_payment_records;
    }

    public void processLogic() {
        connectNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings; any network callback that arrives later finds null
        // fields and returns without touching the views.
        unbind.unbind();
    }
}
