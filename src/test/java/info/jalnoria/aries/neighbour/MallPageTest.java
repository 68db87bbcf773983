/*
 * Opens the mall web screen with a URL plus either a token or a user id, and checks the URL its
 * WebView loads and how the stored token is validated. Payment tests fetch the object registered
 * on the WebView as "App", call pay_sdk on a worker thread, and wait for the screen to load a
 * javascript: URL reporting the result. PayTask's test status is set through a static call and
 * reset after each test.
 */
package info.jalnoria.aries.neighbour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import backend.TestBackend;

import com.alipay.sdk.app.PayTask;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.jshandler.AppJsHandler;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.webview.MallNextPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A mall page opened with the user's token, and a page's pay request through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class MallPageTest {

    private static final String PAGE = "https://wap.shop.example/Goods/index";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(app);
    }

    @After
    public void tearDown() {
        // The status lives behind a static setter, so without this reset the value one test sets
        // would carry into the next.
        PayTask.setResultStatusForTest("6001");
    }

    private MallNextPageActivity open() {
        Intent intent = new Intent(app, MallNextPageActivity.class).putExtra("url", PAGE).putExtra("token", "tk-1");
        MallNextPageActivity act = Robolectric.buildActivity(MallNextPageActivity.class, intent).setup().get();
        // Settling lets the token check the screen sends on opening finish before a test reads the
        // page or its dialogs.
        Screens.settle();
        return act;
    }

    /** Calls the page's window.App.pay_sdk the way the page's JavaScript does, off the main thread. */
    private static void payFromPage(WebView web, String json) throws InterruptedException {
        // The cast fails if the object registered under App is not an AppJsHandler.
        AppJsHandler bridge = (AppJsHandler) shadowOf(web).getJavascriptInterface("App");
        Thread js = new Thread(() -> bridge.pay_sdk(json));
        js.start();
        // join waits only for pay_sdk to return, and the tests still poll for the result URL
        // afterwards.
        js.join();
    }

    @Test
    public void aPagePaysWithAlipayAndHearsTheResult() throws Exception {
        MallNextPageActivity act = open();
        WebView web = act.findViewById(R.id.cus_webview);
        // The token is appended to the page URL as a query parameter.
        assertEquals(PAGE + "?token=tk-1", shadowOf(web).getLastLoadedUrl());

        // "9000" is the status this test pairs with a 'Success' report to the page.
        PayTask.setResultStatusForTest("9000");
        payFromPage(web, "{\"paymentType\":\"alipay\",\"payRequest\":{\"orderInfo\":\"out_trade_no=42&total_amount=9.90\"}}");
        TestSession.await(() -> "javascript:PayComplete('Success')".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void aCancelledPaymentTellsThePageItFailed() throws Exception {
        WebView web = open().findViewById(R.id.cus_webview);
        // No status is set here, so whatever tearDown or PayTask's initial state leaves is in
        // effect, and the page hears 'Fail'.
        payFromPage(web, "{\"paymentType\":\"alipay\",\"payRequest\":{\"orderInfo\":\"out_trade_no=43\"}}");
        TestSession.await(() -> "javascript:PayComplete('Fail')".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void aPageForTheUserIdOpensWithoutATokenCheck() {
        Intent intent = new Intent(app, MallNextPageActivity.class).putExtra("url", PAGE).putExtra("userId", 1);
        WebView web = Robolectric.buildActivity(MallNextPageActivity.class, intent).setup().get().findViewById(R.id.cus_webview);
        // With a userId extra, the user id goes on the URL instead of a token, and no
        // validateTokenAction request appears in the backend log.
        assertEquals(PAGE + "?userId=1", shadowOf(web).getLastLoadedUrl());
        assertFalse(TestBackend.requests().contains("validateTokenAction"));
    }

    @Test
    public void anExpiredTokenSendsTheUserToLogIn() {
        // Stored before opening, so the check run on opening sees the expired token.
        SPUtils.put(app, "token", "tk-expired");
        MallNextPageActivity act = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请去登录！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Screens.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // isLogin is read with a default of true, so false shows the value was actually written.
        // The token is emptied as well.
        assertFalse((Boolean) SPUtils.get(app, "isLogin", true));
        assertEquals("", SPUtils.get(app, "token", ""));
    }

    @Test
    public void aLinkInThePageOpensInThePage() {
        WebView web = open().findViewById(R.id.cus_webview);
        // false means the WebView loads the link itself rather than handing it elsewhere.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wap.shop.example/Goods/detail?id=1"));
    }
}
