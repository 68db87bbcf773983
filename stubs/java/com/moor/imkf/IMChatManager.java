// Stand-in for 7moor IM's IMChatManager: no customer-service cloud here, so init and peer look-ups fail.
package com.moor.imkf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IMChatManager {
    public static boolean isKFSDK;

    private static final IMChatManager INSTANCE = new IMChatManager();

    private InitListener initListener;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        // Only the listener set before init is told of the failure; one set afterwards hears
        // nothing.
        final InitListener listener = initListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitFailed();
                }
            });
        }
    }

    /** No cloud, no schedule: nothing is reported. */
    public void getWebchatScheduleConfig(GetGlobleConfigListen listener) {
    }

    public void getPeers(final GetPeersListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed();
            }
        });
    }
}
