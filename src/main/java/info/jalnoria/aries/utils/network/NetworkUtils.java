/*
 * Reports whether the device currently has a connected active network.
 */
package info.jalnoria.aries.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    /** 当前是否有可用的网络连接 */
    public static boolean isAvailable(Context context) {
        // Uses the application context, so the call does not hold on to an Activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If no connectivity service is available, the device is treated as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, both give false.
        return info != null && info.isConnected();
    }
}
