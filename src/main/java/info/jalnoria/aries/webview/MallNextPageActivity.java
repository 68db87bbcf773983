/*
 * Shows a web page in a CustomWebView and connects it to login and payment. The start URL is built
 * from the intent extras (userId, token). When the intent flags equal Flag_Neighbor, the URL is
 * built from the stored user id instead. The page talks back through AppJsHandler and EventBus: an
 * SDBaseEvent tagged EVENT_PAY_SDK starts a payment SDK, and the outcome comes back as a
 * WxPayEvent or PayResultModel. Both outcomes end by calling the page's PayComplete function with
 * "Success" or "Fail". Back navigation is shared by the WebView key listener, onKeyDown and the
 * header buttons, and each steps back through page history before finishing.
 */
package info.jalnoria.aries.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fanwe.library.webview.CustomWebView;
import com.fanwe.library.webview.absclass.AbsWebChromeClient;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.DialWebviewActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.event.MyPostEvent;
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

import java.net.URLEncoder;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallNextPageActivity extends BaseActivity implements IConstants {
    /**
     * 自定义webview
     */
    @BindView(R.id.cus_webview)
    CustomWebView mWebViewCustom;
    @BindView(R.id.id_numProgressbar_lifeService)
    NumberProgressBar mNumProgressbar;
    @BindView(R.id.id_include_head_goback3)
    RelativeLayout mGoBackRl;
    @BindView(R.id.id_include_head_title2)
    TextView mTitle;
    /**
     * Pending callback for the older file-chooser path. onActivityResult answers it once with one
     * Uri, or null on cancel or failure, and then clears it so it is never answered twice.
     */
    public ValueCallback<Uri> mUploadMessage; // 5.0以下上传文件的回调
    private MallNextPageActivity act;
    /**
     * Pending callback for the Lollipop-and-later file-chooser path. onActivityResult answers it
     * with the parsed result and clears it afterwards.
     */
    public ValueCallback<Uri[]> uploadMessage; // 5.0及以上上传文件的回调
    private String myUrl;
    private String token;
    private int userId;
    private int showGoBack;//是否隐藏回退键; 1：隐藏，0：显示
    /**
     * Android版本 >= 5.0，文件上传返回码
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Android版本 < 5.0，文件上传返回码
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Neighbor
     */
    private int Flag_Neighbor = 29801;
    /**
     * Holds the whole Intent.getFlags() word, so neighbor mode matches only when the flag word
     * equals Flag_Neighbor exactly, with no other bits set.
     */
    private int flags; //区别是哪个界面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_next_page);
        ButterKnife.bind(this);
        // Must run before initTitleBar, because initTitleBar reads the showGoBack value loaded
        // here.
        initIntentData(); //初始化数据
        initTitleBar();
        //注册事件总线
        EventBus.getDefault().register(this);
        // Must be set before initWebView, which hands act to SPUtils, AppJsHandler and the
        // clients; set later, they would receive null.
        act = this;
        initWebView();

    }

    private void initTitleBar() {
        // Only the value 1 hides the back area; the default 0, or any other value, shows it.
        if (1 == showGoBack) {
            mGoBackRl.setVisibility(View.GONE);
        } else {
            mGoBackRl.setVisibility(View.VISIBLE);
        }
    }

    private void initIntentData() {
        Intent it = getIntent();
        myUrl = it.getStringExtra("url");
        token = it.getStringExtra("token");
        // A userId of 0 means that no user id was passed, and initWebView tests for exactly that
        // value.
        userId = it.getIntExtra("userId", 0);
         showGoBack = it.getIntExtra("showGoBack", 0);
        flags = it.getFlags();
    }

    private void initWebView() {


        // Each branch rebuilds the URL from myUrl, so a later branch replaces an earlier one. For
        // example, with userId 5 and token "a b", the URL first becomes myUrl?userId=5 and then
        // myUrl?token=a+b.
        String url = myUrl;
        if (userId != 0) {
            url = myUrl + "?userId=" + userId;
        }
        if (!TextUtils.isEmpty(token)) {
            String encode = URLEncoder.encode(token);
            url = myUrl + "?token=" + encode;
        }
        // Applies when neither extra is set and neighbor mode is off, so the page opens with the
        // bare URL.
        if (TextUtils.isEmpty(token) && userId == 0 && Flag_Neighbor != flags) {
            url = myUrl;
        }
        //邻居圈
        if (Flag_Neighbor == flags) {
            // A stored userId of -1 means no user is stored; the URL then keeps the value built
            // above.
            int id = (int) SPUtils.get(act, "userId", -1);
            if (id != -1) {
                KLog.e("邻居圈： https://pay.neighbor.example:8088/nerborhood/page/writeposts?userId=" + id);
                url = "https://pay.neighbor.example:8088/nerborhood/page/writeposts" + "?userId=" + id;
            }
        }
        // The check runs only when a token is passed without a userId. It is asynchronous, so the
        // page below starts loading first, and the response callback may replace it or end the
        // activity.
        if (!TextUtils.isEmpty(token) && userId == 0) {
            checkTokenisAvailable();
        }

        new WebViewManger(this, mTitle, mWebViewCustom);
        mWebViewCustom.addJavascriptInterface(new AppJsHandler(act));
        mWebViewCustom.setSaveEnabled(true);
        mWebViewCustom.setKeepScreenOn(true);
        mWebViewCustom.loadUrl(url);
        // 设置自定义webviewclient
        mWebViewCustom.setWebViewClient(new AbsWebViewClient(new BaseAppWebViewClient(), act) {
        });
        // 更新标题和加载进度
        mWebViewCustom.setWebChromeClient(new AbsWebChromeClient(new WebChromeClient()) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }

            @Override
            @Deprecated
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the space the page asks for; a request for 5 MB yields a 10 MB
                // quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mNumProgressbar.setProgress(newProgress);
                // The bar is hidden at 100 and shown again at any lower value, so every new page
                // load brings it back.
                if (newProgress == 100) {
                    mNumProgressbar.setVisibility(View.GONE);
                } else {
                    mNumProgressbar.setVisibility(View.VISIBLE);
                }
            }
        });

        mWebViewCustom.get(url);

        mWebViewCustom.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled. The listener returns true only when it stepped back
                // in history. When there is no history it finishes the activity but still returns
                // false, leaving the event unconsumed.
                boolean consumed = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebViewCustom.canGoBack()) {
                        mWebViewCustom.goBack();// 返回前一个页面
                        consumed = true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                    }
                }
                return consumed;
            }
        });

        // These two request codes are the ones onActivityResult matches; changing one side without
        // the other leaves the page's file input waiting.
        mWebViewCustom.setWebChromeClient(new CustomWebChromClient(this, mTitle, FILECHOOSER_RESULTCODE, REQUEST_SELECT_FILE));
    }

    /**
     * 文件上传结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("filechooser", requestCode + "");
        // On Lollipop and later only REQUEST_SELECT_FILE is handled, and any other code is ignored
        // without a toast. Below Lollipop, an unmatched code shows the failure toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null) {
                    return;
                }
                // parseResult gives null when the chooser is cancelled. Passing that null still
                // releases the page's file input, and clearing the field afterwards keeps the
                // callback from being answered twice.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null) {
                return;
            }
            Uri result = null;
            // A cancelled or data-less result sends null, so the page is told that no file was
            // picked.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            Toast.makeText(getApplicationContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
        Log.i("filechooser", requestCode + "结束");

    }

    /**
     * 拦截页面跳转的WebViewClient
     */
    private class BaseAppWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // In neighbor mode, starting to load the neighborhood list page means the user has
            // gone back to the list. This screen then announces the close and finishes itself.
            if (flags == Flag_Neighbor && url.contains("https://pay.neighbor.example:8088/nerborhood/page/neighborhood?userId=")) {
                EventBus.getDefault().post(new MyPostEvent("关闭我的贴子"));
                finish();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // substring(4) removes exactly the four-character prefix, so "new:page.html" opens
            // "page.html" in DialWebviewActivity instead of in this WebView.
            if (url.startsWith("new:")) {
                Intent it = new Intent(view.getContext(), DialWebviewActivity.class);
                it.putExtra("url", url.substring(4, url.length()));
                view.getContext().startActivity(it);
                return true;

            }
            // Phone links go to the system as a view intent. Every other URL returns false, so the
            // WebView loads it itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                act.startActivity(intent);
                return true;
            } else {
                return false;
            }

        }
    }


    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayThread(WxPayEvent event) {
        // A code of 0 is success, -1 is an error and -2 is a user cancel. Any other code shows no
        // toast and reports "Fail".
        int errorCode = event.getCode();
        String result = "Fail";
        switch (errorCode) {
            case 0:
                SDToast.showToast("微信支付成功");
                result = "Success";
                break;
            case -1:
                SDToast.showToast("微信支付错误");
                break;
            case -2:
                SDToast.showToast("用户取消");
                break;
            default:
                break;
        }
        // Every code reaches the page, so the page always learns the outcome through PayComplete.
        mWebViewCustom.loadJsFunction("PayComplete", result);
    }

    /**
     * 支付宝支付返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(PayResultModel event) {
        KLog.e("接收到支付结果消息");
        payResult(event.code);

    }

    /**
     * 支付结果回调：1 成功，0 取消，其他 失败
     */
    public void payResult(int result) {
        String msg;
        switch (result) {
            case 0:
                msg = "支付取消";
                break;
            case 1:
                msg = "支付成功";
                break;
            default:
                msg = "支付失败";
                break;
        }
        Log.e("PAY", msg);
        String code = result == 1 ? "Success" : "Fail";
        mWebViewCustom.loadJsFunction("PayComplete", code);
    }

    /**
     * 处理页面传递的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SDBaseEvent event) {
        KLog.e("接受到通知，，，h5");
        // Only EVENT_PAY_SDK is acted on. Its data is cast to PayLogModel, so any other payload
        // under that tag throws a ClassCastException here.
        EnumEventTag tag = EnumEventTag.valueOf(event.getTagInt());
        switch (tag) {
            case EVENT_PAY_SDK:
                KLog.e("走支付");
                openSDKPAY((PayLogModel) event.getData());
                break;
            default:
                break;
        }
    }

    /**
     * 调用第三方支付
     */
    public void openSDKPAY(PayLogModel dataModel) {
        if (dataModel == null) {
            return;
        }
        // Calling equalsIgnoreCase on the constant means a null payment type falls through all
        // branches. An unknown type starts no SDK and sends no PayComplete.
        String payType = dataModel.getPaymentType();
        if ("alipay".equalsIgnoreCase(payType)) {// 阿里
            KLog.e(dataModel.getPayRequest() + "-----");
            CommonOpenSDK.payAlipay(dataModel.getPayRequest(), act);
        } else if ("weixin".equalsIgnoreCase(payType)) {// 微信
            CommonOpenSDK.payWxapp(dataModel.getPayRequest(), this);
        } else if ("unionapp".equalsIgnoreCase(payType)) {
            CommonOpenSDK.unionPay(dataModel.getPayRequest(), this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //手动处理返回键的事件
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if (showGoBack == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mWebViewCustom.canGoBack()) {
                mWebViewCustom.goBack();// 返回前一个页面
            } else {
                if (flags == Flag_Neighbor) {
                    EventBus.getDefault().post(new MyPostEvent("关闭我的贴子"));
                }
                finish();
            }
        }

        return true;
    }

    @OnClick({R.id.id_include_head_goback3, R.id.id_include_head_goback2})
    public void onClick(View v) {
        // The goback3 button behaves like the back key: it steps back through history first. The
        // goback2 button finishes at once, whatever the history.
        switch (v.getId()) {
            case R.id.id_include_head_goback3:
                if (mWebViewCustom.canGoBack()) {
                    mWebViewCustom.goBack();
                } else {
                    if (flags == Flag_Neighbor) {
                        EventBus.getDefault().post(new MyPostEvent("关闭我的贴子"));
                    }
                    finish();
                }
                break;
            case R.id.id_include_head_goback2:    //邻居圈返回键,销毁当前页面
                if (flags == Flag_Neighbor) {
                    EventBus.getDefault().post(new MyPostEvent("关闭我的贴子"));
                }
                finish();
                break;
        }
    }

    /**
     * 检查token是否有效,
     */
    private void checkTokenisAvailable() {
        // Reads the token saved in SPUtils, not the one passed in the intent. If none is saved, no
        // request is sent and the page stays as loaded.
        String toke = (String) SPUtils.get(act, "token", "");
        if (!TextUtils.isEmpty(toke)) {
            if (NetworkUtils.isAvailable(act)) {
                OkHttpUtils
                        .post()//
                        .url("https://203.0.113.10/viewlife/user/validateTokenAction.action")//
                        .addParams("strToken", toke)//
                        .build()//
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.e(e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                KLog.e(response);
                                JSONObject paramMap = JSONParse.GetResultMap(response);
                                // On an invalid token, the stored session keys are removed, while
                                // isLogin and bSatus are written as false rather than removed. A
                                // dialog that cannot be cancelled then sends the user to
                                // LoginActivity and finishes this activity.
                                if (!paramMap.getBoolean("SUCCESS")) {// 如果token无效
                                    //去登陆
                                    //清除当前用户信息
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
                                    SPUtils.remove(act, "iIdentifyStatus");
                                    KLog.e(paramMap.getString("ERROR"));
                                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(act);
                                    localBuilder.setTitle("提示：").setMessage("登录已失效，请去登录！").setCancelable(false);
                                    localBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int which) {
                                            di.dismiss();
                                            Intent it = new Intent(act, LoginActivity.class);
                                            act.startActivity(it);
                                            finish();
                                        }
                                    }).show();
                                } else {
                                    // On a valid token, the page reloads as myUrl with the stored
                                    // token URL-encoded as its only query. This replaces any
                                    // userId or neighbor URL built earlier.
                                    String token = (String) SPUtils.get(act, "token", "");
                                    token = URLEncoder.encode(token);
                                    KLog.e("token失效后---");
                                    mWebViewCustom.loadUrl(myUrl + "?token=" + token);
                                }

                            }
                        });
            } else {
                // Without a network the token is not checked, and the page stays as loaded.
                showNetError(act);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering matches the registration in onCreate. Without it, EventBus would keep this
        // activity and deliver payment events to a destroyed WebView.
        super.onDestroy();
        //解绑注册
        EventBus.getDefault().unregister(this);
    }
}
