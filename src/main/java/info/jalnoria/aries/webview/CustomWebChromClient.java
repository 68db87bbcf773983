/*
 * Shows the page title in a TextView and handles file inputs. When a file is requested, it stores
 * the page's callback on the hosting MallNextPageActivity and starts a picker with the matching
 * request code. The context must be that Activity, or the cast throws. On each path, the stored
 * callback is then waiting for an answer from the Activity.
 */
package info.jalnoria.aries.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 显示网页标题；网页选择文件时打开系统文件选择，结果由 MallNextPageActivity.onActivityResult 交回网页
 */
public class CustomWebChromClient extends WebChromeClient {
    private Context context;
    private TextView titleView;
    private int fileChooserCode;//5.0 以下的请求码
    private int selectFileCode;//5.0 及以上的请求码

    public CustomWebChromClient(Context context, TextView titleView, int fileChooserCode, int selectFileCode) {
        this.context = context;
        this.titleView = titleView;
        this.fileChooserCode = fileChooserCode;
        this.selectFileCode = selectFileCode;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        titleView.setText(title);
    }

    // 5.0 以下（系统隐藏方法）
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Throws ClassCastException if the context is not a MallNextPageActivity.
        MallNextPageActivity act = (MallNextPageActivity) context;
        act.mUploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Offers only images, whatever acceptType the page asked for.
        intent.setType("image/*");
        act.startActivityForResult(Intent.createChooser(intent, "选择文件"), fileChooserCode);
    }

    // 5.0 及以上
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        MallNextPageActivity act = (MallNextPageActivity) context;
        if (act.uploadMessage != null) {
            // Answers a still-pending earlier request with null so it is closed before being
            // replaced.
            act.uploadMessage.onReceiveValue(null);
        }
        act.uploadMessage = filePathCallback;
        try {
            // createIntent builds the picker from the page's own accept types and options.
            act.startActivityForResult(fileChooserParams.createIntent(), selectFileCode);
        } catch (ActivityNotFoundException e) {
            // If no picker app exists, the callback is cleared and false is returned, so the
            // WebView treats the request as unhandled.
            act.uploadMessage = null;
            return false;
        }
        // true means the Activity now holds the callback and must answer it.
        return true;
    }
}
