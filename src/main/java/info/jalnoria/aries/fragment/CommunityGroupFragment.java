/*
 * Loads a mall cart web page into a WebView for the user whose token is saved in preferences, and
 * shows a login panel instead when no token is stored. initWebview builds the page URL from the
 * URL-encoded token; when a token exists, checkTokenisAvailable asks a server whether it is still
 * valid. A rejected token clears the saved login fields and offers a dialog that opens
 * LoginActivity. EventBus events arrive on the main thread and carry login changes, payment
 * requests from the page and payment results. Each payment outcome is sent back to the page
 * through its PayComplete JavaScript function; registration starts in onCreateView and ends in
 * onDestroy.
 */
package info.jalnoria.aries.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fanwe.library.webview.CustomWebView;
import com.fanwe.library.webview.absclass.AbsWebChromeClient;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.event.ChangeMallEvent;
import info.jalnoria.aries.event.WxPayEvent;
import info.jalnoria.aries.jshandler.AppJsHandler;
import info.jalnoria.aries.jshandler.CommonOpenSDK;
import info.jalnoria.aries.jshandler.EnumEventTag;
import info.jalnoria.aries.jshandler.PayLogModel;
import info.jalnoria.aries.jshandler.PayResultModel;
import info.jalnoria.aries.jshandler.SDBaseEvent;
import info.jalnoria.aries.jshandler.SDToast;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.webview.AbsWebViewClient;

import java.net.URLEncoder;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shown again after being hidden, it rebuilds the whole WebView setup through onHiddenChanged, so
 * the cart always reflects the token saved at that moment.
 */
public class CommunityGroupFragment extends BaseFragment implements IConstants {
    @BindView(R.id.cus_webview)   CustomWebView mWebViewCustom;
    @BindView(R.id.id_mall_nologinll)   LinearLayout mLoginll;
    @BindView(R.id.id_mall_button)  Button mLoginButton;
    @BindView(R.id.id_include_head_title2)  TextView mTitle;
    @BindView(R.id.cart_title_rl)  RelativeLayout mCartTitleRL;
    private String mCurrentUrl;
    private String encode;
    private HomeActivity act;
    /**
     * Used only as the flags of the intent that the login button sends to LoginActivity; the
     * dialog in checkTokenisAvailable starts LoginActivity without it.
     */
    private int FLAG_CHANGEMALL=213412;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_community_group, container, false);
        EventBus.getDefault().register(this);
        // The host must be a HomeActivity, or this cast throws; act has to be set before
        // initWebview, which reads preferences and builds handlers with it.
        act = ((HomeActivity) getActivity());
        ButterKnife.bind(this, inflate);
        initWebview();
        return inflate;
    }

    /**
     * 初始化webview
     */
    private void initWebview() {
        // The token is appended to this address after URLEncoder.encode: a stored token "a b+c"
        // becomes "a+b%2Bc", and an empty token leaves the URL ending in "token=".
        String url = "https://wap.mall.example/GoodsCart/index?token=";
        String token = (String) SPUtils.get(act, "token", "");
        url += URLEncoder.encode(token);
        // Gives the page's scripts an AppJsHandler bound to the host activity; initWebview runs
        // again on every re-show, so this is repeated each time.
        mWebViewCustom.addJavascriptInterface(new AppJsHandler(act));

        mWebViewCustom.getSettings().setJavaScriptEnabled(true);
        // With a token, the page and title bar are shown and the server check starts; with none,
        // the login panel replaces both.
        if (!TextUtils.isEmpty(token)) {
            mLoginll.setVisibility(View.GONE);
            mWebViewCustom.setVisibility(View.VISIBLE);
            mCartTitleRL.setVisibility(View.VISIBLE);
            checkTokenisAvailable();

        } else {
            mLoginll.setVisibility(View.VISIBLE);
            mWebViewCustom.setVisibility(View.GONE);
            mCartTitleRL.setVisibility(View.GONE);
            // After login the cart is not refreshed here; it waits for a ChangeMallEvent handled
            // by onMallloginEvent.
            mLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(act, LoginActivity.class);
                    intent.setFlags(FLAG_CHANGEMALL);
                    act.startActivity(intent);
                }
            });
        }
        // The wrapped BaseAppWebViewClient has empty page callbacks, so page handling comes from
        // AbsWebViewClient.
        mWebViewCustom.setWebViewClient(new AbsWebViewClient(new BaseAppWebViewClient(), act) {
        });
        mWebViewCustom.setWebChromeClient(new AbsWebChromeClient(new WebChromeClient()) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title becomes the header text.
                mTitle.setText(title);
            }

            @Override
            @Deprecated
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the requested space, so a request for 5 MB raises the quota to 10
                // MB.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        });
        // Loads the cart in both branches; with a token, a successful server check loads it a
        // second time with loadUrl.
        mWebViewCustom.get(url);

    }
    class BaseAppWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
        @Override
        public void onPageFinished(WebView view, String url) {
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMallloginEvent(ChangeMallEvent event) {
        // Events without a login flag are ignored; on login the web view is shown and reloaded
        // with the token just saved.
        if (event.islogin_Mall()) {
            mWebViewCustom.setVisibility(View.VISIBLE);
            mLoginll.setVisibility(View.GONE);
            String url = "https://wap.mall.example/GoodsCart/index?token=";
            String token = (String) SPUtils.get(act, "token", "");
            url += URLEncoder.encode(token);
            mWebViewCustom.loadUrl(url);
            KLog.e("接受登录后的通知刷新购物车");
        }
    }


    @OnClick(R.id.id_include_head_goback2)
    public void onClick(View view) {
        // Back only steps through the page history; with no history the click does nothing.
        if (view.getId() == R.id.id_include_head_goback2) {
            if (mWebViewCustom.canGoBack()) {
                mWebViewCustom.goBack();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs initWebview on every switch from hidden to shown, which re-reads the token,
        // revalidates it and reloads the page.
        if (!hidden) {
            initWebview();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_community_group;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayThread(WxPayEvent wxPayEvent) {
        // -2 means cancelled, -1 means error and 0 means success; any other code shows no toast
        // but still reports "Fail" to the page.
        int code = wxPayEvent.getCode();
        switch (code) {
            case -2:
                Toast.makeText(act, "用户取消", Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(act, "微信支付错误", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(act, "微信支付成功", Toast.LENGTH_SHORT).show();
                break;

        }
        // Only code 0 sends "Success"; for example, code -2 toasts the cancel message and then
        // calls PayComplete("Fail").
        mWebViewCustom.loadJsFunction("PayComplete", 0 == code ? "Success" : "Fail");
    }

    /**
     * h5支付结果返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(PayResultModel event) {
        KLog.e("接收到支付结果消息");
        payResult(event.code);
    }

    /**
     * 支付返回的结果
     */
    public void payResult(int isSucc) {
        String msg = "支付失败";
        switch (isSucc) {
            case 0:
                msg = "支付取消";
                break;
            case 1:
                msg = "支付成功";
                break;
            default:
                break;
        }
        Log.e("PAY", msg);
        mWebViewCustom.loadJsFunction("PayComplete", 1 == isSucc ? "Success" : "Fail");
    }

    /**
     * 处理h5发来的事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SDBaseEvent event) {
        KLog.e("接受到通知，，，h5");
        // Only EVENT_PAY_SDK is handled; the switch ignores every other tag.
        switch (EnumEventTag.valueOf(event.getTagInt())) {
            case EVENT_PAY_SDK:
                KLog.e("走支付");
                openSDKPAY((PayLogModel) event.getData());
                break;
        }
    }

    public void openSDKPAY(PayLogModel logModel) {
        // A null model starts no payment.
        if (null == logModel) {
            return;
        }
        String paymentType = logModel.getPaymentType();
        // Payment types match without regard to case; a type other than alipay, weixin or unionapp
        // is ignored.
        if ("alipay".equalsIgnoreCase(paymentType)) {
            CommonOpenSDK.payAlipay(logModel.getPayRequest(), act);
        } else if ("weixin".equalsIgnoreCase(paymentType)) {
            CommonOpenSDK.payWxapp(logModel.getPayRequest(), act);

        } else if ("unionapp".equalsIgnoreCase(paymentType)) {
            CommonOpenSDK.unionPay(logModel.getPayRequest(), act);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity is checked for a payment result, whatever the request code.
        other_request(data);
    }

    private void other_request(Intent data) {
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        String pay_result = extras.getString("pay_result");
        // A missing "pay_result" extra gives null, which matches none of the three values, so no
        // toast is shown.
        if ("success".equalsIgnoreCase(pay_result)) {
            SDToast.showToast("支付成功");
        } else if ("fail".equalsIgnoreCase(pay_result)) {
            SDToast.showToast("支付失败");
        } else if ("cancel".equalsIgnoreCase(pay_result)) {
            // 取消支付时不提示
        }
    }

    /**
     * 检测token是否可用
     */
    private void checkTokenisAvailable() {
        // Reads the token again instead of taking it from initWebview; if offline, showNetError is
        // shown and no request is sent.
        String strToken = (String) SPUtils.get(act, "token", "");
        if (!TextUtils.isEmpty(strToken)) {
            boolean available = NetworkUtils.isAvailable(act);
            if (available) {
                OkHttpUtils
                        .post()
                        .url("https://203.0.113.10/viewlife/user/validateTokenAction.action")
                        .addParams("strToken", strToken)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request is only logged; the page loaded by initWebview
                                // stays as it is.
                                KLog.e(e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                KLog.e(response);
                                JSONObject json = JSONParse.GetResultMap(response);
                                // A false SUCCESS value means the server rejected the token;
                                // otherwise the cart is reloaded.
                                boolean valid = json.getBoolean("SUCCESS");
                                if (!valid) {
                                    // Clears the stored login state, so the next initWebview finds
                                    // an empty token and shows the login panel.
                                    SPUtils.put(act, "isLogin", false);
                                    SPUtils.remove(act, "userId");
                                    SPUtils.remove(act, "token");
                                    SPUtils.remove(act, "userName");
                                    SPUtils.remove(act, "bSex");
                                    SPUtils.put(act, "bSatus", false);
                                    SPUtils.remove(act, "userTel");
                                    SPUtils.remove(act, "strMobile");
                                    SPUtils.remove(act, "propertyName");
                                    SPUtils.remove(act, "strImage");
                                    SPUtils.remove(act, "isOwner");
                                    SPUtils.remove(act, "iIdentifyStatus");
                                    KLog.e(json.getString("ERROR"));
                                    AlertDialog.Builder builder  = new AlertDialog.Builder(act);
                                    builder.setTitle("提示：" ) ;
                                    builder.setMessage("登录已失效，请去登录！") ;
                                    // The dialog cannot be cancelled, so the user can only leave
                                    // it by pressing its single button, which opens LoginActivity.
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(act, LoginActivity.class);
                                            act.startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                } else {
                                    // Rebuilds the cart URL from the token just confirmed valid.
                                    String url = "https://wap.mall.example/GoodsCart/index?token=";
                                    String token = (String) SPUtils.get(act, "token", "");
                                    String encoded = URLEncoder.encode(token);
                                    KLog.e("token失效后---");
                                    url+= encoded;
                                    mWebViewCustom.loadUrl(url);
                                    // The listener is installed only after a successful check, so
                                    // back-key navigation inside the page depends on the server
                                    // answering true.
                                    mWebViewCustom.setOnKeyListener(new View.OnKeyListener() {
                                        @Override
                                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                                            // Only a back key press while the page has history is
                                            // consumed; returning false otherwise passes the key
                                            // on to the activity.
                                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                                if (keyCode == KeyEvent.KEYCODE_BACK && mWebViewCustom.canGoBack()) {
                                                    //返回上一页面
                                                    mWebViewCustom.goBack();
                                                    return true;
                                                }
                                            }
                                            return false;
                                        }
                                    });
                                }
                            }
                        });
            } else {
                showNetError(act);
            }

        }

    }


}
