/*
 * Shows a list of the activities the user has published, fetched from a server. onCreate binds the
 * views, puts the loading layout in its loading state, reads the stored token, attaches an adapter
 * over the shared mData list, and then posts a request. The request's callback fills mData and
 * switches the layout to success, empty or error; with no network it shows no-network instead. The
 * reload listener on the loading layout repeats the same request. Each method first asks
 * PatchProxy whether the call is handled elsewhere and returns at once if isSupported is true.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.community.CommunityActivitiesRecordsAdapter;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description 组织记录列表界面
 */
public class CommunityActivitiesRecordsActivity extends BaseActivity implements IConstants {
    /**
     * Hook passed to every PatchProxy.proxy check in this class; the anonymous listeners below
     * declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    @BindView(R.id.commu_activities_records_lv)
    ListView mListView;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    private String token;
    private CommunityActivitiesRecordsAdapter mAdapter;
    /**
     * This same list instance is given to the adapter, and responses append to it before calling
     * notifyDataSetChanged.
     */
    private List<JSONObject> mData = new ArrayList<>();

    /**
     * Used as the Context for network checks, preferences, parsing and the adapter, including
     * inside anonymous callbacks where this means the callback.
     */
    private CommunityActivitiesRecordsActivity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,1156,new Class[]{Bundle.class},Void.TYPE).isSupported)return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_activities_records);
        ButterKnife.bind(this);
        act = this;

        // The loading state is shown before any request, so the list stays covered until a
        // callback picks success, empty or error.
        mLoading.setStatus(LoadingLayout.Loading);

        // Order matters: initView reads the token that connectNet sends, and initListView creates
        // mAdapter, which onResponse notifies.
        initView();
        initListView();
        processLogic();

    }

    private void initListView() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1157,new Class[0],Void.TYPE).isSupported)return;
        mAdapter = new CommunityActivitiesRecordsAdapter(mData, act);

        mListView.setAdapter(mAdapter);
    }

    private void processLogic() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1158,new Class[0],Void.TYPE).isSupported)return;
        connectNet();
        listen();
    }



    private void listen() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1159,new Class[0],Void.TYPE).isSupported)return;
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReload(View v) {
                if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,1163,new Class[]{View.class},Void.TYPE).isSupported)return;
                // Sends the same request again; any rows it returns are appended to mData rather
                // than replacing it.
                connectNet();
            }
        });
    }

    /**
     * 网络请求
     */
    private void connectNet() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1160,new Class[0],Void.TYPE).isSupported)return;
        // Without a network the request is never sent and the no-network state is shown, from
        // which the reload listener can retry.
        if (NetworkUtils.isAvailable(act)) {
            String url;
            url = "https://203.0.113.10/viewlife/community/userPublishedActivityAction.action";

            // Posted as form fields: a JSON param naming the operation, plus the token, which is
            // the empty string if none was stored.
            OkHttpUtils.post().url(url)
                    .addParams("param", "{\"OP_CODE\":\"OP_REQ_USER_PUBLISHED_ACTIVITY_LIST\"}")
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if(PatchProxy.proxy(new Object[]{call,e,new Integer(id)},this,changeQuickRedirect,false,1164,new Class[]{Call.class,Exception.class,int.class},Void.TYPE).isSupported)return;
                            // A transport failure shows the error state and logs the message; the
                            // reload listener then allows a retry.
                            mLoading.setStatus(LoadingLayout.Error);
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if(PatchProxy.proxy(new Object[]{response,new Integer(id)},this,changeQuickRedirect,false,1165,new Class[]{String.class,int.class},Void.TYPE).isSupported)return;
                            KLog.e(response);
                            // Reads the array under the key "activites", spelled as the response
                            // spells it.
                            List<JSONObject> data = JSONParse.GetInfoArray(act, response, "activites");
                            // A null result and an empty list both show the empty state and leave
                            // mData unchanged.
                            if (data == null || data.size() <= 0) {
                                // 没有数据
                                mLoading.setStatus(LoadingLayout.Empty);
                            } else {
                                mData.addAll(data);
                                mAdapter.notifyDataSetChanged();
                                mLoading.setStatus(LoadingLayout.Success);
                            }
                        }
                    });
        } else {
            // 无网络
            mLoading.setStatus(LoadingLayout.No_Network);
        }
    }

    private void initView() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1161,new Class[0],Void.TYPE).isSupported)return;
        mTitle.setText("组织记录");
        // Falls back to an empty string when nothing has been saved under "token".
        token = (String) SPUtils.get(act, "token", "");
    }

    @OnClick({R.id.id_include_head_goback})
    public void onClick(View view) {
        if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,1162,new Class[]{View.class},Void.TYPE).isSupported)return;
        // Only the back button in the included header is bound here, and it closes the activity.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }
}
