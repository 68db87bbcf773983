/*
 * Calls named services on the payment server by POSTing a signed JSON envelope and returning the
 * parsed JSON reply. Call the setters before request: unset fields are sent as null, and a null
 * serverUrl makes building the URL throw. Each request opens and closes its own connection, read
 * collects the reply body, and md5 produces the hex signature.
 */
package com.evvovex.remoting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 支付服务器（SOA）客户端：以 JSON 调用服务，应答为 {status:"OK"|..., message, result}
 */
public class SOAClient {

    private String serverUrl;
    private String appId;
    private String token;
    private String md5Key;
    private String version;

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMd5Key(String md5Key) {
        this.md5Key = md5Key;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 调用服务
     *
     * @param service 服务名，如 cashier.info.get
     * @param args    服务参数
     * @return 服务器应答
     */
    public JSONObject request(String service, JSONObject args) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Null args are sent as an empty object. The same argsJson string feeds both the body and
        // the signature.
        String argsJson = args == null ? "{}" : args.toJSONString();
        JSONObject body = new JSONObject();
        body.put("app_id", appId);
        body.put("service", service);
        body.put("version", version);
        body.put("token", token);
        body.put("timestamp", timestamp);
        body.put("args", JSON.parseObject(argsJson));
        // The signature covers appId, service, version, timestamp and argsJson in that order, then
        // the key, joined with no separators. The key itself is not sent.
        body.put("sign", md5(appId + service + version + timestamp + argsJson + md5Key));

        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            conn.setRequestMethod("POST");
            // 15 s to connect and 30 s to read; either timeout reaches the caller as an exception
            // from request.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toJSONString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Any status other than 200 becomes an IOException carrying the code, and the body is
            // not read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("服务器错误 " + code);
            }
            return JSON.parseObject(read(conn.getInputStream()));
        } finally {
            // Runs on success and on every exception path, releasing the connection.
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff turns the signed byte into 0..255, so a byte of -1 prints as ff.
            // The 16 digest bytes give a 32-character lowercase string.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
