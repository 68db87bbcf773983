package info.jalnoria.aries;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import info.jalnoria.aries.bean.CommunityInfo;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.SPUtils;

import java.util.function.BooleanSupplier;

/** What the job tests share: a signed-in user as the login screen stores it, and waiting for the backend. */
public final class TestSession {

    private TestSession() {
    }

    /** Stores the seed user 1 (张三, 13800000001, token tk-1) the way FragmentNormalLogin does. */
    public static void signIn(Context ctx) {
        // Keys and value types must match what the app reads back. userId and isOwner are stored
        // as int.
        SPUtils.put(ctx, "isLogin", true);
        SPUtils.put(ctx, "token", "tk-1");
        SPUtils.put(ctx, "userId", 1);
        SPUtils.put(ctx, "userName", "张三");
        SPUtils.put(ctx, "userTel", "13800000001");
        SPUtils.put(ctx, "strMobile", "13800000001");
        SPUtils.put(ctx, "isOwner", 1);
        SPUtils.put(ctx, "propertyName", "阳光花园");
    }

    /** Stores user 1 for the older screens, in their user info (SPField) as their login does: 阳光花园, authenticated. */
    public static void signInOld(Context ctx, String pwdMd5) {
        CommunityInfo community = new CommunityInfo();
        community.setCommunityId(1);
        community.setName("阳光花园");
        community.setCity("上海市");
        community.setIsAuthenticated(1);
        LoginUserInfo user = new LoginUserInfo();
        user.setUserName("13800000001");
        user.setPwd(pwdMd5);
        user.setToken("tk-1");
        user.setUserId("1");
        user.setName("张三");
        user.setCommunityInfo(community);
        SPField.UserInfoSP.saveUseInfo(ctx, user, true);
    }

    /** The same with the seed password 123456. */
    public static void signInOld(Context ctx) {
        signInOld(ctx, "e10adc3949ba59abbe56e057f20f883e");
    }

    /** Runs the main looper until the condition holds (the stand-in backend answers on other threads). */
    public static void await(BooleanSupplier condition) {
        // The limit is 30 seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idled before each check, so work already posted is seen by the first check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // idle() alone never waits, so the sleep gives the backend's threads wall time to
                // answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
