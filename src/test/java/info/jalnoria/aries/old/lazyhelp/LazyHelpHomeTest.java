/*
 * Tests the lazy-help home screens against a fresh TestBackend. All tests but
 * signedOutResidentIsSentToLogin sign in the old-style session first. The new home's grid is
 * filled from the server's menu, and its cells open their screens through started intents. A
 * shortcut picked in the iBox shows up in the home grid once the box is destroyed. The old home is
 * checked for its fixed shortcuts and for sending a signed-out resident to login.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.row;
import static info.jalnoria.aries.old.lazyhelp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.lazyhelp.CommunityActivityListActivity;
import info.jalnoria.aries.ui.lazyhelp.LazyHelpActivity;
import info.jalnoria.aries.ui.lazyhelp.LazyHelpNewActivity;
import info.jalnoria.aries.ui.lazyhelp.iBoxActivity;
import info.jalnoria.aries.utils.SPField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The lazy-help home screens: the menu the server offers, its shortcuts, and editing them in the iBox. */
@RunWith(RobolectricTestRunner.class)
public class LazyHelpHomeTest {

    @Before
    public void setUp() {
        // Sign-in is left to each test so that one test can run signed out.
        TestBackend.start();
    }

    @Test
    public void menuFromServerOpensItsScreens() {
        TestSession.signInOld(RuntimeEnvironment.getApplication());
        LazyHelpNewActivity home = Robolectric.buildActivity(LazyHelpNewActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.dynamic_grid);
        // Waits for both the six menu cells and the two stored ad images before reading the title.
        TestSession.await(() -> grid.getAdapter().getCount() == 6 && SPField.LazyADImage.getAdList(home).size() == 2);
        // the title shows the chosen community until the location answers with no position (no fix on this phone)
        assertEquals("无法获取当前位置", text(home.getWindow().getDecorView(), R.id.tv_page_title));
        assertEquals("社区活动", text(row(grid, 0), R.id.item_title));
        assertEquals("全部", text(row(grid, 5), R.id.item_title));
        // Position 0 opens the activity list, while the last cell, 全部 at position 5, opens
        // iBoxActivity.
        grid.performItemClick(null, 0, 0);
        assertEquals(CommunityActivityListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 5, 5);
        assertEquals(iBoxActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutAddedInTheBoxShowsOnHome() {
        TestSession.signInOld(RuntimeEnvironment.getApplication());
        LazyHelpNewActivity home = Robolectric.buildActivity(LazyHelpNewActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.dynamic_grid);
        TestSession.await(() -> grid.getAdapter().getCount() == 6);
        ActivityController<iBoxActivity> box = Robolectric.buildActivity(iBoxActivity.class).setup();
        GridView others = box.get().findViewById(R.id.gv_ibox_other);
        // The box's other grid lists three items, and its adapter items are the names themselves.
        assertEquals(3, others.getAdapter().getCount());
        assertEquals("停车缴费", others.getAdapter().getItem(0));
        others.performItemClick(null, 0, 0);
        // The box is taken through pause, stop and destroy before the home grid is read. The grid
        // then has 7 cells, with the new shortcut at position 5, where 全部 stood before.
        box.pause().stop().destroy();
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("停车缴费", text(row(grid, 5), R.id.item_title));
    }

    @Test
    public void oldHomeShortcuts() {
        TestSession.signInOld(RuntimeEnvironment.getApplication());
        LazyHelpActivity home = Robolectric.buildActivity(LazyHelpActivity.class).setup().get();
        // item_2 opens the activity list, while item_1 only shows a coming-soon toast.
        Ui.click(home.findViewById(R.id.iv_community_service_grid_item_2));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CommunityActivityListActivity.class.getName(), next.getComponent().getClassName());
        Ui.click(home.findViewById(R.id.iv_community_service_grid_item_1));
        assertEquals("2015年度物业服务满意度调查即将上线，无限期待...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutResidentIsSentToLogin() {
        LazyHelpActivity home = Robolectric.buildActivity(LazyHelpActivity.class).setup().get();
        // Without sign-in, the same shortcut starts LoginActivity and shows the not-logged-in
        // toast instead.
        Ui.click(home.findViewById(R.id.iv_community_service_grid_item_2));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您还没有登录,请登录后使用该功能", ShadowToast.getTextOfLatestToast());
    }
}
