/*
 * Probes connectivity whenever a connectivity-change broadcast arrives and posts the outcome to
 * the event bus as a NetworkStatusEvent. onReceive stores the broadcast's NetworkInfo in a field.
 * If the network is connected, it starts a background task that probes over HTTP; otherwise it
 * posts a status of 0 at once. The task later posts its own result with that same field.
 */
package info.jalnoria.aries.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.AsyncTask;

import com.zsq.eventbus.BusProvider;

import info.jalnoria.aries.event.NetworkStatusEvent;
import info.jalnoria.aries.utils.NetUtil;

import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class NetworkStatusChangedReceiver extends BroadcastReceiver {
	private NetworkInfo networkInfo;
	/**
	 * Status values carried by NetworkStatusEvent; 0 is used instead when the network is not
	 * connected.
	 */
	public static final int STATUS_HAS_NET = 200;
	public static final int STATUS_NEED_AUTH = 302;
	public static final int STATUS_ERROR = 500;

	@Override
	public void onReceive(Context context, Intent intent) {
		networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

		if (networkInfo.getState() == State.CONNECTED) {
			new mPingTask().executeOnExecutor(Executors.newSingleThreadExecutor(), 0);
		} else {
			BusProvider.getInstance().post(new NetworkStatusEvent(networkInfo, 0));
		}
	}

	private class mPingTask extends AsyncTask<Object, Object, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {

			// Up to three tries, each after a one-second sleep, so failure takes at least three
			// seconds. Null responses, exceptions and unmatched status codes all move on to the
			// next try.
			for (int i = 0; i < 3; i++) {
				try {
					//延时1s再使用NetUtil判断网络
					Thread.sleep(1000);
					HttpResponse response = NetUtil.get2("");
					if (response == null)
						continue;
					int status = response.getStatusLine().getStatusCode();
					switch (status) {
					case 200:
						return STATUS_HAS_NET;
					// Both 302 and 307 redirects map to STATUS_NEED_AUTH.
					case HttpStatus.SC_MOVED_TEMPORARILY:
						return STATUS_NEED_AUTH;
					case 307:
						return STATUS_NEED_AUTH;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return STATUS_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// networkInfo is read when the task finishes, so it holds whatever the most recent
			// broadcast stored.
			BusProvider.getInstance().post(new NetworkStatusEvent(networkInfo, result));
			if (result == 200) {

			} else if (result == 302) {

			}
		}

	}

}
