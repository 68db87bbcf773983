// Stand-in for the JPush client: no push service here, so nothing is registered and no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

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

    /** No push service: the alias is not sent anywhere. */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    /** No push service: the tags are not sent anywhere. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
