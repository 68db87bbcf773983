/*
 * Holds the mobile-number pattern that LoginUtils also uses, plus a null-tolerant check built on
 * it.
 */
package info.jalnoria.aries.utils.login;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class WHelperUtil {

    /** 11 位、以 1 开头的手机号 */
    static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * Only static members, so there are no instances.
     */
    private WHelperUtil() {
    }

    public static boolean isMobileRight(Context context, String mobile) {
        // isEmpty returns true for null, so a null or "" input returns false before the matcher
        // runs.
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }
}
