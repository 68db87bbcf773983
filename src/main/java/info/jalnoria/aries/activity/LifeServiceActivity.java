/*
 * Shows a web page inside a CustomWebView under a header title and a number progress bar. onCreate
 * reads the intent's flags and its "url" extra, binds the views, then initView sets up
 * WebSettings, loads the page and attaches two clients. The chrome client copies the page title
 * and load progress into the header, and BaseAppWebViewClient handles link taps. Back presses go
 * through the WebView history first and finish the activity only when that history is empty. The
 * header back button and the hardware back key post a NeighborCircleEvent2 on the EventBus under
 * different conditions.
 */
package info.jalnoria.aries.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fanwe.library.webview.CustomWebView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.event.NeighborCircleEvent2;
import info.jalnoria.aries.webview.AbsWebViewClient;

import org.greenrobot.eventbus.EventBus;

public class LifeServiceActivity extends BaseActivity {
    @BindView(R.id.id_numProgressbar_lifeService)
    NumberProgressBar mNumProgressbar;
    @BindView(R.id.id_include_head_title2)
    TextView mTitle;
    @BindView(R.id.webview02)
    CustomWebView mWebview;
    /**
     * Holds this activity so the anonymous client built in initView can be given it.
     */
    private LifeServiceActivity act;
    private String url;
    private String url1;
    /**
     * Raw intent flags, compared with 12212 to decide whether the "url" extra is used and whether
     * the header back button posts the event.
     */
    private int flags;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_service);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent intent = getIntent();
        flags = intent.getFlags();

        url1 = intent.getStringExtra("url");
        // Must run after setContentView so the @BindView fields resolve, and before initView,
        // which uses them.
        ButterKnife.bind(this);
        act=this;
        initView();
    }

    private void initView() {
        // url takes the extra only when flags equal exactly 12212; with any other value url keeps
        // its default, and that is what loadUrl below receives.
        if(flags==12212){
            url=url1;
        }

        WebSettings webSettings = mWebview.getSettings();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale and goes to the
            // network only on a cache miss.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        }else{
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The later setLayerType call wins, so the view ends up with a hardware layer on every API
        // level.
        mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);// 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置是否开启缩放功能
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        mWebview.setSaveEnabled(true);
        mWebview.setKeepScreenOn(true);




        mWebview.loadUrl(url);
        // Link handling comes from BaseAppWebViewClient below, which is passed in together with
        // this activity.
        mWebview.setWebViewClient(new AbsWebViewClient(new BaseAppWebViewClient(),act){});


        //只是用来管理进度条的变化  和title的显示
        mWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mNumProgressbar.setProgress(newProgress);
                // Progress runs from 0 to 100. The bar is hidden only at exactly 100 and becomes
                // visible again on any later lower value, such as when a new page starts.
                if (newProgress == 100) {
                    mNumProgressbar.setVisibility(View.GONE);
                }else{
                    mNumProgressbar.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });





    }


    @OnClick({R.id.id_include_head_goback3, R.id.id_include_head_goback2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_include_head_goback3:	//回退按钮
                // Goes back in history first. Only when the history is empty does it post the
                // event (if flags match) and finish, whereas goback2 finishes at once.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                    return;
                }
                if(flags==12212){
                    EventBus.getDefault().post(new NeighborCircleEvent2(true));
                }
                finish();
                break;
            case R.id.id_include_head_goback2:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The event is posted on every back key press, before the history check and without
        // looking at flags, so even a step back within the page history posts it.
        EventBus.getDefault().post(new NeighborCircleEvent2(true));
        if (mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        // At the root of the history the default handling takes over.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the touch lies outside the EditText's window rectangle, and false for null
     * or other views. The bounds are strict, so with left 10 and width 100 (right 110), a touch at
     * x 110 counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // Does nothing for a null token. HIDE_NOT_ALWAYS leaves a keyboard that was forced open
        // showing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



    private class BaseAppWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Strips the four-character "new:" prefix and hands the rest to DialWebviewActivity,
            // so "new:page" sends "page".
            if(url.startsWith("new:"))
            {
                // 客户自定义解析
                Intent intent=new Intent(view.getContext(),DialWebviewActivity.class);
                intent.putExtra("url", url.substring(4,url.length()));
                view.getContext().startActivity(intent);
                //当前的view 就是上下文
                return true;
            }

            // Every other URL is consumed as well, so the WebView never navigates by itself when a
            // link is tapped.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    }






}
