// Stand-in for CheckUpdateLibrary's Q: requests the update URL in the background, answers on the main thread.
package com.qiangxi.checkupdatelibrary;

import android.os.Handler;
import android.os.Looper;

import com.qiangxi.checkupdatelibrary.callback.CheckUpdateCallback2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Q {

    public static void checkUpdate(final String method, final String url, final Map<String, String> params,
                                   final CheckUpdateCallback2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, url, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCheckUpdateSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCheckUpdateFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "check-update").start();
    }

    private static String request(String method, String url, Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        boolean get = "GET".equalsIgnoreCase(method);
        if (get && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method.toUpperCase());
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (!get) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(query.toString().getBytes("UTF-8"));
            }
        }
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
