/*
 * Lists the user's community fee payments inside MyBillsActivity and opens a detail screen for the
 * tapped record. On view creation it reads the saved token. An empty token opens login and shows
 * Error; otherwise it sends a GET with a fixed op code and the token. The reply's "payments" array
 * feeds a PaymentRecordsAdapter. The same list goes to the item-click listener, so a row position
 * indexes straight into that array. The LoadingLayout's reload button repeats the request with a
 * newly read token.
 */
package info.jalnoria.aries.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import info.jalnoria.aries.activity.mybills.MyBillsActivity;
import info.jalnoria.aries.activity.paymentRecords.ViewDocumentYesActivity;
import info.jalnoria.aries.adapter.PaymentRecordsAdapter;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 缴费记录
 */
public class PropertyPaymentRecordsFragment extends BaseFragment {
    /**
     * Robust hotfix hook, used the same way as in the coupon fragment: a patched method returns
     * early when isSupported is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.loadingLayout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.paymentRecords_lv)
    ListView paymentRecords_lv;
    /**
     * Host activity, cast in onCreateView, so this fragment must be hosted by MyBillsActivity; it
     * also serves as the context for token reads and new screens.
     */
    private MyBillsActivity act;
    /**
     * Replaced on every non-empty response; the click listener uses it to mark the selected row.
     */
    private PaymentRecordsAdapter mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_property_payment_records;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3190, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.fragment_property_payment_records, container, false);
        ButterKnife.bind(this, view);
        // act is assigned before initView and listen, since both read the token through it.
        act = (MyBillsActivity) getActivity();
        initView();
        listen();
        return view;
    }

    private void listen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3191, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final String token = (String) SPUtils.get(act, "token", "");
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReload(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3195, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mLoadingLayout.setStatus(LoadingLayout.Loading);
                // The token is read again at click time, so a login completed after the first
                // attempt is sent.
                connectNet((String) SPUtils.get(act, "token", ""));
            }
        });

    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        String token = (String) SPUtils.get(act, "token", "");
        if (TextUtils.isEmpty(token)) {//尚未登录
            Intent intent = new Intent(act, LoginActivity.class);
            act.startActivity(intent);
            // Error rather than Loading, so the page does not keep showing progress while the
            // login screen is open.
            mLoadingLayout.setStatus(LoadingLayout.Error);
            return;
        }
        connectNet(token);

    }

    private void connectNet(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 3193, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (NetworkUtils.isAvailable(act)) {
            // The op code is a fixed JSON string with no per-instance data, sent as a GET query
            // parameter alongside the token.
            String param = "{\"OP_CODE\":\"OP_REQ_USER_COMMUNITY_FEE\"}";
            OkHttpUtils.get().url("https://203.0.113.10/viewlife/user/userCommunityFeeListAction.action")
                    .addParams("param", param).addParams("token", token)
                    .build().execute(new StringCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 3196, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    mLoadingLayout.setStatus(LoadingLayout.Error);
                }


                @Override
                public void onResponse(String response, int id) {
                    if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 3197, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(response);
                    if (!TextUtils.isEmpty(response)) {
                        // The records come from the "payments" array of the reply.
                        List<JSONObject> dataList = JSONParse.GetInfoArray(act, response, "payments");
                        if (dataList != null && dataList.size() > 0) {
                            // Unlike a plain list adapter, this one is also given the ListView
                            // itself.
                            mAdapter = new PaymentRecordsAdapter(act, dataList, paymentRecords_lv);
                            paymentRecords_lv.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            mLoadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            mLoadingLayout.setStatus(LoadingLayout.Empty);
                        }
                        // The click listener is reinstalled after every non-empty body, even when
                        // the list is empty, and it receives the same list the adapter shows.
                        initData(dataList);
                    }
                }
            });
        } else {
            mLoadingLayout.setStatus(LoadingLayout.No_Network);
        }
    }

    //添加点击事件
    private void initData(final List<JSONObject> dataList) {
        if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 3194, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener holds this dataList, and each reload replaces both the adapter and the
        // listener, so positions stay aligned with the shown rows.
        paymentRecords_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3198, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The position indexes dataList directly; for example, tapping the third row reads
                // dataList.get(2).
                JSONObject object = dataList.get(position);
                String strBillNo = object.getString("strBillNo");
                String strState = object.getString("strState");
                String invoiceUrl = object.getString("invoiceUrl");
                // The tapped position is stored in the adapter, then the data is invalidated and
                // refreshed so every row redraws with the new selection.
                mAdapter.setClickPosition(position);
                mAdapter.notifyDataSetInvalidated();
                mAdapter.notifyDataSetChanged();
                // The bill number, state and invoice URL are passed under the same names as their
                // JSON keys; fastjson's getString yields null for a missing key, and that null is
                // what gets passed on.
                Intent intent = new Intent(act, ViewDocumentYesActivity.class);
                intent.putExtra("strBillNo", strBillNo);
                intent.putExtra("strState", strState);
                intent.putExtra("invoiceUrl", invoiceUrl);
                // The detail screen is started from the host activity rather than from this
                // fragment.
                act.startActivity(intent);
            }
        });

    }

}
