/*
 * Runs the home screen under Robolectric against the test backend. setUp prepares the phone, and
 * only the tests that need it sign in. openHome builds HomeActivity and waits until the life tab's
 * icon grid and both ads are in place, running the main looper's clock forward on each check so
 * delayed posts fire. The grid, tapGrid and tapAd helpers find an icon by name across the grid
 * pages, or an ad by position, tap it, and return the intent started through the application. The
 * tests cover what each icon and ad opens, logged-out and expired-token cases, the cached place
 * list, the forced update, tab switching, the door-code and service buttons, and leaving the app
 * with two back presses.
 */
package info.jalnoria.aries.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import backend.TestBackend;
import com.zhy.http.okhttp.OkHttpUtils;
import info.jalnoria.aries.App;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.DialWebviewActivity;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.houserental.HouseRentalIndexActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.qrcode2door.QrCode2DoorActivity;
import info.jalnoria.aries.activity.repair.RepairActivity;
import info.jalnoria.aries.activity.smartcard.SmartCardIndexActivity;
import info.jalnoria.aries.db.entity.GridIndexEntity;
import info.jalnoria.aries.fragment.ChangeMallFragment;
import info.jalnoria.aries.fragment.Fragment_My;
import info.jalnoria.aries.fragment.Fragment_YiLife;
import info.jalnoria.aries.fragment.NeighborCircle.ENeighborCircleFragment;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.webview.MallNextPageActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The home screen, its life tab (grid, banners, ads, notices), its checks, tabs and buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Started activities are read from this application's shadow in tapGrid and tapAd.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        Phone.prepare(app);
    }

    private HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView ads = home.findViewById(R.id.advs_listview);
        // The condition first runs the clock 100 ms, then needs the page holding the cart icon and
        // both ad rows, so openHome returns only once the tab is laid out.
        TestSession.await(() -> later(100) && grid(home, "购物车") != null && ads.getChildCount() == 2);
        return home;
    }

    /** Lets the app's clock run on (its delayed posts are due). */
    private static boolean later(long millis) {
        // Always returns true, so it can come first in an && condition and advance the clock on
        // every check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }

    /** The grid page holding the icon with that name, or null. */
    private static GridView grid(HomeActivity home, String name) {
        ViewPager pager = home.findViewById(R.id.viewpager2);
        // Only pages the pager has already created as children are searched; with this backend's
        // 12 icons, page 0 holds 8 and page 1 holds 4.
        for (int p = 0; p < pager.getChildCount(); p++) {
            GridView gv = (GridView) pager.getChildAt(p);
            for (int i = 0; i < gv.getCount(); i++) {
                // Each grid item is a GridIndexEntity, matched on its name field.
                if (name.equals(((GridIndexEntity) gv.getItemAtPosition(i)).name)) {
                    return gv;
                }
            }
        }
        return null;
    }

    /** Swipes to the icon's page and taps it (a second apart, as the code ignores quick repeats). */
    private Intent tapGrid(HomeActivity home, String name) {
        // Running the clock 2 s first puts this tap beyond the quick-repeat window of the previous
        // one.
        later(2000);
        GridView gv = grid(home, name);
        for (int i = 0; i < gv.getCount(); i++) {
            if (name.equals(((GridIndexEntity) gv.getItemAtPosition(i)).name)) {
                ((ViewPager) home.findViewById(R.id.viewpager2)).setCurrentItem((int) gv.getItemIdAtPosition(i) / 8);
                // The item id divided by 8 picks the pager page, so an id of 9 selects page 1 by
                // integer division; the click then goes to the item listener with the row view,
                // position and id.
                gv.performItemClick(gv.getChildAt(i), i, gv.getItemIdAtPosition(i));
                return shadowOf(app).getNextStartedActivity();
            }
        }
        throw new AssertionError(name);
    }

    private Intent tapAd(HomeActivity home, int position) {
        // Same 2 s wait as tapGrid; the position is also passed as the item id.
        later(2000);
        ListView ads = home.findViewById(R.id.advs_listview);
        ads.performItemClick(ads.getChildAt(position), position, position);
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void lifeTabShowsGridBannersAdsAndNotices() {
        HomeActivity home = openHome();
        // no position on this phone: the location bar says it failed
        assertEquals("定位失败", ((TextView) home.findViewById(R.id.yi_location_tv)).getText().toString());
        // 12 个图标，每页 8 个
        assertEquals(8, grid(home, "物业缴费").getCount());
        // Twelve icons at eight per page leave 12 - 8 = 4 on the second page.
        assertEquals(4, grid(home, "购物车").getCount());
        assertEquals(2, ((ListView) home.findViewById(R.id.advs_listview)).getCount());
        ViewFlipper tips = home.findViewById(R.id.tip_view);
        // The notices flipper fills later than the grid, so it gets its own wait with the clock
        // running.
        TestSession.await(() -> later(100) && tips.getChildCount() == 2);
        assertEquals("3月5日上午9点至11点1号楼停水，请提前储水", ((TextView) tips.getChildAt(0)).getText().toString());
        // The banner pager only has to have at least one page.
        assertTrue(((ViewPager) home.findViewById(R.id.viewpager1)).getAdapter().getCount() > 0);
        assertTrue(TestBackend.requests().contains("GET /access/icon/getAppIconList"));
    }

    @Test
    public void turningThePhoneWhileTheLifeTabLoads() {
        // recreate right after setup replaces the screen while the first screen's grid and ad
        // requests are still open. Splitting the log on the ad action yields three parts once it
        // has appeared twice, one request per screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        // both the first screen and the turned one ask for the grid and the ads; the first gets its answers late
        TestSession.await(() -> later(100) && TestBackend.requests().split("accessAdvImagesAction").length == 3
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // One more clock step lets the first screen's late answers be handled; the turned screen
        // must still show exactly 2 ads.
        later(100);
        assertEquals(2, ((ListView) home.findViewById(R.id.advs_listview)).getCount());
    }

    @Test
    public void gridCodesOpenTheirScreens() {
        TestSession.signIn(app);
        HomeActivity home = openHome();
        Intent fee = tapGrid(home, "物业缴费");
        assertEquals(MyHouseListActivity.class.getName(), screen(fee));
        // The fee icon must pass the property flag and a monthCard value of 25 to the house list.
        assertEquals("property", fee.getStringExtra("propertyPayFlg"));
        assertEquals(25, fee.getIntExtra("monthCard", 0));
        assertEquals(RepairActivity.class.getName(), screen(tapGrid(home, "报事报修")));
        assertEquals(HouseRentalIndexActivity.class.getName(), screen(tapGrid(home, "房屋租赁")));
        Intent cart = tapGrid(home, "购物车");
        assertEquals(MallNextPageActivity.class.getName(), screen(cart));
        // The cart passes its url and the signed-in token as separate extras, not joined into one
        // url.
        assertEquals("https://wap.mall.example/GoodsCart/index", cart.getStringExtra("url"));
        assertEquals("tk-1", cart.getStringExtra("token"));
    }

    @Test
    public void gridAsksToLogInFirst() {
        // Nobody is signed in here, so both icons must lead to the login screen instead of their
        // own pages.
        HomeActivity home = openHome();
        assertEquals(LoginActivity.class.getName(), screen(tapGrid(home, "报事报修")));
        assertEquals(LoginActivity.class.getName(), screen(tapGrid(home, "购物车")));
    }

    @Test
    public void adsOpenTheirPages() {
        TestSession.signIn(app);
        HomeActivity home = openHome();
        Intent web = tapAd(home, 0);
        assertEquals(DialWebviewActivity.class.getName(), screen(web));
        // The first ad carries a web address and opens the web page with it; the second opens a
        // native screen.
        assertEquals("https://pms.lifeservice.example/ad/1", web.getStringExtra("url"));
        assertEquals(SmartCardIndexActivity.class.getName(), screen(tapAd(home, 1)));
    }

    @Test
    public void rejectedTokenAsksToLogInAgain() {
        TestSession.signIn(app);
        // The token is replaced after sign-in, so the backend rejects it while the app still holds
        // a login.
        SPUtils.put(app, "token", "tk-expired");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The expiry dialog is the support-library AlertDialog, unlike the platform dialog the
        // update test reads.
        TestSession.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请去登录！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The login flag is already cleared while the dialog is showing, before the user confirms
        // it.
        assertFalse((Boolean) SPUtils.get(app, "isLogin", false));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void placesAreCachedForTheHouseForms() {
        // The static city list in App is given null before the home screen loads places, so the
        // size check below refers to this load.
        App.add2CityDataList(null);
        TestSession.signIn(app);
        openHome();
        // Runs the clock 3 s so delayed work started after the home screen opens can fire before
        // the wait.
        later(3000);
        TestSession.await(() -> App.getCityDataList().size() == 1);
        assertEquals("上海市", App.getCityDataList().get(0).getProvinceName());
        // One province is expected, whose first city holds two communities.
        assertEquals(2, App.getCityDataList().get(0).getCitys().get(0).getCommunitys().size());
    }

    @Test
    public void olderInstalledVersionGetsTheForcedUpdate() {
        // A versionCode of 100 makes the installed app older than the backend's version, which
        // must bring up the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 100;
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新啦", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("3.6.5"));
        // The forced update cannot be dismissed, so the dialog must not be cancelable.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void tabsSwitchBetweenLifeNeighboursMallAndMy() {
        TestSession.signIn(app);
        HomeActivity home = openHome();

        // Every tab click is followed by an idle so the fragment transaction has run before
        // assertShown reads the hidden flags.
        home.findViewById(R.id.home_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(home, ENeighborCircleFragment.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_eneighbor_content).getVisibility());
        home.findViewById(R.id.id_publish).performClick();
        // The publish button must at least query the default community from the backend.
        TestSession.await(() -> TestBackend.requests().contains("GET /api/common/defaultCommunity"));

        home.findViewById(R.id.home_tab_mall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(home, ChangeMallFragment.class);
        WebView mall = home.findViewById(R.id.cus_webview);
        TestSession.await(() -> shadowOf(mall).getLastLoadedUrl() != null);
        // The mall tab loads its page with the token added as a query parameter.
        assertEquals("https://wap.shop.example/Tag/index?token=tk-1", shadowOf(mall).getLastLoadedUrl());

        home.findViewById(R.id.home_tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(home, Fragment_My.class);

        home.findViewById(R.id.home_tab_life).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(home, Fragment_YiLife.class);
    }

    /**
     * For each fragment in the home container, only the expected class may be visible and every
     * other one must be hidden; the class's simple name is the failure message.
     */
    private static void assertShown(HomeActivity home, Class<? extends Fragment> shown) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Fragments in other containers, such as pager pages, are skipped.
            if (f.getId() == R.id.home_replace_frameLayout) {
                assertEquals(f.getClass().getSimpleName(), f.getClass() == shown, !f.isHidden());
            }
        }
    }

    @Test
    public void doorCodeButtonNeedsLogin() {
        HomeActivity home = openHome();
        // Without a sign-in the center button opens login; after signIn the same button must open
        // the door-code screen.
        home.findViewById(R.id.home_tab_center).performClick();
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
        TestSession.signIn(app);
        home.findViewById(R.id.home_tab_center).performClick();
        assertEquals(QrCode2DoorActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void serviceChatSaysWhenItCannotStart() {
        TestSession.signIn(app);
        HomeActivity home = openHome();
        // The service chat cannot start in this environment, so the app must show its failure
        // toast and start no activity.
        home.findViewById(R.id.main_img_create).performClick();
        TestSession.await(() -> "客服初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        HomeActivity home = openHome();
        // The first back press only shows a toast; the second, with no clock advance in between,
        // finishes the screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        // ShadowProcess records the kill of this process id instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
