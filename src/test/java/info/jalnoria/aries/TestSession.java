package info.jalnoria.aries;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import info.jalnoria.aries.utils.SPUtils;

import java.util.function.BooleanSupplier;

/** What the job tests share: a signed-in user as the login screen stores it, and waiting for the backend. */
public final class TestSession {

    private TestSession() {
    }

    /** Stores the seed user 1 (张三, 13800000001, token tk-1) the way FragmentNormalLogin does. */
    public static void signIn(Context ctx) {
        SPUtils.put(ctx, "isLogin", true);
        SPUtils.put(ctx, "token", "tk-1");
        SPUtils.put(ctx, "userId", 1);
        SPUtils.put(ctx, "userName", "张三");
        SPUtils.put(ctx, "userTel", "13800000001");
        SPUtils.put(ctx, "strMobile", "13800000001");
        SPUtils.put(ctx, "isOwner", 1);
        SPUtils.put(ctx, "propertyName", "阳光花园");
    }

    /** Runs the main looper until the condition holds (the stand-in backend answers on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
