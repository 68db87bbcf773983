/*
 * Settings screen that shows the app version and the current cache size, and handles clicks for
 * back, about, feedback, cache clearing and logout. onCreate binds the views, fills the header and
 * version, then reads the cache size into mCacheTV; that text later decides whether clearing runs.
 * Logout asks for confirmation, then starts two asynchronous server logout requests that read the
 * stored token. It then wipes the login keys from SPUtils, posts logged-out events on EventBus and
 * closes the screen without waiting for either response.
 */
package info.jalnoria.aries.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.event.LoginEvent;
import info.jalnoria.aries.event.eneighbor.Eneighbor_Login_Event;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.DataCleanManager;
import info.jalnoria.aries.utils.JPushRegistTag;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.net.URLEncoder;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Class describe:设置界面，配置用户偏好设置
 */
public class SettingActivity extends BaseActivity implements IConstants {

    /**
     * Holds this activity as the Context for dialogs, toasts, intents and SPUtils calls, including
     * inside anonymous callbacks; set in onCreate.
     */
    private SettingActivity act;

    //内容view
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.id_include_head_goback)
    RelativeLayout include_head_goback;

    @BindView(R.id.id_include_head_title)
    TextView include_head_title;

    /**
     * Displays the size string from DataCleanManager; onClick reads this text back to decide
     * whether clearing is needed.
     */
    @BindView(R.id.setting_cacheNum)
    TextView mCacheTV;//缓存显示视图

    //dialog构造者，用以弹出提示框
    private AlertDialog.Builder builder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Binding must come before init and getSetCacheSize, which both write to the bound views.
        ButterKnife.bind(this);

        act = this;

        init();

        //获取缓存大小
       getSetCacheSize();
    }

    /**
     * Reads the total cache size and shows it; any exception is only printed, and the previous
     * text stays on screen.
     */
    private void getSetCacheSize() {
        try {
            String cacheSize = DataCleanManager.getTotalCacheSize(act);//清理完缓存后，获取大小并显示
            KLog.e(cacheSize);
            mCacheTV.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the header title and shows the installed versionName as "V x"; if the package lookup
     * fails, the version view is left untouched.
     */
    private void init() {
        include_head_title.setText("设置");

        PackageManager pkManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pkManager.
                    getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null)
            return;

        // 版本名
        String versionName = packageInfo.versionName;

        tvVersion.setText("V " + versionName);
    }

    @OnClick({R.id.setting_aboutUs, R.id.setting_exit, R.id.setting_suggest,
            R.id.id_include_head_goback, R.id.setting_clearCache,
            2131296476, 2131296477, 2131296466, 2131296469})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_include_head_goback://返回
                finish();
                break;
            case R.id.setting_aboutUs://关于我们
                startActivity(new Intent(act, AboutUsActivity.class));
                break;
            case R.id.setting_suggest://意见反馈
                startActivity(new Intent(act, SuggestActivity.class));
                break;
            case R.id.setting_exit://退出登录
                exitLogin();
                break;
            case R.id.setting_clearCache://清除缓存
                // The displayed size text, not a fresh measurement, decides whether clearing runs.
                String cacheSize = mCacheTV.getText().toString();

                // Clearing is skipped when the text is empty or is a suffix of "0K", for example
                // "0K" or "K"; any other size goes to clearCache.
                if ("0K".endsWith(cacheSize) || TextUtils.isEmpty(cacheSize)) {
                } else {
                    clearCache();
                }
                break;
        }
    }


    /**
     * 清除缓存
     */
    private void clearCache() {

        // Shows a spinner while the cache and the two cached JSON strings in SPUtils are removed;
        // the removal runs synchronously on the UI thread before the delay starts.
        final KProgressHUD hud1 = KProgressHUD.create(act)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud1.show();
        DataCleanManager.clearAllCache(act);//清除缓存
        SPUtils.remove(act, "imgsJsonString");
        SPUtils.remove(act, "gridJsonString");

        // The spinner stays for a fixed 1000 ms after clearing returns, then the completion toast
        // appears, whatever time the clearing took.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hud1.dismiss();
                MyToastUtil.showCToast(act, "清除缓存完成！");
            }
        }, 1000);

        // Refreshes the size label right away, so the new size appears while the spinner is still
        // shown.
        getSetCacheSize();

    }


    /**
     * 退出登录
     */
    private void exitLogin() {

        // Builds a non-cancelable confirm dialog, so only its two buttons close it.
        builder = new AlertDialog.Builder(act);
        builder.setCancelable(false);
        builder.setTitle("提示：");

        builder.setMessage("确定退出登录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // Order matters here: connectNet and exitMallLogin read "token" from SPUtils when they
            // build their requests, so they must run before the removals below. Both are
            // asynchronous, so the local logout and finish() go ahead without waiting for their
            // results.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //请求网络提交信息到服务器

                connectNet(dialog);
                exitMallLogin();

                //清除tag
                JPushRegistTag.unRegistTag();

                // Clears the stored session: isLogin and bSatus are set to false rather than
                // removed, while the other user keys are deleted.
                SPUtils.put(act, "isLogin", false);
                SPUtils.remove(act, "userId");
                SPUtils.remove(act, "token");
                SPUtils.remove(act, "userName");
                SPUtils.remove(act, "bSex");
                SPUtils.put(act, "bSatus", false);
                SPUtils.remove(act, "userTel");
                SPUtils.remove(act, "strMobile");
                SPUtils.remove(act, "propertyName");
                SPUtils.remove(act, "strImage");
                SPUtils.remove(act, "iIdentifyStatus");
                SPUtils.remove(act, "isOwner");
                SPUtils.remove(act, "qrcode");
                SPUtils.remove(act, "qrcode_address");

                // Notifies EventBus subscribers that the user is logged out before this screen
                // closes.
                EventBus.getDefault().post(new LoginEvent(false));
                EventBus.getDefault().post(new Eneighbor_Login_Event(false));

                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    //退出登陆o2o of php
    private void exitMallLogin() {
        // The param value is the JSON op code followed by "&token=" and the URL-encoded token, all
        // sent as one form field named param; for example, a token "a b" ends the value with
        // "&token=a+b".
        String param = "{\n" +
                " \"OP_CODE\":\"OP_REQ_USERCENTER_NEWLOGOUT\"\n" +
                "}" +
                "&token=" + URLEncoder.encode((String) SPUtils.get(act, "token", ""));

        // The request is sent only when a network is available, otherwise nothing happens; both
        // callbacks only log the outcome.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils
                    .post()
                    .url("https://mall.example/UserCenter/newLogout")
                    .addParams("param", param)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            KLog.e("注销PHP");
                        }
                    });
        }
    }


    /**
     * 连接网络提交退出。
     *
     * @param dialog
     */
    private void connectNet(final DialogInterface dialog) {

        // Read before the logout handler removes it; an absent token is sent as an empty string.
        String token = (String) SPUtils.get(act, "token", "");

        //请求网络
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils
                    .post()
                    .url("https://203.0.113.10/viewlife/user/userLogOutOpeAction.action")
                    .addParams("param", "{\"OP_CODE\": \"OP_REQ_USER_LOGOUT\"}")
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a failed request the confirm dialog is dismissed and a
                            // server-error message is shown; the local logout has already gone
                            // ahead.
                            dialog.dismiss();
                            showServerError(act);
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            // An empty response is ignored, and a successful reply shows nothing;
                            // only SUCCESS false leads to a toast with the ERROR text.
                            if (!TextUtils.isEmpty(response)) {
                                KLog.e(response);

                                JSONObject jsonObject = JSONParse.GetResultMap(response);
                                //获取SUCCESS字段，判断结果
                                boolean success = jsonObject.getBoolean("SUCCESS");
                                if (!success) {
                                    //添加失败,服务器报错信息
                                    String strMessage = jsonObject.getString("ERROR");

                                    showErrorToast(act, strMessage);
                                }
                            }
                        }
                    });
        } else {
            // With no network no request is made and a network error is shown, yet the local
            // logout in the caller still runs.
            dialog.dismiss();
            showNetError(act);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly and returns true so the event is consumed; other
        // keys go to the superclass.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
