package info.jalnoria.aries.net;

import android.content.Context;

import info.android.volley.RequestQueue;
import info.android.volley.toolbox.BasicNetwork;
import info.android.volley.toolbox.HurlStack;
import info.android.volley.toolbox.NoCache;

/**
 * 全局唯一的 volley 请求队列
 */
public class GeneralRequestQueue {
    private static RequestQueue mQueue;

    public static synchronized RequestQueue getInstance(Context context) {
        if (mQueue == null) {
            mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            mQueue.start();
        }
        return mQueue;
    }
}
