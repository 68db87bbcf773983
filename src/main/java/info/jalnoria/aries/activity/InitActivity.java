/*
 * Shows a splash screen, chooses its background image, asks for storage, phone and location
 * permissions, then opens the next screen. With a network connection, getBackGroundAdsImgs asks
 * the server for a start picture, and checkTargetUrl compares the returned android url with the
 * one cached in shared preferences under net_init_bgimg, either reusing it or downloading the new
 * image and saving its url. Offline, or when the request or reply is unusable, the cached url is
 * loaded with the wel image as fallback. Each of these paths ends in checkIsFirstUse, whose
 * permission grant creates the app folders, picks FirstWelActivity or HomeActivity from the
 * isShowFirstPage flag, and starts it after a delay.
 */
package info.jalnoria.aries.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 初始化界面
 */

public class InitActivity extends BaseActivity implements IConstants {

    /**
     * Holds this activity so the anonymous callbacks below can use it as a context, where this
     * would refer to the callback itself.
     */
    private InitActivity act;
    private ImageView mSplashImg;
    /**
     * Target of the delayed start; set in the permission success callback before toNextActivity
     * posts the runnable that reads it.
     */
    private Intent it;
    /**
     * Static, so one handler is shared by every instance, and onDestroy clears all messages
     * pending on it.
     */
    protected static Handler mHandler = new Handler();
    /**
     * Url read from preferences in onCreate, defaulting to an empty string when nothing is cached;
     * checkTargetUrl compares the server url against it.
     */
    private String mSpInitImgUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        act = this;


        mSplashImg = (ImageView) findViewById(R.id.img);
        //获取缓存在sp里的url
        mSpInitImgUrl = (String) SPUtils.get(act, "net_init_bgimg", "");

        // Offline, the server is not asked and the permission step starts at once, while Glide
        // loads the cached url in the background.
        if (NetworkUtils.isAvailable(act)) {
            getBackGroundAdsImgs();
        } else {
            //没网络，加载缓存图片到启动页背景 wel.png默认图
            Glide
                    .with(act)
                    .load(mSpInitImgUrl)
                    .asBitmap()
                    .fitCenter()
                    .placeholder(getResources().getDrawable(R.mipmap.wel))
                    .error(getResources().getDrawable(R.mipmap.wel))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mSplashImg);
            checkIsFirstUse();

        }
    }


    /**
     * On API 19 and above the navigation and status bars are hidden with immersive sticky mode, so
     * a swipe shows them only briefly.
     */
    public void hideBottomUIMenu() {
//隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // The flags are combined with a bitwise OR into one visibility value.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void getBackGroundAdsImgs() {
        OkHttpUtils.post()
                .url("https://pay.app-server.example:8088/access/icon/getAppStartPictures")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());

                        // On a failed request no url is loaded into the splash view; the flow goes
                        // straight to the permission step.
                        checkIsFirstUse();

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        KLog.e(response);

                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json;
                            try {
                                // A parse failure falls back and returns early, so json is set on
                                // every path that reaches the lines below.
                                json = JSON.parseObject(response);
                            } catch (Exception e) {
                                KLog.e(e.getMessage());
                                checkIsFirstUse();
                                return;
                            }
                            String flg = json.getString("flg");
                            // Only a flg of exactly "1" counts as success; a missing flg, "0" or
                            // any other value falls back to the permission step.
                            if (!TextUtils.isEmpty(flg) && TextUtils.equals("1", flg)) {
                                JSONObject jsonObject = json.getJSONObject("pictures");
                                if (jsonObject != null) {
                                    // The value is null when the android key is missing, which
                                    // checkTargetUrl treats like an empty url.
                                    String url = jsonObject.getString("android");
                                    checkTargetUrl(url);
                                } else {

                                    checkIsFirstUse();
                                }
                            } else {

                                checkIsFirstUse();
                            }
                        } else {
                            checkIsFirstUse();
                        }

                    }
                });


    }

    /**
     * 判断从网络获取的url是否为本地缓存的启动url，是的话说明已经下载过此地址了，不是的话说明是新的需要重新下载
     * @param url
     */
    private void checkTargetUrl(String url) {

        // An empty or missing url clears the cached url, so later starts no longer compare against
        // or load the old image.
        if (url == null || TextUtils.isEmpty(url)) {
            //save url in sp
            SPUtils.put(act, "net_init_bgimg", "");
            checkIsFirstUse();
        } else {
            // Same url as cached: Glide reads it from its disk cache, and the splash stays 1500 ms
            // before the permission request; after a grant, toNextActivity adds 1800 ms more.
            if (TextUtils.equals(mSpInitImgUrl, url)) {
                //已经缓存过此url
                Glide
                        .with(act)
                        .load(mSpInitImgUrl)
                        .asBitmap()
                        .fitCenter()
                        .placeholder(getResources().getDrawable(R.mipmap.wel))
                        .error(getResources().getDrawable(R.mipmap.wel))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mSplashImg);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkIsFirstUse();
                    }
                }, 1500);
                KLog.e("启动图网络地址相同");
            } else {
                //给定的url地址需要重新加载并缓存, glide加载缓存
                Glide
                        .with(act)
                        .load(url)
                        .downloadOnly(new SimpleTarget<File>() {
                            // downloadOnly fetches the image to a file in Glide's cache; the
                            // bitmap is decoded from that file and shown for 1000 ms before the
                            // permission step.
                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {

                                mSplashImg.setImageBitmap(BitmapFactory.decodeFile(resource.getAbsolutePath()));

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkIsFirstUse();
                                    }
                                }, 1000);


                            }

                            // By now the new url is already in preferences, because the put below
                            // runs as soon as the download starts, so the next start takes the
                            // same-url branch.
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {

                                // On failure the permission step starts without a delay and the
                                // splash view keeps whatever it showed.
                                checkIsFirstUse();

                            }
                        });
                //save url in sp
                SPUtils.put(act, "net_init_bgimg", url);
            }
        }
    }

    /**
     * Creates the root folder and its temp subfolder on external storage; it runs only after the
     * storage permission is granted.
     */
    private void initDirs() {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/changelife";
        String tempPath = rootPath + "/temp";
        KLog.e(rootPath);


        File rootFile = new File(rootPath);
        File tempFile = new File(tempPath);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
    }

    private void checkIsFirstUse() {

        // Defaults to true, so a fresh install goes to FirstWelActivity; this class only reads the
        // flag.
        final Boolean isShowFirstPage = (Boolean) SPUtils.get(this, "isShowFirstPage", true);


        // Request code 100 ties this request to its callbacks, which act only when they receive
        // the same code.
        AndPermission.with(act)
                .requestCode(100)
                .permission(
                        PermissionsConfig.STORAGE,
                        PermissionsConfig.PHONE,
                        PermissionsConfig.LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Shown when the system reports that the user should be told why the
                        // permissions are needed.
                        PermissionTipsDialog.getDefault().showRationalePermission(rationale,act);
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // The grant is checked again against the system; if it does not hold, the
                        // user is sent to the never-ask dialog instead of moving on.
                        if (AndPermission.hasPermission(act, grantPermissions)) {
                            if (requestCode == 100) {

                                //创建应用文件夹
                                initDirs();

                                if (isShowFirstPage) {
                                    it = new Intent(act, FirstWelActivity.class);

                                } else {
                                    it = new Intent(act, HomeActivity.class);
                                }

                                toNextActivity();
                            }
                        }else {
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                        // Permissions denied with "never ask again" get the settings dialog;
                        // otherwise a toast explains the denial and the activity finishes 1200 ms
                        // later so the toast can be seen.
                        if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {

                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                        } else {
                            if (requestCode == 100) {

                                MyToastUtil.showCToast(act, "拒绝存储、位置、手机状态权限，导致app无法使用！");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1200);

                            }
                        }
                    }

                })
                .start();

    }

    private void toNextActivity() {
        // The runnable is posted on the static handler so onDestroy can cancel it if the activity
        // goes away during the 1800 ms wait.
        mHandler.postDelayed(runnable, 1800);


    }

    /**
     * A field, so the same runnable object is posted each time; it uses whichever intent it holds
     * when it runs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startActivity(it);

            act.finish();

        }
    };


    @Override
    public void onDestroy() {

        // Passing null removes every pending callback and message on the shared handler, so the
        // runnable cannot start the next screen after this one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
