/*
 * Shows one category of the signed-in user's coupons in a list. The category is an int type that
 * is kept in the fragment's arguments. When the view is created it reads the saved token. An empty
 * token opens the login screen; otherwise it posts a coupon query built from the type and the
 * token. The reply's "coupons" array becomes a TicketAdapter, and the LoadingLayout shows each
 * outcome. The reload button repeats the request with a freshly read token.
 */
package info.jalnoria.aries.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.adapter.TicketAdapter;
import info.jalnoria.aries.model.coupon.CouponModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.List;

import okhttp3.Call;

/**
 * The lint suppression permits the two-argument constructor; the type still survives recreation
 * because that constructor also writes it into the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class Fragment_ticket extends BaseFragment implements IConstants {
    /**
     * Robust hotfix hook: each method first asks PatchProxy.proxy whether a loaded patch handles
     * it, and when isSupported is true it returns the patched result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Coupon category sent in the request and given to the adapter; once the view exists it holds
     * the value read from the arguments.
     */
    private int TYPE;
    Context context;
    @BindView(R.id.ticket_lv)
    ListView mListView;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;

    public Fragment_ticket() {
    }

    /**
     * The value is stored under the "type" key, and onCreateView reads it back with that key, so
     * both must match.
     */
    public Fragment_ticket(int i, Context context) {
        this.TYPE = i;
        this.context = context;
        Bundle args = new Bundle();
        args.putInt("type", i);
        setArguments(args);
    }

    private Unbinder unbinder;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_fragment_ticket_no_use;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3100, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.fragment_fragment_ticket_no_use, container, false);
        // The Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // 转屏重建时系统只调无参构造：上下文取宿主，类型取参数
        context = getActivity();
        // This needs arguments holding "type", as the two-argument constructor sets; a fragment
        // built only through the no-argument constructor has none.
        TYPE = getArguments().getInt("type");
        // initData runs after context and TYPE are set, because it uses both to read the token and
        // build the request.
        initData();
        listen();
        return view;
    }

    private void listen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReload(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3105, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mLoading.setStatus(LoadingLayout.Loading);
                // The token is read at click time rather than cached, so a login done after the
                // first load is used.
                String token = (String) SPUtils.get(context, "token", "");
                connectNet(token);
            }
        });
    }

    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mLoading.setStatus(LoadingLayout.Loading);
        String token = (String) SPUtils.get(context, "token", "");
        // With no token no request is sent, and the layout is left in its Loading state while the
        // login screen opens.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        connectNet(token);
    }

    private void connectNet(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 3103, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (NetworkUtils.isAvailable(context)) {
            // fastjson turns a CouponModel holding the op code and TYPE into the JSON text sent as
            // the "param" form field.
            String param = JSON.toJSONString(new CouponModel("OP_REQ_USER_CHECK_COUPON", TYPE));
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/userCheckCouponAction.action")
                    .addParams("param", param).addParams("token", token)
                    .build().execute(new StringCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 3106, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // ButterKnife's unbind in onDestroy nulls the bound views, so a reply that
                    // arrives after the view is gone is ignored.
                    if (mListView == null) return;
                    mLoading.setStatus(LoadingLayout.Error);
                }


                @Override
                public void onResponse(String response, int id) {
                    if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 3107, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (mListView == null) return;
                    KLog.e(response);
                    // An empty body changes nothing, so the layout stays in Loading.
                    if (!TextUtils.isEmpty(response)) {
                        List<JSONObject> dataList = JSONParse.GetInfoArray(context, response, "coupons");
                        // A null list and a zero-length list both show Empty; every successful
                        // load installs a new adapter in place of the old one.
                        if (dataList != null && dataList.size() > 0) {
                            TicketAdapter adapter = new TicketAdapter(context, dataList, TYPE);
                            mListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            mLoading.setStatus(LoadingLayout.Success);
                        } else {
                            mLoading.setStatus(LoadingLayout.Empty);
                        }
                    }
                }

            });

        } else {
            // When offline no request is made, and the reload button can try again.
            mLoading.setStatus(LoadingLayout.No_Network);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (unbinder != null) { // 转屏重建后未显示过的页没有视图
            unbinder.unbind();
        }
    }
}
