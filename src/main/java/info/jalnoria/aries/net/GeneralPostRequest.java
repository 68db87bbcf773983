/*
 * POST request that sends its params as a form body through Volley's getParams and delivers the
 * decoded response text unparsed. The URL goes through SecretUtil.getRequestUrl first. The
 * package-private constructor takes the HTTP method, so GeneralDeleteRequest can reuse the same
 * parsing and delivery.
 */
package info.jalnoria.aries.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST 请求：参数以表单提交，返回的文本原样交给 listener
 */
public class GeneralPostRequest extends Request<String> {
    private final Response.Listener<String> mListener;
    private final Map<String, String> mParams;

    public GeneralPostRequest(Context context, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener, Map<String, String> params) {
        this(Method.POST, context, url, listener, errorListener, params);
    }

    GeneralPostRequest(int method, Context context, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, SecretUtil.getRequestUrl(context, url), errorListener);
        mListener = listener;
        // Kept by reference; when it is null, Volley builds no request body.
        mParams = params;
        setTag(context);
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Only an unknown charset name from the header fails here; the text is not checked for
            // being JSON.
            return Response.success(GeneralGetRequest.bodyText(response),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
