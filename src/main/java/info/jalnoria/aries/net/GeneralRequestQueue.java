/*
 * Lazily builds and starts one Volley queue with no response cache on the first call. The method
 * is synchronized, so concurrent first calls cannot create two queues, and every later call
 * returns the same one.
 */
package info.jalnoria.aries.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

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
