/*
 * Shows a transparent bottom menu over a post's detail screen, letting the user share the post to
 * QQ, Qzone, WeChat or Weibo, report it, favorite or unfavorite it, or delete their own post. The
 * post arrives as a JSON string in the launching intent and is parsed into postInfo, which every
 * share and network method then reads. Login state decides which rows are visible; favorite state
 * is first read from the local PostsDao and then replaced by the server's answer. Each action that
 * ends the menu goes through closePage, which plays the exit animation; the activity finishes only
 * when that animation ends.
 */
package info.jalnoria.aries.ui.circleofneighbors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.dao.PostsDao;
import info.jalnoria.aries.db.PostsDBHelper;
import info.jalnoria.aries.net.GeneralDeleteRequest;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.BitmapUtil;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 帖子详情更多菜单Activity
 * 透明
 */
@UseVolley
public class PostsDetailMoreActivity extends BaseActivity implements IWeiboHandler.Response {
    /**
     * Tag passed to L.d for the debug messages logged in this activity.
     */
    private static final String TAG = PostsDetailMoreActivity.class.getSimpleName();
    /**
     * ll_posts_detail_more_menuview is the container the exit animation runs on; the others are
     * the clickable rows of the menu.
     */
    private LinearLayout ll_posts_detail_more_menuview, ll_share_qq_friend, ll_share_wx_friend,
            ll_share_wx_friend_circle, ll_share_sina_weibo, ll_share_qzone, ll_posts_report,
            ll_posts_favorite, ll_posts_delete;
    /**
     * Icon whose drawable setFavotite swaps to mirror isFavorite.
     */
    private ImageView iv_posts_favorite;
    private Button btn_posts_detail_cannel;
    //退出动画
    private Animation closeAnim;
    /**
     * Activity间传递的参数
     */
    private LoginUserInfo userInfo;
    /**
     * Parsed from the EXTRA_KEY_POSTS extra and dereferenced by nearly every method, so the extra
     * must hold a valid Posts JSON string.
     */
    private Posts postInfo;
    /**
     * Same key is used both to read the incoming post and to pass it on to ReportActivity.
     */
    public static final String EXTRA_KEY_POSTS = "posts";
    /**
     * Holds the same value, 100, that delete passes to setResult after a successful deletion.
     */
    public static final int RESULT_CODE_DELETE = 100;
    //判断收藏标识
    private boolean isFavorite = false;
    //搜索帖子数据库
    private PostsDao pd;
    //应用分享地址
    private String shareUrl;
    //地址封装
    private List<ResolveInfo> intents;
    /**
     * Each stays null unless getIntents finds a matching target activity; onClick reads four of
     * them only as null checks that the app is installed, while the actual sharing goes through
     * the SDK objects below.
     */
    private Intent si_qqFriend, si_wxFriend, si_wxFriendCircle, si_sinaWeibo, si_share_qzone;
    //微信分享
    private IWXAPI api;
    //微博分享
    private IWeiboShareAPI mWeiboShareAPI;
    //Qzone分享
    private Tencent tencentAPI;
    //分享地址url跟踪后缀
    public static class ShareTo {
        /**
         * Each suffix is appended to shareUrl by the matching share method, so every target gets
         * its own query string on the same post address.
         */
        public static final String SHARE_TO_WX = "?_st_=wxFriend&_f_=viewlife_mobile_android";
        public static final String SHARE_TO_TIMELINE = "?_st_=wxTimeLine&_f_=viewlife_mobile_android";
        public static final String SHARE_TO_WEIBO = "?_st_=weibo&_f_=viewlife_mobile_android";
        public static final String SHARE_TO_QQ = "?_st_=qqFriend&_f_=viewlife_mobile_android";
        public static final String SHARE_TO_QZONE = "?_st_=qZone&_f_=viewlife_mobile_android";
    }

    @Override
    protected void loadViewLayout() {
        // Inflates the menu layout; the view lookups in findViewById depend on its ids.
        setContentView(R.layout.activity_posts_detail_more);
    }

    @Override
    protected void findViewById() {
        // Binds the cancel button and every menu row; setListener and closePage use these fields,
        // so they must be bound before either runs.
        btn_posts_detail_cannel = (Button) findViewById(R.id.btn_posts_detail_cannel);
        ll_posts_detail_more_menuview = (LinearLayout) findViewById(R.id.ll_posts_detail_more_menuview);
        ll_share_qq_friend = (LinearLayout) findViewById(R.id.ll_share_qq_friend);
        ll_share_wx_friend = (LinearLayout) findViewById(R.id.ll_share_wx_friend);
        ll_share_wx_friend_circle = (LinearLayout) findViewById(R.id.ll_share_wx_friend_circle);
        ll_share_sina_weibo = (LinearLayout) findViewById(R.id.ll_share_sina_weibo);
        ll_share_qzone = (LinearLayout) findViewById(R.id.ll_share_qzone);
        ll_posts_report = (LinearLayout) findViewById(R.id.ll_posts_report);
        ll_posts_favorite = (LinearLayout) findViewById(R.id.ll_posts_favorite);
        iv_posts_favorite = (ImageView) findViewById(R.id.iv_posts_favorite);
        ll_posts_delete = (LinearLayout) findViewById(R.id.ll_posts_delete);
        //退出动画设置
        closeAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_posts_detail_more_out);

        // Logged-in user read from shared preferences; setDeleteButton compares its id with the
        // post author's.
        userInfo = SPField.UserInfoSP.getUserInfo(mContext);

        // 获取Activity间传递的参数
        String jsonString = this.getIntent().getStringExtra(EXTRA_KEY_POSTS);
        // Rebuilds the Posts object from the JSON string put into the intent by the caller (or by
        // onClick when forwarding to ReportActivity).
        postInfo = JSONObject.parseObject(jsonString, Posts.class);

        // The DAO opened here stays open for the activity's life and is closed in onDestroy.
        pd = new PostsDao(mContext);

        //分享相关(微信)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        //微博分享相关
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // Registers the app with the Weibo client so later sendRequest calls and
        // handleWeiboResponse can be used.
        mWeiboShareAPI.registerApp();

        //QQ空间分享，集成QQ功能
        tencentAPI = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        //设置可分享的app
        getIntents();
    }

    @Override
    protected void setListener() {
        // When the exit animation ends, the listener finishes the activity, so every closePage
        // call ends here.
        closeAnim.setAnimationListener(new mAnimationListener());
        // The activity itself handles all clicks through onClick, which branches on the view id.
        btn_posts_detail_cannel.setOnClickListener(this);

        ll_share_qq_friend.setOnClickListener(this);
        ll_share_wx_friend.setOnClickListener(this);
        ll_share_wx_friend_circle.setOnClickListener(this);
        ll_share_sina_weibo.setOnClickListener(this);
        ll_share_qzone.setOnClickListener(this);
        ll_posts_report.setOnClickListener(this);
        ll_posts_favorite.setOnClickListener(this);

        /**
         *根据帖子类型动态设置按钮样式
         */
        //删除按钮
        setDeleteButton();
        //收藏按钮
        setFavoriteButton();
        //举报按钮
        setReportButton();
    }

    /********
     * 删除按钮状态判断
     ********/
    private void setDeleteButton() {
        // A post with no author id can never count as the user's own.
        boolean userIdisNull = postInfo.getAuthorInfo().getUserId() == null;
        boolean isFromMe = userIdisNull ? false : postInfo.getAuthorInfo().getUserId().equals(userInfo.getUserId());
        // Delete is offered only when the author id is present, matches the stored user's id, and
        // the user is still logged in.
        if (isFromMe && SPField.UserInfoSP.isLogin(mContext) && !userIdisNull) {
            L.d(TAG, "是自己的帖子");
            ll_posts_delete.setVisibility(View.VISIBLE);
            ll_posts_delete.setOnClickListener(this);
        } else {
            L.d(TAG, "不是自己的帖子");
            // INVISIBLE keeps the row's space in the layout; clearing the listener means a tap on
            // the hidden row does nothing.
            ll_posts_delete.setVisibility(View.INVISIBLE);
            ll_posts_delete.setOnClickListener(null);
        }
    }

    private void setFavoriteButton() {
        // Favoriting needs an account, so a logged-out user gets a hidden, inert row.
        if (SPField.UserInfoSP.isLogin(mContext)) {
            ll_posts_favorite.setVisibility(View.VISIBLE);
            ll_posts_favorite.setOnClickListener(this);
        } else {
            ll_posts_favorite.setVisibility(View.INVISIBLE);
            ll_posts_favorite.setOnClickListener(null);
        }
    }

    private void setReportButton() {
        // Reporting follows the same login rule as favoriting.
        if (SPField.UserInfoSP.isLogin(mContext)) {
            ll_posts_report.setVisibility(View.VISIBLE);
            ll_posts_report.setOnClickListener(this);
        } else {
            ll_posts_report.setVisibility(View.INVISIBLE);
            ll_posts_report.setOnClickListener(null);
        }
    }

    private void setFavotite() {
        // Called after every change to isFavorite (local check, server check, favorite or
        // unfavorite) so the icon never lags the flag.
        if (isFavorite) {
            iv_posts_favorite.setImageResource(R.drawable.posts_favorited);
        } else {
            iv_posts_favorite.setImageResource(R.drawable.posts_favorite);
        }
    }

    /**
     * QQ分享相关操作
     **/
    private String getShareTitle() {
        String tmpString;
        if (TextUtils.isEmpty(postInfo.getTitle())) {
            tmpString = postInfo.getContent();
        } else {
            tmpString = postInfo.getTitle();
        }
        // Falls back to the content when the title is empty, then keeps at most 20 characters: a
        // 25-character text becomes its first 20 characters plus "...", 23 in all, while a
        // 20-character text is returned unchanged.
        return (tmpString.length() > 20) ?
                tmpString.substring(0, 20) + "..." : tmpString;
    }

    private String getShareSummary() {
        String tmpString;
        tmpString = postInfo.getContent();

        // Same rule with a 30-character limit: a 31-character content becomes 30 characters plus
        // "...".
        return (tmpString.length() > 30) ?
                tmpString.substring(0, 30) + "..." : tmpString;
    }

    /**
     * 分享给QQ好友
     */
    private void shareToQQFriend() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //标题
        params.putString("title", getShareTitle());
        //摘要
        params.putString("summary", getShareSummary());
        //内容地址，跳转地址
        params.putString("targetUrl", shareUrl + ShareTo.SHARE_TO_QQ);
        //分享的图片URL
        if (!TextUtils.isEmpty(postInfo.getCoverPic())) {
            // The image URL key is added only when the post has a cover, so a post without one is
            // shared as text and link only.
            params.putString("imageUrl", postInfo.getCoverPic());
        }
        //手Q客户端显示名，如“应用”。
        params.putString("appName", getString(R.string.app_name));
        // The outcome reaches BaseUiListener, which closes the menu on success or cancel.
        tencentAPI.shareToQQ(this, params, new BaseUiListener());
    }


    /**
     * 分享给QZOne
     */
    private void shareToQzone() {
        //QZone分享
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getShareTitle());  //标题
        //摘要
        params.putString("summary", getShareSummary());
        //内容地址，跳转地址
        params.putString("targetUrl", shareUrl + ShareTo.SHARE_TO_QZONE);
        //图片列表
        params.putStringArrayList("imageUrl", (ArrayList<String>) postInfo.getPics());
        // The post's whole picture list is sent as the image URLs; the result goes to the same
        // BaseUiListener as a QQ friend share.
        tencentAPI.shareToQzone(this, params, new BaseUiListener());
    }

    /**
     * Shared callback for both QQ and Qzone shares: completion and cancel close the menu, while an
     * error is only logged and leaves the menu open for another try.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onError(UiError e) {
            // Logs the SDK's code, message and detail; the page stays open.
            L.s("onError:" + "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            L.s("onCancel--qq");
            //关闭本界面
            closePage();
        }

        @Override
        public void onComplete(Object o) {
            L.s("onComplete:");
            //关闭本界面
            closePage();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns its result as a new intent to this activity;
        // handleWeiboResponse unpacks it and calls onResponse below.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }


    /**
     * 新浪微博分享
     */

    private void shareToWB() {
        // Sends only when the installed Weibo client supports the SDK API; otherwise a toast
        // explains why nothing happened.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            sendSingleMessage();
        } else {
            Toast.makeText(this, "微博客户端未安装或微博客户端是非官方版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @see #sendMultiMessage()
     */
    private void sendSingleMessage() {
        // The single-message form carries just the webpage object built by getWebpageObj.
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getWebpageObj();
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id of the request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        mWeiboShareAPI.sendRequest(this, request);
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @see #sendSingleMessage()
     */
    private void sendMultiMessage() {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Text, image and webpage go together here; getImageObj may return null when the post has
        // no cover.
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = getImageObj();
        weiboMessage.mediaObject = getWebpageObj();
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(PostsDetailMoreActivity.this, request);
    }


    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        // Builds the text part of a multi-message using the same title-or-content and 20-character
        // rule as getShareTitle.
        TextObject textObject = new TextObject();

        String tmpString;
        if (TextUtils.isEmpty(postInfo.getTitle())) {
            tmpString = postInfo.getContent();
        } else {
            tmpString = postInfo.getTitle();
        }
        if (tmpString.length() > 20) {
            textObject.text = tmpString.substring(0, 20) + "...";
        } else {
            textObject.text = tmpString;
        }
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        // The cover is decoded full size first; the object is dropped afterwards if the post has
        // no cover URL.
        ImageObject imageObject = new ImageObject();
        //设置分享的图片
        imageObject.setImageObject(getPostsCover(false));
        //如果帖子无封面图片
        if (TextUtils.isEmpty(postInfo.getCoverPic())) {
            // Returning null leaves the multi-message without an image part.
            imageObject = null;
        }
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Each webpage object gets a fresh GUID as its identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = getShareTitle();
        mediaObject.description = postInfo.getContent();
        //设置压缩后的封面缩略图
        mediaObject.setThumbImage(getPostsCover(true));
        // The Weibo suffix makes the link differ from the ones sent to the other targets.
        mediaObject.actionUrl = shareUrl + ShareTo.SHARE_TO_WEIBO;
        return mediaObject;
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Success and cancel both close the menu; a failure only logs the SDK's message, so the
        // user stays on the menu and can retry.
        switch (baseResp.errCode) {
            case 0:
                //分享成功
                closePage();
                break;
            case 1:
                //取消分享
                closePage();
                break;
            case 2:
                //分享失败
                L.d(TAG, "微博分享失败:" + baseResp.errMsg);
                break;
        }
    }

    /**
     * 朋友圈，微信分享
     **/

    private boolean shareToWX(int Scene) {

        // One WeChat app id serves both scenes; only the tracking suffix on the link differs
        // between timeline and friend shares.
        WXWebpageObject webpage = new WXWebpageObject();
        //用同一个微信appId，用不同的推广url
        if (Scene == SendMessageToWX.Req.WXSceneTimeline) {
            //朋友圈分享
            webpage.webpageUrl = shareUrl + ShareTo.SHARE_TO_TIMELINE;
        } else {
            //微信好友分享
            webpage.webpageUrl = shareUrl + ShareTo.SHARE_TO_WX;
        }
        // Title follows getShareTitle's 20-character rule, but the description is the full
        // content.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getShareTitle();
        msg.description = postInfo.getContent();
        // The thumbnail comes from getPostsCover(true), which shrinks a cached cover with
        // imageZoom before it is converted to bytes.
        Bitmap thumb = getPostsCover(true);
        //压缩创建的缩略图
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = Scene;

        // The boolean from sendReq is what onClick uses to decide whether to close the menu.
        return api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Prefixes the timestamp with the type when one is given, so "webpage" yields "webpage"
        // followed by the current millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取帖子封面图片
     *
     * @param isCreatThumnail 是否用于创建缩略图
     * @return
     */
    private Bitmap getPostsCover(boolean isCreatThumnail) {
        // The cover is looked up only in the external cache directory under a file name derived
        // from its URL by Utils.getUILMD5FileName; nothing is downloaded here.
        String tmpFileName = Utils.getUILMD5FileName(postInfo.getCoverPic());
        File file = new File(getExternalCacheDir().getPath(), tmpFileName);
        Bitmap b;
        // With no cached file the bundled default picture is used, whether or not a thumbnail was
        // asked for.
        if (!file.exists()) {
            //封面图片不存在。应用默认图片
            b = BitmapFactory.decodeResource(getResources(), R.drawable.posts_pics_default);
        } else {
            if (isCreatThumnail) {
                // For a thumbnail the file is first decoded with the 720 and 1080 arguments to
                // BitmapUtil.revitionImageSize, then cut down by imageZoom to at most 10 KB as
                // measured there; a read failure falls back to the default picture.
                try {
                    //压缩为缩略图
                    b = imageZoom(
                            BitmapUtil.revitionImageSize(file.getPath(), 720, 1080, true)
                            , 10d);
                } catch (IOException e) {
                    e.printStackTrace();
                    //封面图片读取失败。应用默认图片
                    b = BitmapFactory.decodeResource(getResources(), R.drawable.posts_pics_default);
                }
            } else {
                // The non-thumbnail path decodes the file at full size with no error fallback.
                b = BitmapFactory.decodeFile(file.getPath());
            }
        }
        return b;
    }

    /**
     * 将bitmap尺寸压缩到maxSize以内
     * @param bmp
     * @param maxSize
     * @return
     */
    private Bitmap imageZoom(Bitmap bmp, double maxSize) {
        //将bitmap放至数组中，意在获得bitmap的大小
        Bitmap bitMap=bmp;
        // Measures the bitmap by encoding it as JPEG at quality 100 and counting the bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b=baos.toByteArray();
        //将字节换成KB
        double mid=b.length/1024;
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        while (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            //开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍
            // （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i),
                    bitMap.getHeight() / Math.sqrt(i));
            // Each pass shrinks both sides by the square root of the size ratio, so the pixel
            // count drops by that ratio: at 40 KB with a 10 KB limit the ratio is 4, both sides
            // are halved, and the result is measured again until it fits.
            mid=Utils.bmpToByteArray(bitMap, false).length /1024;
        }

        return bitMap;
    }


    /***
     * 图片的缩放方法
     *
     * @param bgimage
     *            ：源图片资源
     * @param newWidth
     *            ：缩放后宽度
     * @param newHeight
     *            ：缩放后高度
     * @return
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        // Widths and heights are taken as floats so the scale factors below are fractional, not
        // truncated.
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Scaling a 720-pixel-wide bitmap to 360 gives a width factor of 0.5; the height factor is
        // computed separately, so the aspect ratio is kept only if the caller keeps it.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // A new bitmap is drawn from the whole source through the matrix with filtering on; the
        // source bitmap is not modified.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }


    /********
     * 网络请求
     *
     ********/
    private void delete() {
        // 删除帖子请求
        HashMap<String, String> params = new HashMap<String, String>();
        // The server identifies the post to delete by its id alone.
        params.put("id", postInfo.getPostsId());

        GeneralDeleteRequest deleteRequest;
        deleteRequest = new GeneralDeleteRequest(this, NetConfig.POSTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        GeneralResponse response = JSONObject.parseObject(responseString,
                                GeneralResponse.class);
                        // Only status 200 counts as success; any other status shows the server's
                        // message and leaves the menu open.
                        switch (response.getStatus()) {
                            case 200:
                                //从本地数据库删除该帖子
                                pd.delete(postInfo.getPostsId(), PostsDBHelper.TYPES);
                                // The local copy is removed before the toast so other screens
                                // reading the database no longer see the post.
                                showToast("删除帖子成功");
                                // Returns the same value as RESULT_CODE_DELETE to the activity
                                // that started this menu.
                                setResult(100);
                                //更新配置文件
                                SPField.UserInfoSP.delPostsCount(mContext);
                                //关闭本界面
                                closePage();
                                break;
                            default:
                                showToast(response.getMessage());
                                break;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 网络错误
                showToast("删除帖子失败,请稍后重试");
            }
        }, params);
        // The request is queued on the base class's Volley queue; its callbacks run later, so the
        // dialog returns at once.
        mQueue.add(deleteRequest);

    }

    /**
     * Toggles the favorite: isFavorite chooses between a DELETE and a POST to the same favorites
     * endpoint with the same parameters.
     */
    private void favorite() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", postInfo.getPostsId());
        params.put("obj_type", "1");

        if (isFavorite) {
            //取消收藏
            GeneralDeleteRequest unFavoriteRequest = new GeneralDeleteRequest(this,
                    NetConfig.FAVORITE_LIST,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseString) {
                            GeneralResponse response = JSONObject.parseObject(responseString,
                                    GeneralResponse.class);
                            switch (response.getStatus()) {
                                case 200:
                                    //本地数据库删除该帖子
                                    pd.delete(postInfo.getPostsId(), 2);
                                    showToast("取消收藏成功");
                                    // Flag and icon are updated before the page closes so both
                                    // stay consistent.
                                    isFavorite = false;
                                    setFavotite();
                                    //更新配置文件
                                    SPField.UserInfoSP.delFavoritesCount(mContext);
                                    //关闭本界面
                                    closePage();
                                    break;
                                default:
                                    showToast(response.getMessage());
                                    break;
                            }
                            // Runs after either status branch of the response.
                            dismissPD();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast("取消收藏失败,请稍后重试");
                        }
                    }, params);
            mQueue.add(unFavoriteRequest);
        } else {
            //收藏该帖子
            GeneralPostRequest favoriteRequest = new GeneralPostRequest(this,
                    NetConfig.FAVORITE_LIST,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseString) {
                            GeneralResponse response = JSONObject.parseObject(responseString,
                                    GeneralResponse.class);
                            switch (response.getStatus()) {
                                case 200:
                                    //本地数据库收藏该帖子（先删后加）
                                    pd.delete(postInfo.getPostsId(), 2);
                                    pd.insert(postInfo, 2);

                                    showToast("收藏成功");
                                    // After the POST succeeds the flag flips to true, so the next
                                    // call to favorite sends a DELETE instead.
                                    isFavorite = true;
                                    setFavotite();
                                    //更新配置文件
                                    SPField.UserInfoSP.addFavoritesCount(mContext);
                                    //关闭本界面
                                    closePage();
                                    break;
                                default:
                                    showToast(response.getMessage());
                                    break;
                            }
                            dismissPD();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // 网络错误
                    showToast("收藏失败,请稍后重试");
                }
            }, params);
            mQueue.add(favoriteRequest);
        }
    }

    /**
     * 返回触屏事件处理
     *
     * @param v
     */
    public void touchOther(View v) {
        closePage();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

        // Each branch first records a count event through onBDCountEvent, then runs its action.
        switch (v.getId()) {
            case R.id.ll_share_qq_friend:
                onBDCountEvent("A00217");
                // A null intent means getIntents found no matching QQ target, taken as QQ not
                // being installed.
                if (si_qqFriend != null) {
                    shareToQQFriend();
                } else {
                    showToast("您还没有安装QQ!");
                }
                break;
            case R.id.ll_share_wx_friend:
                onBDCountEvent("A00218");
                if (si_wxFriend != null) {
                    //关闭本界面
                    if (shareToWX(SendMessageToWX.Req.WXSceneSession)) {
                        closePage();
                    }
                } else {
                    showToast("您还没有安装微信!");
                }

                break;
            case R.id.ll_share_wx_friend_circle:
                onBDCountEvent("A00219");
                if (si_wxFriendCircle != null) {
                    //分享到朋友圈
                    //关闭本界面
                    if (shareToWX(SendMessageToWX.Req.WXSceneTimeline)) {
                        closePage();
                    }
                } else {
                    showToast("您还没有安装微信!");
                }

                break;
            case R.id.ll_share_sina_weibo:
                onBDCountEvent("A00220");
                if (si_sinaWeibo != null) {
                    // shareToWB makes its own check that the Weibo client supports the SDK.
                    shareToWB();
                } else {
                    showToast("您还没有安装新浪微博!");
                }
                break;
            case R.id.ll_share_qzone:
                onBDCountEvent("A00221");

                if (si_qqFriend != null) {
                    shareToQzone();
                } else {
                    showToast("您还没有安装QQ!");
                }
                break;
            case R.id.ll_posts_report:
                onBDCountEvent("A00222");
                // Report is started for a result; onActivityResult closes this menu when the
                // report screen returns RESULT_OK.
                Intent intent = new Intent(mContext, ReportActivity.class);
                intent.putExtra(EXTRA_KEY_POSTS, postInfo.toJsonString());
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_posts_favorite:
                onBDCountEvent("A00223");
                favorite();
                break;
            case R.id.ll_posts_delete:
                //事件统计
                onBDCountEvent("A00224");
                // Deletion runs only after the user confirms in this dialog; "取消" just dismisses
                // it.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("您确定要删除该帖?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delete();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.btn_posts_detail_cannel:
                closePage();
                break;

            default:
                break;
        }

    }

    /**
     * 接收举报请求返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, closes the menu; other result codes leave it
        // open.
        switch (resultCode) {
            case RESULT_OK:
                closePage();
                break;
        }
    }

    /**
     * 【处理后退键退出】
     *
     * @param keyCode 监听按键类型
     * @param event   事件对象
     * @return 如果处理了返回true, 否则返回false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to closePage so the exit animation plays; other keys fall through to the
        // base class.
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closePage();
                consumed = true;
                break;
        }
        return consumed ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void processLogic() {
        // The local favorite check sets the icon at once from the database; the server check then
        // overwrites both flag and icon when it answers with status 200.
        if (SPField.UserInfoSP.isLogin(mContext)) {
            //检查本地数据库是否有收藏该帖子
            //isFavorite已经在checkNativeFavoriteInfo中赋值
            checkNativeFavoriteInfo();
            //检查云端收藏
            checkServerFavoriteInfo();
        }
        // shareUrl is built here from the post id; the share methods append a ShareTo suffix to
        // it.
        shareUrl = "https://www.neighbors.example/articles/" + postInfo.getPostsId() + ".html";
    }

    /**
     * 获取封装的分享地址
     */
    private void getIntents() {
        // Lists every activity that accepts ACTION_SEND with an image type, then keeps the ones
        // belonging to the known share targets.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        // The list is created once and cleared on later calls so results never pile up.
        if (intents == null) {
            intents = new ArrayList<ResolveInfo>();
        } else {
            intents.clear();
        }
        for (ResolveInfo resolveInfo : list) {
            String packageName = resolveInfo.activityInfo.packageName;
            String shareLable = resolveInfo.loadLabel(pm).toString();
            // 获取所需要分享的APP
            if (packageName.equals("com.tencent.mobileqq") && shareLable.equals("发送给好友")) {
                si_qqFriend = createShareIntent(shareUrl, resolveInfo);
            }
            // WeChat friend and timeline targets come from the same package and are told apart by
            // activity class name.
            if (packageName.equals("com.tencent.mm") && resolveInfo.activityInfo.name.contains("ShareImgUI")) {
                si_wxFriend = createShareIntent(shareUrl, resolveInfo);
            }
            if (packageName.equals("com.tencent.mm") && resolveInfo.activityInfo.name.contains("ShareToTimeLineUI")) {
                si_wxFriendCircle = createShareIntent(shareUrl, resolveInfo);
            }
            // Any Weibo activity matches, so when there are several, the last one in the query
            // result wins.
            if (packageName.equals("com.sina.weibo")) {
                si_sinaWeibo = createShareIntent(shareUrl, resolveInfo);
            }
            if (packageName.equals("com.qzone")) {
                si_share_qzone = createShareIntent(shareUrl, resolveInfo);
            }
        }
    }

    private Intent createShareIntent(String shareText, ResolveInfo resolveInfo) {

        // Builds an explicit text/plain ACTION_SEND intent aimed at the resolved package and
        // activity.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(postInfo.getTitle()) ?
                postInfo.getTitle() : postInfo.getContent() + "#" + shareText);
        i.setClassName(resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name);
        return i;
    }


    /**
     * Asks the server whether this post is in the user's favorites; a network error is ignored and
     * the local state stays.
     */
    private void checkServerFavoriteInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", postInfo.getPostsId());
        params.put("obj_type", "1");

        GeneralGetRequest serverFavoriteRequest = new GeneralGetRequest(mContext,
                NetConfig.FAVORITE_LIST,
                new Response.Listener<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        switch (response.getStatus()) {
                            case 200:
                                // The status-200 payload is parsed for its "isFavorite" field.
                                JSONObject jsonObject = JSONObject.parseObject(response.getData());
                                boolean isFavorite = jsonObject.getBoolean("isFavorite");
                                //清理本地原始数据
                                pd.delete(postInfo.getPostsId(), 2);
                                if (isFavorite) {
                                    pd.insert(postInfo, 2);
                                    PostsDetailMoreActivity.this.isFavorite = true;
                                } else {
                                    PostsDetailMoreActivity.this.isFavorite = false;
                                }
                                // Icon is refreshed from the flag the server just set.
                                setFavotite();
                                break;
                            default:
                                showToast(response.getMessage());
                                break;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, params);
        mQueue.add(serverFavoriteRequest);
    }

    private void checkNativeFavoriteInfo() {
        // A type 2 row in the local database means the post was favorited on this device.
        Posts favoritePost = pd.getPostInfo(postInfo.getPostsId(), 2);
        if (favoritePost == null) {
            isFavorite = false;
        } else {
            isFavorite = true;
        }

        setFavotite();
    }

    /**
     * 退出帖子点击方法
     */
    private void closePage() {
        // hasStarted makes repeated closes, such as a double tap or back during the animation,
        // start the animation only once.
        if (!closeAnim.hasStarted()) {
            ll_posts_detail_more_menuview.startAnimation(closeAnim);
        }
    }


    private class mAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        /**
         * 动画结束后结束当前Activity
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            // Finishing here, after the animation, lets the menu slide out before the activity
            // goes away.
            finish();
            // Zero resources turn off the default window transition so it does not play on top of
            // the custom one.
            overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭数据库操作
        pd.close();
    }

    @Override
    protected boolean isCheckNetwork() {
        // Returns false to the base class's network-check hook for this screen.
        return false;
    }


    @Override
    protected Context getActivityContext() {
        // Base-class code that needs a Context receives this activity.
        return this;
    }

}
