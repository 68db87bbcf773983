/*
 * Shows a share menu for one voucher and sends its title, summary, link and cover image to QQ
 * friends, WeChat, or the SMS app. findViewById reads the voucher from a serializable Intent
 * extra, builds the WeChat, Weibo and QQ SDK clients, and scans installed apps through getIntents,
 * whose si_* intents serve as markers that a target app is present. onClick checks those markers
 * and then calls a share method, which reads the shared voucherinfo and shareUrl fields. Back, the
 * SDK callbacks, touchOther and the cancel button all run closePage, whose slide-out animation
 * finishes the activity when it ends.
 */
package info.jalnoria.aries.ui.Voucher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.VoucherInfo;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.BitmapUtil;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 响影数字券的活动分享类
 */
public class VoucherShareActivity extends BaseActivity implements
        IWeiboHandler.Response {

    /**
     * shareToWX sends through this client, and its boolean result decides whether the menu closes.
     */
    private IWXAPI api;// 微信分享的实例
    private IWeiboShareAPI mWeiboShareAPI;// 新浪微博分享实例
    /**
     * The caller puts the VoucherInfo under this key, and findViewById reads it back from the
     * launching Intent.
     */
    public static final String EXTRA_KEY_Vouchers = "voucher";
    private Tencent tencentAPI;
    /**
     * getIntents sets each of these when it finds a matching installed activity and leaves it null
     * otherwise; onClick treats null as the app not being installed.
     */
    private Intent si_qqFriend, si_wxFriend, si_wxFriendCircle, si_sinaWeibo;
    private Intent si_share_qzone;
    private LinearLayout ll_posts_detail_more_menuview, ll_share_qq_friend,
            ll_share_wx_friend;// 整个分享框位置
    private LinearLayout ll_share_wx_friend_circle;// 微信朋友圈
    private LinearLayout ll_share_sina_weibo;// 分享到新浪微博
    private LinearLayout ll_share_qzone;
    private LinearLayout ll_share_app_to_sms;//响影分享到短信
    private Button btn_posts_detail_cannel;// 取消分享
    private List<ResolveInfo> intents;
    /**
     * The menu's slide-out animation; its listener finishes the activity, and closePage relies on
     * hasStarted of this single instance.
     */
    private Animation closeAnim;

    /**
     * processLogic copies this from the voucher; the QQ and WeChat share methods append a query
     * string that starts with ? to it.
     */
    private String shareUrl;// 分享的url地址
    private VoucherInfo voucherinfo;// 券信息对象
    private static final String TAG = VoucherShareActivity.class
            .getSimpleName();

    /**
     * Each share row records its analytics event first, so taps are counted even when the target
     * app is missing, and then uses the si_* marker from getIntents to choose between sharing and
     * a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {// DU统计
            case R.id.ll_share_qq_friend:// DU统计:分享到QQ好友
                onBDCountEvent("A00217");
                if (si_qqFriend != null) {
                    shareToQQFriend();
                } else {
                    showToast("您还没有安装QQ!");
                }
                break;
            case R.id.ll_share_wx_friend:// DU统计:分享到微信好友
                onBDCountEvent("A00218");
                if (si_wxFriend != null) {
                    // WeChat friends use the session scene; the menu closes only when the SDK
                    // accepts the request, so a false return leaves it open for another try.
                    if (shareToWX(SendMessageToWX.Req.WXSceneSession)) {
                        closePage();
                    }
                } else {
                    showToast("您还没有安装微信!");
                }
                break;
            case R.id.ll_share_sina_weibo:// DU统计:分享到新浪微博
                onBDCountEvent("A00220");
                if (si_sinaWeibo == null) {
                    showToast("您还没有安装新浪微博!");
                }
                break;
            case R.id.ll_share_qzone:// DU统计:分享到QQ空间
                onBDCountEvent("A00221");
                if (si_qqFriend == null) {
                    showToast("您还没有安装QQ!");
                }
                break;
            case R.id.btn_posts_detail_cannel:// 不分享
                closePage();
                break;
            // SMS needs no installed-app check, only a loaded voucher, and the menu stays open
            // after the SMS app starts.
            case R.id.ll_share_app_to_sms:// 响影数字券分享到短信

                if (voucherinfo!=null){
                    sendSMS(voucherinfo);
                }
                break;
        }
    }
// 返回分享内容的标题
    private String getShareTitle() {
        // TextUtils.isEmpty covers both null and empty, so the share content is used when there is
        // no title. The text is then capped at 20 characters plus an ellipsis: a 25-character
        // title becomes its first 20 characters followed by ..., 23 in all.
        String share_content = TextUtils.isEmpty(voucherinfo
                .getShare_title()) ? voucherinfo.getShare_content()
                : voucherinfo.getShare_title();

        if (share_content.length() > 20) {
            share_content = share_content.substring(0, 20) + "...";
        }
        return share_content;
    }
//返回分享内容的概述
    private String getShareSummary() {
        String summary = voucherinfo.getShare_content() + voucherinfo.getDesc_line1();
        if (summary.length() > 30) {
            summary = summary.substring(0, 30) + "...";
        }
        return summary;
    }
//短信分享
    private void sendSMS(VoucherInfo voucher) {
        // smsto: with no number opens the messaging app and leaves the recipient for the user to
        // choose, while the sms_body extra prefills the text.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // The body is the title, a full stop, the content followed at once by the first subtitle
        // line, another full stop, and then the plain share URL without the tracking query used
        // for QQ and WeChat.
        sendIntent.putExtra("sms_body",
                voucher.getShare_title()+
                        "。"+
                        voucher.getShare_content() +
                        voucher.getDesc_line1() +
                        "。" +
                        voucher.getShare_url());
        startActivity(sendIntent);
    }

    // 分享到QQ好友的方法
    private void shareToQQFriend() {
        // QQ's default share type is a link card, and the title, summary, target URL and image
        // below fill that card.
        Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", getShareTitle());// 标题
        params.putString("summary", getShareSummary());// 概述
        // The query tags the link as coming from a QQ friend share; it is appended with ?, so
        // shareUrl is taken to carry no query of its own.
        params.putString("targetUrl", shareUrl
                + "?_st_=qqFriend&_f_=viewlife_mobile_android");// 点击后转入的url
        // This follows the same image preference as getPostsCover: the dedicated share image when
        // set, otherwise the voucher's main image.
        if (!TextUtils.isEmpty(voucherinfo.getShare_image_url())) {
            params.putString("imageUrl", voucherinfo.getShare_image_url());// 图片url
        } else {
            params.putString("imageUrl", voucherinfo.getImage_url());// 图片url
        }
        params.putString("appName", getString(R.string.app_name));// 应用名称
        // BaseUiListener receives the outcome and closes the menu on completion or cancel.
        tencentAPI.shareToQQ(this, params, new BaseUiListener());
    }



    // 分享到微信好友和微信朋友圈的方法
    private boolean shareToWX(int scene) {
        // The scene argument picks the WeChat destination; the rest of the message is built the
        // same way for every scene.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl
                + "?_st_=wxFriend&_f_=viewlife_mobile_android";// 转入的页面
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getShareTitle();// 分享标题
        // Unlike the QQ summary, the WeChat description joins the share content with the voucher's
        // serial number and is not truncated.
        msg.description = voucherinfo.getShare_content() + voucherinfo.getSn();// 分享内容
        // The thumbnail comes from the cached cover, which getPostsCover(true) shrinks toward
        // about 10 KB of JPEG data before it is converted to bytes.
        msg.thumbData = Utils.bmpToByteArray(getPostsCover(true), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // This gives each request a distinct tag, such as webpage followed by the current time in
        // milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        return api.sendReq(req);
    }

    /**
     * The ternary binds as type == null ? time : (type + time), so a null type yields the
     * millisecond count alone.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System
                .currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /*
     * 获取分享用的封面图片，优先使用已缓存的图片
     */
    private Bitmap getPostsCover(boolean resize) {
        // The cache key uses the same image preference as the QQ share; Utils.getUILMD5FileName
        // maps the URL to the file name in the external cache directory.
        String cache_file_name;
        if (!TextUtils.isEmpty(voucherinfo.getShare_image_url())) {
            cache_file_name = Utils.getUILMD5FileName(voucherinfo.getShare_image_url());
        } else {
            cache_file_name = Utils.getUILMD5FileName(voucherinfo.getImage_url());
        }
        File cache_uil_dir = new File(getExternalCacheDir().getPath(),// ～/sdcard/android/data/packageName/cache/
                cache_file_name);
        Bitmap cover_bmp;
        if (!cache_uil_dir.exists()) {// 默认使用配置好的图片
            cover_bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.posts_pics_default);
        } else if (resize) {
            try {
                cover_bmp = imageZoom(
                        BitmapUtil.revitionImageSize(cache_uil_dir.getPath(),
                                720, 1080, true), 10.0);
            } catch (IOException e) {
                e.printStackTrace();
                cover_bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.posts_pics_default);
            }
        } else {
            // Without resize, the cached file is decoded at full size.
            cover_bmp = BitmapFactory.decodeFile(cache_uil_dir.getPath());
        }
        return cover_bmp;
    }

    /**
     * 按大小压缩图片
     */
    private Bitmap imageZoom(Bitmap bitMap, double maxSize) {
        // Measures the bitmap as a quality-100 JPEG. While the result is over maxSize kilobytes,
        // it scales both sides down by the square root of the size ratio, so the pixel area
        // shrinks by that ratio.
        Bitmap bmp = null;
        try {
            bmp = bitMap;
            // 图片允许最大空间 单位：KB
            double maxSizeOfImage = maxSize;
            // 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            // 将字节换成KB
            double mid = b.length / 1024;
            // 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 直到不大于为止
            while (mid > maxSizeOfImage) {
                // 获取bitmap大小 是允许最大大小的多少倍
                double i = mid / maxSizeOfImage;
                // 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍
                bmp = zoomImage(bmp, bmp.getWidth() / Math.sqrt(i),
                        bmp.getHeight() / Math.sqrt(i));
                // Example: 40 KB against a 10 KB limit gives ratio 4 and square root 2, so 720 by
                // 1080 becomes 360 by 540, about a quarter of the bytes; the loop repeats only if
                // the result is still over the limit.
                byte[] c = Utils.bmpToByteArray(bmp, false);
                // Integer division floors to whole kilobytes before widening to double, so 10239
                // bytes count as 9 KB and end the loop under a 10 KB limit.
                mid = c.length / 1024;
            }
        } catch (Exception e) {
            // Any failure, including a null input bitmap, returns null rather than the unscaled
            // image.
            e.printStackTrace();
            bmp = null;
        }
        return bmp;
    }

    // 图片缩放
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Each scale factor is target size over current size, e.g. 360 / 720 = 0.5, and the matrix
        // applies the two factors independently, so the aspect ratio can change.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on to smooth the downscale; the source bitmap is not recycled here, so the
        // caller still owns it.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_voucher_share);
    }

    @Override
    protected void findViewById() {
        // Besides binding views, this loads closeAnim, creates the SDK clients and reads the
        // voucher, so it has to run before setListener and processLogic use those fields.
        btn_posts_detail_cannel = (Button) findViewById(R.id.btn_posts_detail_cannel);// 取消按钮
        ll_posts_detail_more_menuview = (LinearLayout) findViewById(R.id.ll_posts_detail_more_menuview);// 整个分享菜单外部位置框
        ll_share_app_to_sms = (LinearLayout) findViewById(R.id.ll_share_app_to_sms);// 分享到短信
        ll_share_qq_friend = (LinearLayout) findViewById(R.id.ll_share_qq_friend);// QQ好友外层大布局
        ll_share_wx_friend = (LinearLayout) findViewById(R.id.ll_share_wx_friend);// 微信好友图标

        ll_share_wx_friend_circle = (LinearLayout) findViewById(R.id.ll_share_wx_friend_circle);// 微信朋友圈外层大布局
        ll_share_sina_weibo = (LinearLayout) findViewById(R.id.ll_share_sina_weibo);// 新浪微博分享外层布局
        ll_share_qzone = (LinearLayout) findViewById(R.id.ll_share_qzone);// 分享到QQ空间
        closeAnim = AnimationUtils.loadAnimation(mContext,// 获取关闭分享弹出框的动画
                R.anim.anim_posts_detail_more_out);

        // 初始化微信API
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // 创建微博分享API对象
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // 注册到微博
        mWeiboShareAPI.registerApp();

        // 创建QQ分享API对象
        tencentAPI = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());
        // The extra is cast to the bean VoucherInfo; if it is absent, voucherinfo stays null.
        voucherinfo = (VoucherInfo) getIntent().getSerializableExtra(EXTRA_KEY_Vouchers);
        // Scanning installed apps here sets the si_* markers that onClick checks later.
        getIntents();
    }

    /**
     * 获取某分享应用方式的Intent
     *
     * @param shareString 分享的文字
     * @param ri 目标应用的信息
     */
    private Intent createShareIntent(String shareString, ResolveInfo ri) {
        // Builds an explicit ACTION_SEND text intent aimed at the resolved activity's package and
        // class, so it would open that app directly without a chooser.
        Intent mShare = new Intent();
        mShare.setAction(Intent.ACTION_SEND);
        mShare.setType("text/plain");
        mShare.putExtra(
                Intent.EXTRA_TEXT,
                TextUtils.isEmpty(voucherinfo.getShare_title()) ? voucherinfo
                        .getShare_title() : voucherinfo.getShare_content()
                        + "#" + shareString);
        // 设置包名和类名
        mShare.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        return mShare;
    }

    /**
     * 得到所有支持分享的应用信息
     */
    private void getIntents() {

        Intent localIntent = new Intent();// 初始化一个Intent
        localIntent.setAction(Intent.ACTION_SEND);// 设置Intent动作
        localIntent.setType("image/*");// 设置分享的类型
        PackageManager pm = getPackageManager();
        // 根据localIntent获取符合条件的Activity信息
        List<ResolveInfo> list = pm.queryIntentActivities(localIntent, 0);
        if (intents == null) {// 为intents初始化
            intents = new ArrayList<>();
        } else {
            //清空intents
            intents.clear();
        }

        for (ResolveInfo reInfo : list) {// 对所有符合条件的应用进行个别处理
            String packageName = reInfo.activityInfo.packageName;
            String shareLable = reInfo.loadLabel(pm).toString();
            // QQ is matched by its displayed label, so this check depends on that exact text in
            // the device language, whereas WeChat is matched by activity class name.
            if (packageName.equals("com.tencent.mobileqq")
                    && shareLable.equals("发送给好友")) {
                si_qqFriend = createShareIntent(shareUrl, reInfo);
            }
            if (packageName.equals("com.tencent.mm")
                    && reInfo.activityInfo.name
                    .contains("ShareImgUI")) {
                si_wxFriend = createShareIntent(shareUrl, reInfo);
            }
            if (packageName.equals("com.tencent.mm")
                    && reInfo.activityInfo.name
                    .contains("ShareToTimeLineUI")) {
                si_wxFriendCircle = createShareIntent(shareUrl,
                        reInfo);
            }
            if (packageName.equals("com.sina.weibo")) {
                si_sinaWeibo = createShareIntent(shareUrl, reInfo);
            }
            if (packageName.equals("com.qzone")) {
                si_share_qzone = createShareIntent(shareUrl, reInfo);
            }
        }
    }

    // QQ的第三方分享的回调
    private class BaseUiListener implements IUiListener {
        @Override
        public void onError(UiError e) {
            // Errors are only logged and leave the menu open, while complete and cancel close it.
            L.s("onError:" + "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            L.s("onCancel--qq");
            closePage();
        }

        @Override
        public void onComplete(Object response) {
            L.s("onComplete:");
            closePage();
        }
    }

    /**
     * 当Dialog项目以外区域时，关闭Dialog,使其不成为点击事件
     */
    public void touchOther(View v) {
        // Takes a View so it can serve as a click handler for the area outside the menu, and it
        // closes the menu the same way as cancel.
        closePage();
    }

    @Override
    protected void setListener() {
        // This listener has to be attached before any closePage call, because the activity
        // finishes only in its onAnimationEnd.
        closeAnim.setAnimationListener(new mAnimationListener());
        // Cancel, SMS, QQ friend and WeChat friend are registered here with this activity as their
        // click listener.
        btn_posts_detail_cannel.setOnClickListener(this);
        ll_share_app_to_sms.setOnClickListener(this);// 响影分享到短信
        ll_share_qq_friend.setOnClickListener(this);// QQ好友分享
        ll_share_wx_friend.setOnClickListener(this);// 微信好友分享
    }

    @Override
    protected void processLogic() {
        // Caches the voucher's share URL for the QQ and WeChat links.
        shareUrl = voucherinfo.getShare_url();
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * 点击返回键的事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through closePage, so the menu animates out instead of the
        // activity finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回按钮
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class mAnimationListener implements Animation.AnimationListener {// 关闭该页面的动画事件
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // finish runs only after the slide-out ends, and overridePendingTransition(0, 0) right
            // after it suppresses the default window transition, so only the menu animation is
            // seen.
            finish();
            // 设置结束页面后立刻关闭动画
            overridePendingTransition(0, 0);
        }
    }

    /*
     * 监听新浪微博的分享回调
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Success and cancel both close the menu; a failure is logged with the SDK message and
        // leaves the menu open, and other codes are ignored.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                closePage();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                closePage();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                L.d(TAG, "微博分享失败:" + baseResp.errMsg);
                break;
        }
    }

    /**
     * 页面消失的方法
     */
    private void closePage() {
        // hasStarted stays true after the first run, so repeated taps, Back presses or SDK
        // callbacks neither restart the animation nor finish the activity twice.
        if (!closeAnim.hasStarted()) {
            ll_posts_detail_more_menuview.startAnimation(closeAnim);// 播放关闭页面的动画
        }
    }
}
