/*
 * Robolectric tests of the side menu's lists against a test backend, signed in with the old
 * login's stored user before each test. open() builds an activity fully and settles every volley
 * request before returning, so rows can be read at once. list() handles both a pull-to-refresh
 * wrapper and a bare ListView. openedPost() reads the post id from the next started activity.
 * Several tests open a screen twice and count GET requests, to show that a list kept on the phone
 * is still refreshed from the server.
 */
package info.jalnoria.aries.old.circle;

import static info.jalnoria.aries.old.circle.Circle.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.slidingmenu.FavoritePostsActivity;
import info.jalnoria.aries.ui.slidingmenu.FavoriteStoreActivity;
import info.jalnoria.aries.ui.slidingmenu.MessageActivity;
import info.jalnoria.aries.ui.slidingmenu.SelfCommentActivity;
import info.jalnoria.aries.ui.slidingmenu.SelfHomePageActivity;
import info.jalnoria.aries.ui.slidingmenu.post.SelfHomePagePostActivity;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The side menu's lists: my messages, my comments, home pages, favourite posts and stores. */
@RunWith(RobolectricTestRunner.class)
public class MyCircleTest {

    @Before
    public void setUp() {
        TestBackend.start();
        Circle.signIn();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // Screens that need no extras get a null intent. The home pages pass the intent from
        // getOpenIntent with a user id.
        T a = Robolectric.buildActivity(c, i).setup().get();
        Circle.settle();
        return a;
    }

    private static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        // Some layouts wrap the ListView in a pull-to-refresh view and others hold it directly.
        // Either way, the ListView that receives item clicks is returned.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    private static String openedPost(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call sees the screen
        // started by the latest click.
        return shadowOf(a).getNextStartedActivity().getStringExtra("postId");
    }

    @Test
    public void messagesShowLikesAndRepliesToMyPosts() {
        MessageActivity m = open(MessageActivity.class, null);
        ListView msgs = list(m, R.id.prlv_message_list);
        assertEquals(2, Circle.rows(msgs).getCount());
        View like = Circle.row(msgs, 0);
        assertEquals("李四", text(like, R.id.tv_self_comment_item_my_nickname));
        assertEquals("赞了", text(like, R.id.tv_messages_action));
        assertEquals("明早七点小区门口跑步", text(like, R.id.tv_self_comment_item_posts_content));
        View reply = Circle.row(msgs, 1);
        assertEquals("回复", text(reply, R.id.tv_messages_action));
        assertEquals("算我一个", text(reply, R.id.tv_self_comment_item_comment_content));
        // The click goes to the post area inside the row rather than the row itself. It opens that
        // post's details with id 2.
        reply.findViewById(R.id.ll_self_comment_item_posts).performClick();
        assertEquals("2", openedPost(m));
    }

    @Test
    public void myCommentsWithTheirPosts() {
        SelfCommentActivity c = open(SelfCommentActivity.class, null);
        ListView mine = list(c, R.id.prlv_my_comment_list);
        assertEquals(1, Circle.rows(mine).getCount());
        View row = Circle.row(mine, 0);
        assertEquals("我", text(row, R.id.tv_self_comment_item_my_nickname));
        assertEquals("我来", text(row, R.id.tv_self_comment_item_comment_content));
        assertEquals("周末有人一起打牌吗", text(row, R.id.tv_self_comment_item_posts_content));
        row.findViewById(R.id.ll_self_comment_item_posts).performClick();
        assertEquals("1", openedPost(c));

        // opened again, with the comments kept on the phone, it asks the server again
        SelfCommentActivity again = open(SelfCommentActivity.class, null);
        // Two opens give two comment GETs, each counted as one whole request entry in the backend
        // log.
        assertEquals(2, Circle.sent("GET /api/v1/comments"));
        assertEquals(1, Circle.rows(list(again, R.id.prlv_my_comment_list)).getCount());
    }

    @Test
    public void myHomePageListsMyPosts() {
        SelfHomePageActivity h = open(SelfHomePageActivity.class,
                SelfHomePageActivity.getOpenIntent(RuntimeEnvironment.getApplication(), "1"));
        assertEquals("张三", text(h, R.id.tv_self_homepage_user_nickname));
        assertEquals("阳光花园", text(h, R.id.tv_self_homepage_community_name));
        assertEquals("1", text(h, R.id.tv_self_homepage_posts_count));
        ListView posts = list(h, R.id.lv_self_homepage_list);
        assertEquals("明早七点小区门口跑步", text(Circle.row(posts, 0), R.id.tv_posts_item_img_content));
        assertEquals("同小区", text(Circle.row(posts, 0), R.id.tv_posts_item_img_community));
        posts.performItemClick(null, 1, 1);
        assertEquals("2", openedPost(h));
    }

    @Test
    public void aNeighboursHomePage() {
        SelfHomePagePostActivity h = open(SelfHomePagePostActivity.class,
                SelfHomePagePostActivity.getOpenIntent(RuntimeEnvironment.getApplication(), "2"));
        assertEquals("李四", text(h, R.id.tv_self_homepage_user_nickname));
        assertEquals("翠湖小区", text(h, R.id.tv_self_homepage_community_name));
        assertEquals("喜欢打牌", text(h, R.id.tv_self_homepage_intro));
        assertEquals("2", text(h, R.id.tv_self_homepage_posts_count));
        ListView posts = list(h, R.id.lv_self_homepage_list);
        // This row is read through the text-row layout ids, while one's own home page was read
        // through the image-row ids.
        assertEquals("翠湖小区", text(Circle.row(posts, 0), R.id.tv_posts_item_text_community));
    }

    @Test
    public void favouritePosts() {
        FavoritePostsActivity f = open(FavoritePostsActivity.class, null);
        ListView posts = list(f, R.id.prlv_posts_favorite);
        assertEquals(1, Circle.rows(posts).getCount());
        assertEquals("二手婴儿车转让", text(Circle.row(posts, 0), R.id.tv_posts_item_text_content));
        posts.performItemClick(null, 1, 1);
        assertEquals("3", openedPost(f));

        // opened again, with the favourites kept on the phone, it asks the server again
        FavoritePostsActivity again = open(FavoritePostsActivity.class, null);
        // The favourites come from the posts path, so two opens count as two GETs of it.
        assertEquals(2, Circle.sent("GET /api/v1/posts"));
        assertEquals(1, Circle.rows(list(again, R.id.prlv_posts_favorite)).getCount());
    }

    @Test
    public void dropAFavouriteStore() {
        FavoriteStoreActivity f = open(FavoriteStoreActivity.class, null);
        ListView stores = list(f, R.id.favorite_pull_refresh_list);
        assertEquals(2, Circle.rows(stores).getCount());
        assertEquals("好邻居便利店", text(Circle.row(stores, 0), R.id.tv_store_name));

        // Deleting works only after the edit toggle. With nothing ticked, the delete is refused
        // and no store is removed.
        Circle.click(f.findViewById(R.id.ll_favorite_title_edit));
        assertEquals("取消", text(f, R.id.tv_favorite_title_edit));
        Circle.click(f.findViewById(R.id.btn_favorite_delete));
        assertEquals("您还没有勾选要取消收藏的店铺", ShadowToast.getTextOfLatestToast());

        // Position 1 ticks the first store, since the pull-to-refresh header takes position 0. The
        // delete then sends its request, and settle waits for the answer before the toast and row
        // count are checked.
        stores.performItemClick(Circle.row(stores, 0), 1, 0);
        Circle.click(f.findViewById(R.id.btn_favorite_delete));
        Circle.settle();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Circle.rows(stores).getCount());
        // The backend's own table confirms that the ticked store was removed and the other kept,
        // beyond the row count on screen.
        assertFalse(TestBackend.table("favoriteStores").contains("好邻居便利店"));
        assertTrue(TestBackend.table("favoriteStores").contains("阿强洗衣"));
    }
}
