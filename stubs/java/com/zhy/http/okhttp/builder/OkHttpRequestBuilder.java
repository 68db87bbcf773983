// Stand-in for okhttputils (com.zhy.http.okhttp): what every request builder has (url, tag).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    protected Request.Builder request() {
        return new Request.Builder().url(url).tag(tag);
    }

    public abstract RequestCall build();
}
