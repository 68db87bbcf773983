/*
 * Passes Method.PUT to GeneralPostRequest's constructor together with the caller's arguments
 * unchanged, so the parent's request handling runs with the PUT method.
 */
package info.jalnoria.aries.net;

import android.content.Context;

import com.android.volley.Response;

import java.util.Map;

/**
 * PUT 请求：参数以表单提交，返回的文本原样交给 listener
 */
public class GeneralPutRequest extends GeneralPostRequest {

    public GeneralPutRequest(Context context, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener, Map<String, String> params) {
        super(Method.PUT, context, url, listener, errorListener, params);
    }
}
