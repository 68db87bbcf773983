/*
 * Shows invoice notice text fetched from a server. onCreate sets the layout, wires the header
 * through initView, then calls getData, which posts to the notice endpoint and writes the
 * "content" field of the JSON reply into the text view. Each method and callback first asks the
 * Robust PatchProxy whether a loaded hot patch handles the call, and returns at once if it does.
 * The header's back button closes the activity.
 */
package info.jalnoria.aries.activity.propertyPay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.network.NetworkUtils;

import okhttp3.Call;

public class InvoiceNeedKnowActivity extends BaseActivity implements IConstants {
    private TextView tvContent;
    /**
     * Robust sets this when a patch is loaded for this class. While it is null, the PatchProxy
     * checks report the call as unsupported, so the original method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch handles onCreate, everything below is skipped, including super.onCreate and
        // the layout setup.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1841, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_need_know);
        initView();
        // This call must come after initView, because the response handler writes into tvContent
        // and initView is what assigns it.
        getData();
    }

    private void getData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getInvoiceNeedKnow();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TextView titleTv = (TextView) findViewById(R.id.id_include_head_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        titleTv.setText("发票须知");
        findViewById(R.id.id_include_head_goback).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1845, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
    }

    private void getInvoiceNeedKnow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no connection, no request is sent and only the network error prompt appears, so the
        // content view keeps whatever the layout gives it.
        if (NetworkUtils.isAvailable(InvoiceNeedKnowActivity.this)) {
            String url = "https://pay.invoice-service.example:8088/elecInvoice/getInvoiceNotice";
            OkHttpUtils.post().url(url).build().execute(new StringCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(Call call, Exception e, int i) {
                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(i)}, this, changeQuickRedirect, false, 1846, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A failed request is only logged, and the content view is left unchanged.
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String response, int i) {
                    if (PatchProxy.proxy(new Object[]{response, new Integer(i)}, this, changeQuickRedirect, false, 1847, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(response);
                    // A null or empty body leaves the view untouched. Otherwise the body is parsed
                    // as a JSON object, and only its "content" string reaches the screen.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jobj = JSON.parseObject(response);
                        jobj.getString("flg");
                        String content = jobj.getString("content");
                        tvContent.setText(content);
                    }
                }
            });
        } else {
            showNetError(InvoiceNeedKnowActivity.this);
        }
    }
}
