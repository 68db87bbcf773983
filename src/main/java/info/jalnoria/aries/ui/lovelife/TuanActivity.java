/*
 * Hosts a store web page in a WebView and connects it to native login, navigation and payment.
 * processLogic picks the start URL from the "url" extra and adds the saved token for the tuan
 * hosts; it reads HOMEPAGEURL, so loadViewLayout must run first. shouldOverrideUrlLoading sets the
 * title and intercepts custom-scheme, dial, back and "pay:" links. A "pay:" link becomes a
 * TuanOrderInfo; payOrder asks the server for channel data and starts one of three payment flows.
 * Each flow ends in a non-cancelable dialog whose button calls payComplte, which passes the status
 * to the page's JavaScript.
 */
package info.jalnoria.aries.ui.lovelife;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.PayResult;
import info.jalnoria.aries.bean.PaymentInterfaceResult;
import info.jalnoria.aries.bean.TuanOrderInfo;
import info.jalnoria.aries.event.WXPayResponseEvent;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.SkipActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.utils.AlipayUtil;
import info.jalnoria.aries.utils.Config;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.WXPayUtils;

import java.util.HashMap;

/**
 * 恋e生活
 */
@UseVolley
@SuppressLint("NewApi")
public class TuanActivity extends BaseActivity implements IWXAPIEventHandler, PopupMenu.OnMenuItemClickListener {


    /**
     * Title bar container; it is hidden when the activity loads a URL without adding the token.
     */
    private RelativeLayout heading;
    private WebView wv_tuan;
    private TextView tv_page_title;
    private LinearLayout ll_page_title_back;
    private LinearLayout ll_page_title_out;
    /**
     * Opens the popup menu, which is also anchored to this button.
     */
    private ImageButton ib_more;


    //微信支付
    public IWXAPI api;

    /**
     * Its spinner follows WebView load progress, and pulling it reloads the page.
     */
    private SwipeRefreshLayout swipe_container;

    private static final String TAG = TuanActivity.class.getSimpleName();
    /**
     * Prefix of in-page navigations that start a payment; the text after it is parsed as JSON into
     * TuanOrderInfo.
     */
    private static final String PAYMENT_START = "pay:";
    /**
     * Name of the page's JavaScript function that payComplte calls with one of the three status
     * strings below.
     */
    private static final String PAY_COMPLTE_JS_METHOD = "payComplte";
    private static final String PAY_STATUS_SUCCESS = "success";
    private static final String PAY_STATUS_FAIL = "fail";
    private static final String PAY_STATUS_CANCEL = "cancel";

    /**
     * JavaScript function called by jsGoBack with no arguments.
     */
    private static final String JS_GO_BACK_METHOD = "androidGoback";
    private String menuURL;
    //菜单
    private PopupMenu pop;
    /**
     * 本地调用URL，上传token
     */
    public static String HOMEPAGEURL;
    /**
     * Intent extra holding the URL that processLogic loads or routes.
     */
    public static final String EXTRA_KEY_ACTION_URL = "url";
    /**
     * Intent extra holding an optional title that setListener shows in the title bar.
     */
    public static final String FLAG_TITLE = "flag_title";

    /**
     * The back button first walks the WebView history and closes the activity only when there is
     * none. The out button always closes. The more button shows the menu only for a logged-in
     * user; otherwise it opens LoginActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                if (wv_tuan.canGoBack()) {
                    wv_tuan.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.ll_page_title_out:
                finish();
                break;
            case R.id.ib_more:

                if (!SPField.UserInfoSP.isLogin(mContext)) {
                    showToast("您还未登录,请登录后操作");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    pop.show();
                }
                break;
        }
    }

    /**
     * Registers with the event bus so onEventPayResponse can receive payment events; onDestroy
     * must unregister it. HOMEPAGEURL is static and is rebuilt from the current token each time an
     * instance runs this.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tuangou);
        BusProvider.getInstance().register(this);
        HOMEPAGEURL = "https://tuan.mall.example/?&_token_=" + SPField.UserInfoSP.getToken(mContext) + "&_from_=viewlife_mobile_android";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Forwards a WXPayResponseEvent from the bus to onResp, so results delivered by event and
     * directly get the same dialog.
     */
    @Subscribe
    public void onEventPayResponse(WXPayResponseEvent event) {
        onResp(event.getResp());
    }

    /**
     * Besides looking up views, this creates the IWXAPI and the popup menu. Both must exist before
     * payWithWxpay or a tap on ib_more uses them.
     */
    @Override
    protected void findViewById() {

        heading = (RelativeLayout) findViewById(R.id.heading);
        tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        ll_page_title_out = (LinearLayout) findViewById(R.id.ll_page_title_out);
        wv_tuan = (WebView) findViewById(R.id.wv_tuan);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        ib_more = (ImageButton) findViewById(R.id.ib_more);
        pop = new PopupMenu(TuanActivity.this, ib_more);
        pop.getMenuInflater().inflate(R.menu.lovelife_menu, pop.getMenu());
        pop.setOnMenuItemClickListener(this);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    @Override
    protected void setListener() {

        // An empty or missing title extra leaves the current title unchanged.
        String title = getIntent().getStringExtra(FLAG_TITLE);
        if (!TextUtils.isEmpty(title)) {
            tv_page_title.setText(title);
        }

        swipe_container.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        ll_page_title_back.setOnClickListener(this);
        ll_page_title_out.setOnClickListener(this);

        // JavaScript must be on so the page runs and the "javascript:" URLs from payComplte and
        // jsGoBack can run.
        wv_tuan.getSettings().setJavaScriptEnabled(true);
        ib_more.setOnClickListener(this);
        wv_tuan.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                wv_tuan.reload();
            }
        });
        // Returning true means the URL was handled natively and the WebView does not load it;
        // returning false lets the WebView load it normally.
        wv_tuan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.s("shouldOverrideUrlLoading:" + url);

                try {
                    if (url.equals(Config.VoucherShare)) {
                        tv_page_title.setText("我要发红包");
                        tv_page_title.invalidate();
                    } else if (url.equals("https://tuan.mall.example/wap.php?ctl=cart")) {
                        tv_page_title.setText("购物车");
                        tv_page_title.invalidate();
                    } else if (url.equals("https://tuan.mall.example/wap.php?ctl=uc_order")) {
                        tv_page_title.setText("订单记录");
                        tv_page_title.invalidate();
                    } else {
                        tv_page_title.setText("畅e商城");
                    }


                }catch (Exception e){

                    e.printStackTrace();
                }
                // A SkipActivity-scheme link hands the URI to SkipActivity and closes this page.
                if (url.startsWith(SkipActivity.SCHEME)) {
                    startActivity(new Intent(mContext, SkipActivity.class)
                            .setData(Uri.parse(url)));
                    finish();
                } else if (url.startsWith("tel")) {
                    // 拨打电话
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else if (url.contains("action:back")) {

                    finish();

                } else if (url.startsWith(PAYMENT_START)) {
                    // Keeps only the JSON after the prefix. For example, "pay:{...}" becomes
                    // "{...}", which is mapped onto TuanOrderInfo and passed to payOrder.
                    String order = url.substring(PAYMENT_START.length(),
                            url.length());
                    TuanOrderInfo orderInfo = JSONObject.parseObject(order,
                            TuanOrderInfo.class);
                    payOrder(orderInfo);
                } else {
                    // Any other URL, including ordinary http links, stays inside the WebView.
                    return false;
                }
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes any progress dialog still open once a page has loaded.
                dismissPD();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the WebView shows the bundled failure page instead of the
                // browser error page.
                wv_tuan.loadUrl("file:///android_asset/tuan_fail.html");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                L.s("onPageStarted" + url);
            }
        });

        wv_tuan.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 stops the spinner. Any lower value starts it, and the isRefreshing
                // check avoids setting it again on each update.
                if (newProgress == 100) {
                    swipe_container.setRefreshing(false);
                } else {
                    if (!swipe_container.isRefreshing()) {
                        swipe_container.setRefreshing(true);
                    }
                }
                super.onProgressChanged(view, newProgress);

            }

        });

        wv_tuan.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled in the WebView; the URL goes to whichever app handles
                // ACTION_VIEW for it.
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If there is WebView history, the key goes back one page and the event is consumed. If
        // there is none, the activity finishes and the key is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv_tuan.canGoBack()) {
                wv_tuan.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void processLogic() {
        // If the extra is absent, actionUrl is null: equals throws inside the try, the catch logs
        // it and the title stays empty, and the isEmpty check below then loads HOMEPAGEURL.
        tv_page_title.setText("");
        String actionUrl = getIntent().getStringExtra(EXTRA_KEY_ACTION_URL);

        try {
            if (actionUrl.equals(Config.VoucherShare)) {
                tv_page_title.setText("我要发红包");
            } else if (actionUrl.equals("https://tuan.mall.example/wap.php?ctl=cart")) {
                tv_page_title.setText("购物车");
            } else if (actionUrl.equals("https://tuan.mall.example/wap.php?ctl=uc_order")) {
                tv_page_title.setText("订单记录");
            } else {

                tv_page_title.setText("畅e商城");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(actionUrl)) {
            wv_tuan.loadUrl(HOMEPAGEURL);

        } else if (actionUrl.contains("mall.example")) {

            if ("tuan.mall.example".equals(Uri.parse(actionUrl).getHost()) || "tuan.gemini.mall.example".equals(Uri.parse(actionUrl).getHost())) {
                wv_tuan.loadUrl(actionUrl + "&_token_=" + SPField.UserInfoSP.getToken(mContext) + "&_from_=viewlife_mobile_android");
            } else {
                heading.setVisibility(View.GONE);
                wv_tuan.loadUrl(actionUrl);
            }

        } else if (actionUrl.startsWith(SkipActivity.SCHEME)) {
            startActivity(new Intent(mContext, SkipActivity.class).
                    setData(Uri.parse(actionUrl)));
            finish();
        } else {
            // Any other URL is loaded unchanged with the title bar hidden.
            heading.setVisibility(View.GONE);
            wv_tuan.loadUrl(actionUrl);
        }
    }

    /**
     * Returns true only when the user is logged in, logged in within the last 432000000 ms (5 × 24
     * × 3600 × 1000), and has chosen a community. Otherwise it opens LoginActivity or
     * SelectCityActivity and returns false.
     */
    private boolean checkStatus() {
        long currentTime = System.currentTimeMillis();
        long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);
        // 登录超过5天需重新登录
        if (currentTime - lastLoginTime > 432000000L
                || !SPField.UserInfoSP.isLogin(mContext)) {
            startActivity(new Intent(this, LoginActivity.class));
            showToast("您还没有登录,请登录后使用该功能");
            return false;
        } else {
            if (!SPField.UserInfoSP.selectCommunity(mContext)) {
                startActivity(new Intent(this, SelectCityActivity.class));
                showToast("您还没有选择所属小区,请选择后使用该功能");
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Sends payType as the channel number and a fixed orderBranch of 2 to NetConfig.CALL_BACK_TN.
     * The reply carries the data for the chosen channel: 1 needs an Alipay callback URL, 2 a Union
     * tn, 3 a prepay id.
     */
    private void payOrder(final TuanOrderInfo orderInfo) {
        final int paymentBy = orderInfo.getPaymentBy();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("payType", paymentBy + "");
        params.put("orderBranch", "2");

        // Only channels 2 and 3 send orderSn. Channel 1 passes orderSn to the payment string
        // itself in payWithAlipay.
        if (paymentBy == 2 || paymentBy == 3) {
            params.put("orderSn", orderInfo.getOrderSn());
        }
        GeneralGetRequest request = new GeneralGetRequest(mContext,
                NetConfig.CALL_BACK_TN,
                new Response.Listener<GeneralResponse>() {

                    @Override
                    public void onResponse(GeneralResponse response) {

                        // Only status 200 is parsed. Any other status shows the server's message,
                        // and no payment starts.
                        switch (response.getStatus()) {
                            case 200:
                                PaymentInterfaceResult interfaceResult = JSONObject.parseObject(
                                        response.getData(), PaymentInterfaceResult.class);
                                // A paymentBy outside 1 to 3 matches no case, so nothing starts
                                // and only the progress dialog is closed.
                                switch (paymentBy) {
                                    case 1:
                                        if (TextUtils.isEmpty(interfaceResult.getAlipayCallBackUrl())) {
                                            showToast("网络错误,请稍后重试");
                                        } else {
                                            payWithAlipay(orderInfo, interfaceResult.getAlipayCallBackUrl());
                                        }
                                        break;

                                    case 2:
                                        if (TextUtils.isEmpty(interfaceResult.getUnionTn())) {
                                            showToast("网络错误,请稍后重试");
                                        } else {
                                            payWithUnionpay(interfaceResult.getUnionTn());
                                        }
                                        break;
                                    case 3:
                                        if (TextUtils.isEmpty(interfaceResult.getWxPrepayId())) {
                                            showToast("网络错误,请稍后重试");
                                        } else {
                                            payWithWxpay(interfaceResult.getWxPrepayId());
                                        }
                                        break;
                                }
                                break;
                            default:
                                showToast(response.getMessage());
                                break;

                        }
                        // Runs after either status branch, so the dialog from showPD is closed on
                        // every server reply; the error listener closes it on network failure.
                        dismissPD();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                showToast("网络错误,请稍后重试");
            }
        }, params);
        // The progress dialog opens before the request is queued, so the listeners always have a
        // dialog to close.
        showPD("获取信息中,请稍候...");
        mQueue.add(request);
    }

    /**
     * 阿里支付
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The payment string combines subject, body, price as text, orderSn and the server's callback
     * URL. PayTask.pay returns its result only when done, so it runs on a new thread and posts the
     * raw result string to mHandler under SDK_PAY_FLAG.
     */
    public void payWithAlipay(TuanOrderInfo orderInfo,String callBackUrl) {
        AlipayUtil alipayUtil = new AlipayUtil();
        final String payInfo = alipayUtil.getPayInfo(orderInfo.getSubject(),orderInfo.getOrderBody(), orderInfo.getPayPrice()+"",
                orderInfo.getOrderSn(),callBackUrl);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(TuanActivity.this);
                // 调用支付接口
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 支付接口在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * dialogs for results posted from the payment thread are built on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    final String resultStatus = payResult.getResultStatus();
                    String tips = "";
                    // A status of "9000" counts as success and "8000" shows a pending-confirmation
                    // message. Every other value, including a null status, shows failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        tips = "支付成功！";
                    } else if (TextUtils.equals(resultStatus,
                            "8000")) {
                        tips = "支付结果确认中";
                    } else {
                        tips = "支付失败!";
                    }
                    // 显示支付结果框
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("支付结果通知");
                    builder.setMessage(tips);
                    builder.setInverseBackgroundForced(true);
                    // Making the dialog non-cancelable forces a tap on the button, so the page is
                    // always told the result.
                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Only "9000" reports success to the page. The pending "8000" case
                            // reports fail.
                            if(TextUtils.equals(resultStatus, "9000")){
                                payComplte(PAY_STATUS_SUCCESS);
                            }else{
                                payComplte(PAY_STATUS_FAIL);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                    break;
                }
            }
        }
    };

    /**
     * 银联支付
     */
    private void payWithUnionpay(String tn) {
        // Starts the payment screen with the server's tn. Its result comes back through
        // onActivityResult in the "pay_result" extra.
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, "00"); // 00 - 当前为开发 / 测试环境，01 - 为正式环境
    }


    /**
     * 微信支付
     */
    private void payWithWxpay(String prepayId) {
        // The PayReq is built from the server's prepayId. The result arrives later in onResp,
        // either directly or through a WXPayResponseEvent.
        WXPayUtils wxPayUtils = new WXPayUtils();
        api.sendReq(wxPayUtils.getPayReq(prepayId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This handles results for every request code; a result with no data shows no dialog and
        // does not notify the page.
        if (data == null) {
            return;
        }
        String msg = "";
        String str = data.getExtras().getString("pay_result");
        // Matching ignores case. A value other than success, fail or cancel shows a dialog with an
        // empty message, and its button calls no payComplte.
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        // 显示支付结果框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setCancelable(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(str.equalsIgnoreCase("success")){

                    payComplte(PAY_STATUS_SUCCESS);
                }else if(str.equalsIgnoreCase("fail")){

                    payComplte(PAY_STATUS_FAIL);
                }else if(str.equalsIgnoreCase("cancel")){

                    payComplte(PAY_STATUS_CANCEL);
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Posting to the WebView runs the call on its thread even when the caller is elsewhere. For
     * example, "success" produces "javascript:payComplte('success')". The status is inserted
     * without escaping; only the three PAY_STATUS constants are passed to this method.
     */
    private void payComplte(final String status) {
        wv_tuan.post(new Runnable() {

            @Override
            public void run() {
                wv_tuan.loadUrl("javascript:" + PAY_COMPLTE_JS_METHOD + "('" + status + "')");
            }
        });
    }

    private void jsGoBack() {
        wv_tuan.post(new Runnable() {

            @Override
            public void run() {
                // Produces "javascript:androidGoback()" and runs the page's own back handler.
                wv_tuan.loadUrl("javascript:" + JS_GO_BACK_METHOD + "()");
            }
        });
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    /**
     * 微信接口
     *
     * @param resp
     */
    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and show no dialog.
        if (resp.getType() == 5) { // 微信支付返回的结果

            L.d(TAG,
                    "onPayFinish,errCode=" + resp.errCode + ",errStr="
                            + resp.errStr);
            String tips = "";
            // errCode 0 means success, -1 failure and -2 cancel. Any other code shows an empty
            // message, and the button below then calls no payComplte.
            switch (resp.errCode) {

                case 0:
                    tips = "支付成功！";
                    break;
                case -1:
                    tips = "支付失败！";
                    break;
                case -2:
                    tips = "支付取消！";
                    break;
                default:
                    break;
            }
            // 显示支付结果框
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("支付结果通知");
            builder.setMessage(tips);
            builder.setInverseBackgroundForced(true);
            builder.setCancelable(false);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (resp.errCode == 0) {
                        payComplte(PAY_STATUS_SUCCESS);
                    } else if (resp.errCode == -1) {
                        payComplte(PAY_STATUS_FAIL);
                    } else if (resp.errCode == -2) {
                        payComplte(PAY_STATUS_CANCEL);
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();

        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Loads order history or the cart in the WebView. Unlike processLogic, no token parameters
        // are added to these URLs.
        switch (item.getItemId()) {
            case R.id.order_history:

                menuURL = "https://tuan.mall.example/wap.php?ctl=uc_order";
                wv_tuan.loadUrl(menuURL);
                break;
            case R.id.Shopping_Cart:

                menuURL = "https://tuan.mall.example/wap.php?ctl=cart";
                wv_tuan.loadUrl(menuURL);

                break;
            default:
                break;

        }
        // False is returned for every item, including the two handled ones.
        return false;
    }


}
