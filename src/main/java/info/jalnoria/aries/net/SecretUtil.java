/*
 * Adds a millisecond timestamp and, when one is stored, the URL-encoded login token to a request
 * URL.
 */
package info.jalnoria.aries.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import info.jalnoria.aries.utils.SPField;

/**
 * 旧版接口的签名参数：每个请求地址带上时间戳和登录用户的 token
 */
public class SecretUtil {

    public static String getRequestUrl(Context context, String url) {
        StringBuilder sb = new StringBuilder(url);
        // Keeps the query valid: "/login" gets "?timestamp=", "/x?a=1" gets "&timestamp="; the
        // token then always follows with &.
        sb.append(url.contains("?") ? '&' : '?');
        sb.append("timestamp=").append(System.currentTimeMillis());
        String token = SPField.UserInfoSP.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            sb.append("&token=").append(Uri.encode(token));
        }
        return sb.toString();
    }
}
