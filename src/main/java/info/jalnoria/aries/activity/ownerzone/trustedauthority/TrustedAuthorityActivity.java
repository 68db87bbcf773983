/*
 * Lists pending authorization requests for the current user and reloads them from the server when
 * asked. onCreate binds views, registers for EventBus events, builds the adapter over the shared
 * mData list and then calls processLogic. processLogic posts the stored user id, refills mData
 * from the parsed reply and moves the LoadingLayout through its loading, success, empty, error and
 * no-network states. The layout's reload action and any NotifyAuthorityEvent with isFlash set call
 * processLogic again, and onDestroy unregisters from EventBus.
 */
package info.jalnoria.aries.activity.ownerzone.trustedauthority;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.trustedauthority.TrustedAuthorityAdapter;
import info.jalnoria.aries.bean.visitor.TrustedAuthority;
import info.jalnoria.aries.event.visitor.NotifyAuthorityEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrustedAuthorityActivity extends BaseActivity implements IConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TrustedAuthorityActivity act;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.trusted_listView)
    ListView mListView;
    @BindView(R.id.trusted_loadingLayout)
    LoadingLayout mLoadingLayout;
    private TrustedAuthorityAdapter mAdapter;
    /**
     * The adapter receives this same list object, so processLogic refreshes the screen by clearing
     * and refilling it in place, then notifying the adapter. Assigning a new list here would
     * detach it from the adapter.
     */
    List<TrustedAuthority> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1470, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trusted_authority);
        ButterKnife.bind(this);
        act = this;
        mLoadingLayout.setEmptyText("暂未收到任何授权申请哦！");
        // This registration is paired with the unregister in onDestroy. Without that pairing, the
        // bus would keep delivering to a destroyed activity.
        EventBus.getDefault().register(this);

        // initView must run before processLogic, because the response callback calls
        // notifyDataSetChanged on the adapter that initView creates.
        initView();

        processLogic();

        listen();

    }

    private void listen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1471, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The layout's reload action repeats the whole request, which first resets the status to
        // Loading.
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1477, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                processLogic();
            }
        });
    }

    private void processLogic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1472, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The status starts at Loading on every call, including reloads and event-driven
        // refreshes, and the callback branches below move it on.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        // A missing stored id falls back to 0 and is sent as the string "0".
        int userId = (int) SPUtils.get(act, "userId", 0);
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils
                    .post()
                    .url("https://pay.service.example:8088/access/api/noAuthUser")
                    .addParams("userId", String.valueOf(userId))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, id}, this, changeQuickRedirect, false, 1478, new Class[]{Call.class, Exception.class, int.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            KLog.e(e.getMessage());
                            // A failed request shows the error view, from which the reload
                            // listener can retry.
                            mLoadingLayout.setStatus(LoadingLayout.Error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, id}, this, changeQuickRedirect, false, 1479, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            KLog.e(response);
                            // An empty body changes nothing here, so the list keeps its old
                            // entries and the status stays at Loading.
                            if (!TextUtils.isEmpty(response)) {
                                if (null != mData)
                                    mData.clear();
                                // The body must be a JSON array of TrustedAuthority objects. The
                                // list was cleared first, so a reply of 3 entries leaves exactly 3
                                // rows rather than adding them to the old ones.
                                List<TrustedAuthority> result = JSON.parseArray(response, TrustedAuthority.class);
                                if (null != result && result.size() > 0) {
                                    mData.addAll(result);
                                    mAdapter.notifyDataSetChanged();
                                    mLoadingLayout.setStatus(LoadingLayout.Success);
                                } else {
                                    // An empty array shows the empty text set in onCreate. By this
                                    // point mData has already been cleared.
                                    mLoadingLayout.setStatus(LoadingLayout.Empty);
                                }
                            }
                            if (null == mData) {
                                mLoadingLayout.setStatus(LoadingLayout.Empty);
                            }
                        }
                    });
        } else {
            mLoadingLayout.setStatus(LoadingLayout.No_Network);
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1473, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("亲信授权");
        mAdapter = new TrustedAuthorityAdapter(act, mData);
        mListView.setAdapter(mAdapter);
    }


    /**
     * Delivered on the main thread because processLogic updates views. Events with isFlash false
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlashIndex(NotifyAuthorityEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1474, new Class[]{NotifyAuthorityEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event.isFlash()) {
            processLogic();
        }
    }

    @OnClick({R.id.id_include_head_goback})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1475, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The subscription from onCreate ends just after this, so a NotifyAuthorityEvent posted
        // later no longer triggers processLogic on this instance.
        super.onDestroy();
        //移除注册订阅者
        EventBus.getDefault().unregister(this);
    }
}
