/*
 * Connects login-form EditTexts to their decoration views and to validation callbacks. Each public
 * setter passes watch a Check that turns the trimmed text into a boolean and forwards it to the
 * caller's listener. watch sets the initial visibility, colours the underline view by focus, and
 * after every text change refreshes visibility and reruns the check. Listeners fire only after
 * edits, not when a setter is called. Text watchers accumulate, so calling a setter twice on one
 * field runs two checks.
 */
package info.jalnoria.aries.utils.login;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import info.jalnoria.aries.R;

/**
 * 登录/注册/找回密码输入框的监听：
 * 有内容时显示上方的提示文字和清空/查看按钮，获得焦点时下划线为主题色，每次输入后把校验结果回调给界面
 */
public class LoginUtils {

    /**
     * Both bounds are inclusive and apply to trimmed length: 6 and 16 pass, while 5 and 17 fail.
     */
    private static final int PWD_MIN = 6;
    private static final int PWD_MAX = 16;
    /**
     * Minimum only, with no upper bound: "1234" passes and "123" fails.
     */
    private static final int CODE_MIN = 4;

    /**
     * Used only to resolve the underline colours.
     */
    private final Context context;

    public LoginUtils(Context context) {
        this.context = context;
    }

    /** 手机号：11 位、以 1 开头 */
    public void setPhoneListener(EditText et, TextView hint, ImageView cancel, View bg, final EditPasswordListener listener) {
        watch(et, hint, bg, cancel, new Check() {
            @Override
            public void onChecked(String text) {
                // Surrounding spaces are trimmed before the full match, so they do not make a
                // valid number fail.
                listener.isPasswordRight(WHelperUtil.MOBILE.matcher(text).matches());
            }
        });
    }

    /** 密码：6 到 16 位 */
    public void setPasswordListener(EditText et, TextView hint, View bg, ImageView look, final EditPhoneListener listener) {
        watch(et, hint, bg, look, new Check() {
            @Override
            public void onChecked(String text) {
                // Length is counted after trimming, so leading or trailing spaces do not count
                // toward the 6-16 range.
                listener.isPhoneRight(text.length() >= PWD_MIN && text.length() <= PWD_MAX);
            }
        });
    }

    /** 短信验证码：至少 4 位 */
    public void setAuthCodeListener(EditText et, TextView hint, View bg, ImageView cancel, final EditAuthCodeListener listener) {
        watch(et, hint, bg, cancel, new Check() {
            @Override
            public void onChecked(String text) {
                listener.isAuthCodeRight(text.length() >= CODE_MIN);
            }
        });
    }

    /** 图片验证码：至少 4 位 */
    public void setAuthPicCodeListener(EditText et, TextView hint, View bg, ImageView cancel, final EditAuthPicCodeListener listener) {
        watch(et, hint, bg, cancel, new Check() {
            @Override
            public void onChecked(String text) {
                listener.isAuthPicCodeRight(text.length() >= CODE_MIN);
            }
        });
    }

    private void watch(final EditText et, final TextView hint, final View bg, final ImageView button, final Check check) {
        // Sets the initial state so that prefilled text shows its hint and button before any edit.
        showState(et, hint, button);
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The theme colour marks the focused field, and grey marks any field without
                // focus.
                bg.setBackgroundColor(ContextCompat.getColor(context,
                        hasFocus ? R.color.theme_color : R.color.color_c9c9c9));
            }
        });
        // addTextChangedListener adds to any existing watchers, while setOnFocusChangeListener
        // above replaces an earlier focus listener.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility uses the untrimmed text, so a field holding only spaces shows its
                // hint and button while the check sees an empty string.
                showState(et, hint, button);
                check.onChecked(s.toString().trim());
            }
        });
    }

    private void showState(EditText et, TextView hint, ImageView button) {
        // INVISIBLE rather than GONE keeps the views' space, so the layout doesn't shift when text
        // appears.
        int visibility = et.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE;
        hint.setVisibility(visibility);
        button.setVisibility(visibility);
    }

    /**
     * Receives the trimmed text after each change.
     */
    private interface Check {
        void onChecked(String text);
    }

    /** 手机号输入的校验结果（回调名沿用界面中的写法） */
    public interface EditPasswordListener {
        void isPasswordRight(boolean b);
    }

    /** 密码输入的校验结果（回调名沿用界面中的写法） */
    public interface EditPhoneListener {
        void isPhoneRight(boolean b);
    }

    public interface EditAuthCodeListener {
        void isAuthCodeRight(boolean b);
    }

    public interface EditAuthPicCodeListener {
        void isAuthPicCodeRight(boolean b);
    }
}
