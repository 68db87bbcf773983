/*
 * Exercises a post's detail page and its "more" menu under Robolectric, with TestBackend restarted
 * and the user signed in before each test. open builds the detail activity from getOpenIntent and
 * settles. comments unwraps the ListView inside the pull-to-refresh view. more opens the detail
 * page, taps its more button and builds the menu from the intent the page started. The tests then
 * check view text, toasts, the result code and rows in the circleComments, circleLikes,
 * circleFavorites, circleReports and circlePosts tables.
 */
package info.jalnoria.aries.old.circle;

import static info.jalnoria.aries.old.circle.Circle.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsPostsDetailActivity;
import info.jalnoria.aries.ui.circleofneighbors.PostsDetailMoreActivity;
import info.jalnoria.aries.ui.circleofneighbors.ReportActivity;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A post's page: its comments, commenting, liking; its menu: favourite, share, report, delete. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Before
    public void setUp() {
        TestBackend.start();
        Circle.signIn();
    }

    /**
     * Passes "net" and 0 along with the post id. Settling before returning lets callers read the
     * post's content straight away, as postShowsItsCommentsAndTakesMine does.
     */
    private static CircleOfNeighborsPostsDetailActivity open(String postId) {
        Intent i = CircleOfNeighborsPostsDetailActivity.getOpenIntent(RuntimeEnvironment.getApplication(), "net", postId, 0);
        CircleOfNeighborsPostsDetailActivity d = Robolectric.buildActivity(CircleOfNeighborsPostsDetailActivity.class, i)
                .setup().get();
        Circle.settle();
        return d;
    }

    private static ListView comments(CircleOfNeighborsPostsDetailActivity d) {
        // The comment rows live in the ListView that PullToRefreshListView wraps, not in the
        // pull-to-refresh view itself.
        return ((PullToRefreshListView) d.findViewById(R.id.prlv_posts_detail)).getRefreshableView();
    }

    /** The post's "more" menu, opened from its page. */
    private static PostsDetailMoreActivity more(String postId) {
        CircleOfNeighborsPostsDetailActivity d = open(postId);
        Circle.click(d.findViewById(R.id.ib_posts_detail_more));
        // The menu is built from the exact intent the detail page started, so whatever the page
        // put on that intent reaches the menu.
        PostsDetailMoreActivity m = Robolectric.buildActivity(PostsDetailMoreActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        Circle.settle();
        return m;
    }

    @Test
    public void postShowsItsCommentsAndTakesMine() {
        // Post 2 starts with one comment in its list.
        CircleOfNeighborsPostsDetailActivity d = open("2");
        assertEquals("明早七点小区门口跑步", text(d, R.id.tv_posts_detail_content));
        assertEquals("同小区", text(d, R.id.tv_posts_detail_communtiy));
        ListView list = comments(d);
        assertEquals(1, Circle.rows(list).getCount());
        assertEquals("算我一个", text(Circle.row(list, 0), R.id.tv_posts_comment_content));

        ((EditText) d.findViewById(R.id.et_posts_detail_comment)).setText("七点见");
        Circle.click(d.findViewById(R.id.btn_posts_detail_send_comment));
        Circle.settle();
        // The count goes from 1 to 2 and the new comment is row 0, so a sent comment is shown
        // first. The backend row ties it to postsId 2.
        assertEquals(2, Circle.rows(list).getCount());
        assertEquals("七点见", text(Circle.row(list, 0), R.id.tv_posts_comment_content));
        assertTrue(TestBackend.find("circleComments", "content", "七点见").contains("\"postsId\":2"));
    }

    @Test
    public void emptyCommentIsNotSent() {
        CircleOfNeighborsPostsDetailActivity d = open("2");
        // With the field left empty, the send is refused by toast and the list still holds its
        // single row.
        Circle.click(d.findViewById(R.id.btn_posts_detail_send_comment));
        assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Circle.rows(comments(d)).getCount());
    }

    @Test
    public void likeAndTakeItBack() {
        CircleOfNeighborsPostsDetailActivity d = open("2");
        assertEquals("1", text(d, R.id.tv_posts_detail_praise_num));
        Circle.click(d.findViewById(R.id.ll_posts_detail_praise));
        Circle.settle();
        assertEquals("2", text(d, R.id.tv_posts_detail_praise_num));
        // Splitting the raw circleLikes table on "postsId" gives one more piece than there are
        // matches. So length - 1 == 2 means two like rows: the one the count of 1 reflected, plus
        // this user's.
        assertEquals(2, TestBackend.table("circleLikes").split("postsId").length - 1);

        // Advances the main looper's clock by a second between the two taps. The second tap takes
        // the like back and brings the count to 1 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Circle.click(d.findViewById(R.id.ll_posts_detail_praise));
        Circle.settle();
        assertEquals("1", text(d, R.id.tv_posts_detail_praise_num));
    }

    @Test
    public void removedPostSaysSo() {
        // Post 99 is not in the backend, so the page shows its not-found message in the load-more
        // footer.
        CircleOfNeighborsPostsDetailActivity d = open("99");
        assertEquals("您所查看的帖子不存在或已被删除!", text(d, R.id.tv_list_loadmore));
    }

    @Test
    public void favouriteAPostThenDropIt() {
        PostsDetailMoreActivity m = more("1");
        // On post 1's menu the delete row is INVISIBLE. Deletion is tested on post 2 instead.
        assertEquals(View.INVISIBLE, m.findViewById(R.id.ll_posts_delete).getVisibility());
        Circle.click(m.findViewById(R.id.ll_posts_favorite));
        Circle.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The favourite is stored with postsId 1 and userId 1 next to each other in the JSON.
        assertTrue(TestBackend.table("circleFavorites").contains("\"postsId\":1,\"userId\":1"));

        // A freshly opened menu for the same post makes the same row undo the favourite, and the
        // circleFavorites table then has no row for post 1.
        PostsDetailMoreActivity again = more("1");
        Circle.click(again.findViewById(R.id.ll_posts_favorite));
        Circle.settle();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!TestBackend.table("circleFavorites").contains("\"postsId\":1"));
    }

    @Test
    public void shareToWeChatFriends() {
        // Registers a handler for image ACTION_SEND so the package manager resolves one for the
        // ll_share_wx_friend path. The ll_share_qq_friend row finds none and answers with its
        // not-installed toast.
        ResolveInfo wx = new ResolveInfo();
        wx.activityInfo = new ActivityInfo();
        wx.activityInfo.packageName = "com.tencent.mm";
        wx.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, wx);

        PostsDetailMoreActivity m = more("1");
        Circle.click(m.findViewById(R.id.ll_share_qq_friend));
        assertEquals("您还没有安装QQ!", ShadowToast.getTextOfLatestToast());
        Circle.click(m.findViewById(R.id.ll_share_wx_friend));
        // Idling the main looper for two seconds runs the work scheduled in that window before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(m.isFinishing());
    }

    @Test
    public void reportAPost() {
        PostsDetailMoreActivity m = more("1");
        Circle.click(m.findViewById(R.id.ll_posts_report));
        ReportActivity r = Robolectric.buildActivity(ReportActivity.class, shadowOf(m).getNextStartedActivity())
                .setup().get();
        // Saving before any reason is chosen is refused with a toast.
        Circle.click(r.findViewById(R.id.ll_page_title_save));
        assertEquals("您还没有选择举报理由!", ShadowToast.getTextOfLatestToast());

        ListView reasons = r.findViewById(R.id.lv_report);
        assertEquals("谣言", text(Circle.row(reasons, 1), R.id.tv_report_name));
        // The reason at position 1 is clicked. The stored report then carries remarks [2] for post
        // 1.
        reasons.performItemClick(Circle.row(reasons, 1), 1, 1);
        Circle.click(r.findViewById(R.id.ll_page_title_save));
        Circle.settle();
        assertEquals("举报成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
        assertTrue(TestBackend.find("circleReports", "postsId", 1).contains("\"remarks\":[2]"));
    }

    @Test
    public void deleteMyOwnPost() {
        PostsDetailMoreActivity m = more("2");
        Circle.click(m.findViewById(R.id.ll_posts_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The delete only goes through after the confirm dialog's positive button. The menu then
        // sets RESULT_CODE_DELETE for its caller, and the circlePosts row with id 2 is gone.
        Circle.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        Circle.settle();
        assertEquals("删除帖子成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PostsDetailMoreActivity.RESULT_CODE_DELETE, shadowOf(m).getResultCode());
        assertNull(TestBackend.find("circlePosts", "id", 2));
    }
}
