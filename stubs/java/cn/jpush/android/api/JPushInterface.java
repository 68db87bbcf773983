// Stand-in for the JPush client: no push service here, so nothing is registered and no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void resumePush(Context context) {
    }

    /** No registration with the push service, so no id. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
