/*
 * Shows one community notification message in full: it fetches the message whose id the host
 * activity holds, fills the title, type badge, sender and date views, and renders the HTML body in
 * a WebView with the notify.js asset appended. That script calls back through JSInterface: findImg
 * downloads each image via WebCacheImageManager and swaps in the local file with setImgSrc, and
 * clickImg opens a picture preview. Showing the message marks it read and cancels its
 * notification. The views, DAO and script set up in findViewById must exist before setListener and
 * processLogic use them.
 */
package info.jalnoria.aries.fragment.communitynotify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.CommunityNotifyMessage;
import info.jalnoria.aries.dao.CommunityNotifyDao;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.ui.circleofneighbors.PreviewPictureActivity;
import info.jalnoria.aries.ui.lazyhelp.CommunityMessageActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.utils.WebCacheImageManager;
import info.jalnoria.aries.utils.WebviewImageLoadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CommunityNotifyDetailFragment extends BaseFragment implements
        View.OnClickListener {
    private static final String TAG = CommunityNotifyDetailFragment.class
            .getSimpleName();

    private TextView tv_community_msg_detail_title;
    private TextView tv_community_msg_detail_type;
    private TextView tv_community_msg_detail_from;
    private TextView tv_community_msg_detail_time;
    private WebView wv_community_msg_detail_content;
    private LinearLayout ll_page_title_back;
    /**
     * Host activity; supplies the id of the message to show and receives the backAction flag.
     */
    private CommunityMessageActivity cma;
    private CommunityNotifyDao cnd;
    private NotificationManager mNotificationManager;
    private WebCacheImageManager wcim;
    private String loadingImg = "";
    /**
     * Contents of the notify.js asset, read once in getJavaScriptString and appended after every
     * message body.
     */
    private String JAVA_SCRIPT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(
                R.layout.fragment_community_notify_detail, container, false);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The DAO opened in findViewById is closed here, and the WebView is destroyed so it can be
        // released with the fragment.
        cnd.close();
        wv_community_msg_detail_content.destroy();
    }

    @Override
    public void processLogic() {
        // Sets the host's backAction flag to 1; this fragment never reads it back.
        cma.backAction = 1;

        CommunityNotifyMessage msg = cnd
                .getMessage(cma.getDetailMsgId());

        tv_community_msg_detail_title.setText(msg.getTitle());
        int msgType = msg.getType();

        // Only types 1 and 2 get their own label and background; any other value, such as 0 or 3,
        // falls through to the default notice style.
        switch (msgType) {
            case 1:
                tv_community_msg_detail_type.setText("公告");
                tv_community_msg_detail_type
                        .setBackgroundResource(R.drawable.community_msg_type_announcement_bg);
                break;
            case 2:
                tv_community_msg_detail_type.setText("提示");
                tv_community_msg_detail_type
                        .setBackgroundResource(R.drawable.community_msg_type_reminder_bg);
                break;

            default:
                tv_community_msg_detail_type.setText("通知");
                tv_community_msg_detail_type
                        .setBackgroundResource(R.drawable.community_msg_type_notices_bg);
                break;
        }
        tv_community_msg_detail_from.setText(msg.getFrom());
        // The stored time is a numeric string parsed with Long.valueOf, so a non-numeric value
        // throws NumberFormatException here.
        tv_community_msg_detail_time.setText(Utils.getFormatDate(
                Long.valueOf(msg.getTime()), "yyyy-MM-dd"));
        // The script is concatenated after the body, so it sits after the message markup in the
        // loaded page.
        wv_community_msg_detail_content.loadDataWithBaseURL(null,
                msg.getContent() + JAVA_SCRIPT, null, "UTF-8", null);
        // The message is marked read only after its content has been handed to the WebView.
        cnd.readMessage(msg.getMsgId());

        // Clears the status-bar notification posted under this fixed id.
        mNotificationManager.cancel(31415926);
    }

    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);

        wv_community_msg_detail_content.getSettings().setBlockNetworkImage(
                false);
        // JavaScript must be enabled for the appended script and for the bridge registered below.
        wv_community_msg_detail_content.getSettings().setJavaScriptEnabled(true);
        wv_community_msg_detail_content.getSettings()
                .setBuiltInZoomControls(false);

        wv_community_msg_detail_content
                .getSettings()
                .setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Exposes JSInterface to page scripts under the global name JavaScriptInterface, which
        // notify.js calls.
        wv_community_msg_detail_content.addJavascriptInterface(
                new JSInterface(), "JavaScriptInterface");
    }

    @Override
    protected void findViewById() {
        // Throws ClassCastException if the host is not a CommunityMessageActivity.
        cma = (CommunityMessageActivity) mActivity;
        ll_page_title_back = (LinearLayout) mContentView
                .findViewById(R.id.ll_page_title_back);
        tv_community_msg_detail_title = (TextView) mContentView
                .findViewById(R.id.tv_community_msg_detail_title);
        tv_community_msg_detail_type = (TextView) mContentView
                .findViewById(R.id.tv_community_msg_detail_type);
        tv_community_msg_detail_from = (TextView) mContentView
                .findViewById(R.id.tv_community_msg_detail_from);
        tv_community_msg_detail_time = (TextView) mContentView
                .findViewById(R.id.tv_community_msg_detail_time);
        wv_community_msg_detail_content = (WebView) mContentView
                .findViewById(R.id.tv_community_msg_detail_content);
        cnd = new CommunityNotifyDao(mContext);
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        wcim = WebCacheImageManager.getInstance();
        // Loads the script here so JAVA_SCRIPT is set before processLogic builds the page.
        getJavaScriptString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                // Back swaps in a fresh list fragment in the same container without adding a
                // back-stack entry.
                cma.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.rl_community_msg_root,
                                new CommunityNotifyListFragment()).commit();

                break;

            default:
                break;
        }
    }

    /**
     * Reads the asset in 1024-byte chunks and decodes each with the platform default charset. If
     * opening or reading fails, the stack trace is printed and JAVA_SCRIPT keeps its previous
     * value.
     */
    private void getJavaScriptString() {
        try {
            StringBuilder sb = new StringBuilder();
            byte[] buf = new byte[1024];
            InputStream is = mContext.getAssets().open("notify.js");

            // InputStream.read returns -1 at end of stream, which ends the loop.
            for (int len = 0; (len = is.read(buf)) != -1; ) {
                sb.append(new String(buf, 0, len));
            }

            JAVA_SCRIPT = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Fragment getFragment() {
        return this;
    }

    /**
     * Its annotated methods are callable from page JavaScript; WebView invokes them off the UI
     * thread.
     */
    private class JSInterface {

        @JavascriptInterface
        public void findImg(String src, int index) {
            L.d(TAG, src + ":" + index);
            getImage(src, index);
        }

        @JavascriptInterface
        public void clickImg(String src, int index) {
            L.d(TAG, src + ":" + index);

            // Records an analytics event through the base class before opening the preview.
            onBDCountEvent("F00401");

            // The preview activity takes a list under the extra "imgList", so the single clicked
            // source is wrapped in a one-element list.
            ArrayList<String> pic = new ArrayList<String>();
            pic.add(src);// 获取图片路径
            Intent intent = new Intent(mContext, PreviewPictureActivity.class);
            intent.putStringArrayListExtra("imgList", pic);
            mContext.startActivity(intent);
        }
    }

    private void getImage(final String src, final int index) {
        // Before the download, loadingImg is set as the image source. On completion, the cached
        // file's path replaces it. Failure and progress callbacks do nothing.
        wcim.getImage(mContext, src, new WebviewImageLoadListener() {

            @Override
            public void onloadField() {

            }

            @Override
            public void onloadComplete(File imgFile) {
                setImage(imgFile.getAbsolutePath(), index);
            }

            @Override
            public void onPreExecute() {
                // Posted to the WebView's thread because loader callbacks may arrive on another
                // thread.
                wv_community_msg_detail_content.post(new Runnable() {
                    @Override
                    public void run() {
                        wv_community_msg_detail_content.loadUrl("javascript:setImgSrc('"
                                + loadingImg + "'," + index + ")");
                    }
                });
            }

            @Override
            public void onLoading(int totle, int count) {

            }
        });
    }

    private void setImage(final String src, final int index) {
        wv_community_msg_detail_content.post(new Runnable() {
            @Override
            public void run() {
                wv_community_msg_detail_content.loadUrl("javascript:setImgSrc('"
                        + "file://" + src + "'," + index + ")");
            }
        });
    }
}
