package info.jalnoria.aries.old.account;

import info.jalnoria.aries.TestSession;
import android.content.Context;

/** The older screens' session: user 1 (张三) stored in the old user-info prefs the way the old login path does. */
final class OldSession {

    /**
     * The stored password used when a test does not pass its own.
     */
    static final String PWD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

    private OldSession() {
    }

    /** Signs in seed user 1 with this stored password (MD5) and community 1 (阳光花园, authenticated). */
    static void signIn(Context ctx, String pwdMd5) {
        TestSession.signInOld(ctx, pwdMd5);
    }

    /**
     * Signs in with the default stored password.
     */
    static void signIn(Context ctx) {
        signIn(ctx, PWD_MD5);
    }
}
