/*
 * DELETE request that moves its parameters into the URL query via withQuery and passes null form
 * params, so no body is built. The response text reaches the listener unchanged.
 */
package info.jalnoria.aries.net;

import android.content.Context;

import com.android.volley.Response;

import java.util.Map;

/**
 * DELETE 请求：参数拼在地址上，返回的文本原样交给 listener
 */
public class GeneralDeleteRequest extends GeneralPostRequest {

    public GeneralDeleteRequest(Context context, String url, Response.Listener<String> listener,
                                Response.ErrorListener errorListener, Map<String, String> params) {
        super(Method.DELETE, context, GeneralGetRequest.withQuery(url, params), listener, errorListener, null);
    }
}
