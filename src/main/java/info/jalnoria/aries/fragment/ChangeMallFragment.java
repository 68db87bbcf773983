/*
 * Shows a shop web page inside a fragment of the home activity, gated on a login token kept in
 * shared preferences. Each time the view is created and each time the fragment is shown again, the
 * stored token decides whether the web view or a login prompt is visible. With a token, a network
 * check of that token runs first. A failed check clears the stored user data, posts a logged-out
 * LoginEvent and asks the user to log in; a passing check loads the shop page with the URL-encoded
 * token and installs the clients that route links, show progress and handle back presses. A
 * ChangeMallEvent received after login reloads the page directly, without a new check.
 */
package info.jalnoria.aries.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fanwe.library.webview.CustomWebView;
import com.fanwe.library.webview.absclass.AbsWebChromeClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.event.ChangeMallEvent;
import info.jalnoria.aries.event.LoginEvent;
import info.jalnoria.aries.jshandler.AppJsHandler;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.webview.MallNextPageActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeMallFragment extends BaseFragment implements IConstants {


    @BindView(R.id.id_include_head_title2)
    TextView mTitle;

    @BindView(R.id.cus_webview)
    CustomWebView mWebViewCustom;
    /**
     * Cast from getActivity() in onCreateView, so the fragment must be hosted by HomeActivity or
     * the cast throws ClassCastException; every preference read and every intent below goes
     * through it.
     */
    private HomeActivity act;
    /**
     * Updated to each finished page's URL by the web view client installed after a passing token
     * check.
     */
    private String mCurrentUrl;

    @BindView(R.id.id_mall_nologinll)
    LinearLayout mLoginll;
    @BindView(R.id.id_mall_button)
    Button mLoginButton;
    private String encode ;
    private int position = 0;
    /**
     * Passed through setFlags on the intent from the login button, which replaces any flags that
     * intent already had.
     */
    private int FLAG_CHANGEMALL = 213412;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_mall, container, false);
        ButterKnife.bind(this, view);

        View fillStatusBarView = view.findViewById(R.id.fillStatusBarView);   //防止界面遮盖状态栏
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fillStatusBarView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = Utils.getStatusBar();
        fillStatusBarView.setLayoutParams(params);

        // Paired with the unregister in onDestroy; between the two the fragment receives
        // ChangeMallEvent even while it is hidden.
        EventBus.getDefault().register(this);
        // Must be assigned before initWebView, which reads the token through it.
        act = (HomeActivity) getActivity();
        initWebView();
        return view;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_change_mall;

    }

    /**
     * Re-reads the token on every call, because the login screen or a failed check may have
     * changed it since the last call. A missing key yields the "" default, which counts as logged
     * out and shows only the login prompt. A present token shows the web view but loads nothing
     * here; loading waits for checkTokenisAvailable to confirm the token.
     */
    private void initWebView() {
        String token = (String) SPUtils.get(act,"token","");
        String completePath = "https://wap.shop.example/Tag/index?token="+URLEncoder.encode(token);
        mWebViewCustom.addJavascriptInterface(new AppJsHandler(act));
        mWebViewCustom.getSettings().setJavaScriptEnabled(true);
        mTitle.setText("畅e商城");
        if (!TextUtils.isEmpty(token)){

            mLoginll.setVisibility(View.GONE);
            mWebViewCustom.setVisibility(View.VISIBLE);
            checkTokenisAvailable();
        }else {

            mLoginll.setVisibility(View.VISIBLE);
            mWebViewCustom.setVisibility(View.GONE);

            // Set again on each call that finds no token, and each call replaces the previous
            // listener.
            mLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(act, LoginActivity.class);
                    intent.setFlags(FLAG_CHANGEMALL);
                    act.startActivity(intent);
                }
            });
        }
    }

    /**
     * Steps back only inside the web view's history; with no history the tap does nothing.
     */
    @OnClick(R.id.id_include_head_goback2)
     void  goback(){
         if (mWebViewCustom.canGoBack()){
             mWebViewCustom.goBack();
         }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes view visibility and loads a page. It acts only
     * when the event reports a login, and it reads the token fresh from preferences rather than
     * reusing one from an earlier call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMallloginEvent(ChangeMallEvent event){

        if (event.islogin_Mall()){
            mWebViewCustom.setVisibility(View.VISIBLE);
            mLoginll.setVisibility(View.GONE);
            String completePath = "https://wap.shop.example/Tag/index?token="+URLEncoder.encode((String) SPUtils.get(act, "token", ""));
            mWebViewCustom.loadUrl(completePath);
            KLog.e("接受登录后的通知刷新商城");
        }
    }
    /**
     * Each time the fragment becomes visible, initWebView runs again, so the token is re-read and,
     * when present, re-checked over the network on every show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            initWebView();
        }
    }

    /**
     * Repeats the empty-token test so it holds for any caller; with an empty token no request is
     * sent. The token is posted as the strToken form field.
     */
    private void checkTokenisAvailable() {
        String token = (String) SPUtils.get(act,"token","");
        if (!TextUtils.isEmpty(token)){
            if (NetworkUtils.isAvailable(act)) {
                OkHttpUtils.post()
                        .url("https://203.0.113.10/viewlife/user/validateTokenAction.action")
                        .addParams("strToken", token)
                        .build()
                        .execute(new StringCallback() {
                            // Only logs the error, so the web view keeps whatever it was showing
                            // and no login prompt appears.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.e(e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                KLog.e(response);
                                JSONObject jsonObject = JSONParse.GetResultMap(response);
                                // A SUCCESS value of false means the server rejected the token,
                                // and every stored field of the user session is cleared.
                                if (!jsonObject.getBoolean("SUCCESS")) {
                                    // isLogin and bSatus are set to false rather than removed,
                                    // while the other keys are removed. Later token reads then get
                                    // the "" default, so the next initWebView shows the login
                                    // prompt.
                                    SPUtils.put(act, "isLogin", false);
                                    SPUtils.remove(act, "userId");
                                    SPUtils.remove(act, "token");
                                    SPUtils.remove(act, "userName");
                                    SPUtils.remove(act, "bSex");
                                    SPUtils.put(act, "bSatus", false);
                                    SPUtils.remove(act, "userTel");
                                    SPUtils.remove(act, "strMobile");
                                    SPUtils.remove(act, "isOwner");
                                    SPUtils.remove(act, "propertyName");
                                    SPUtils.remove(act, "strImage");
                                    SPUtils.remove(act, "iIdentifyStatus");

                                    // Lets other subscribers switch to the logged-out state at the
                                    // same time as this dialog appears.
                                    EventBus.getDefault().post(new LoginEvent(false));
                                    String errorStr = jsonObject.getString("ERROR");
                                    KLog.e(errorStr);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                                    // Not cancelable, so the dialog closes only through its
                                    // button. That button opens LoginActivity without the
                                    // FLAG_CHANGEMALL flags the login button uses.
                                    builder.setTitle("提示：")
                                            .setMessage("登录已失效，请去登录！")
                                            .setCancelable(false);
                                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(act, LoginActivity.class);
                                            act.startActivity(intent);
                                        }
                                    }).show();
                                } else {
                                    String token_old = (String) SPUtils.get(act,"token","");
                                    // Encoded so that characters such as '+' or '&' in the token
                                    // do not split or alter the query string.
                                    String token = URLEncoder.encode(token_old);
                                    KLog.e("token失效后---");
                                    String completePath = "https://wap.shop.example/Tag/index?token="+token;
                                    mWebViewCustom.loadUrl(completePath);
                                    // The loading dialog is shown when any page starts and hidden
                                    // when it finishes, so each navigation pairs one show with one
                                    // hide.
                                    mWebViewCustom.setWebViewClient(new WebViewClient() {
                                        @Override
                                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                            showWebviewDialog();
                                        }

                                        @Override
                                        public void onPageFinished(WebView view, String url) {
                                            mCurrentUrl = url;
                                            hideWebviewDialog();
                                        }

                                        @Override
                                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                            // The failed page is replaced by a local asset page.
                                            // Its name comes from the app_404 string resource, and
                                            // error_network.html is used when act is null or the
                                            // resource is empty.
                                            String app_404 = "";
                                            if (act != null) {
                                                app_404 = act.getString(R.string.app_404);
                                            }
                                            view.loadUrl("file:///android_asset/" + (TextUtils.isEmpty(app_404) ? "error_network.html" : app_404));
                                        }

                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            if (url.startsWith("https://wap.shop.example/")) {
                                                Intent intent = new Intent(view.getContext(), MallNextPageActivity.class);
                                                intent.putExtra("url",url);
                                                view.getContext().startActivity(intent);
                                                return true;
                                            }else if (url.startsWith("tel:")){  //拨打电话

                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                view.getContext().startActivity(intent);
                                                return  true;
                                            }
                                            Map<String, String> head = new HashMap<>();
                                            //获取referer
                                            if (!TextUtils.isEmpty(view.getUrl())) {
                                                head.put("Referer", view.getUrl());
                                                head.put("XReferer", view.getUrl());
                                            }
                                            view.loadUrl(url, head);
                                            KLog.e("点击的网址：" + url);
                                            return true;
                                        }
                                    });
                                    // Wraps a plain WebChromeClient; the title callback only
                                    // delegates to it.
                                    mWebViewCustom.setWebChromeClient(new AbsWebChromeClient(new WebChromeClient()) {
                                        @Override
                                        public void onReceivedTitle(WebView view, String title) {
                                            super.onReceivedTitle(view, title);
                                        }

                                        @Deprecated
                                        @Override
                                        public void onReachedMaxAppCacheSize(long requiredStorage,
                                                                             long quota, WebStorage.QuotaUpdater quotaUpdater) {
                                            // Grants twice the requested size. For example, a
                                            // request of 5 MB sets the quota to 10 MB.
                                            quotaUpdater.updateQuota(requiredStorage * 2);
                                        }
                                    });
                                    mWebViewCustom.get(completePath);
                                    mWebViewCustom.setOnKeyListener(new View.OnKeyListener() {
                                        @Override
                                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                                            // Only the key-down half of a back press is handled.
                                            // Otherwise the matching key-up would step back a
                                            // second time.
                                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                    if (mWebViewCustom.canGoBack()) {
                                                        mWebViewCustom.goBack();
                                                        return true;
                                                    }
                                                }
                                            }
                                            // Returning false when there is no history lets the
                                            // activity treat back as usual, for example by leaving
                                            // the screen.
                                            return false;
                                        }
                                    });
                                }
                            }
                        });
            }else {
                // Shows the base fragment's network error and loads nothing; the web view stays
                // visible but empty until the fragment is shown again.
                showNetError(act);
            }
        }



    }
}
