/*
 * Binds a remote id to the user through the bind-channel endpoint whenever the bind broadcast
 * arrives, and records the result in preferences. A 200 status stores bound, any other status
 * stores unbound, and a network error re-sends the same broadcast with the count raised by one.
 * Each onReceive builds its own request queue and stops it in whichever callback runs.
 */
package info.jalnoria.aries.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;

public class PushBindUserReceiver extends BroadcastReceiver {
	private static final String TAG = PushBindUserReceiver.class.getSimpleName();
	public static final String REMOTE_ID = "RemoteId";
	public static final String EXTRA_REQUEST_COUNT = "requestCount";
	public static final String ACTION_BIND = "info.jalnoria.aries.PUSH_BIND";

	private Context mContext;
	private RequestQueue mQueue;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		final String baiduUserId = intent.getStringExtra(REMOTE_ID);
		final int count = intent.getIntExtra(EXTRA_REQUEST_COUNT, 0);
		// Retry cap: starting from the default 0, requests go out at counts 0, 1 and 2, and the
		// broadcast carrying 3 is dropped.
		if (count > 2) {
			return;
		}
		// A new queue is made for every broadcast, holding just this one request until a callback
		// stops it.
		mQueue = Volley.newRequestQueue(mContext);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("remote_id", baiduUserId);
		GeneralPostRequest gsgr = new GeneralPostRequest(mContext, NetConfig.BIND_CHANNEL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				GeneralResponse returnResult = JSONObject.parseObject(response, GeneralResponse.class);
				switch (returnResult.getStatus()) {
				case 200:
					L.d(TAG, "绑定成功");
					SPField.Push.setBind(mContext, true);
					break;
				default:
					// A non-200 reply is not retried; only transport errors reach the re-broadcast
					// path below.
					SPField.Push.setBind(mContext, false);
					break;
				}
				mQueue.cancelAll(mContext);
				mQueue.stop();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				L.d(TAG, "绑定失败,重新绑定");
				Intent intent = new Intent();
				intent.setAction(ACTION_BIND);
				// The same id and the raised count travel in the new intent, so the next onReceive
				// continues the chain.
				intent.putExtra(REMOTE_ID, baiduUserId);
				intent.putExtra(EXTRA_REQUEST_COUNT, count + 1);
				mContext.sendBroadcast(intent);
				mQueue.cancelAll(mContext);
				mQueue.stop();
			}
		}, params);

		mQueue.add(gsgr);

	}

}
