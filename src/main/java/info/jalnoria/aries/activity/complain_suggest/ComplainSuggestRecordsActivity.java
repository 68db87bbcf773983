/*
 * Shows the signed-in user's complaint and suggestion records in a list. onCreate binds the views,
 * attaches an adapter to the shared dataList, shows the loading state, then reads the stored token
 * and either posts a list request or opens the login screen. The response is parsed into JSON
 * objects that are appended to dataList and shown through the adapter, while the loading layout
 * switches between Loading, Success, Empty, Error and No_Network. Tapping a row opens the detail
 * screen with that record's id, and the reload action repeats the request with the saved token.
 */
package info.jalnoria.aries.activity.complain_suggest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.adapter.ComplainRecordsAdapter;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 投诉记录
 *
 */

public class ComplainSuggestRecordsActivity extends BaseActivity implements IConstants {
    /**
     * Hot-patch redirect checked by every PatchProxy.proxy call below; when that call reports
     * isSupported, patched code has already run and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.complainSuggestRecords_lv)
    ListView mListView;

    /**
     * Alias for this, used inside the anonymous listeners and callbacks, where this means the
     * inner object rather than the activity.
     */
    private ComplainSuggestRecordsActivity act;
    /**
     * The adapter holds this same list instance, so appending to it and then calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<JSONObject> dataList = new ArrayList<>();
    private ComplainRecordsAdapter mAdapter;
    /**
     * Kept as a field so the reload listener can resend the request with the token read in
     * processLogic.
     */
    private String token;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 606, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_suggest_records);
        ButterKnife.bind(this);
        act = this;
        // initListView must run before processLogic, because the response callback calls
        // mAdapter.notifyDataSetChanged and needs the adapter to exist.
        initView();
        initListView();
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        processLogic();
    }

    private void initListView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 607, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        mAdapter = new ComplainRecordsAdapter(act, dataList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void processLogic() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 608, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // An empty default means a missing token is treated like an empty one and sends the user
        // to login.
        token = (String) SPUtils.get(act, "token", "");
        if (!TextUtils.isEmpty(token)) {
            connectNet(token);
        } else {
            // No request is made on this path, so the loading layout stays in its Loading state.
            act.startActivity(new Intent(act, LoginActivity.class));
        }

        // Listeners are attached whether or not a token was found; a reload then calls connectNet
        // with whatever token was read, even an empty one.
        listen();

    }

    private void listen() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 609, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 613, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
                    return;
                }
                // position indexes dataList directly, in the same order the adapter shows;
                // fastjson's getIntValue returns 0 when "iId" is absent.
                int id1 = dataList.get(position).getIntValue("iId");
                Intent intent = new Intent(act, ComplainSuggestRecordDetilActivity.class);
                intent.putExtra("id", id1);
                startActivity(intent);

            }
        });

        // Shown from the layout's error or no-network views, this repeats the same request instead
        // of recreating the screen.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 614, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 重新加载数据
                connectNet(token);
            }
        });
    }

    private void connectNet(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 610, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Checked before posting; when no network is available, no request is sent and only the
        // No_Network state is shown.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/userComplaintListAction.action")
                    .addParams("param", "{\"OP_CODE\":\"OP_REQ_USER_COMPLAINT_LIST\"}")
                    .addParams("token", token)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (PatchProxy.proxy(new Object[]{call, e, id}, this, changeQuickRedirect, false, 615, new Class[]{Call.class, Exception.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(e.getMessage());
                    mLoadingLayout.setStatus(LoadingLayout.Error);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (PatchProxy.proxy(new Object[]{response, id}, this, changeQuickRedirect, false, 616, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(response);

                    // Pulls the "complaintList" array out of the response into a list of JSON
                    // objects; its size decides between the Success and Empty states.
                    List<JSONObject> temp = JSONParse.GetInfoArray(act, response, "complaintList");
                    // Example: three records are appended to dataList and shown with status
                    // Success, while zero records leave the list unchanged and show Empty.
                    if (temp.size() > 0) {
                        dataList.addAll(temp);
                        mAdapter.notifyDataSetChanged();
                        mLoadingLayout.setStatus(LoadingLayout.Success);
                    } else {
                        mLoadingLayout.setStatus(LoadingLayout.Empty);
                    }
                }
            });
        } else {
            // The reload listener calls connectNet again, so this check runs once more on retry.
            mLoadingLayout.setStatus(LoadingLayout.No_Network);
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 611, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("投诉建议记录");
    }


    @OnClick({R.id.id_include_head_goback})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 612, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the back button is bound through @OnClick, so any other id falls through the switch
        // and does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.id_include_head_goback:
                this.finish();
                break;
        }
    }
}
