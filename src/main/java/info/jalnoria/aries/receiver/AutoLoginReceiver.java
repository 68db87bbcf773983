/*
 * Logs the user back in with saved credentials, or forces a logout, depending on which broadcast
 * arrives. For the login action it posts the stored username and password to the login endpoint
 * and saves the returned user info. If a push registration id is stored, it then broadcasts a bind
 * request. Any non-200 status or network error falls through to logout(). For the logout action,
 * unless the login screen is already on top, it shows a system-level dialog, sends a delete
 * request to the login endpoint and opens the login screen. A successful logout clears
 * preferences, the chat session and local tables, then posts a UserLogoutEvent. Each broadcast
 * builds a new Volley queue kept in a field with the context, and the callback that ends the chain
 * stops the queue and nulls both fields.
 */
package info.jalnoria.aries.receiver;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.zsq.eventbus.BusProvider;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.chat.dao.ApplyMessageDao;
import info.jalnoria.aries.chat.dao.UserFriendDao;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.dao.CommunityNotifyDao;
import info.jalnoria.aries.dao.FavoriteDao;
import info.jalnoria.aries.dao.PersonalCommentDao;
import info.jalnoria.aries.dao.PersonalMessageDao;
import info.jalnoria.aries.dao.PostsDao;
import info.jalnoria.aries.event.UserLogoutEvent;
import info.jalnoria.aries.net.GeneralDeleteRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;
import java.util.List;

public class AutoLoginReceiver extends BroadcastReceiver {

    /**
     * Context of the current broadcast, read later by the request callbacks and set to null once a
     * request chain has finished; the next onReceive assigns it again.
     */
    private Context mContext;

    /**
     * Action that starts a background login with the credentials saved in preferences.
     */
    public static final String ACTION_LOGIN = "info.jalnoria.aries.AutoLogin";
    /**
     * Action that forces a logout; the text for the dialog travels in the EXTRA_KEY_MSG extra.
     */
    public static final String ACTION_LOGOUT = "info.jalnoria.aries.AutoLogout";
    public static final String EXTRA_KEY_MSG = "msg";

    protected static final String TAG = AutoLoginReceiver.class.getSimpleName();
    /**
     * A fresh queue is created for each broadcast and is stopped and dropped by whichever callback
     * ends the request chain.
     */
    private RequestQueue requestQueue;
    /**
     * Dialog text used when the logout intent carries a null or empty message.
     */
    private static final String DEFAULT_MSG = "账号在别处登录,被迫退出登录!\n如果非本人操作,请尽快修改密码!";

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Built before dispatch because both autoLogin and the logout path add their requests to
        // it.
        requestQueue = Volley.newRequestQueue(mContext);
        // A broadcast with any other action only creates the queue and does nothing more.
        if(intent.getAction().equals(ACTION_LOGIN)){
            autoLogin();
        }else if(intent.getAction().equals(ACTION_LOGOUT)){
            // May be null when the sender omits the extra; autoLogout then falls back to
            // DEFAULT_MSG.
            String msg = intent.getStringExtra(EXTRA_KEY_MSG);
            autoLogout(msg);
        }
    }

    private void autoLogout(String msg) {

        // When the login screen is already on top nothing happens here: no dialog, no server
        // logout and no navigation.
        if(!isOnFocus(mContext)){
            //登录页不在最前端,弹出对话框
            AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(TextUtils.isEmpty(msg)?DEFAULT_MSG:msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            // The system-alert window type lets a dialog built on a receiver's context, which has
            // no activity window, be displayed; it requires the overlay permission.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();

            // The server logout runs asynchronously, so the dialog and the login screen appear
            // whether or not that request succeeds.
            logout();

            Intent intent1 = new Intent(mContext, LoginActivity.class);
            // Needed because the context here is not an activity, and starting an activity from it
            // requires a new task.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent1);
        }
    }


    private void logout() {
        // Sends a delete request to the same endpoint used for login, with no parameters.
        GeneralDeleteRequest logoutRequest = new GeneralDeleteRequest(mContext, NetConfig.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                GeneralResponse logoutResponse = JSONObject.parseObject(s,GeneralResponse.class);
                // Only status 200 clears local state; any other status goes straight to the
                // teardown below.
                switch (logoutResponse.getStatus()){
                    case 200:
                        //退出成功
                        SPField.UserInfoSP.clear(mContext);
                        SPField.LazyADImage.clear(mContext);
                        SPField.LoveLifeADImage.clear(mContext);
                        // Preferences are cleared first, then the chat session and local tables,
                        // and the event is posted last so subscribers see already-cleared data.
                        chatLogout();
                        clearDB();
                        BusProvider.getInstance().post(new UserLogoutEvent());
                        break;
                }
                // Teardown runs after every response, so this queue and context are unusable
                // afterwards; a later broadcast builds new ones.
                requestQueue.cancelAll(mContext);
                requestQueue.stop();
                requestQueue = null;
                mContext = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //连接失败
                requestQueue.cancelAll(mContext);
                // Same teardown on a network failure, with no local state cleared.
                requestQueue.stop();
                requestQueue = null;
                mContext = null;
            }
        }, null);
        requestQueue.add(logoutRequest);
    }


    /**
     * Each DAO is opened, emptied and closed in turn, so no database helper stays open after this
     * returns.
     */
    private void clearDB() {
        //清理通迅录数据
        CommonTelDao commonTelDao = new CommonTelDao(mContext);
        commonTelDao.deleteAll();
        commonTelDao.close();
        //清理物业通知
        CommunityNotifyDao communityNotifyDao = new CommunityNotifyDao(mContext);
        communityNotifyDao.deleteAll();
        communityNotifyDao.close();
        //清理收藏信息
        FavoriteDao favoriteDao = new FavoriteDao(mContext);
        favoriteDao.deleteAll();
        favoriteDao.close();
        //清理个人消息
        PersonalMessageDao pmd = new PersonalMessageDao(mContext);
        pmd.deleteAll();
        pmd.close();
        //清理个人评论
        PersonalCommentDao pcd = new PersonalCommentDao(mContext);
        pcd.deleteAll();
        pcd.close();
        //清理帖子
        PostsDao pd = new PostsDao(mContext);
        // Post rows are removed for category codes 1, 3 and 2; GetUserPostsInfoReceiver stores
        // favorites under 2 and the user's own posts under 3.
        pd.deleteAll(1, 3, 2);
        pd.close();
        //清理新朋友申请
        ApplyMessageDao amd = new ApplyMessageDao(mContext);
        amd.deleteAll();
        amd.close();
        //清理好友列表
        UserFriendDao ufd = new UserFriendDao(mContext);
        ufd.deleteAll();
        ufd.close();
    }



    private void chatLogout() {
        // Ends the Easemob chat session alongside the app session.
        EMChatManager.getInstance().logout();
    }

    /** 判断最前端的Activity是否是登录页 */
    private boolean isOnFocus(Context paramContext) {
        // 获取ActivityManager
        ActivityManager activityManager = (ActivityManager)paramContext.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的任务
        List<ActivityManager.RunningTaskInfo> listOfTasks = activityManager.getRunningTasks(2);
        // 获取最前端的任务
        ActivityManager.RunningTaskInfo taskInfo = listOfTasks.get(0);
        // 获取最前端Activity的名字
        String activityName = taskInfo.topActivity.getShortClassName();
        // The short class name is matched by containment, so any top activity whose name contains
        // LoginActivity's simple name counts as the login screen.
        L.s(activityName);
        // 最前端是登录页返回真,否则返回假
        boolean isOnFocus = activityName.contains(LoginActivity.class.getSimpleName());
        return isOnFocus;
    }

    /**
     * 自动登录
     */
    private void autoLogin() {

        // Reads the credentials saved by an earlier login; the success path below writes them
        // back, so repeated auto-logins keep working.
        LoginUserInfo userInfo = SPField.UserInfoSP.getUserInfo(mContext);

        final HashMap<String, String> params = new HashMap<>();
        final String username = userInfo.getUserName();
        final String password = userInfo.getPwd();
        params.put("username", username);
        params.put("password", password);
        // Posts the username and password as form parameters to the login endpoint.
        GeneralPostRequest gsgr = new GeneralPostRequest(mContext, NetConfig.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
                switch (parseObject.getStatus()) {
                    case 200:
                        // The server data does not carry the credentials, so the ones just sent
                        // are copied in before saving, or the next auto-login would have none.
                        LoginUserInfo loginUserInfo = JSONObject.parseObject(parseObject.getData(), LoginUserInfo.class);
                        loginUserInfo.setUserName(username);
                        loginUserInfo.setPwd(password);
                        //保存用户信息
                        SPField.UserInfoSP.saveUseInfo(mContext, loginUserInfo, true);
                        //绑定远程ID
                        String remoteId = SPField.Push.getRegistrationId(mContext);
                        // The push bind is only requested when a registration id has already been
                        // stored.
                        if(!TextUtils.isEmpty(remoteId)){
                            Intent intent=new Intent();
                            intent.setAction("info.jalnoria.aries.PUSH_BIND");
                            intent.putExtra("RemoteId",remoteId);
                            // The bind request starts with a request count of 0.
                            intent.putExtra("requestCount", 0);
                            mContext.sendBroadcast(intent);
                        }
                        // Teardown happens here only on success; the default branch hands the
                        // still-running queue to logout(), which tears it down itself.
                        requestQueue.cancelAll(mContext);
                        requestQueue.stop();
                        requestQueue = null;
                        mContext = null;
                        break;
                    default:
                        // Any non-200 status logs out through the server request only, without the
                        // dialog or the jump to the login screen that autoLogout adds.
                        logout();
                        break;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure is treated like a rejected login.
                logout();
            }
        }, params);
        requestQueue.add(gsgr);
    }

}
