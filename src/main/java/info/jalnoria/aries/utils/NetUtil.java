/*
 * Connectivity probe. It opens a GET to the given URL, or to the server address plus "/" when the
 * URL is empty, and reads only the status line. It wraps the code and message in an HttpResponse.
 * Any I/O failure, including a timeout, returns null.
 */
package info.jalnoria.aries.utils;

import android.text.TextUtils;

import info.jalnoria.aries.net.IConstants;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络连通检测：GET 一个地址（空地址时为服务器地址），不跟随重定向，返回其状态行
 */
public class NetUtil {

    private NetUtil() {
    }

    /** 连接失败时返回 null */
    public static HttpResponse get2(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(TextUtils.isEmpty(url) ? IConstants.SERVER_ADDRESS + "/" : url).openConnection();
            // Redirects are not followed, so a 3xx is reported as is instead of as the target's
            // status.
            conn.setInstanceFollowRedirects(false);
            // Up to 5 s to connect and 5 s more to read the status, so a dead host takes about 10
            // s at worst.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int code = conn.getResponseCode();
            return new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                // The body is never read. Disconnecting releases the connection on success and on
                // failure.
                conn.disconnect();
            }
        }
    }
}
