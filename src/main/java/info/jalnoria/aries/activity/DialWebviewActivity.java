/*
 * Hosts a web view that opens the URL passed in the launching intent's "url" extra, with a title
 * bar and a numeric progress bar that follow the page. onCreate sets up the window, inflates the
 * layout, binds the views and reads the URL. initView then configures the settings and attaches
 * the navigation, download and chrome clients, and initListen hides a text hint after each layout.
 * File uploads share state: a chrome-client callback stores the page's pending ValueCallback,
 * openFileChooseProcess launches a system picker, and onActivityResult hands the chosen URI back
 * and clears the callback. Every method first asks PatchProxy whether the call is handled
 * elsewhere and returns early if so.
 */
package info.jalnoria.aries.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import info.jalnoria.aries.R;

import java.util.ArrayList;

public class DialWebviewActivity extends BaseActivity {
    /**
     * Static redirect passed to every PatchProxy call made by the outer class; each anonymous
     * class below declares its own instance field for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.id_include_head_title2)
    TextView mTitle;
    @BindView(R.id.dial_webview)
    WebView mWebview;
    @BindView(R.id.id_numProgressbar_lifeService)
    NumberProgressBar mNumProgressbar;
    /**
     * Holds this activity so the anonymous clients can start activities through it.
     */
    private DialWebviewActivity act;

    /**
     * Set once in onCreate from the "url" extra and loaded by initView; it is null if the extra is
     * absent.
     */
    private String url_remote;

    /**
     * Pending single-URI upload callback from the openFileChooser variants; it is non-null only
     * between a chooser request and onActivityResult.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending multi-URI callback from onShowFileChooser, cleared the same way as uploadFile.
     */
    private ValueCallback<Uri[]> uploadFiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 热修复补丁拦截
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 58, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 开启硬件加速
        try {
            // Hardware acceleration is requested on API 11 and above; any exception while parsing
            // the SDK string is swallowed, so creation continues without the flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception ignore) {
        }
        // The layout must be set before ButterKnife.bind, otherwise the annotated views could not
        // be found and the fields would stay unbound.
        setContentView(R.layout.activity_dial_webview);
        ButterKnife.bind(this);
        act = this;

        // Read before initView because initView loads this URL immediately.
        url_remote = getIntent().getStringExtra("url");
        initView();
        initListen();
    }

    /**
     * Called once from onCreate, after the views are bound.
     */
    private void initListen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener fires on every layout pass, so the hint is hidden again if it reappears
        // after a later layout.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (PatchProxy.proxy(new Object[]{v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right),
                                Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop),
                                Integer.valueOf(oldRight), Integer.valueOf(oldBottom)}, this, changeQuickRedirect, false, 65,
                        new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                                Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // 隐藏 X5 内核显示的 QQ浏览器 提示
                ArrayList<View> outView = new ArrayList<>();
                // Only the first view whose text contains the string is hidden; any further
                // matches stay visible.
                getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                int size = outView.size();
                if (outView != null && outView.size() > 0) {
                    outView.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called once from onCreate. It applies the web settings, starts loading url_remote, then
     * attaches the clients that handle navigation, downloads, titles, progress and uploads.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WebSettings wbSettings = mWebview.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // In this mode cached copies are used even when expired, and the network is used only
            // when nothing is cached.
            wbSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Before KitKat, images start disabled and onPageFinished enables them, so the page text
        // loads first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            wbSettings.setLoadsImagesAutomatically(true);
        } else {
            wbSettings.setLoadsImagesAutomatically(false);
        }
        wbSettings.setJavaScriptEnabled(true);
        wbSettings.setSupportZoom(true);
        wbSettings.setBuiltInZoomControls(true);
        wbSettings.setDisplayZoomControls(false);
        // A wide viewport plus overview mode opens pages zoomed out to the screen width; pinch
        // zoom stays available because only the on-screen zoom controls are hidden.
        wbSettings.setUseWideViewPort(true);
        wbSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wbSettings.setLoadWithOverviewMode(true);
        wbSettings.setDatabaseEnabled(true);
        wbSettings.setSavePassword(false);
        wbSettings.setDomStorageEnabled(true);
        mWebview.setSaveEnabled(true);
        mWebview.setKeepScreenOn(true);
        mWebview.loadUrl(url_remote);
        mWebview.setWebViewClient(new WebViewClient() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
                if (PatchProxy.proxy(new Object[]{arg0, arg1, arg2}, this, changeQuickRedirect, false, 66,
                        new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPageStarted(arg0, arg1, arg2);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 67,
                        new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPageFinished(view, url);

                // Turns on the images deferred on older versions once the page has loaded; on
                // newer versions the flag is already true and nothing changes.
                if (!mWebview.getSettings().getLoadsImagesAutomatically()) {
                    mWebview.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 68,
                        new Class[]{WebView.class, String.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Dialler links are passed to the phone app through ACTION_VIEW and reported as
                // handled, so the web view does not try to load them.
                if (url.startsWith("tel:")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    act.startActivity(i);
                    return true;
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                } else if (url.startsWith("openapp.")) {
                    return false;
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ignore) {
                    }
                    return true;
                }
            }
        });


        mWebview.setDownloadListener(new DownloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (PatchProxy.proxy(new Object[]{url, userAgent, contentDisposition, mimetype, Long.valueOf(contentLength)},
                        this, changeQuickRedirect, false, 69,
                        new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Downloads are not saved here; the URL is handed to whichever app handles
                // ACTION_VIEW for it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceivedTitle(WebView arg0, String arg1) {
                if (PatchProxy.proxy(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 70,
                        new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onReceivedTitle(arg0, arg1);
                String url = arg0.getUrl();
                // Pages whose URL starts with this prefix get a fixed title; all other pages show
                // their own title.
                if (url.startsWith("https://pms.lifeservice.example")) {
                    mTitle.setText("生活服务");
                } else {
                    mTitle.setText(arg1);
                }
            }

            @Override
            public void onProgressChanged(WebView arg0, int arg1) {
                if (PatchProxy.proxy(new Object[]{arg0, Integer.valueOf(arg1)}, this, changeQuickRedirect, false, 71,
                        new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onProgressChanged(arg0, arg1);
                // Progress runs from 0 to 100. For example, 42 shows the bar at 42, while 100
                // hides it until the next load reports a lower value.
                mNumProgressbar.setProgress(arg1);
                if (arg1 == 100) {
                    mNumProgressbar.setVisibility(View.GONE);
                } else {
                    mNumProgressbar.setVisibility(View.VISIBLE);
                }
            }

            // All three openFileChooser variants store the single-URI callback and open the same
            // picker, so they differ only in the arguments they receive.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                if (PatchProxy.proxy(new Object[]{valueCallback, acceptType}, this, changeQuickRedirect, false, 72,
                        new Class[]{ValueCallback.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.i("test", "openFileChooser 1");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                if (PatchProxy.proxy(new Object[]{valueCallback}, this, changeQuickRedirect, false, 73,
                        new Class[]{ValueCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.i("test", "openFileChooser 2");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (PatchProxy.proxy(new Object[]{valueCallback, acceptType, capture}, this, changeQuickRedirect, false, 74,
                        new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.i("test", "openFileChooser 3");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this,
                        changeQuickRedirect, false, 75,
                        new Class[]{WebView.class, ValueCallback.class, WebChromeClient.FileChooserParams.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                // Returning true tells the web view that this activity will call filePathCallback
                // later, from onActivityResult.
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }
        });
    }

    private void openFileChooseProcess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any openable file type can be picked. Request code 0 is what onActivityResult checks
        // before passing a selection back.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "test"), 0);
    }

    // 将选择的文件回传给网页
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both callbacks are checked because the page may have used either entry point. Each one
        // is cleared after use, so a later result cannot reach a request that has already been
        // answered.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent}, this,
                changeQuickRedirect, false, 62, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // On success with request code 0, the single-URI callback gets the intent's data and the
        // array callback gets a one-element array holding the same URI. That URI is null when the
        // intent is null.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (uploadFile != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel both callbacks receive null, telling the page that no file was chosen; any
            // other result code leaves pending callbacks in place.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @OnClick({R.id.id_include_head_goback3, R.id.id_include_head_goback2})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 63, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // goback3 steps back through web history and closes the activity only when there is no
        // history left; goback2 always closes it.
        switch (view.getId()) {
            case R.id.id_include_head_goback3: {
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else
                    finish();
            }
            break;
            case R.id.id_include_head_goback2: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect,
                false, 64, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The back key is always consumed: it walks web history first and finishes the activity
        // when there is none. Other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
