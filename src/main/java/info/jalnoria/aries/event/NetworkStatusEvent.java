/*
 * Event carrying an Android NetworkInfo together with an integer status code. Both are passed to
 * the constructor and exposed as public fields.
 */
package info.jalnoria.aries.event;

import android.net.NetworkInfo;

public class NetworkStatusEvent {
	public NetworkInfo info;
	public int netStatus;//ConnectivityUtils.TYPE_NONE（无网络）,ConnectivityUtils.TYPE_MOBILE（4g）,ConnectivityUtils.TYPE_WIFI（wifi）;

	public NetworkStatusEvent(NetworkInfo info, int netStatus) {
		this.info = info;
		this.netStatus = netStatus;
	}
}
