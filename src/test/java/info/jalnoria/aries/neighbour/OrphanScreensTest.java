/*
 * Opens screens that the app's own navigation does not reach. Fragments are added over a
 * HomeActivity from Screens.home(), and activities are built directly. Each test checks the URL a
 * WebView loads for signed-in user 1, the titles shown, and which activity a tap or a link starts.
 * Where one is started, the test builds it from that intent to see what it loads.
 */
package info.jalnoria.aries.neighbour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import backend.TestBackend;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.LifeServiceActivity;
import info.jalnoria.aries.activity.WritePostsActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.showWait.WaitActivity;
import info.jalnoria.aries.activity.yilife.SelectVillageActivity;
import info.jalnoria.aries.fragment.Fragment_YiLifenew;
import info.jalnoria.aries.fragment.NeighborCircle.NeighborCircleFragment;
import info.jalnoria.aries.fragment.house_lease.TheThirdFragment;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.webview.MallNextPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens nothing in the app starts: the web neighbour circle, web write-post, life service, house lease tab, alternate home tab. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(app);
    }

    /** These fragments take the home screen as their activity: shown over it. */
    private static HomeActivity onHome(Fragment fragment) {
        HomeActivity home = Screens.home();
        // commitNow attaches the fragment synchronously, so getView() is ready once the method
        // returns.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Clears whatever the home screen started, so later checks see only what the fragment
        // starts.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static String startedClass(HomeActivity home) {
        // Consumes the next started intent, so each call reads a different start.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void webNeighbourCircleOpensItsWritePageAndItsLinks() {
        NeighborCircleFragment circle = new NeighborCircleFragment();
        HomeActivity home = onHome(circle);
        WebView web = circle.getView().findViewById(R.id.cus_webview);
        // userId=1 on the URL is the signed-in default user.
        assertEquals("https://pay.example:8088/nerborhood/page/neighborhood?userId=1", shadowOf(web).getLastLoadedUrl());

        Screens.tap(circle.getView().findViewById(R.id.id_home_editImg));
        Intent write = shadowOf(home).getNextStartedActivity();
        // Building the started MallNextPageActivity from its intent shows which URL the write
        // button passed to it.
        WebView writePage = Robolectric.buildActivity(MallNextPageActivity.class, write).setup().get().findViewById(R.id.cus_webview);
        assertEquals("https://pay.neighbor.example:8088/nerborhood/page/writeposts?userId=1", shadowOf(writePage).getLastLoadedUrl());

        String post = "https://pay.example:8088/nerborhood/page/detail?postId=2";
        // The return value is ignored; only the LifeServiceActivity the link starts is checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post);
        Intent life = shadowOf(home).getNextStartedActivity();
        LifeServiceActivity page = Robolectric.buildActivity(LifeServiceActivity.class, life).setup().get();
        assertEquals(post, shadowOf((WebView) page.findViewById(R.id.webview02)).getLastLoadedUrl());
    }

    @Test
    public void webWritePostClosesWhenThePageReturnsToTheCircle() {
        WritePostsActivity act = Robolectric.buildActivity(WritePostsActivity.class).setup().get();
        WebView web = act.findViewById(R.id.cus_webview);
        assertEquals("https://pay.service.example:8088/nerborhood/page/writeposts?userId=1", shadowOf(web).getLastLoadedUrl());
        assertEquals("发帖子", Screens.texts(act.findViewById(R.id.id_include_head_title)).get(0));
        // Only onPageStarted is called, with the circle URL, and the screen finishes in response.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://pay.service.example:8088/nerborhood/page/neighborhood?userId=1", null);
        assertTrue(act.isFinishing());
    }

    @Test
    public void houseLeaseTabOpensTheUsersHomePage() {
        TheThirdFragment lease = new TheThirdFragment();
        onHome(lease);
        WebView web = lease.getView().findViewById(R.id.cus_webview);
        assertEquals("https://pay.provider.example:8088/access/home/homeIndex?userId=1", shadowOf(web).getLastLoadedUrl());
        assertEquals("房屋租售", Screens.texts(lease.getView().findViewById(R.id.id_include_head_title)).get(0));
    }

    @Test
    public void alternateHomeTabPicksACommunityFromTheLocationBar() {
        SPUtils.put(app, "location_addr", "浦东新区阳光路1号");
        // The address is stored with the current time under location_addr_time, and the tab shows
        // that address.
        SPUtils.put(app, "location_addr_time", System.currentTimeMillis());
        Fragment_YiLifenew life = new Fragment_YiLifenew();
        HomeActivity home = onHome(life);
        assertEquals("浦东新区阳光路1号", Screens.texts(life.getView().findViewById(R.id.yi_location_tv)).get(0));
        Screens.tap(life.getView().findViewById(R.id.yi_location_rl));
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectVillageActivity.class.getName(), pick.getComponent().getClassName());
        // The shown address is forwarded as the location extra to SelectVillageActivity.
        assertEquals("浦东新区阳光路1号", pick.getStringExtra("location"));

        // With isLogin switched to false, the same tap now leads to LoginActivity instead.
        SPUtils.put(app, "isLogin", false);
        Screens.tap(life.getView().findViewById(R.id.yi_location_rl));
        assertEquals(LoginActivity.class.getName(), startedClass(home));
    }

    @Test
    public void waitScreenTellsTheDoorIsNotOpenYet() {
        // The opcode doorJin gives the title 智能门禁 and the not-yet-open message.
        Intent intent = new Intent(app, WaitActivity.class).putExtra("opcode", "doorJin");
        WaitActivity act = Robolectric.buildActivity(WaitActivity.class, intent).setup().get();
        assertEquals("智能门禁", Screens.texts(act.findViewById(R.id.id_include_head_title)).get(0));
        assertEquals("sorry,您所在的小区暂未开通此功能~", Screens.texts(act.findViewById(R.id.id_wait_content)).get(0));
        Screens.tap(act.findViewById(R.id.id_include_head_goback));
        assertTrue(act.isFinishing());
    }
}
