/*
 * Fetches the latest version record from the versions endpoint on every broadcast and decides
 * whether to offer an update. The action string, kept in a field for the callbacks, picks the
 * mode. ACTION_CHECK_UPDATE is the interactive check: it always prompts for a newer version, hands
 * off to a MiuiUpdateEvent on MIUI, and shows a toast in every other case. Any other action,
 * ACTION_CHECK_UPDATE_NO_TIPS included, is silent and prompts only when more than a day has passed
 * since the stored reminder time. A version type of 1 makes the update forced: the dialog has a
 * single button, and both it and the back key end the process.
 */
package info.jalnoria.aries.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zsq.eventbus.BusProvider;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import info.jalnoria.aries.bean.AppUpdateInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.event.MiuiUpdateEvent;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.Diaglog.Up.BounceTopEnter;
import info.jalnoria.aries.view.Diaglog.Up.NormalDialog;
import info.jalnoria.aries.view.Diaglog.Up.OnBtnClickL;
import info.jalnoria.aries.view.Diaglog.Up.SlideBottomExit;

import java.util.HashMap;

public class CheckAppUpdateReceiver extends BroadcastReceiver {

    /**
     * Interactive check that reports "already latest" through a toast.
     */
    public static final String ACTION_CHECK_UPDATE = "info.jalnoria.aries.CheckUpdate";
    /**
     * Silent check limited to one prompt a day; choosing "later" under this action stores the
     * time.
     */
    public static final String ACTION_CHECK_UPDATE_NO_TIPS = "info.jalnoria.aries.CheckUpdate.No";

    protected static final String TAG = CheckAppUpdateReceiver.class.getSimpleName();


    private Context mContext;
    private RequestQueue mQueue;
    /**
     * Saved so the callbacks and showDialog can tell the interactive mode from the silent one.
     */
    private String action;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // A new queue per broadcast; both callbacks stop it, but unlike the login receiver the
        // fields are not cleared.
        mQueue = Volley.newRequestQueue(mContext);
        action = intent.getAction();
        HashMap<String, String> params = new HashMap<>();
        // The type parameter 202 is sent with every version query.
        params.put("type", "202");
        // This request's listener receives an already-parsed GeneralResponse, so only the data
        // field needs parsing.
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.VERSIONS, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse generalResponse) {
                switch (generalResponse.getStatus()){
                    case 200:
                        //获取版本详情成功
                        AppUpdateInfo info = JSONObject.parseObject(generalResponse.getData(),AppUpdateInfo.class);
                        checkVersion(info);
                        break;
                    default:
                        //获取版本详情失败
                        if (action.equals(ACTION_CHECK_UPDATE)) {
                            Toast.makeText(mContext, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                mQueue.cancelAll(mContext);
                mQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only logged; no retry request is issued.
                L.d(TAG,"获取版本详情失败,重新获取");
                if (action.equals(ACTION_CHECK_UPDATE)) {
                    Toast.makeText(mContext, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
                }
                mQueue.cancelAll(mContext);
                mQueue.stop();
            }
        }, params);

        mQueue.add(gsgr);
    }

    private void checkVersion(AppUpdateInfo info) {
        //比较远程版本号和本地版本号
        int serverVersionCode = info.getVersionCode();
        // Versions compare as plain integer codes, and an equal code counts as up to date.
        int localVersionCode = Utils.getVersionCode(mContext);
        if (serverVersionCode > localVersionCode) {

            if (action.equals(ACTION_CHECK_UPDATE)) {
                try {
                    //miui手机更新
                    if (Utils.isMIUIRom()) {
                        // On MIUI the interactive check shows no dialog here; it posts the info
                        // and action for a subscriber to handle.
                        BusProvider.getInstance().post(new MiuiUpdateEvent(info, action));
                    }
                    //非Miui,走正常流程
                    else {
                        showDialog(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                long tipAppUpdateLastTime = SPField.DataInfo.getTipAppUpdateLastTime(mContext);
                long curTime = System.currentTimeMillis();
                // The window is 24*60*60*1000 = 86,400,000 ms. With a stored time of 1,000,000 and
                // a current time of 86,500,000 the difference is 85,500,000, so no dialog appears;
                // from 87,400,001 on it does.
                if(curTime-tipAppUpdateLastTime>24*60*60*1000){
                    //超过一天未提醒,弹出框询问
                    showDialog(info);
                }else {
                    L.d(TAG,"有新版本,但未到提醒时间");
                }
            }
        } else {
            if (action.equals(ACTION_CHECK_UPDATE)) {
                Toast.makeText(mContext, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void showDialog(final AppUpdateInfo info) {
        // Lists the release time, size and notes below the version name, which content() prepends.
        String msg = "发布时间:" + info.getVersionTime() + "\n版本大小:" + info.getVersionSize() + "\n\n" + info.getVersionIntroduce();

        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.content(info.getVersionName() + msg).title("发现新版本：").showAnim(new BounceTopEnter()).dismissAnim(new SlideBottomExit());
        //监听退出键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        //强制更新时按返回键退出程序
                        if (info.getVersionType() == 1) {
                            // Pressing back on a forced update kills the process instead of
                            // letting the user continue.
                            System.exit(0);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Forced update: touching outside cannot cancel it, and only the upgrade button is
        // offered.
        if (info.getVersionType() == 1) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.btnNum(1);
            dialog.btnText("现在升级");
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    //强制更新
                    Intent intent = new Intent();
                    // A VIEW intent on the download URL opens whatever app handles it, usually a
                    // browser.
                    intent.setData(Uri.parse(info.getDownloadUrl()));//Url 就是你要打开的网址
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent); //启动浏览器
                    // The process exits right after the browser is launched, so the old version
                    // cannot be used.
                    System.exit(0);
                }
            });
        } else {
            // Optional update: cancellable by touching outside, with "upgrade now" and "later"
            // buttons.
            dialog.setCanceledOnTouchOutside(true);
            dialog.btnText("现在升级", "稍后升级");
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(info.getDownloadUrl()));//Url 就是你要打开的网址
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent); //启动浏览器
                    dialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    // Only the silent action records the time, so choosing "later" in an
                    // interactive check does not push back the next silent prompt.
                    if(action.equals(ACTION_CHECK_UPDATE_NO_TIPS)){
                        SPField.DataInfo.setTipAppUpdateLastTime(mContext,System.currentTimeMillis());
                    }
                    dialog.dismiss();
                }
            });
        }
        // Same system-alert window type as the logout dialog, since a receiver context has no
        // activity window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
