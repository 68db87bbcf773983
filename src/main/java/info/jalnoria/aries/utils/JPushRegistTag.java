/*
 * Binds the device to push messages for the signed-in user and clears the binding on logout.
 * registerJPush resumes push if it was stopped. It then sets the alias to the stored user id and
 * the tags to the stored property name, both read through SPUtils. unRegistTag sends an empty
 * alias and an empty tag set.
 */
package info.jalnoria.aries.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import info.jalnoria.aries.App;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 极光推送：登录后以用户 id 为别名、所在小区为标签注册，退出时清除
 */
public class JPushRegistTag {

    /**
     * The same sequence number is used for every alias and tag call.
     */
    private static final int SEQUENCE = 1;

    private JPushRegistTag() {
    }

    public static void registerJPush() {
        Context context = App.getInstance();
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        // The stored value must be an Integer or the cast throws. With no stored id the alias
        // becomes "0".
        int userId = (int) SPUtils.get(context, "userId", 0);
        JPushInterface.setAlias(context, SEQUENCE, String.valueOf(userId));
        Set<String> tags = new HashSet<>();
        String property = (String) SPUtils.get(context, "propertyName", "");
        // With no property stored, an empty set is sent, which leaves the device with no tags.
        if (!TextUtils.isEmpty(property)) {
            tags.add(property);
        }
        JPushInterface.setTags(context, SEQUENCE, tags);
    }

    /** 空别名、空标签集合即清除 */
    public static void unRegistTag() {
        Context context = App.getInstance();
        JPushInterface.setAlias(context, SEQUENCE, "");
        JPushInterface.setTags(context, SEQUENCE, Collections.<String>emptySet());
    }
}
