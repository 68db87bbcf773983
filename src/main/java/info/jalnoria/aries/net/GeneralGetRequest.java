/*
 * GET request whose parameters are appended to the URL as a query string, after which the URL is
 * passed through SecretUtil.getRequestUrl. The response body is decoded with the header charset
 * and parsed by fastjson into a GeneralResponse. Parsing runs on Volley's worker thread, and
 * deliverResponse hands the result to the listener afterwards. withQuery and bodyText are shared
 * with GeneralPostRequest and GeneralDeleteRequest.
 */
package info.jalnoria.aries.net;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import info.jalnoria.aries.bean.GeneralResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * GET 请求：参数拼在地址上，返回解析成 GeneralResponse
 */
public class GeneralGetRequest extends Request<GeneralResponse> {
    private final Response.Listener<GeneralResponse> mListener;

    public GeneralGetRequest(Context context, String url, Response.Listener<GeneralResponse> listener,
                             Response.ErrorListener errorListener, Map<String, String> params) {
        super(Method.GET, SecretUtil.getRequestUrl(context, withQuery(url, params)), errorListener);
        mListener = listener;
        // Tagging with the context lets every request started from one screen be cancelled
        // together through the queue's cancelAll(tag).
        setTag(context);
    }

    /** 把参数拼成查询串 */
    static String withQuery(String url, Map<String, String> params) {
        // Null or empty params return the URL untouched. Otherwise ".../vouchers/history" with
        // {type=voucher} becomes ".../vouchers/history?type=voucher", with values encoded by
        // Uri.Builder and a null value sent as an empty string.
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build().toString();
    }

    /** 按返回头的编码(默认 UTF-8)取出返回文本 */
    static String bodyText(NetworkResponse response) throws UnsupportedEncodingException {
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }

    @Override
    protected Response<GeneralResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            GeneralResponse gr = JSON.parseObject(bodyText(response), GeneralResponse.class);
            // fastjson can return null without throwing; this check keeps a null response from
            // reaching the listener.
            if (gr == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(gr, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(GeneralResponse response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
