/*
 * Shows a web page for writing a post, which is loaded only when a user id is stored, and closes
 * itself when the page starts loading a URL that contains the neighborhood page address. The
 * header back button, the hardware Back key and that navigation each post the same MyPostEvent
 * before finishing, so subscribers can react to the page closing. A WebViewClient routes links:
 * "new:" links open DialWebviewActivity, "tel:" links go to an ACTION_VIEW intent, and every other
 * URL is loaded in this WebView. onActivityResult passes a file-chooser result to whichever upload
 * callback is pending and then clears it.
 */
package info.jalnoria.aries.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fanwe.library.webview.CustomWebView;
import com.socks.library.KLog;

import info.jalnoria.aries.R;
import info.jalnoria.aries.event.MyPostEvent;
import info.jalnoria.aries.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class WritePostsActivity extends BaseActivity {
    private WritePostsActivity act;
    /**
     * Pending file-chooser callback for the single-Uri path below Lollipop; onActivityResult fills
     * it once and then nulls it.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending file-chooser callback for the Uri-array path on Lollipop and later; onActivityResult
     * consumes it the same way.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    public static final int FILECHOOSER_RESULTCODE = 1;
    @BindView(R.id.cus_webview)
    CustomWebView mWebview;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_posts);
        ButterKnife.bind(this);
        act = this;
        initWebview();
    }

    private void initWebview() {
        mTitle.setText("发帖子");
        // SPUtils returns -1 when no user id is stored; in that case no page is loaded, but the
        // WebViewClient below is still installed.
        int userId = (int) SPUtils.get(act, "userId", -1);
        if (userId!=-1){
            KLog.e("邻居圈： "+"https://pay.service.example:8088/nerborhood/page/writeposts?userId="+userId);
            mWebview.loadUrl("https://pay.service.example:8088/nerborhood/page/writeposts?userId="+userId);
        }
        mWebview.setWebViewClient(new WebViewClient() {
            // 网址开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //判断是关闭当前页面
                if (url.contains("https://pay.service.example:8088/nerborhood/page/neighborhood?userId=")) {
                    //关闭当前页面
                    EventBus.getDefault().post(new MyPostEvent("关闭我的贴子"));
                    finish();
                }
            }

            //网页加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The "new:" prefix is four characters long, so substring(4) passes only the rest
                // to DialWebviewActivity; for example "new:abc" sends "abc".
                if (url.startsWith("new:")) {
                    Intent intent = new Intent(view.getContext(),
                            DialWebviewActivity.class);
                    intent.putExtra("url", url.substring(4, url.length()));
                    view.getContext().startActivity(intent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    act.startActivity(intent2);
                    return true;
                }
                // Loading the URL here and returning true keeps ordinary links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                KLog.e(url);
                return true;
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("filechooser", requestCode + "");
        // On API 21 and above only REQUEST_SELECT_FILE is handled and any other code is ignored;
        // below 21 only FILECHOOSER_RESULTCODE is handled and any other code shows the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null) {
                    return;
                }
                // parseResult turns the chooser's result code and intent into the Uri array the
                // page expects, and gives null when nothing was picked.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = null;
            // A cancelled or empty result still reaches the callback as null, so the page's
            // pending upload request is always answered.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // 一定要返回一个结果回去，同时置为空
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            Toast.makeText(getApplicationContext(), "Failed to Upload Image", Toast.LENGTH_LONG)
                    .show();
        }
        Log.i("filechooser", requestCode + "结束");
    }

    @OnClick(R.id.id_include_head_goback)
    public void goback() {
        //关闭我的帖子，并返回社区界面
        EventBus.getDefault().post(new MyPostEvent("关闭我的贴子"));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键，关闭当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回邻居圈界面
            EventBus.getDefault().post(new MyPostEvent("关闭我的贴子"));
            this.finish();
            // Returning true consumes Back, so the default handling does not also run after the
            // event is posted.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    }
