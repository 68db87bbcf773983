/*
 * Drives a property-fee payment through the bank's cashier SDK under Robolectric, starting from a
 * check stand opened for bills 101 and 102. The cashier channel is chosen there, and the
 * PaymentActivity it starts is built from the captured intent. openCashier must run before
 * pickPayMode, because pickPayMode works on the cashier that openCashier returns. openCashier also
 * stores the check stand and its intent to the cashier in fields, so a test can later hand the
 * cashier's result back to the check stand. The tests check outcomes through toasts, started
 * intents and the records TestBackend holds.
 */
package info.jalnoria.aries.payments;

import static info.jalnoria.aries.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovex.PayModeActivity;
import com.evvovex.PaymentActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import backend.TestBackend;
import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.mybills.MyBillsActivity;
import info.jalnoria.aries.activity.propertyPay.CheckStandActivity;
import info.jalnoria.aries.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The property fee through the bank's cashier SDK ("boingpaya"): its PaymentActivity and PayModeActivity against the SOA server. */
@RunWith(RobolectricTestRunner.class)
public class BankCashierTest {

    /**
     * Robolectric's application context, used to build intents and to reach the package manager
     * whose resolver the first test edits.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The backend is started before signing in; the tests later read what the app wrote
        // through TestBackend.find.
        TestBackend.start();
        TestSession.signIn(ctx);
        Constants.antiShakeUtil.check(0); // the app's tap filter forgets the taps of earlier tests
    }

    /**
     * Idling the main looper after the tap runs the work the tap posted, so toasts, dialogs and
     * started intents already exist when the next line checks them.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK's views, found by name as it finds them (MResource). */
    private static <T extends View> T view(Activity a, String id) {
        // The id is looked up by resource name at runtime, because the SDK's views are reached by
        // name here and not through this app's R class; getIdentifier returns 0 for a name the
        // package does not define.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /**
     * Casts the view to TextView, so an id that names some other kind of view fails here with a
     * ClassCastException.
     */
    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /**
     * Set by openCashier; a test uses it to deliver the cashier's result back through
     * receiveResult and to see what the check stand starts afterwards.
     */
    private CheckStandActivity stand;
    private Intent toCashier;

    /** CheckStand of bills 101 and 102 paid through the bank's cashier: the cashier with the order from the SOA server (https). */
    private ActivityController<PaymentActivity> openCashier() {
        // The fee ids travel as one comma-separated string, "101,102", together with room 101.
        Intent i = new Intent(ctx, CheckStandActivity.class).putExtra("communityFeeIds", "101,102").putExtra("roomId", 101);
        stand = Robolectric.buildActivity(CheckStandActivity.class, i).setup().get();
        TextView title = stand.findViewById(R.id.tv_invoice_personName);
        // The title is filled in from the server's answer, so waiting for it ensures the check
        // stand has its order data before a channel is tapped.
        await(() -> "张三".contentEquals(title.getText()));
        // This is the row whose confirm starts the SDK's PaymentActivity, as the assertion below
        // checks.
        click(stand.findViewById(R.id.checkStand_ali_2));
        click(stand.findViewById(R.id.checkStand_confirmPay));
        // The order is created asynchronously, so the test polls with peek, which leaves the
        // intent in place, and only then takes it with get.
        await(() -> shadowOf(stand).peekNextStartedActivity() != null);
        toCashier = shadowOf(stand).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), toCashier.getComponent().getClassName());
        // The cashier is built from the exact intent the check stand sent, so it receives the
        // check stand's extras; the 20 ms idle runs its delayed main-looper tasks.
        ActivityController<PaymentActivity> cashier = Robolectric.buildActivity(PaymentActivity.class, toCashier).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The order name appears only once the SOA server has answered, so non-empty text marks
        // the cashier as ready.
        await(() -> text(cashier.get(), "com_evvovex_main_pay_orderName").length() > 0);
        return cashier;
    }

    /** Picks the row of the cashier's pay mode list. */
    private static void pickPayMode(PaymentActivity cashier, int row) {
        // Robolectric records the started PayModeActivity instead of launching it, so the list
        // screen is built by hand from the captured intent.
        click(view(cashier, "com_evvovex_pay_mode"));
        Intent toModes = shadowOf(cashier).getNextStartedActivity();
        PayModeActivity modes = Robolectric.buildActivity(PayModeActivity.class, toModes).setup().get();
        ListView list = view(modes, "com_evvovex_select_pay_mode_listview");
        shadowOf(list).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The list finishes itself after a pick; this check ensures a result code and intent were
        // set before they are passed back.
        assertTrue(modes.isFinishing());
        // Delivers the list's result to the cashier as onActivityResult would, matched to the
        // request through toModes; in these tests row 1 gives Alipay and row 2 gives WeChat.
        shadowOf(cashier).receiveResult(toModes, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());
    }

    @Test
    public void bankCashierAnswersUnpaidAndTheUserCancels() {
        PaymentActivity cashier = openCashier().get();
        assertEquals("物业费 CO1", text(cashier, "com_evvovex_main_pay_orderName"));
        assertEquals("阳光物业", text(cashier, "com_evvovex_main_pay_orderReceiving"));

        pickPayMode(cashier, 1);
        assertEquals("支付宝支付", text(cashier, "com_evvovex_main_pay_orderPayMode"));

        // with Alipay on the phone, the pay request goes to the SOA server, which leaves the order unpaid
        ResolveInfo alipayApp = new ResolveInfo();
        alipayApp.activityInfo = new ActivityInfo();
        alipayApp.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipayApp.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        // Registering a resolver for the alipays scheme makes the package manager report an
        // installed Alipay app, so the cashier takes the path that sends the pay request to the
        // SOA server.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipayApp);
        click(view(cashier, "com_evvovex_start_pay"));
        await(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Fee order 1 must still be unpaid in the backend after the failed Alipay attempt.
        assertTrue(TestBackend.find("feeOrders", "id", 1).contains("\"state\":\"unpaid\""));

        // the user leaves the cashier: the property cashier hears "cancelled"
        click(view(cashier, "com_evvovex_btn_back"));
        // Leaving the cashier finishes it; the idle runs the finish and sets its result before
        // that result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(cashier.isFinishing());
        // The check stand receives the cashier's result against its own request intent and answers
        // with the cancellation toast.
        shadowOf(stand).receiveResult(toCashier, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        assertEquals("支付取消！cancel", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatInTheCashierAnswersTheCashierThenCheckStandAgain() {
        // Set before the cashier opens, so every WeChat answer in this test, including the check
        // stand's own payment later, carries ERR_OK.
        WXAPIFactory.setPayErrCodeForTest(BaseResp.ErrCode.ERR_OK);
        ActivityController<PaymentActivity> controller = openCashier();
        PaymentActivity cashier = controller.get();
        pickPayMode(cashier, 2);
        assertEquals("微信支付", text(cashier, "com_evvovex_main_pay_orderPayMode"));
        click(view(cashier, "com_evvovex_start_pay"));

        // WeChat's answer goes to the cashier, which goes on to ask the bank; CheckStand stays as it is
        await(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        // WeChat's answer is an intent the cashier starts towards WXPayEntryActivity; building
        // that activity runs its handling, which shows the toast below.
        Intent answer = shadowOf(cashier).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信支付成功，云帐户支付结果确认中", ShadowToast.getTextOfLatestToast());
        // The check stand neither finishes nor starts a screen, so WeChat's first answer reached
        // only the cashier.
        assertFalse(stand.isFinishing());
        assertNull(shadowOf(stand).getNextStartedActivity());

        // the user leaves the cashier; CheckStand's own WeChat channel then hears its answer
        click(view(cashier, "com_evvovex_btn_back"));
        // The cashier is torn down fully before the check stand pays by its own WeChat row, so the
        // second answer can only belong to the check stand, which then opens MyBillsActivity.
        controller.pause().stop().destroy();
        click(stand.findViewById(R.id.checkStand_wxpay));
        click(stand.findViewById(R.id.checkStand_confirmPay));
        await(() -> shadowOf(stand).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(stand).getNextStartedActivity()).setup();
        assertEquals("微信支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyBillsActivity.class.getName(), shadowOf(stand).getNextStartedActivity().getComponent().getClassName());
    }
}
