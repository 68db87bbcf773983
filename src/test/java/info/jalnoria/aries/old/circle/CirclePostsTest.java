/*
 * Robolectric tests of the neighbour-circle screens against a test backend, with the old login's
 * stored user. Each screen is built with setup(), and Circle.settle() runs before rows are read,
 * so every volley answer has been handled. Rows are read through Circle.rows and Circle.row, which
 * skip the pull-to-refresh header and footer. The tests cover narrowing hot posts by tag, the
 * community tab and opening a post, reloading on reopen, the older fragments, the tag menu's
 * result and the checks before writing a post.
 */
package info.jalnoria.aries.old.circle;

import static info.jalnoria.aries.old.circle.Circle.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.fragment.circleOfNeighborsTag.FragmentCircleofneighborsTag;
import info.jalnoria.aries.fragment.circleofneighbors.CommunityPostsFragment;
import info.jalnoria.aries.fragment.circleofneighbors.HotPostsFragment;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsActivity;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsPostsDetailActivity;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsSelectionMenuActivity;
import info.jalnoria.aries.ui.release.ReleaseMessageActivity;
import info.jalnoria.aries.ui.slidingmenu.personalinfomation.ModifyNickNameActivity;
import info.jalnoria.aries.utils.SPField;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The neighbour circle: hot and community posts, narrowed by a tag; the tag menu; who may write a post. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        Circle.signIn();
        // selectTagId is static, so it outlives any one activity. Resetting it to 0 keeps a tag
        // chosen in one test from narrowing the lists in the next.
        CircleOfNeighborsActivity.selectTagId = 0;
    }

    private static ListView list(Activity a, int id) {
        // The layout holds the pull-to-refresh wrapper. The ListView inside it carries the adapter
        // and receives item clicks.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void hotPostsThenATagThenMyCommunity() {
        CircleOfNeighborsActivity a = Robolectric.buildActivity(CircleOfNeighborsActivity.class).setup().get();
        Circle.settle();
        ListView hot = list(a, R.id.ptrl_hot_posts);
        assertEquals(3, Circle.rows(hot).getCount());
        assertEquals("二手婴儿车转让", text(Circle.row(hot, 0), R.id.posts_content));
        assertEquals("明早七点小区门口跑步", text(Circle.row(hot, 1), R.id.posts_content));
        assertEquals("1", text(Circle.row(hot, 1), R.id.tv_posts_item_img_praise_num));

        Fragment tags = null;
        // The loop checks every fragment and keeps the last tag fragment it finds. If none was
        // added, tags stays null and the next line fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            tags = f instanceof FragmentCircleofneighborsTag ? f : tags;
        }
        GridView grid = tags.getView().findViewById(R.id.view_circleofneighbors_tag_gv);
        // The grid's click is fired with no view. The activity then stores the id of the tag at
        // position 2, which is 20.
        grid.performItemClick(null, 2, 2); // 棋牌
        Circle.settle();
        assertEquals(20, CircleOfNeighborsActivity.selectTagId);
        assertEquals(1, Circle.rows(hot).getCount());
        assertEquals("周末有人一起打牌吗", text(Circle.row(hot, 0), R.id.posts_content));

        // Position 0 resets the tag choice before the community tab is opened.
        grid.performItemClick(null, 0, 0); // 全部
        Circle.click(a.findViewById(R.id.rb_title_community));
        Circle.settle();
        ListView community = list(a, R.id.ptrl_community_posts);
        assertEquals(1, Circle.rows(community).getCount());
        assertEquals("阳光花园", text(Circle.row(community, 0), R.id.user_address));
        // Position 1, not 0, because the refreshable list counts its header as position 0. The
        // started intent carries post id 2.
        community.performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CircleOfNeighborsPostsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("postId"));
    }

    @Test
    public void openedAgainTheListsAskTheServerAgain() {
        CircleOfNeighborsActivity first = Robolectric.buildActivity(CircleOfNeighborsActivity.class).setup().get();
        Circle.click(first.findViewById(R.id.rb_title_community));
        Circle.settle();
        // the posts are now kept on the phone: opened again, both lists still ask for the latest
        CircleOfNeighborsActivity a = Robolectric.buildActivity(CircleOfNeighborsActivity.class).setup().get();
        Circle.click(a.findViewById(R.id.rb_title_community));
        Circle.settle();
        // Two activities, each loading hot and community posts once, give four GETs. Circle.sent
        // counts only entries followed by a comma or closing bracket: a log "[GET /api/v1/posts,
        // GET /api/v1/posts]" splits into three parts, giving 2.
        assertEquals(4, Circle.sent("GET /api/v1/posts"));
        assertEquals(3, Circle.rows(list(a, R.id.ptrl_hot_posts)).getCount());
        assertEquals(1, Circle.rows(list(a, R.id.ptrl_community_posts)).getCount());
    }

    @Test
    public void olderListsShowTheSamePosts() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity hosts the older fragment alone. It shows the same backend posts
        // through its own row layout ids.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HotPostsFragment()).commitNow();
        Circle.settle();
        ListView hot = list(host, R.id.ptrl_hot_posts);
        assertEquals(3, Circle.rows(hot).getCount());
        assertEquals("明早七点小区门口跑步", text(Circle.row(hot, 1), R.id.tv_posts_item_img_content));

        FragmentActivity host2 = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment old = new CommunityPostsFragment();
        // 旧的邻里圈页先加入再切换显示
        host2.getSupportFragmentManager().beginTransaction().add(android.R.id.content, old).hide(old).commitNow();
        host2.getSupportFragmentManager().beginTransaction().show(old).commitNow();
        Circle.settle();
        ListView community = list(host2, R.id.ptrl_community_posts);
        assertEquals(1, Circle.rows(community).getCount());
        assertEquals("同小区", text(Circle.row(community, 0), R.id.tv_posts_item_img_community));
    }

    @Test
    public void tagMenuOffersEveryTag() {
        CircleOfNeighborsSelectionMenuActivity menu =
                Robolectric.buildActivity(CircleOfNeighborsSelectionMenuActivity.class).setup().get();
        GridView grid = menu.findViewById(R.id.gv_selection);
        assertEquals(15, grid.getAdapter().getCount());
        // 只有 12 种颜色：第 13 个起循环使用
        assertEquals("垂钓", text(grid.getAdapter().getView(14, null, grid), R.id.tv_selection_item_tag_name));
        // Picking position 1 finishes with RESULT_OK and puts that tag's id, 33, under
        // SELECTION_TAG_ID. The 0 passed to getIntExtra is only the default for a missing extra.
        grid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertEquals(33, shadowOf(menu).getResultIntent().getIntExtra(CircleOfNeighborsSelectionMenuActivity.SELECTION_TAG_ID, 0));
    }

    @Test
    public void writingAPostNeedsLoginAndNickname() {
        CircleOfNeighborsActivity a = Robolectric.buildActivity(CircleOfNeighborsActivity.class).setup().get();
        View write = a.findViewById(R.id.ll_page_title_selection);
        Circle.click(write);
        assertEquals(ReleaseMessageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Saving the stored user with an empty name keeps the login but fails the nickname check.
        // That check is reached only once the login check passes.
        SPField.UserInfoSP.saveUseInfo(a, withName(""), false);
        Circle.click(write);
        assertEquals("您还未设置昵称,请设置后操作", ShadowToast.getTextOfLatestToast());
        assertEquals(ModifyNickNameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // With the stored user cleared, the login check fails first.
        SPField.UserInfoSP.clear(a);
        Circle.click(write);
        assertEquals("您还未登录,请登录后操作", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static info.jalnoria.aries.bean.LoginUserInfo withName(String name) {
        // Starts from the stored user written by Circle.signIn and changes only its name, so the
        // saved user differs from the signed-in one in its name alone.
        info.jalnoria.aries.bean.LoginUserInfo u = SPField.UserInfoSP.getUserInfo(RuntimeEnvironment.getApplication());
        u.setName(name);
        return u;
    }
}
