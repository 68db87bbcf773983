/*
 * Shows the house lease section as a web page inside HomeActivity, loading a page whose query
 * carries the stored user id. initWebView sets the header title, enables JavaScript, attaches a
 * page client wrapped in AbsWebViewClient and a chrome client that drives the number progress bar,
 * and sends the hardware back key into the WebView's own history. The inner page client records
 * the last finished URL and shows the header back button only while there is history to go back
 * to. That header button also steps back. Each time the fragment is shown again after being
 * hidden, initWebView runs again and reloads the page from the start.
 */
package info.jalnoria.aries.fragment.house_lease;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fanwe.library.webview.CustomWebView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.DialWebviewActivity;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.webview.AbsWebViewClient;

public class TheThirdFragment extends BaseFragment implements IConstants {

    @BindView(R.id.cus_webview)
    CustomWebView mWebViewCustom;
    @BindView(R.id.id_numProgressbar_lifeService)
    NumberProgressBar mNumProgressbar;
    @BindView(R.id.id_numProgressbar)
    LinearLayout mProgressBarLL;
    @BindView(R.id.id_include_head_goback)
    RelativeLayout mGoBackRL;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    private String mCurrentUrl;

    private Unbinder unbinder;
    private HomeActivity act;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_the_third, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The cast means the fragment can only be hosted by HomeActivity; any other host throws
        // ClassCastException here.
        act = (HomeActivity) getActivity();
        initWebView();
        return view;
    }

    private void initWebView() {
        mTitle.setText(R.string.house_zushou);
        mProgressBarLL.setVisibility(View.VISIBLE);
        // A stored id of 0 is treated as no user and becomes an empty string, so the query ends in
        // "userId="; a stored 42 gives "userId=42".
        int usid = (int) SPUtils.get(act, "userId", 0);
        String uid = usid == 0 ? "" : String.valueOf(usid);
        String url = "https://pay.provider.example:8088/access/home/homeIndex?userId=" + uid;
        mWebViewCustom.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 启用javascript
        mWebViewCustom.getSettings().setJavaScriptEnabled(true);
        mWebViewCustom.loadUrl(url);
        // The inner client is passed into AbsWebViewClient together with the activity, and the
        // empty anonymous subclass is what gets installed on the WebView.
        mWebViewCustom.setWebViewClient(new AbsWebViewClient(new BaseAppWebViewClient(), act) {
        });

        mWebViewCustom.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mNumProgressbar.setProgress(newProgress);
                // Only a value of exactly 100 hides the bar; any lower value shows it again, so a
                // later navigation brings it back.
                if (newProgress == 100) {
                    mNumProgressbar.setVisibility(View.GONE);
                } else {
                    mNumProgressbar.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);

            }
        });
        mWebViewCustom.get(url);
        mWebViewCustom.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only while the WebView has history. goBack runs on
                // ACTION_DOWN alone, so one press (down plus up) steps back one page, and
                // returning true for the up event keeps the activity from also handling it.
                // Without history, false lets the activity handle the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 表示按返回键 时的操作
                    if (mWebViewCustom.canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            mWebViewCustom.goBack();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.id_include_head_goback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                // This does nothing when there is no history, which matches the button being
                // hidden by onPageFinished in that case.
                if (mWebViewCustom.canGoBack()) {
                    mWebViewCustom.goBack();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-running initWebView resets the clients and reloads the start URL, so the page
            // position is lost each time the fragment is shown.
            initWebView();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_the_third;
    }

    private class BaseAppWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // mCurrentUrl is written only here.
            mCurrentUrl = url;
            if (mWebViewCustom.canGoBack()) {
                mGoBackRL.setVisibility(View.VISIBLE);
            } else {
                mGoBackRL.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String info) {
            // The "new:" prefix is four characters, so "new:abc" passes "abc" as the "url" extra
            // to DialWebviewActivity. Both branches return true, which tells the WebView the
            // navigation is handled, so it does not load the link itself.
            if (info.startsWith("new:")) {
                Intent intent = new Intent(view.getContext(), DialWebviewActivity.class);
                intent.putExtra("url", info.substring(4, info.length()));
                view.getContext().startActivity(intent);
            } else {
                return true;
            }
            return true;
        }
    }
}
