/*
 * Checks the my-posts screen in three cases. It lists the stored user's posts across communities,
 * still lists them after the activity is recreated, and with no session starts the login screen
 * and shows the empty state. setUp only starts the backend, so each test decides whether to sign
 * in.
 */
package info.jalnoria.aries.neighbour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.TestBackend;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.MyPostActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My posts, from every community, and nobody else's. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void myPostsListsWhatIWrote() {
        // 李四 在两个小区各发过一帖
        TestSession.signIn(RuntimeEnvironment.getApplication());
        // Overrides the signed-in session with user 2's token and id before the screen is built.
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "tk-2");
        SPUtils.put(RuntimeEnvironment.getApplication(), "userId", 2);
        MyPostActivity act = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.eneighbor_lvnew);
        // The adapter count can be set before any row is laid out, so the wait also needs at least
        // one child.
        TestSession.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("我的帖子", ((TextView) act.findViewById(R.id.id_include_head_title)).getText().toString());
        assertTrue(Screens.texts(list.getChildAt(0)).contains("周六上午小区广场有跳蚤市场，欢迎大家来摆摊"));
        assertTrue(Screens.texts(list.getChildAt(0)).contains("李四"));
    }

    @Test
    public void turningThePhoneKeepsMyPosts() {
        TestSession.signIn(RuntimeEnvironment.getApplication());
        ActivityController<MyPostActivity> controller = Robolectric.buildActivity(MyPostActivity.class).setup();
        // recreate replaces the activity, so the list is looked up again through controller.get().
        // The default user expects one post there.
        controller.recreate();
        RecyclerView list = controller.get().findViewById(R.id.eneighbor_lvnew);
        TestSession.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() > 0);
    }

    @Test
    public void signedOutUsersAreSentToLogIn() {
        // No sign-in here, so the screen starts LoginActivity and its loading layout shows 暂无数据.
        MyPostActivity act = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Screens.texts(act.findViewById(R.id.eneighbor_loadingLayout)).contains("暂无数据"));
    }
}
