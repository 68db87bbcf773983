/*
 * Shows the phone-and-password login screen inside LoginActivity and sends the credentials to a
 * remote login action. onCreateView binds the views, reads the launching intent's flags and calls
 * init, which fills in the phone field from saved preferences and attaches LoginUtils watchers
 * whose callbacks update two validity flags. onClick handles each view listed in its @OnClick
 * annotation; the login branch turns the form into a UserNormalLoginModel, sends it as JSON in a
 * GET request and, on success, saves the returned user fields, notifies other parts of the app and
 * finishes the activity. Most methods first ask the Robust PatchProxy whether a loaded hot patch
 * replaces them, and return early if it does.
 */
package info.jalnoria.aries.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.login.ForgetPwdActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.login.RegistActivity;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.event.ChangeMallEvent;
import info.jalnoria.aries.event.LoginEvent;
import info.jalnoria.aries.event.NeighborCircleEvent;
import info.jalnoria.aries.event.Village2YiLifeEvent;
import info.jalnoria.aries.event.eneighbor.Eneighbor_Login_Event;
import info.jalnoria.aries.model.user.UserNormalLoginModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.receiver.AutoLoginReceiver;
import info.jalnoria.aries.utils.JPushRegistTag;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.login.LoginUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import net.qiujuer.genius.ui.widget.EditText;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IConstants only to share its constants; the views below are injected by ButterKnife
 * in onCreateView and stay valid until onDestroy unbinds them.
 */
public class FragmentNormalLogin extends BaseFragment implements IConstants {
    @BindView(R.id.m_cancle)
    ImageView m_cancle;
    @BindView(R.id.m_phone_edt_bg)
    View m_phone_edt_bg;
    @BindView(R.id.m_phone_edt)
    EditText m_phone_edt;
    @BindView(R.id.m_phone_hint)
    TextView m_phone_hint;
    @BindView(R.id.m_pass_edt)
    EditText m_pass_edt;
    @BindView(R.id.m_pass_edt_bg)
    View m_pass_edt_bg;
    @BindView(R.id.m_pass_hint)
    TextView m_pass_hint;
    @BindView(R.id.m_look)
    ImageView m_look;
    @BindView(R.id.m_go_login)
    Button m_go_login;
    @BindView(R.id.m_forgetPwd)
    TextView mForgetPwd;
    @BindView(R.id.id_include_head_goback)
    RelativeLayout idIncludeHeadGoback;
    @BindView(R.id.id_register_group)
    RelativeLayout idRegisterGroup;
    @BindView(R.id.registerText)
    TextView m_registertxt;
    @BindView(R.id.scrollview_houserental)
    NestedScrollView scrollviewHouserental;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;

    /**
     * Created in editListener and kept as a field so the text watchers it installs outlive that
     * call.
     */
    private LoginUtils mLoginUtils;
    @BindView(R.id.id_include_head_title)
    TextView include_head_title;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    private SharedPreferences sp;
    /**
     * Host activity, cast in onCreateView; every later use (preferences, toasts, broadcasts,
     * finish) goes through it, so the fragment must be hosted by a LoginActivity.
     */
    private LoginActivity act;
    private String TAG = FragmentNormalLogin.class
            .getSimpleName();
    private View root;
    private Unbinder bind;
    /**
     * Set by the LoginUtils callbacks and read only by isLogin; both start false until the
     * watchers report otherwise.
     */
    private boolean mIsPhoneRight = false;
    private boolean mIsPasswordRight = false;
    /**
     * Tracks whether the password is currently shown in plain text; it is flipped after each tap
     * on the eye icon, so false means the masked state is active.
     */
    private boolean mIsPasswordLook = false;
    /**
     * Compared with the launching intent's flags after a successful login to decide whether
     * ChangeMallEvent or NeighborCircleEvent is also posted; a flags value matching neither
     * constant posts only the common events.
     */
    private int FLAG_CHANGEMALL = 213412;
    private int FLAG_NCircle = 234234;
    /**
     * Copied from the LoginActivity intent in onCreateView, before any login response can arrive.
     */
    private int flags;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_fragment_normal_login;
    }

    /**
     * Robust fills this static field when a patch for this class is loaded; while it is null,
     * PatchProxy reports the call as unsupported and the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
                             Bundle savedInstanceState) {
        // Each guard passes the arguments, their types, the return type and a fixed method index;
        // if a patch supports the call, its result is returned instead of running the body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, group, savedInstanceState}, this, changeQuickRedirect, false, 2916, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        root = inflater.inflate(getContentViewId(), group, false);
        // The Unbinder is kept for onDestroy; binding must come before any use of the @BindView
        // fields below.
        bind = ButterKnife.bind(this, root);
        act = (LoginActivity) getActivity();
        // Read here rather than when the login succeeds, so the comparison with FLAG_CHANGEMALL
        // and FLAG_NCircle uses the flags of the intent that opened the activity.
        flags = act.getIntent().getFlags();
        // The same title is set on the included header and on the collapsing toolbar, centred when
        // collapsed.
        include_head_title.setText("登陆");
        mCollapsingToolbarLayout.setTitle("登陆   ");
        mCollapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.text_color_black));
        // init must run after act is assigned, because every step inside it uses the activity.
        init();
        return root;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2917, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the private "userInfo" preferences file; SPUtils is used separately for the
        // session keys below.
        sp = act.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Prefills the phone field with the "strMobile" value stored after the last successful
        // login, or an empty string if there is none.
        m_phone_edt.setText((String) SPUtils.get(act, "strMobile", ""));
        editListener();
        // The button is enabled from the start, so a tap can send the form before either watcher
        // has reported.
        m_go_login.setEnabled(true);
    }


    private void editListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes each input, its hint, its background and its icon to LoginUtils, which decides
        // validity and reports it through the listener callbacks.
        mLoginUtils = new LoginUtils(act);
        mLoginUtils.setPhoneListener(m_phone_edt, m_phone_hint, m_cancle, m_phone_edt_bg, new LoginUtils.EditPasswordListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void isPasswordRight(boolean b) {
                if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2922, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Stores the phone result and re-runs isLogin so the button state follows each
                // change.
                mIsPhoneRight = b;
                isLogin();
            }
        });
        mLoginUtils.setPasswordListener(m_pass_edt, m_pass_hint, m_pass_edt_bg, m_look, new LoginUtils.EditPhoneListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void isPhoneRight(boolean b) {
                if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2923, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Stores the password result; both flags are read together in isLogin.
                mIsPasswordRight = b;
                isLogin();
            }
        });
    }

    /**
     * Called from both watcher callbacks to update the login button from the two validity flags.
     */
    private void isLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2919, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mIsPhoneRight && mIsPasswordRight) {
            m_go_login.setEnabled(true);
        } else {
            m_go_login.setEnabled(true);
        }
    }

    @OnClick({R.id.id_include_head_goback, R.id.m_look, R.id.m_cancle, R.id.m_go_login,
            R.id.registerText, R.id.m_forgetPwd})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2920, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dispatches on view id; ids not listed in @OnClick never reach this method.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                getActivity().finish();
                break;
            case R.id.m_look:
                // Chooses the input type by the current state before flipping it, so consecutive
                // taps alternate between masked and visible.
                if (mIsPasswordLook) {
                    //默认状态显示的是密码设置操作
                    m_pass_edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    m_look.setImageResource(R.mipmap.icon_eye_close);
                } else {
                    //切换后显示的可见的
                    m_pass_edt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    m_look.setImageResource(R.mipmap.icon_eye_open);
                }

                //每次输入法输入后需要让光标始终位于最后确保输入的内容可见
                m_pass_edt.setSelection(m_pass_edt.getText().length());
                // Flipped only after the input type and icon are updated, so it always describes
                // what is on screen.
                mIsPasswordLook = !mIsPasswordLook;
                break;
            case R.id.m_cancle:
                // Clears only the phone field; the password and the stored "strMobile" value stay
                // as they are.
                m_phone_edt.setText("");
                break;
            case R.id.m_go_login:
                // The password is passed through Tutils.getMD5 before it goes into the request
                // model; the phone text is sent as typed.
                UserNormalLoginModel userLoginM = new UserNormalLoginModel("OP_REQ_USER_LOGIN", m_phone_edt.getText().toString(), Tutils.getMD5(m_pass_edt.getText().toString()), 1);
                // fastjson serialises the model's properties into the single "param" query
                // parameter of the request below.
                String toJSONString = JSON.toJSONString(userLoginM);
                KLog.e("https://203.0.113.10/viewlife/user/userLoginOpeAction.action");
                // The progress dialog is shown before the network check, so both branches below
                // must hide it.
                showPDialogMyMsg("登陆中...");
                if (NetworkUtils.isAvailable(act)) {

                    // OkHttpUtils runs the request asynchronously and calls back with either
                    // onError or onResponse, each of which hides the dialog.
                    OkHttpUtils
                            .get()
                            .url("https://203.0.113.10/viewlife/user/userLoginOpeAction.action")
                            .addParams("param", toJSONString)
                            .build()
                            .execute(new StringCallback() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 2924, new Class[]{Call.class, Exception.class, int.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // A transport failure logs the message and shows the generic
                                    // server error; nothing is written to preferences.
                                    KLog.e(e.getMessage());
                                    hidePDialogMyMsg();
                                    showServerError(act);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 2925, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // An empty response only hides the dialog, with no toast and
                                    // no state change.
                                    hidePDialogMyMsg();
                                    if (!TextUtils.isEmpty(response)) {
                                        // JSONParse.GetResultMap yields the result object whose
                                        // "SUCCESS" flag picks the branch; on false, the "ERROR"
                                        // text is shown to the user.
                                        JSONObject jsonObj = JSONParse.GetResultMap(response);
                                        boolean isSuccess = (boolean) jsonObj.get("SUCCESS");
                                        if (isSuccess) {
                                            JSONArray user = jsonObj.getJSONArray("user");
                                            // Only the first element of the "user" array is read;
                                            // any further entries are ignored.
                                            JSONObject jsonObject = user.getJSONObject(0);
                                            int nUserId = jsonObject.getIntValue("nUserId");
                                            String strToken = jsonObject.getString("strToken");
                                            String strUserName = jsonObject.getString("strUserName");
                                            int iSex = jsonObject.getIntValue("iSex");
                                            String strImage = jsonObject.getString("strImage");
                                            Boolean bSatus = jsonObject.getBoolean("bSatus");
                                            String strTel = jsonObject.getString("strTel");
                                            String strMobile = jsonObject.getString("strMobile");
                                            int isOwner = jsonObject.getIntValue("isOwner");
                                            String strPropertyName = jsonObject.getString("strPropertyName");
                                            // All session fields are saved before the broadcast
                                            // and events below are sent, so any receiver or
                                            // subscriber that reads these keys sees the new login.
                                            SPUtils.put(act, "isOwner", isOwner);
                                            SPUtils.put(act, "isLogin", true);
                                            SPUtils.put(act, "token", strToken);
                                            SPUtils.put(act, "userId", nUserId);
                                            SPUtils.put(act, "userName", strUserName);
                                            SPUtils.put(act, "bSex", iSex);
                                            SPUtils.put(act, "bSatus", bSatus);
                                            SPUtils.put(act, "userTel", strTel);
                                            SPUtils.put(act, "strMobile", strMobile);
                                            SPUtils.put(act, "strImage", strImage);
                                            SPUtils.put(act, "propertyName", strPropertyName);
                                            //旧版页面读 SPField.UserInfoSP：存下账号密码，由 AutoLoginReceiver 登录旧接口并保存用户信息
                                            LoginUserInfo oldUser = SPField.UserInfoSP.getUserInfo(act);
                                            // Also stores the phone and password values held by
                                            // the request model in the SPField.UserInfoSP store,
                                            // so that AutoLoginReceiver, triggered next, can log
                                            // in with them.
                                            oldUser.setUserName(userLoginM.getStrTel());
                                            oldUser.setPwd(userLoginM.getStrPwd());
                                            SPField.UserInfoSP.saveUseInfo(act, oldUser, false);
                                            act.sendBroadcast(new Intent(AutoLoginReceiver.ACTION_LOGIN));
                                            // These events are posted on the default EventBus to
                                            // every registered subscriber; the two flag-dependent
                                            // events follow only when the intent flags match.
                                            EventBus.getDefault().post(new Village2YiLifeEvent(true));
                                            EventBus.getDefault().post(new LoginEvent(true));
                                            if (FLAG_CHANGEMALL == flags) {
                                                EventBus.getDefault().post(new ChangeMallEvent(true));
                                            }
                                            if (FLAG_NCircle == flags) {
                                                EventBus.getDefault().post(new NeighborCircleEvent(true));
                                            }
                                            EventBus.getDefault().post(new Eneighbor_Login_Event(true));

                                            //注册极光推送
                                            JPushRegistTag.registerJPush();
                                            showSuccessToast(act, "登录成功！");
                                            // Finishing the activity closes this screen only after
                                            // the toast is shown, because the toast uses act as
                                            // its context.
                                            act.finish();
                                        } else {
                                            String strError = (String) jsonObj.get("ERROR");
                                            showErrorToast(act, strError);
                                        }
                                    }
                                }
                            });
                } else {
                    // With no network the request is never built; the dialog is hidden and a
                    // network error is shown instead.
                    hidePDialogMyMsg();
                    showNetError(act);
                }
                break;
            case R.id.registerText:
                startActivity(new Intent(act, RegistActivity.class));
                break;
            // Registration starts through the fragment and forgot-password through the activity;
            // both open a new screen without finishing the login activity.
            case R.id.m_forgetPwd:
                act.startActivity(new Intent(act, ForgetPwdActivity.class));
                break;
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2921, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView; this is the only place bind is
        // used after creation.
        bind.unbind();
    }
}
