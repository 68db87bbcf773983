package info.jalnoria.aries.old.account;

import android.content.Context;

import info.jalnoria.aries.bean.CommunityInfo;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.utils.SPField;

/** The older screens' session: user 1 (张三) stored in the old user-info prefs the way the old login path does. */
final class OldSession {

    static final String PWD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

    private OldSession() {
    }

    /** Signs in seed user 1 with this stored password (MD5) and community 1 (阳光花园, authenticated). */
    static void signIn(Context ctx, String pwdMd5) {
        CommunityInfo c = new CommunityInfo();
        c.setCommunityId(1);
        c.setName("阳光花园");
        c.setCity("上海市");
        c.setIsAuthenticated(1);
        LoginUserInfo u = new LoginUserInfo();
        u.setUserName("13800000001");
        u.setPwd(pwdMd5);
        u.setToken("tk-1");
        u.setUserId("1");
        u.setName("张三");
        u.setCommunityInfo(c);
        SPField.UserInfoSP.saveUseInfo(ctx, u, true);
    }

    static void signIn(Context ctx) {
        signIn(ctx, PWD_MD5);
    }
}
