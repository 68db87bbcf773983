/*
 * Applies one-time WebView configuration for MallNextPageActivity when constructed: JavaScript,
 * file access, zoom, layout, storage, cookies, a CustomWebChromClient, and an AndroidToJs bridge
 * exposed to scripts as LocalNative. The other methods are thin wrappers over the WebView's load
 * and back navigation. Each method first calls PatchProxy.proxy with changeQuickRedirect and a
 * fixed number. When the result isSupported, the method returns at once, and canGoBack returns the
 * value supplied there instead of asking the WebView.
 */
package info.jalnoria.aries.webview;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WebViewManger {
    public static ChangeQuickRedirect changeQuickRedirect;

    private WebView webView;
    private TextView titleView;
    private MallNextPageActivity activity;
    public WebViewManger(MallNextPageActivity activity, TextView titleView, WebView webView){
        this.webView = webView;
        this.titleView = titleView;
        this.activity = activity;
        this.inite();
    }

    /**
     * Runs from the constructor, so the settings reach the WebView before the activity's first
     * load.
     */
    private void inite() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4520, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //允许JS自动打开窗口
        settings.setJavaScriptEnabled(true);  //设置js可用
        settings.setAllowFileAccess(true);  //设置可访问文件
        settings.setAllowFileAccessFromFileURLs(false);  //不允许file页面的脚本读取其他文件
        settings.setSupportZoom(true);  // 支持缩放
        settings.setBuiltInZoomControls(true);  //启用内置缩放
        settings.setDisplayZoomControls(false);  //隐藏原生的缩放按钮

        settings.setUseWideViewPort(true);  // 设置是否大视图模式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 单列布局
        settings.setLoadWithOverviewMode(true); //设置是否使用概览模式加载页面。true: 使用概览模式加载页面;false: 使用正常模式加载网页
        settings.setDatabaseEnabled(true); //启用数据库存储
        settings.setSavePassword(false); //设置是否保存密码


        settings.setDomStorageEnabled(true); //启用DOM存储
        // Appends a single space to the existing user agent and keeps the rest of the string.
        String oldUa = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(oldUa+" ");

        CookieManager cookieManager = CookieManager.getInstance();  //5.0及以上需要单独允许第三方Cookie
        // On 5.0 and later, third-party cookies must be enabled per WebView; earlier releases only
        // get the global accept switch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        CookieManager.setAcceptFileSchemeCookies(true); //接受 file 协议的 Cookie

        // Request codes 1 and 100 equal the activity's FILECHOOSER_RESULTCODE and
        // REQUEST_SELECT_FILE, which onActivityResult checks.
        webView.setWebChromeClient(new CustomWebChromClient(activity,titleView,1,100));

        AndroidToJs androidToJs =new AndroidToJs(activity,webView);
        webView.addJavascriptInterface(androidToJs, "LocalNative");
    }

    public void load(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4521, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        webView.loadUrl(url);
    }

    public void goBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.goBack();
    }

    public boolean canGoBack() {
        // A patched result is unboxed as a Boolean; otherwise the WebView's own history decides.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4523, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return webView.canGoBack();
    }
}
