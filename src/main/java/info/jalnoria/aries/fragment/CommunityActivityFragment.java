/*
 * Shows the list of community activities for the user's default village inside the hosting
 * CommunityActivity. On view creation it binds views, registers for EventBus events, attaches an
 * adapter over mData, shows the loading state, and then either posts the list request or asks the
 * user to choose a default village first. A Village2YiLifeEvent reporting that a default village
 * was set triggers the same request. Results refill mData in place and drive the LoadingLayout
 * status, and tapping a row opens the activity's detail screen by its id.
 */
package info.jalnoria.aries.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.mycommunity.CommunityActivity;
import info.jalnoria.aries.activity.mycommunity.CommunityActivityDetilActivity;
import info.jalnoria.aries.activity.myvillage.MyVillagenewListActivity;
import info.jalnoria.aries.adapter.ActivityListAdapter;
import info.jalnoria.aries.event.Village2YiLifeEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的小区 ==> 小区活动
 */

public class CommunityActivityFragment extends BaseFragment implements IConstants{


    @BindView(R.id.activity_listView)
    ListView mListView;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    private Unbinder unbinder;
    /**
     * Shared between the adapter, the item click handler and the network callbacks; set to null in
     * onDestroy, which the callbacks check so a reply arriving after destruction is dropped.
     */
    private List<JSONObject> mData = new ArrayList<>();
    private ActivityListAdapter mAdapter;
    /**
     * Host activity; the cast in onCreateView requires this fragment to be hosted by
     * CommunityActivity.
     */
    private CommunityActivity act;


    /**
     * Binding must precede initListView and listen, which use mListView and mLoading; the loading
     * status is set before initVillage so the spinner shows until the request settles.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_activity, container, false);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this,view);
        act = (CommunityActivity) getActivity();
        initListView();
        mLoading.setStatus(LoadingLayout.Loading);
        initVillage();
        listen();
        return view;
    }


    private void initListView() {
        mAdapter = new ActivityListAdapter(mData,act);
        mListView.setAdapter(mAdapter);
    }


    private void initVillage() {
        // An empty stored propertyName, including the default "" when nothing is saved, means no
        // default village, so no request is sent.
        if (!TextUtils.isEmpty((String) SPUtils.get(act, "propertyName", ""))){
            processLogic();
        }else {
            // The dialog cannot be dismissed by back or an outside tap, so the user must either go
            // to the village list or close the host screen.
            new AlertDialog.Builder(act)
                    .setTitle("提示")
                    .setMessage("请设置您的默认小区")
                    .setCancelable(false)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(act, MyVillagenewListActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Declining leaves nothing to show, so the whole host activity is
                            // closed, not just the dialog.
                            act.finish();
                        }
                    }).show();
        }
    }


    /**
     * Delivered on the main thread, so processLogic can update the views; only events that report
     * a default village was set trigger loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventyilife(Village2YiLifeEvent event){
        if (event.isSetDefaultVillage()){
            //设置默认小区
            processLogic();
        }
    }


    public void processLogic() {
        connectNet1();
    }


    private void connectNet1() {
        // An empty token is still sent when none is stored.
        String token = (String) SPUtils.get(act, "token", "");
        if (NetworkUtils.isAvailable(act)){
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/community/communityActivityListAction.action")
                    .addParams("param","{\"OP_CODE\":\"OP_REQ_COMMUNITY_ACTIVITY_LIST\"}")
                    .addParams("token",token)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // mData is null only after onDestroy, so this skips touching views of a
                    // destroyed fragment.
                    if (mData == null) return;
                    mLoading.setStatus(LoadingLayout.Error);
                    KLog.e(e.getMessage());
                }
                @Override
                public void onResponse(String response, int id) {
                    if (mData == null) return;
                    KLog.e(response);
                    List<JSONObject> temp = JSONParse.GetInfoArray(act,response,"activites");
                    // The list is cleared and refilled rather than replaced, so the instance
                    // handed to the adapter in initListView is the one that changes; a null or
                    // empty parse result shows the empty state and leaves old rows untouched.
                    if (temp != null && temp.size()>0){
                        mData.clear();
                        mData.addAll(temp);
                        mAdapter.notifyDataSetChanged();
                        mLoading.setStatus(LoadingLayout.Success);
                    }else {
                        mLoading.setStatus(LoadingLayout.Empty);
                    }
                }
            });
        }else {
            // With no network no request is made; the reload listener set in listen can retry.
            mLoading.setStatus(LoadingLayout.No_Network);
        }

    }


    private void listen() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mData directly, so it relies on the adapter showing
                // rows in mData order.
                int activityId = mData.get(position).getIntValue("id");
                Intent intent = new Intent(act, CommunityActivityDetilActivity.class);
                intent.putExtra("id",activityId);
                startActivity(intent);
            }
        });

        // Retries the request from the error, empty or no-network states without going through the
        // default-village check again.
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                connectNet1();
            }
        });

    }


    public void onDestroy() {
        super.onDestroy();
        // Nulling mData is the signal the network callbacks test before updating the UI.
        mData = null;
        mAdapter = null;
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Returns the same layout that onCreateView inflates itself.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_community_activity;
    }
}
