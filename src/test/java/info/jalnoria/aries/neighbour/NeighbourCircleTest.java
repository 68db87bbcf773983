/*
 * Exercises the neighbour-circle list fragments, hosted in a plain activity by Screens.host,
 * against the test backend with a signed-in session. openPost links the list to the detail screen:
 * it taps a row's content text, checks the started intent, and builds the detail activity from
 * that same intent. The tests then drive like, reply, empty reply and hot-list order. Each checks
 * what the screen shows and what the backend recorded or received.
 */
package info.jalnoria.aries.neighbour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import backend.TestBackend;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.eneighbor.ENeighborPostDetilActivity;
import info.jalnoria.aries.activity.eneighbor.ENeighborPostDetilHOTActivity;
import info.jalnoria.aries.fragment.NeighborCircle.ENeighborContentFragment;
import info.jalnoria.aries.fragment.NeighborCircle.ENeighborHotContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The posts of my community and the hot posts, a post's detail, like and reply. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourCircleTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Every test here runs as the signed-in user. The hot list's like count of 2 includes this
        // user's own like.
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    private static ENeighborPostDetilActivity openPost(FragmentActivity host, int row) {
        RecyclerView list = host.findViewById(R.id.eneighbor_lvnew);
        // The tap goes to the row's content text view. Screens.tap idles the main looper
        // afterwards, so the posted click handling runs before the started intent is read.
        Screens.tap(list.getChildAt(row).findViewById(R.id.item_eneighbor_tv_content));
        // getNextStartedActivity also takes the intent off the shadow's queue, so a later read in
        // the same test sees only newer starts.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ENeighborPostDetilActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands the detail screen whatever extras the list row
        // put in it.
        return Robolectric.buildActivity(ENeighborPostDetilActivity.class, next).setup().get();
    }

    @Test
    public void browseMyCommunityThenLikeAndReply() {
        // Community 101 is passed to the fragment. The expected rows are that community's two
        // posts, newest first, and the other community's post is absent.
        FragmentActivity host = Screens.host(a -> new ENeighborContentFragment(101, a));
        RecyclerView list = host.findViewById(R.id.eneighbor_lvnew);
        // The wait is on laid-out children rather than the adapter count, so both rows exist
        // before getChildAt reads them.
        TestSession.await(() -> list.getChildCount() == 2);
        // 阳光花园 的帖子，新的在前；翠湖小区 的帖子不在其中
        assertTrue(Screens.texts(list.getChildAt(0)).contains("谁家的橘猫走丢了？在1号楼楼下"));
        assertTrue(Screens.texts(list.getChildAt(1)).contains("周六上午小区广场有跳蚤市场，欢迎大家来摆摊"));

        // Row 1 is the flea-market post. It starts with no likes and no comments, so the like and
        // reply counts below each go from 0 to 1.
        ENeighborPostDetilActivity detail = openPost(host, 1);
        TextView likes = detail.findViewById(R.id.item_ll_zan_tv);
        // Waiting for the empty-comments notice ensures the detail has shown the post's data
        // before the initial like count of 0 is read.
        TestSession.await(() -> Screens.texts(detail.findViewById(R.id.eneighbor_detil_empty_ll)).contains("暂无评论哦~"));
        assertEquals("0", likes.getText().toString());

        Screens.tap(detail.findViewById(R.id.item_ll_zan));
        // The like count is polled rather than asserted at once, because the tap's effect may
        // arrive only after a network answer.
        TestSession.await(() -> "1".equals(likes.getText().toString()));

        ((EditText) detail.findViewById(R.id.eneighbor_detil_et)).setText("我去摆个摊");
        Screens.tap(detail.findViewById(R.id.eneighbor_detil_send));
        // The reply's success is checked four ways: the toast, the text in the detail's list, the
        // reply counter moving to 1, and the row in the backend's replies table.
        TestSession.await(() -> "回帖成功！".equals(ShadowToast.getTextOfLatestToast()));
        TestSession.await(() -> Screens.texts(detail.findViewById(R.id.eneighbor_detil_lv)).contains("我去摆个摊"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.item_ll_response_tv)).getText().toString());
        assertTrue(TestBackend.table("neighbourReplies").contains("我去摆个摊"));
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        FragmentActivity host = Screens.host(a -> new ENeighborContentFragment(101, a));
        RecyclerView list = host.findViewById(R.id.eneighbor_lvnew);
        TestSession.await(() -> list.getChildCount() == 2);
        ENeighborPostDetilActivity detail = openPost(host, 0);
        Screens.tap(detail.findViewById(R.id.eneighbor_detil_send));
        // With the input left empty, the screen only shows a toast. The backend's request log
        // confirms the reply endpoint was never called.
        assertEquals("请书写您的评论内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(TestBackend.requests().contains("/nerborhood/doReply"));
    }

    @Test
    public void hotPostsComeMostLikedFirstAndOpenTheHotDetail() {
        // The hot fragment is given community 102.
        FragmentActivity host = Screens.host(a -> new ENeighborHotContentFragment(102, a));
        RecyclerView list = host.findViewById(R.id.eneighbor_lvnew);
        // Three rows are expected. More than one child must be laid out because the test reads
        // both row 0 and row 1.
        TestSession.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        // 翠湖小区 的帖子赞最多（我已赞过）
        assertTrue(Screens.texts(list.getChildAt(0)).contains("翠湖小区地下车位出租，有意者留言"));
        // The most-liked post comes first, and its count of 2 includes the signed-in user's own
        // like.
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.item_ll_zan_tv)).getText().toString());

        // Tapping the reply area of row 1 starts the ordinary detail screen, not the hot one, as
        // the next assertion checks.
        Screens.tap(list.getChildAt(1).findViewById(R.id.item_ll_response));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ENeighborPostDetilActivity.class.getName(), next.getComponent().getClassName());
        // 热门帖子详情页取同样的 extras
        Intent hot = new Intent(host, ENeighborPostDetilHOTActivity.class).putExtras(next);
        ENeighborPostDetilHOTActivity detail = Robolectric.buildActivity(ENeighborPostDetilHOTActivity.class, hot).setup().get();
        // The hot detail counts as loaded once a seeded reply text shows in its list.
        TestSession.await(() -> Screens.texts(detail.findViewById(R.id.eneighbor_detil_lv)).contains("早上在花坛边看到过"));
    }
}
