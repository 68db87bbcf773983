/*
 * Shows the signed-in user's list of fee payments and opens a detail screen for the tapped entry.
 * On creation the stored token is read from preferences; if it is present, connectNet requests the
 * list over HTTP, and if not, the login screen is started. The response's "payments" array feeds a
 * new PaymentRecordsAdapter, and the LoadingLayout status reports each outcome: loading, success,
 * empty, error or no network. initData then attaches a click handler bound to that same list, and
 * the reload listener repeats the request with the current token.
 */
package info.jalnoria.aries.activity.paymentRecords;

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
import info.jalnoria.aries.adapter.PaymentRecordsAdapter;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.List;

import okhttp3.Call;

public class PaymentRecordsActivity extends BaseActivity implements IConstants {
    /**
     * Patch hook handed to every PatchProxy.proxy guard in this class; when a patch claims a call,
     * isSupported is true and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    @BindView(R.id.paymentRecords_lv)
    ListView paymentRecords_lv;
    @BindView(R.id.id_include_head_title)
    TextView head_title;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoadingLayout;

    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it as a Context; it is
     * set in onCreate before any network call.
     */
    private PaymentRecordsActivity act;
    /**
     * Rebuilt on each non-empty response; the click handler uses it to mark the tapped row.
     */
    private PaymentRecordsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1731, new Class[] {Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_records);
        // Binding must follow setContentView and precede initView, because the annotated views
        // stay null until bind runs.
        ButterKnife.bind(this);

        // Must be assigned before initView, which passes act to SPUtils, NetworkUtils and the
        // request callbacks.
        act = this;

        initView();
        listen();
    }

    private void listen() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1732, new Class[0], Void.TYPE).isSupported){
            return;
        }
        mLoadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReload(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1737, new Class[] {View.class}, Void.TYPE).isSupported){
                    return;
                }
                // A reload shows the spinner again and repeats the fetch with whatever token is
                // stored now, or "" if none is stored.
                mLoadingLayout.setStatus(LoadingLayout.Loading);
                String token = (String) SPUtils.get(act, "token", "");
                connectNet(token);
            }
        });
    }

    private void initView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1733, new Class[0], Void.TYPE).isSupported){
            return;
        }
        head_title.setText("缴费记录");
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        String token = (String) SPUtils.get(act, "token", "");
        // A missing token falls back to "", so the login screen opens instead; the layout stays in
        // its loading state and this activity is not finished.
        if (!TextUtils.isEmpty(token)) {
            connectNet(token);
        } else {
            Intent intent = new Intent(act, LoginActivity.class);
            act.startActivity(intent);
        }
    }

    private void connectNet(String token) {
        if(PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 1734, new Class[] {String.class}, Void.TYPE).isSupported){
            return;
        }
        // Checked before any request is built; when offline no call is made and the layout shows
        // its no-network view.
        boolean available = NetworkUtils.isAvailable(act);
        if (available) {
            OkHttpUtils.get()
                    .url("https://203.0.113.10/viewlife/user/userCommunityFeeListAction.action")
                    .addParams("param", "{\"OP_CODE\":\"OP_REQ_USER_COMMUNITY_FEE\"}")
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if(PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1738, new Class[] {Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported){
                                return;
                            }
                            // Any transport failure switches to the error view, from which the
                            // reload listener can retry.
                            mLoadingLayout.setStatus(LoadingLayout.Error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if(PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1739, new Class[] {String.class, Integer.TYPE}, Void.TYPE).isSupported){
                                return;
                            }
                            KLog.e(response);
                            // An empty body changes no status, so the spinner stays, and no click
                            // handler is installed.
                            if (!TextUtils.isEmpty(response)) {
                                // A null or empty list from GetInfoArray is treated as having no
                                // records.
                                final List<JSONObject> dataList = JSONParse.GetInfoArray(act, response, "payments");
                                if (null != dataList && dataList.size() > 0) {
                                    // The adapter is built from dataList, so row positions in the
                                    // list view match indices into dataList.
                                    mAdapter = new PaymentRecordsAdapter(act, dataList,paymentRecords_lv);
                                    paymentRecords_lv.setAdapter(mAdapter);
                                    mLoadingLayout.setStatus(LoadingLayout.Success);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mLoadingLayout.setStatus(LoadingLayout.Empty);
                                }
                                // Runs for both branches, so the click handler is installed even
                                // when the list is empty; it captures this dataList for position
                                // lookups.
                                initData(dataList);
                            }

                        }
                    });
        } else {
            mLoadingLayout.setStatus(LoadingLayout.No_Network);
        }

    }

    private void initData(final List<JSONObject> dataList) {
        if(PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 1735, new Class[] {List.class}, Void.TYPE).isSupported){
            return;
        }
        paymentRecords_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1740, new Class[] {AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported){
                    return;
                }
                // Position indexes dataList directly; tapping the third row, for example, reads
                // dataList.get(2).
                JSONObject jsonObject = dataList.get(position);
                String strBillNo = jsonObject.getString("strBillNo");
                String strState = jsonObject.getString("strState");
                String invoiceUrl=jsonObject.getString("invoiceUrl");
                //记录点击位置并刷新列表
                mAdapter.setClickPosition(position);
                // Invalidating and then notifying makes the list redraw its rows after the
                // adapter's click position changes.
                mAdapter.notifyDataSetInvalidated();
                mAdapter.notifyDataSetChanged();
                // The bill number, state and invoice URL go out as extras under the same keys that
                // ViewDocumentYesActivity.init reads.
                Intent intent = new Intent(act, ViewDocumentYesActivity.class);
                intent.putExtra("strBillNo", strBillNo);
                intent.putExtra("strState", strState);
                intent.putExtra("invoiceUrl", invoiceUrl);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.id_include_head_goback)
    public void onClick(View view) {
        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1736, new Class[] {View.class}, Void.TYPE).isSupported){
            return;
        }
        // Only the header back button is bound to this method, so the single case closes the
        // screen.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

}
