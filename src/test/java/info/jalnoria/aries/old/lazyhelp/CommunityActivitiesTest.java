/*
 * Checks the old community-activity screens against a fresh TestBackend, with the old-style
 * session signed in. setUp opens the list and waits for its four rows. It then opens row 1 and
 * waits until the detail's list holds three rows, so each test starts on that activity's page. The
 * tests check the comment rows and the oldActivityComments table after a comment is sent or
 * refused.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.row;
import static info.jalnoria.aries.old.lazyhelp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.ui.lazyhelp.CommunityActivityDetailActivity;
import info.jalnoria.aries.ui.lazyhelp.CommunityActivityListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The resident reads his community's activities, opens one and comments on it. */
@RunWith(RobolectricTestRunner.class)
public class CommunityActivitiesTest {

    private CommunityActivityDetailActivity detail;
    private ListView comments;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signInOld(RuntimeEnvironment.getApplication());
        CommunityActivityListActivity list = Robolectric.buildActivity(CommunityActivityListActivity.class).setup().get();
        ListView rows = ((com.zsq.zsqpulltorefresh.PullToRefreshListView) list.findViewById(R.id.ptrl_community_activity_list)).getRefreshableView();
        TestSession.await(() -> rows.getAdapter().getCount() == 4);
        assertEquals("端午包粽子", text(row(rows, 1), R.id.tv_activity_title));
        assertEquals("亲子读书会", text(row(rows, 2), R.id.tv_activity_title));
        // Row 1, 端午包粽子, is the activity both tests work on.
        rows.performItemClick(null, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        detail = Robolectric.buildActivity(CommunityActivityDetailActivity.class, next).setup().get();
        comments = detail.findViewById(R.id.lv_activity_detail);
        // The detail list shows three rows while the table holds one comment. So the list has two
        // rows besides comments, and the seeded comment sits at row 1.
        TestSession.await(() -> comments.getAdapter().getCount() == 3);
    }

    @Test
    public void commentIsAddedOnTop() {
        assertEquals("端午包粽子", text(detail.getWindow().getDecorView(), R.id.tv_activity_detail_title));
        assertEquals("我家报两个人", text(row(comments, 1), R.id.tv_activity_comment_content));
        ((EditText) detail.findViewById(R.id.et_activity_detail_comment)).setText("算我一个");
        Ui.click(detail.findViewById(R.id.btn_activity_detail_send_comment));
        // Sending adds one row. The new comment takes position 1, above the seeded one, under the
        // signed-in user's nickname, and is stored with userId 1.
        TestSession.await(() -> comments.getAdapter().getCount() == 4);
        assertEquals("算我一个", text(row(comments, 1), R.id.tv_activity_comment_content));
        assertEquals("张三", text(row(comments, 1), R.id.tv_activity_comment_author_nickname));
        assertTrue(TestBackend.find("oldActivityComments", "content", "算我一个").contains("\"userId\":1"));
    }

    @Test
    public void emptyCommentIsNotSent() {
        Ui.click(detail.findViewById(R.id.btn_activity_detail_send_comment));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Parses the whole table as a JSON array, which still holds only the seeded comment.
        assertEquals(1, com.alibaba.fastjson.JSON.parseArray(TestBackend.table("oldActivityComments")).size());
    }
}
