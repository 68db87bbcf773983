/*
 * Bound service that reports network availability: a connectivity receiver, registered in onCreate
 * and unregistered in onDestroy, passes NetworkUtils.isAvailable to one callback that a client
 * sets through the binder.
 */
package info.jalnoria.aries.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import info.jalnoria.aries.utils.network.NetworkUtils;

/**
 * 监听网络连接变化，通过 GetConnectState 回调给绑定者（首页）
 */
public class ReceiveMsgService extends Service {

    public interface GetConnectState {
        void GetState(boolean isconn);
    }

    public class MyBinder extends Binder {
        public ReceiveMsgService getService() {
            return ReceiveMsgService.this;
        }
    }

    private final MyBinder binder = new MyBinder();
    /**
     * Single listener; setting it replaces the previous one, and while it is null broadcasts are
     * dropped.
     */
    private GetConnectState onGetConnectState;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (onGetConnectState != null) {
                // Runs on the main thread, since the receiver is registered without a Handler.
                onGetConnectState.GetState(NetworkUtils.isAvailable(context));
            }
        }
    };

    public void setOnGetConnectState(GetConnectState onGetConnectState) {
        this.onGetConnectState = onGetConnectState;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; skipping it would leave the receiver registered
        // after the service is gone.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
