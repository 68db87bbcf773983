/*
 * Drives TuanActivity's web view under Robolectric. The tests check the loaded URL, the page
 * switch made from the more-button popup menu, and the intent started for a tel: link. They also
 * hand pay: URLs straight to the WebViewClient and read the payment outcome, which the activity
 * passes to the page as a javascript: URL. Each test starts TestBackend and signs in before any
 * activity is built.
 */
package info.jalnoria.aries.old.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.ui.lovelife.TuanActivity;
import info.jalnoria.aries.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** 团购商城网页：带登录 token 打开，菜单切换页面，网页发起的支付（支付宝替身答复用户取消，微信替身答复已支付）。 */
@RunWith(RobolectricTestRunner.class)
public class TuanTest {

    /**
     * Query tail the activity appends after a page's own query. Expected URLs are built by plain
     * concatenation, so the base must already end in '?' or hold a query, e.g. the deal URL ending
     * 'id=5' becomes '...id=5&_token_=...'.
     */
    private static final String FROM = "&_token_=tk-1&_from_=viewlife_mobile_android";

    @Before
    public void setUp() {
        // Started first so that TestBackend.requests(), checked in the Alipay test, covers every
        // request made during the test.
        TestBackend.start();
        OldShop.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mallOpensWithTheTokenAndItsMenuOpensTheCart() {
        // With no 'url' extra the mall root is loaded, so the expected URL is the root, then '?',
        // then FROM with its leading '&' kept.
        TuanActivity act = Robolectric.buildActivity(TuanActivity.class).setup().get();
        WebView web = act.findViewById(R.id.wv_tuan);
        assertEquals("https://tuan.mall.example/?" + FROM, shadowOf(web).getLastLoadedUrl());

        act.findViewById(R.id.ib_more).performClick();
        // ShadowPopupMenu returns the last menu shown, and performIdentifierAction fires the cart
        // item as if tapped. The cart URL asserted next carries no FROM suffix.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.Shopping_Cart, 0);
        assertEquals("https://tuan.mall.example/wap.php?ctl=cart", shadowOf(web).getLastLoadedUrl());
        // Calling shouldOverrideUrlLoading directly simulates the page following a tel: link. A
        // true result means the web view did not load it; instead an intent with the same tel: URI
        // as its data was started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:021-50001111"));
        assertEquals("tel:021-50001111", shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void payingAnOrderWithAlipayThatIsCancelledTellsThePage() {
        String deal = "https://tuan.mall.example/wap.php?ctl=deal&id=5";
        TuanActivity act = Robolectric.buildActivity(TuanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TuanActivity.class).putExtra("url", deal)).setup().get();
        WebView web = act.findViewById(R.id.wv_tuan);
        // The deal URL already has a query, so FROM is appended directly after it.
        assertEquals(deal + FROM, shadowOf(web).getLastLoadedUrl());
        assertEquals("畅e商城", OldShop.text(act.getWindow().getDecorView(), R.id.tv_page_title));

        // the page's pay button
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "pay:{\"orderSn\":\"T1001\",\"payPrice\":39.9,"
                + "\"subject\":\"五常大米\",\"orderBody\":\"五常大米 5kg\",\"paymentBy\":1}");
        // With paymentBy 1 the activity requests the pay tn endpoint and ends in this failure
        // dialog.
        assertEquals("支付失败!", OldShop.dialogMessage());
        assertTrue(TestBackend.requests().contains("GET /api/v1/pay/tn"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs work posted from the button click, so the javascript: URL is
        // loaded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:payComplte('fail')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void payingAnOrderWithWeChatTellsThePage() {
        // Set before the pay: URL is handled, so the pay answer carries ERR_OK.
        WXAPIFactory.setPayErrCodeForTest(BaseResp.ErrCode.ERR_OK);
        TuanActivity act = Robolectric.buildActivity(TuanActivity.class).setup().get();
        WebView web = act.findViewById(R.id.wv_tuan);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "pay:{\"orderSn\":\"T1002\",\"payPrice\":39.9,"
                + "\"subject\":\"五常大米\",\"orderBody\":\"五常大米 5kg\",\"paymentBy\":3}");
        // The answer arrives asynchronously as an activity start. The test waits with peek, which
        // leaves the intent queued, and then takes it with getNextStartedActivity.
        TestSession.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent answer = shadowOf(act).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXPayEntryActivity from that intent delivers the result. Dismissing its dialog
        // and idling the looper then makes the mall page receive the success call.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("支付成功！", OldShop.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:payComplte('success')", shadowOf(web).getLastLoadedUrl());
    }
}
