package info.jalnoria.aries.old.lazyhelp;

import android.content.Context;

import info.jalnoria.aries.bean.CommunityInfo;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.utils.SPField;

/** The seed user 1 (张三, token tk-1, 阳光花园 authenticated) stored the way the old login path stores it. */
final class Resident {

    private Resident() {
    }

    static void signIn(Context ctx) {
        CommunityInfo c = new CommunityInfo();
        c.setCommunityId(1);
        c.setName("阳光花园");
        c.setIsAuthenticated(1);
        LoginUserInfo u = new LoginUserInfo();
        u.setUserName("13800000001");
        u.setToken("tk-1");
        u.setUserId("1");
        u.setName("张三");
        u.setCommunityInfo(c);
        SPField.UserInfoSP.saveUseInfo(ctx, u, true);
    }
}
