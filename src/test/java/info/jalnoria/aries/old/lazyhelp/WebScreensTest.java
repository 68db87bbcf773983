/*
 * Checks the screens that hand off to a web page or another activity, against TestBackend. Each
 * test builds the starting activity, reads the intent it started from its shadow and, where
 * needed, builds the next activity from that intent. Pages are checked by the URL their WebView
 * last loaded, and that URL is awaited when the load is asynchronous. Tests sign in for
 * themselves, because the login deep-link test must begin signed out.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.SkipActivity;
import info.jalnoria.aries.ui.WebActivity;
import info.jalnoria.aries.ui.lazyhelp.CommunityActivityListActivity;
import info.jalnoria.aries.ui.lazyhelp.NetWorkServiceActivity;
import info.jalnoria.aries.ui.lazyhelp.PublicPaymentActivity;
import info.jalnoria.aries.ui.lazyhelp.SigninActivity;
import info.jalnoria.aries.ui.lovelife.TuanActivity;
import info.jalnoria.aries.ui.scanner.ScannerMipcaActivityCapture;
import info.jalnoria.aries.utils.SPField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens that open pages or other screens: broadband service, deep links, the web page and the scanner. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Class name of the next activity the given one started; the test fails with an exception if
     * nothing was started.
     */
    private static String started(android.app.Activity act) {
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void broadbandPageOfTheCommunityOpens() {
        TestSession.signInOld(RuntimeEnvironment.getApplication());
        PublicPaymentActivity menu = Robolectric.buildActivity(PublicPaymentActivity.class).setup().get();
        GridView grid = menu.findViewById(R.id.my_community_gv);
        // Tapping the first grid cell starts the community's broadband service screen, which loads
        // its page asynchronously.
        grid.performItemClick(row(grid, 0), 0, 0);
        Intent next = shadowOf(menu).getNextStartedActivity();
        NetWorkServiceActivity act = Robolectric.buildActivity(NetWorkServiceActivity.class, next).setup().get();
        WebView page = act.findViewById(R.id.wv_network_service);
        TestSession.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://203.0.113.10/viewlife/resources/broadband/1.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void deepLinkOpensItsScreen() {
        TestSession.signInOld(RuntimeEnvironment.getApplication());
        // The path of this custom-scheme link chooses the target screen; SkipActivity starts that
        // screen and finishes itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("celife-native://info.jalnoria.aries/community_event"));
        SkipActivity act = Robolectric.buildActivity(SkipActivity.class, link).setup().get();
        assertEquals(CommunityActivityListActivity.class.getName(), started(act));
        assertEquals(true, act.isFinishing());
    }

    @Test
    public void deepLinkAsksToLogInFirstThenOpens() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("celife-native://info.jalnoria.aries/signin_credit"));
        // While signed out, the same kind of link starts LoginActivity with a toast instead of the
        // target screen.
        SkipActivity act = Robolectric.buildActivity(SkipActivity.class, link).setup().get();
        Intent login = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("您还没有登录,请登录后使用该功能", ShadowToast.getTextOfLatestToast());

        // Built from the intent SkipActivity started, with test user 1's phone and password typed
        // in.
        LoginActivity loggingIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loggingIn.findViewById(R.id.m_phone_edt)).setText("13800000001");
        ((EditText) loggingIn.findViewById(R.id.m_pass_edt)).setText("123456");
        // The login result arrives asynchronously, so the test waits for the login screen to
        // finish before reading its toast.
        Ui.click(loggingIn.findViewById(R.id.m_go_login));
        TestSession.await(loggingIn::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // 旧版页面读的用户信息由旧接口登录后保存
        TestSession.await(() -> SPField.UserInfoSP.isLogin(RuntimeEnvironment.getApplication()));
        // Opening the same link again once signed in now reaches SigninActivity.
        act = Robolectric.buildActivity(SkipActivity.class, link).setup().get();
        assertEquals(SigninActivity.class.getName(), started(act));
    }

    @Test
    public void scannedAddressOpensInThePageAndItsLinksInNewPages() {
        ScannerMipcaActivityCapture scanner = Robolectric.buildActivity(ScannerMipcaActivityCapture.class).setup().get();
        // Confirming with an empty result shows the failure toast and starts nothing, so the next
        // started activity read below comes from the second tap.
        Ui.click(scanner.findViewById(R.id.btn_scanner_confirm));
        assertEquals("扫描失败!", ShadowToast.getTextOfLatestToast());
        ((EditText) scanner.findViewById(R.id.et_scanner_result)).setText("https://203.0.113.10/viewlife/resources/event.html");
        Ui.click(scanner.findViewById(R.id.btn_scanner_confirm));
        Intent next = shadowOf(scanner).getNextStartedActivity();

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView page = web.findViewById(R.id.web);
        // The scanned address loads in place in WebActivity, under the title asserted next.
        assertEquals("https://203.0.113.10/viewlife/resources/event.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("扫描结果", Ui.text(web.getWindow().getDecorView(), R.id.tv_page_title));
        // Calls the page's WebViewClient directly as if a link were followed; the link must open
        // in a new TuanActivity with the URL in its url extra.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://203.0.113.10/viewlife/resources/more.html");
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(TuanActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://203.0.113.10/viewlife/resources/more.html", opened.getStringExtra("url"));
    }
}
