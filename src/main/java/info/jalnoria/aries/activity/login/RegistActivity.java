/*
 * Runs a phone-number registration screen. Five validity flags, each set by a LoginUtils input
 * listener, decide through setButtonStatus whether the register button is enabled, and the
 * agreement checkbox can switch it off. Requesting an SMS code sends the phone number and image
 * code as JSON. On success a 60-second TimeCount starts and locks the send button; on failure a
 * new image code is fetched. Registering sends the phone number, MD5 hashes of both passwords and
 * the SMS code, then returns to LoginActivity on success. onCreate must bind the views before
 * initView and init run, since both use the bound fields.
 */
package info.jalnoria.aries.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.DialWebviewActivity;
import info.jalnoria.aries.model.login.RegisterModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.login.LoginUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import okhttp3.Call;

/**
 * 注册页
 */
public class RegistActivity extends BaseActivity implements IConstants {

    @BindView(R.id.id_include_head_title)
    TextView include_head_title;
    @BindView(R.id.register_select)
    FrameLayout mSelectF;
    @BindView(R.id.register_notice)
    TextView mRegister_notice;
    @BindView(R.id.register_notice_img)
    ImageView mRegister_notice_img;

    @BindView(R.id.sms_regist)
    Button sms_regist;
    @BindView(R.id.sms_get_code)
    Button sms_get_code;


    //手机号相关
    @BindView(R.id.m_phone_edt)
    EditText m_phone_edt;
    @BindView(R.id.m_phone_hint)
    TextView m_phone_hint;
    @BindView(R.id.m_phone_cancle)
    ImageView m_phone_cancle;
    @BindView(R.id.m_phone_edt_bg)
    View m_phone_edt_bg;


    //密码相关
    @BindView(R.id.m_pwd_edit)
    EditText m_pass_edt;
    @BindView(R.id.m_pass_hint)
    TextView m_pass_hint;
    @BindView(R.id.m_pass_look)
    ImageView m_look;
    @BindView(R.id.m_pass_edt_bg)
    View m_pass_edt_bg;

    //重复密码
    @BindView(R.id.m_pwd_edit_double)
    EditText m_pass_edt_double;
    @BindView(R.id.m_pass_hint_double)
    TextView m_pass_hint_double;
    @BindView(R.id.m_pass_look_double)
    ImageView m_look_double;
    @BindView(R.id.m_pass_edt_bg_double)
    View m_pass_edt_bg_double;

    //验证码
    @BindView(R.id.sms_code_cancle)
    ImageView mCodeCancle;
    @BindView(R.id.sms_code_hint)
    TextView mCodeHint;
    @BindView(R.id.sms_code_edt)
    EditText mCodeEdt;
    @BindView(R.id.sms_code_edt_bg)
    View mCodeEdtBg;

    //图片验证码
    @BindView(R.id.forget_pwd_piccode_cancle)
    ImageView piccode_cancle;
    @BindView(R.id.forget_pwd_piccode_et)
    EditText piccode_et;
    @BindView(R.id.forget_pwd_piccode_bg)
    View piccode_bg;
    @BindView(R.id.forget_pwd_piccode_hint)
    TextView piccode_hint;
    @BindView(R.id.forget_pwd_piccode_getcode_btn)
    Button btn_pic_getcode;
    @BindView(R.id.forget_pwd_piccode_getcode_image)
    ImageView img_pic_getcode;

    private View view;
    /**
     * Created in init. The SMS-code success path and the clear-phone click both use it, so it
     * exists before any click can reach them.
     */
    private TimeCount time;
    /**
     * The activity itself, used as the Context inside anonymous callbacks, where this would refer
     * to the callback object.
     */
    private RegistActivity act;
    private LoginUtils mLoginUtils;


    /**
     * Starts false, but initView sets it true, so the agreement box starts checked. A register
     * click goes on to goToRegister only while this is true.
     */
    boolean isAgree = false;

    //手机号
    boolean mIsPhoneRight = false;
    //第一次密码
    boolean mIsPasswordRight = false;
    //第二次密码
    boolean mIsPasswordRight_double = false;
    /**
     * The two eye flags have opposite meanings. For the first password, true means the next tap
     * reveals the text. For the repeat password, true means the next tap hides it.
     */
    boolean mIsPasswordLook = true;
    boolean mIsPasswordLook_double = true;
    /**
     * Holds the SMS-code listener's verdict and is one of the five flags that setButtonStatus
     * requires.
     */
    boolean mIsCodeLook = false;

    //图片验证码
    boolean mIsPicCodeLook = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        this.view = this.findViewById(R.id.activity_regist);

        this.act = this;
        // Must run before initView and init, which dereference the @BindView fields; unbound
        // fields would still be null there.
        ButterKnife.bind(this);

        initView();
        init();
    }


    /**
     * Gives three buttons the theme background, underlines the agreement link and shows the
     * checkbox as ticked with isAgree set to match.
     */
    private void initView() {
        sms_regist.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme));
        sms_get_code.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme));
        btn_pic_getcode.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme));
        //给文字标注下划线
        mRegister_notice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mRegister_notice.getPaint().setAntiAlias(true);//抗锯齿
        //初始化选择框
        mRegister_notice_img.setImageResource(R.mipmap.select_yes);
        isAgree = true;
    }


    /**
     * Does nothing unless the phone flag is set. Otherwise it serialises a RegisterModel with
     * fastjson and sends it as the single "param" query parameter of a GET. The progress dialog is
     * shown before the request and hidden in both callbacks.
     */
    private void getCode() {
        String phone = m_phone_edt.getText().toString().trim();
        String piccode = piccode_et.getText().toString().trim();
        if (mIsPhoneRight) {
            RegisterModel model = new RegisterModel("OP_REQ_USER_TELCODE", phone, piccode);
            String json = JSON.toJSONString(model);
            // With no network, only the network error is shown and no dialog opens.
            if (NetworkUtils.isAvailable(act)) {
                showPDialog();
                OkHttpUtils.get().url("https://203.0.113.10/viewlife/user/getTelCodeAction.action").addParams("param", json).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidePDialog();
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidePDialog();
                        KLog.e(response);
                        JSONObject obj = JSONParse.GetResultMap(response);
                        // SUCCESS is read as a Boolean. When it is true, the countdown starts,
                        // which immediately locks the send button.
                        if ((Boolean) obj.get("SUCCESS")) {
                            time.start();
                            showSuccessToast(act, "验证码已发送,请查收");
                        } else {
                            String error = (String) obj.get("ERROR");
                            showErrorToast(act, error);
                            // After a server-side failure, a fresh image code is fetched so the
                            // next attempt uses a new picture.
                            if (mIsPhoneRight) {
                                getPicCode();
                            } else {
                                MyToastUtil.showNToast(act, getResources().getString(R.string.edit_11phone));
                            }
                        }
                    }
                });
            } else {
                showNetError(act);
            }
        }
    }

    private void init() {
        include_head_title.setText("注册");//标题
        // 60000 ms in total with a 1000 ms tick. onTick shows whole seconds, so 45000 ms remaining
        // displays as 45.
        time = new TimeCount(60000, 1000);//计时器初始化

        editListener();
    }


    private void editListener() {
        // Each listener below reports a boolean verdict for one field. Its handler stores the
        // verdict in that field's flag and recomputes the register button, so the button always
        // reflects the latest state of all fields.
        mLoginUtils = new LoginUtils(act);
        mLoginUtils.setPhoneListener(m_phone_edt, m_phone_hint, m_phone_cancle, m_phone_edt_bg, new LoginUtils.EditPasswordListener() {
            @Override
            public void isPasswordRight(boolean b) {
                mIsPhoneRight = b;
                setButtonStatus();
            }
        });

        //第一次输入密码
        mLoginUtils.setPasswordListener(m_pass_edt, m_pass_hint, m_pass_edt_bg, m_look, new LoginUtils.EditPhoneListener() {
            @Override
            public void isPhoneRight(boolean b) {
                mIsPasswordRight = b;
                setButtonStatus();
            }
        });

        //第二次输入密码
        mLoginUtils.setPasswordListener(m_pass_edt_double, m_pass_hint_double, m_pass_edt_bg_double, m_look_double, new LoginUtils.EditPhoneListener() {
            @Override
            public void isPhoneRight(boolean b) {
                mIsPasswordRight_double = b;
                setButtonStatus();
            }
        });

        // The SMS-code field feeds mIsCodeLook, which setButtonStatus also checks.
        mLoginUtils.setAuthCodeListener(mCodeEdt, mCodeHint, mCodeEdtBg, mCodeCancle, new LoginUtils.EditAuthCodeListener() {
            @Override
            public void isAuthCodeRight(boolean b) {
                mIsCodeLook = b;
                setButtonStatus();
            }
        });

        //图片验证码
        mLoginUtils.setAuthPicCodeListener(piccode_et, piccode_hint,
                piccode_bg, piccode_cancle, new LoginUtils.EditAuthPicCodeListener() {
                    @Override
                    public void isAuthPicCodeRight(boolean b) {
                        // Besides the register button, this verdict is also checked by the
                        // get-code click, which only requests an SMS when it is true.
                        mIsPicCodeLook = b;
                        setButtonStatus();
                        if (mIsPhoneRight && mIsPicCodeLook) {
                            sms_get_code.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme));
                        } else {
                            sms_get_code.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme));
                        }
                    }
                });
    }


    /**
     * Enables register only when all five flags are true. For example, if every field is valid but
     * the image code is empty, mIsPicCodeLook is false and the button stays grey and disabled.
     * isAgree is not checked here, so the checkbox handler disables the button itself.
     */
    private void setButtonStatus() {
        if (mIsPhoneRight && mIsPasswordRight && mIsPasswordRight_double && mIsCodeLook && mIsPicCodeLook) {
            sms_regist.setBackground(getResources().getDrawable(R.drawable.button_exit));
            sms_regist.setEnabled(true);
        } else {
            sms_regist.setBackground(getResources().getDrawable(R.drawable.button_exit_grey));
            sms_regist.setEnabled(false);
        }
    }


    /**
     * ButterKnife sends clicks on every listed view id to this one method, which branches on the
     * view id.
     */
    @OnClick({
            R.id.id_include_head_goback,
            R.id.sms_get_code,
            R.id.sms_regist,
            R.id.m_phone_cancle,
            R.id.m_pass_look,
            R.id.m_pass_look_double,
            R.id.sms_code_cancle,
            R.id.register_select,
            R.id.register_notice,
            R.id.forget_pwd_piccode_getcode_btn,
            R.id.forget_pwd_piccode_cancle,
            R.id.forget_pwd_piccode_getcode_image})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //返回
            case R.id.id_include_head_goback:
                finish();
                break;
            //清空手机号
            case R.id.m_phone_cancle:
                m_phone_edt.setText("");
                // cancel stops the ticks but does not call onFinish. onFinish is therefore called
                // directly so the label and clickability reset immediately.
                time.cancel();
                time.onFinish();
                sms_get_code.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme));
                break;

            //改变密码可见性
            //眼睛显示或隐藏
            case R.id.m_pass_look:
                //设置EditText文本为可见的
                if (mIsPasswordLook) {
                    m_pass_edt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    m_look.setImageResource(R.mipmap.icon_eye_open);
                } else {
                    m_pass_edt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    m_look.setImageResource(R.mipmap.icon_eye_close);
                }
                //设置光标
                m_pass_edt.setSelection(m_pass_edt.getText().length());
                mIsPasswordLook = !mIsPasswordLook;
                break;
            //第二次密码可见性
            case R.id.m_pass_look_double:
                if (mIsPasswordLook_double) {
                    //设为隐藏
                    m_pass_edt_double.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    m_look_double.setImageResource(R.mipmap.icon_eye_close);

                } else {
                    //设为显示
                    m_pass_edt_double.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    m_look_double.setImageResource(R.mipmap.icon_eye_open);
                }
                m_pass_edt_double.setSelection(m_pass_edt_double.getText().length());
                mIsPasswordLook_double = !mIsPasswordLook_double;
                break;
            //获取验证码
            case R.id.sms_get_code:
                // Requests an SMS code only when both the phone number and the image code are
                // valid; otherwise the tap is silently ignored.
                if (mIsPhoneRight) {
                    if (mIsPicCodeLook) {
                        getCode();
                    }
                }
                break;
            //注册
            case R.id.sms_regist:
                // Rechecks the phone and both password flags, then compares the two raw password
                // texts. A mismatch shows an alert. If the texts match but the agreement is
                // unchecked, nothing happens.
                if (mIsPhoneRight && mIsPasswordRight && mIsPasswordRight_double) {
                    if (m_pass_edt.getText().toString().equals(m_pass_edt_double.getText().toString())) {
                        if (isAgree) {
                            goToRegister();
                        }
                    } else {
                        showIncompleteAlertDialog(act, "两次密码输入不一致！");
                    }
                }
                break;
            // Unchecking always greys out and disables register. Rechecking does not force it on
            // but lets setButtonStatus decide from the five flags.
            case R.id.register_select:
                if (isAgree) {
                    mRegister_notice_img.setImageResource(R.mipmap.select_no);
                    isAgree = false;
                    sms_regist.setBackground(getResources().getDrawable(R.drawable.button_exit_grey));
                    sms_regist.setEnabled(false);
                } else {
                    mRegister_notice_img.setImageResource(R.mipmap.select_yes);
                    isAgree = true;
                    setButtonStatus();
                }
                break;
            //服务协议
            case R.id.register_notice:
                // Opens the user agreement page in DialWebviewActivity, passing its address under
                // the "url" extra.
                intent = new Intent(act, DialWebviewActivity.class);
                intent.putExtra("url", "https://203.0.113.10/viewlife/resources/UserAgreement.html");
                startActivity(intent);
                break;
            case R.id.sms_code_cancle:
                mCodeEdt.setText("");
                break;

            //图片验证码刷新
            case R.id.forget_pwd_piccode_getcode_btn:
            // Both the initial fetch button and the shown image refresh the picture code, but only
            // once the phone number is valid.
            case R.id.forget_pwd_piccode_getcode_image:
                if (mIsPhoneRight) {
                    getPicCode();
                } else {
                    MyToastUtil.showNToast(act, getResources().getString(R.string.edit_11phone));
                }
                break;

            case R.id.forget_pwd_piccode_cancle:
                piccode_et.setText("");
                break;
            default:
                break;
        }
    }

    // 获取验证码时间计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each tick keeps the button unclickable and shows the remaining whole seconds.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            sms_get_code.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme));
            sms_get_code.setClickable(false);
            sms_get_code.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

        /**
         * Restores the label and clickability. The clear-phone click also calls this directly.
         */
        @Override
        public void onFinish() {
            sms_get_code.setText("获取验证码");
            sms_get_code.setClickable(true);
            sms_get_code.setBackground(getResources().getDrawable(R.drawable.btn_bg_theme));
        }
    }


    /**
     * After the first picture arrives, swaps the fetch button for the image view; tapping the
     * image then refreshes the picture.
     */
    private void hideBtnShowPic() {
        btn_pic_getcode.setVisibility(View.GONE);
        img_pic_getcode.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the "param" value by string concatenation rather than fastjson and POSTs it. The
     * response is decoded as a Bitmap and shown in place of the button. Unlike getCode, there is
     * no network check or progress dialog, and errors are only logged.
     */
    private void getPicCode() {
        String param = "{" + "mobile:" + m_phone_edt.getText().toString().trim() + "}";

        OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/imageValidateCodeAction.action").addParams("param", param).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                hideBtnShowPic();
                img_pic_getcode.setImageBitmap(response);
            }
        });
    }


    /**
     * Reads the fields untrimmed, hashes both passwords with Tutils.getMD5 and sends both hashes
     * with the phone number and SMS code as the "param" GET parameter.
     */
    private void goToRegister() {
        showPDialog();
        String phone = m_phone_edt.getText().toString();
        String pass = m_pass_edt.getText().toString();
        String pass_double = m_pass_edt_double.getText().toString();
        String code = mCodeEdt.getText().toString();
        RegisterModel model = new RegisterModel("OP_REQ_USER_REGISTER", phone, Tutils.getMD5(pass), Tutils.getMD5(pass_double), code);
        String json = JSON.toJSONString(model);
        // The dialog was opened before this check, so the offline branch must hide it again.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.get().url("https://203.0.113.10/viewlife/user/userRegisterAction.action").addParams("param", json).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hidePDialog();
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(response);
                    hidePDialog();
                    // An empty response only closes the dialog, with no message to the user.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject obj = JSONParse.GetResultMap(response);
                        if (((Boolean) obj.get("SUCCESS"))) {
                            new AlertDialog.Builder(act).setTitle("提示：").setMessage("注册成功！").setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(act, LoginActivity.class);
                                            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above
                                            // an existing LoginActivity in the task, and finish
                                            // then closes this screen as well.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            act.startActivity(intent);
                                            finish();
                                        }
                                    }).show();
                        } else {//否则注册失败通知用户失败原因
                            String error = (String) obj.get("ERROR");
                            showErrorToast(act, error);
                            // A failed registration also fetches a new image code when the phone
                            // flag is still set, as in getCode.
                            if (mIsPhoneRight) {
                                getPicCode();
                            } else {
                                MyToastUtil.showNToast(act, getResources().getString(R.string.edit_11phone));
                            }
                        }
                    }
                }
            });
        } else {
            hidePDialog();
            showNetError(act);
        }
    }
}
