package info.jalnoria.aries.old.chat;

import info.jalnoria.aries.TestSession;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.TestBackend;
import info.jalnoria.aries.chat.dao.UserFriendDao;
import info.jalnoria.aries.chat.utils.ChatUserInfoDataHelper;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the chat tests share: a fresh app, the old session of user 1, local friends, reading screens. */
final class Chat {

    private Chat() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in, and the name look-up helper forgotten: its state is static and outlives a test. */
    static void fresh() throws ReflectiveOperationException {
        TestBackend.start();
        Field init = ChatUserInfoDataHelper.class.getDeclaredField("isInit");
        init.setAccessible(true);
        // Teardown runs only when a previous test initialised the helper; the flag is then cleared
        // so the next use initialises afresh.
        if (init.getBoolean(null)) {
            ChatUserInfoDataHelper.destory();
        }
        init.setBoolean(null, false);
        // The caches are emptied in place; each is either a Map or some other Collection, and any
        // other type would fail the cast.
        for (String name : new String[]{"memCache", "loadingSet"}) {
            Field f = ChatUserInfoDataHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            Object o = f.get(null);
            if (o instanceof Map) {
                ((Map<?, ?>) o).clear();
            } else {
                ((Collection<?>) o).clear();
            }
        }
    }

    /** Stores seed user 1 (张三, chat account 13800000001) as the old login path does. */
    static void signIn() {
        TestSession.signInOld(app());
    }

    static void befriend(String... names) {
        // Friends are stored locally by chat account; the DAO is closed once they are in.
        UserFriendDao ufd = new UserFriendDao(app());
        for (String name : names) {
            ufd.insert(name);
        }
        ufd.close();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass changes the given intent, so even an intent taken from another screen opens
        // cls.
        return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    /** The screen the activity started last, opened. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing intent or one for another screen fails, naming both screens.
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + intent);
        }
        return open(cls, intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    /** Row i of a list as its adapter draws it. */
    static View row(AdapterView<?> list, int i) {
        // A null convertView makes the adapter build a fresh row instead of reusing one on screen.
        return list.getAdapter().getView(i, null, list);
    }
}
