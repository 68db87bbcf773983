/*
 * Runs the password-reset screen. The user enters a phone number, loads a picture code for it,
 * uses that code to request a verification code, and then submits two matching new passwords
 * together with the verification code. LoginUtils watchers report whether each field is valid into
 * the boolean flags, and setButtonStatus combines all five flags to enable or grey out the submit
 * button. One ButterKnife handler routes every click, and the three requests go through
 * OkHttpUtils. The code and reset requests read SUCCESS and ERROR keys from the reply. A shared
 * TimeCount locks the code button for sixty seconds after a code is sent.
 */
package info.jalnoria.aries.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import info.jalnoria.aries.model.login.ForgetPwdGetCodeModel;
import info.jalnoria.aries.model.login.ForgetPwdModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.login.LoginUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Call;

public class ForgetPwdActivity extends BaseActivity implements IConstants {
    /**
     * Holds this activity so it can serve as the Context inside anonymous callbacks, where plain
     * this would mean the callback object.
     */
    private ForgetPwdActivity act;
    private LoginUtils mLoginUtils;
    private String oldText;
    /**
     * One countdown shared by the code request, which starts it, and the phone clear button, which
     * cancels and resets it.
     */
    private TimeCount time;

    @BindView(R.id.id_include_head_title) TextView head_title;
    @BindView(R.id.id_include_head_goback) RelativeLayout head_goback;

    @BindView(R.id.forget_scroll)ScrollView forgetScroll;
    @BindView(R.id.forget_pwd_phone_et)EditText phone_et;
    @BindView(R.id.forget_pwd_phone_hint)TextView phone_hint;
    @BindView(R.id.forget_pwd_phone_bg)View phone_bg;
    @BindView(R.id.forget_pwd_phone_cancle)ImageView phone_cancle;

    @BindView(R.id.forget_pwd_set_et)EditText pwd_set_et;
    @BindView(R.id.forget_pwd_set_hint)TextView pwd_set_hint;
    @BindView(R.id.forget_pwd_set_bg)View pwd_set_bg;
    @BindView(R.id.forget_pwd_set_look)ImageView pwd_set_look;

    @BindView(R.id.forget_pwd_set_et_double)EditText pwd_set_et_double;
    @BindView(R.id.forget_pwd_set_hint_double)TextView pwd_set_hint_double;
    @BindView(R.id.forget_pwd_set_bg_double)View pwd_set_bg_double;
    @BindView(R.id.forget_pwd_set_look_double)ImageView pwd_set_look_double;

    @BindView(R.id.forget_pwd_code_et)EditText code_et;
    @BindView(R.id.forget_pwd_code_hint)TextView code_hint;
    @BindView(R.id.forget_pwd_code_bg)View code_bg;
    @BindView(R.id.forget_pwd_code_getcode)Button code_getcode;
    @BindView(R.id.forget_pwd_code_cancle)ImageView code_cancle;

    @BindView(R.id.forget_pwd_piccode_et)EditText piccode_et;
    @BindView(R.id.forget_pwd_piccode_hint)TextView piccode_hint;
    @BindView(R.id.forget_pwd_piccode_bg)View piccode_bg;
    @BindView(R.id.forget_pwd_piccode_cancle)ImageView piccode_cancle;
    @BindView(R.id.forget_pwd_next)Button pwd_next;

    @BindView(R.id.forget_pwd_piccode_getcode_btn)Button btn_pic_getcode;
    @BindView(R.id.forget_pwd_piccode_getcode_image)ImageView img_pic_getcode;


    /**
     * Validity flags set only by the LoginUtils callbacks. mIsCodeLook and mIsPicCodeLook hold the
     * reported validity of the verification-code and picture-code fields, despite their names.
     */
    boolean mIsPhoneRight = false;
    boolean mIsPasswordRight = false;
    /**
     * Toggle state for the eye icons. Each starts true, so the first tap on an eye masks that
     * password field.
     */
    boolean mIsPasswordLook = true;
    boolean mIsPasswordLook_double = true;
    boolean mIsPasswordRight_double = false;
    boolean mIsCodeLook = false;
    boolean mIsPicCodeLook = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Binding must come before initView and editListener, because the @BindView fields are
        // null until this call fills them.
        ButterKnife.bind(this);
        act = this;
        initView();
        doListener();
    }


    private void doListener() {
        editListener();
    }

    private void editListener() {
        // Each registration below stores its field's reported validity in one flag and then
        // recomputes the submit button. The submit state therefore follows whichever field changed
        // last.
        mLoginUtils = new LoginUtils(act);
        mLoginUtils.setPhoneListener(phone_et, phone_hint, phone_cancle, phone_bg, new LoginUtils.EditPasswordListener() {
            @Override
            public void isPasswordRight(boolean isRight) {
                mIsPhoneRight = isRight;
                setButtonStatus();
            }
        });
        mLoginUtils.setPasswordListener(pwd_set_et, pwd_set_hint, pwd_set_bg, pwd_set_look, new LoginUtils.EditPhoneListener() {
            @Override
            public void isPhoneRight(boolean isRight) {
                mIsPasswordRight = isRight;
                setButtonStatus();
            }
        });
        mLoginUtils.setPasswordListener(pwd_set_et_double, pwd_set_hint_double, pwd_set_bg_double, pwd_set_look_double, new LoginUtils.EditPhoneListener() {
            @Override
            public void isPhoneRight(boolean isRight) {
                mIsPasswordRight_double = isRight;
                setButtonStatus();
            }
        });
        mLoginUtils.setAuthCodeListener(code_et, code_hint, code_bg, code_cancle, new LoginUtils.EditAuthCodeListener() {
            @Override
            public void isAuthCodeRight(boolean isRight) {
                mIsCodeLook = isRight;
                setButtonStatus();
            }
        });

        mLoginUtils.setAuthPicCodeListener(piccode_et, piccode_hint, piccode_bg, piccode_cancle, new LoginUtils.EditAuthPicCodeListener() {
            @Override
            public void isAuthPicCodeRight(boolean isRight) {
                mIsPicCodeLook = isRight;
                setButtonStatus();
                // Runs after the flag update, so it sees the picture-code validity just reported
                // together with the current phone validity.
                if (mIsPhoneRight&&mIsPicCodeLook){

                    code_getcode.setBackgroundResource(R.drawable.btn_bg_theme);
                }else {
                    code_getcode.setBackgroundResource(R.drawable.btn_bg_theme);
                }
            }
        });
    }

    private void setButtonStatus() {
        // The submit button is enabled only when the phone, both passwords, the verification code
        // and the picture code are all reported valid. Any single false flag greys it out and
        // disables it.
        if (mIsPhoneRight&&mIsPasswordRight&&mIsPasswordRight_double&&mIsCodeLook&&mIsPicCodeLook){
            pwd_next.setBackgroundResource(R.drawable.button_exit);
            pwd_next.setEnabled(true);
        }else {
            pwd_next.setBackgroundResource(R.drawable.button_exit_grey);
            pwd_next.setEnabled(false);
        }
    }

    private void initView() {
        head_title.setText("找回密码");
        // 60000 ms total with a tick every 1000 ms. onTick divides the remaining milliseconds by
        // 1000 with integer division, so 59400 ms shows 59.
        time=new TimeCount(60000, 1000);//最大时间60秒，每秒的变化单位
        OverScrollDecoratorHelper.setUpOverScroll(forgetScroll);
        pwd_next.setBackgroundResource(R.drawable.btn_bg_theme);
        code_getcode.setBackgroundResource(R.drawable.btn_bg_theme);
        btn_pic_getcode.setBackgroundResource(R.drawable.btn_bg_theme);

    }

    @OnClick({R.id.id_include_head_goback, R.id.forget_pwd_next,
            R.id.forget_pwd_code_getcode, R.id.forget_pwd_set_look, R.id.forget_pwd_phone_cancle,
            R.id.forget_pwd_set_look_double,R.id.forget_pwd_code_cancle,R.id.forget_pwd_piccode_cancle,
            R.id.forget_pwd_piccode_getcode_btn,R.id.forget_pwd_piccode_getcode_image})
    public void onClick(View view) {
        // Each id listed in the @OnClick annotation has a case here. Ids with no case do nothing.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.forget_pwd_set_look:
                if (mIsPasswordLook) {
                    // 129 is the text class plus the password variation (1 + 128), which masks the
                    // characters. 144 is the visible-password variation value. The icon is
                    // switched to match.
                    pwd_set_et.setInputType(129);
                    pwd_set_look.setImageResource(R.mipmap.icon_eye_close);
                } else {
                    pwd_set_et.setInputType(144);
                    pwd_set_look.setImageResource(R.mipmap.icon_eye_open);
                }
                Editable etable = pwd_set_et.getText();
                int index = etable.length();
                // Changing the input type can move the cursor, so the cursor is put back after the
                // last character.
                pwd_set_et.setSelection(index);
                mIsPasswordLook = !mIsPasswordLook;
                break;
            case R.id.forget_pwd_phone_cancle:
                phone_et.setText("");
                //手机号被清空的时候计时，执行倒计时的函数将被取消
                time.cancel();
                // cancel() stops the ticks without calling onFinish, so onFinish is called
                // directly to restore the button text and make the button clickable again.
                time.onFinish();
                code_getcode.setBackgroundResource(R.drawable.btn_bg_theme);
                break;
            case R.id.forget_pwd_set_look_double:
                if (mIsPasswordLook_double) {
                    pwd_set_et_double.setInputType(129);
                    pwd_set_look_double.setImageResource(R.mipmap.icon_eye_close);
                } else {
                    pwd_set_et_double.setInputType(144);
                    pwd_set_look_double.setImageResource(R.mipmap.icon_eye_open);
                }
                Editable et_double = pwd_set_et_double.getText();
                int index_double = et_double.length();
                pwd_set_et_double.setSelection(index_double);
                mIsPasswordLook_double = !mIsPasswordLook_double;
                break;
            case R.id.forget_pwd_code_cancle:
                code_et.setText("");
                break;
            case R.id.forget_pwd_piccode_cancle:
                piccode_et.setText("");
                break;

            case R.id.forget_pwd_code_getcode:
                // getcode checks the phone and picture-code flags itself and does nothing when
                // either is false.
                getcode();
                break;

            case R.id.forget_pwd_piccode_getcode_btn:
            case R.id.forget_pwd_piccode_getcode_image:
                // The picture-code request sends the phone number, so it is made only once the
                // phone is reported valid. Otherwise a toast asks for an 11-digit phone number.
                if (mIsPhoneRight){
                    getPicCode();
                }else {
                    MyToastUtil.showNToast(act,getResources().getString(R.string.edit_11phone));
                }
                break;
            case R.id.forget_pwd_next:
                //重置密码的网络请求
                String phone = phone_et.getText().toString();
                String anthcode = code_et.getText().toString();
                String pwdone = pwd_set_et.getText().toString();
                String pwdtwo = pwd_set_et_double.getText().toString();

                // Both passwords are hashed before sending, but the equality check below compares
                // the plain text.
                String pwdone_md5 = Tutils.getMD5(pwdone);
                String pwdtwo_md5 = Tutils.getMD5(pwdtwo);

                // The JSON is built before validation. It is only sent if the checks below pass.
                String param = JSON.toJSONString(new ForgetPwdModel(
                        "OP_REQ_USER_FOEGETPWD",phone,anthcode,pwdone_md5,pwdtwo_md5
                ));
                //重置密码
                if (mIsPhoneRight&&mIsPasswordRight&&mIsPasswordRight_double){
                    // Mismatched passwords never reach the server. The user sees a dialog instead.
                    if (pwdone.equals(pwdtwo)){
                        gotoNext(param);
                    }else {
                        showIncompleteAlertDialog(act, "两次密码输入不一致！");
                    }
                }

                break;
        }
    }




    /**
     * 获取图形验证码
     */
    private void getPicCode() {
        // The param is built by string concatenation, not fastjson, so the trimmed phone text is
        // inserted without quotes.
        String param="{mobile:"+phone_et.getText().toString().trim() + "}";
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/viewlife/user/imageValidateCodeAction.action")
                .addParams("param", param)
                .build()
                .execute(new BitmapCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed picture request is only logged. The button stays visible so the
                        // user can tap it again.
                        KLog.e(e.getMessage());
                    }
                    @Override
                    public void onResponse(Bitmap bitmap, int id) {
                        // After the first image arrives the button is hidden. Taps on the image
                        // share the button's click case and fetch a fresh picture code.
                        hideBtnShowPic();
                        img_pic_getcode.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * 隐藏按钮 显示验证码图片
     */
    private void hideBtnShowPic() {
        btn_pic_getcode.setVisibility(View.GONE);
        img_pic_getcode.setVisibility(View.VISIBLE);
    }

    private void gotoNext(String param) {
        // Without a network the request is skipped and a network error is shown instead.
        if (NetworkUtils.isAvailable(act)) {
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/viewlife/user/userForgetPwdAction.action")
                .addParams("param",param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String pwdFindResponse, int id) {
                        // An empty reply produces no dialog or message.
                        if (!TextUtils.isEmpty(pwdFindResponse)){
                            JSONObject pwdpareMap = JSONParse.GetResultMap(pwdFindResponse);
                            //判断是否重置成功
                            boolean pwdIsSuccess = pwdpareMap.getBoolean("SUCCESS");
                            if (pwdIsSuccess) {
                                // The success dialog cannot be cancelled, so the user must press
                                // the button and go back to login.
                                new AlertDialog.Builder(act).setTitle("提示：")
                                        .setMessage("重置密码成功！")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent in = new Intent(act, LoginActivity.class);
                                                // FLAG_ACTIVITY_CLEAR_TOP reuses a LoginActivity
                                                // already in the task and finishes the activities
                                                // above it, including this one.
                                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                act.startActivity(in);
                                            }
                                        }).show();

                            }else {
                                // The server's ERROR text is shown as it is.
                                String error = pwdpareMap.getString("ERROR");
                                showIncompleteAlertDialog(act, error);
                            }
                        }


                    }
                });
        } else {
            showNetError(act);
        }
    }

    private void getcode() {
        String iphone = phone_et.getText().toString().trim();
        String picCode = piccode_et.getText().toString().trim();

        // Sends nothing unless the phone and the picture code are both reported valid. The server
        // needs the picture code typed by the user.
        if (mIsPhoneRight&&mIsPicCodeLook){
            String param = JSON.toJSONString(new ForgetPwdGetCodeModel(
                    "OP_REQ_USER_IDENTITYCODE",iphone,picCode
            ));

        if (NetworkUtils.isAvailable(act)) {
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/viewlife/user/getIdentifyCodeAction.action")
                .addParams("param", param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure shows the exception message in a toast and also logs
                        // it.
                        showErrorToast(act, e.getMessage());
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String codeResponse, int id) {
                        KLog.e(codeResponse);
                        if (!TextUtils.isEmpty(codeResponse)){
                            JSONObject codepareMap = JSONParse.GetResultMap(codeResponse);
                            //判断是否GetCode成功
                            boolean pwdIsSuccess = codepareMap.getBoolean("SUCCESS");
                            if (pwdIsSuccess) {
                                // The countdown starts only after the server confirms the code was
                                // sent. A failed request leaves the button usable right away.
                                time.start();
                                showSuccessToast(act, "验证码已发送,请查收");
                            }else {
                                String error = codepareMap.getString("ERROR");
                                showIncompleteAlertDialog(act, error);
                            }
                        }

                    }
                });

        } else {
            showNetError(act);
        }
        }
    }

    /**
     * Inner class so it can reach code_getcode directly. Ticks run on the thread that started the
     * timer, here the OkHttp response callback.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            code_getcode.setBackgroundResource(R.drawable.btn_bg_theme);
            // setClickable(false) blocks taps but leaves the button enabled. Each tick re-applies
            // it while the countdown runs.
            code_getcode.setClickable(false);
            code_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
        @Override
        public void onFinish() {
            code_getcode.setText("获取验证码");
            // Restores the button after 60 seconds or after the phone clear button resets it.
            code_getcode.setClickable(true);
            code_getcode.setBackgroundResource(R.drawable.btn_bg_theme);

        }

    }
}
