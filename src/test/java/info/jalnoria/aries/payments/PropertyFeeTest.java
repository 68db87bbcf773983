/*
 * Pays community property bills through the screen chain houses → fee types → unpaid bills →
 * cashier, with Robolectric and the test backend. The Alipay, WeChat and UnionPay SDK classes are
 * driven through their test hooks. Most tests open the cashier directly through checkStand, which
 * waits until the payer's name has loaded, then pick a channel and confirm. Because the pay-result
 * hooks are static, tearDown puts Alipay back to the cancel status between tests. Each test
 * asserts on the next started activity, the latest toast or dialog, or the backend's request log
 * and stored rows.
 */
package info.jalnoria.aries.payments;

import static info.jalnoria.aries.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import backend.TestBackend;
import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.mybills.MyBillsActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.propertyPay.CheckStandActivity;
import info.jalnoria.aries.activity.propertyPay.NeedPayBillsActivity;
import info.jalnoria.aries.activity.propertyPay.PropertyPayActivity;
import info.jalnoria.aries.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Pay the property fee of an authenticated house. */
@RunWith(RobolectricTestRunner.class)
public class PropertyFeeTest {

    /**
     * The application context is shared by every intent and by the sign-in. Intents built from it
     * target screens directly, without a launching activity.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(ctx);
        Constants.antiShakeUtil.check(0); // the app's tap filter forgets the taps of earlier tests
    }

    @After
    public void tearDown() {
        // Restores Alipay's well-known "user cancelled" status, so a test that sets 9000 does not
        // make later tests see a successful payment.
        PayTask.setResultStatusForTest("6001");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks that the started intent names the expected screen before building it. Wrong
        // navigation then fails as a class-name mismatch and never runs the wrong screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tap: ButterKnife takes the next tap only once the main looper has run. */
    private static void click(View v) {
        v.performClick();
        // Running the main looper after the click lets the click's posted work finish before the
        // test's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog d) {
        // Reads the standard message view of an AlertDialog. A dialog without such a view fails
        // here with a NullPointerException.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void paysTwoMonthsByAlipayWhichTheUserCancels() {
        // The extras say the house list was opened for property payment, so choosing a house leads
        // to the fee types and not to another screen.
        Intent i = new Intent(ctx, MyHouseListActivity.class).putExtra("propertyPayFlg", "property").putExtra("monthCard", 25);
        MyHouseListActivity houses = Robolectric.buildActivity(MyHouseListActivity.class, i).setup().get();
        houses.SendMessageValue("阳光花园 1号楼101", 101, 1, 1); // what a tap on the authenticated house does

        PropertyPayActivity types = open(PropertyPayActivity.class, shadowOf(houses).getNextStartedActivity());
        ListView typeList = types.findViewById(R.id.property_listView);
        // Loading is asynchronous, so the test waits for the two fee types before it taps the
        // first one.
        await(() -> typeList.getAdapter().getCount() == 2);
        shadowOf(typeList).performItemClick(0);

        NeedPayBillsActivity bills = open(NeedPayBillsActivity.class, shadowOf(types).getNextStartedActivity());
        ListView billList = bills.findViewById(R.id.needPay_listView);
        // The adapter can still be null while the bills load, so that check comes before the
        // count.
        await(() -> billList.getAdapter() != null && billList.getAdapter().getCount() == 3);
        shadowOf(billList).performItemClick(0);
        shadowOf(billList).performItemClick(1);
        // Selecting bills updates the total with a delay, and 200 ms of main-looper time lets the
        // selection of the first two bills add up to ¥537.00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("￥537.00", ((TextView) bills.findViewById(R.id.needPay_allPay)).getText().toString());
        click(bills.findViewById(R.id.needPay_payLl));

        CheckStandActivity stand = open(CheckStandActivity.class, shadowOf(bills).getNextStartedActivity());
        TextView title = stand.findViewById(R.id.tv_invoice_personName);
        await(() -> "张三".contentEquals(title.getText()));
        // The cashier shows the same total as the bill list in its own format: 537.00 on the bill
        // screen becomes 537.0 here.
        assertEquals("¥ 537.0 元", ((TextView) stand.findViewById(R.id.checkStand_allMoney)).getText().toString());
        click(stand.findViewById(R.id.checkStand_ali));
        click(stand.findViewById(R.id.checkStand_confirmPay));
        // This request marks that the Alipay order was created. Waiting for it comes before the
        // progress dialog is checked.
        await(() -> TestBackend.requests().contains("communityOrderAlipayPayAction"));
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the pay parameters went to Alipay

        // The fee order keeps the ids of the two bills picked, in the order of the list,
        // comma-joined.
        assertTrue(TestBackend.find("feeOrders", "id", 1).contains("\"communityFeeIds\":\"101,102\""));
        // The 6001 status leaves the user on the cashier. Nothing is started and the screen does
        // not finish.
        assertNull(shadowOf(stand).getNextStartedActivity());
        assertFalse(stand.isFinishing());
    }

    /**
     * Returns the controller rather than the activity, so a caller can drive the lifecycle, as the
     * stale-cashier test does. The await makes sure the cashier's data has loaded before any tap.
     */
    private ActivityController<CheckStandActivity> checkStand(String feeIds) {
        Intent i = new Intent(ctx, CheckStandActivity.class).putExtra("communityFeeIds", feeIds).putExtra("roomId", 101);
        ActivityController<CheckStandActivity> stand = Robolectric.buildActivity(CheckStandActivity.class, i).setup();
        TextView title = stand.get().findViewById(R.id.tv_invoice_personName);
        await(() -> "张三".contentEquals(title.getText()));
        return stand;
    }

    /** CheckStand of bill 103, paid with the channel of that row. */
    private CheckStandActivity payBill103(int channel) {
        CheckStandActivity stand = checkStand("103").get();
        click(stand.findViewById(channel));
        click(stand.findViewById(R.id.checkStand_confirmPay));
        return stand;
    }

    @Test
    public void paidByAlipayOpensMyBills() {
        // 9000 is the Alipay success status. With it the cashier shows a toast, opens My Bills and
        // finishes.
        PayTask.setResultStatusForTest("9000");
        CheckStandActivity stand = payBill103(R.id.checkStand_ali);
        await(() -> "支付宝支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MyBillsActivity.class.getName(), shadowOf(stand).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stand.isFinishing());
    }

    @Test
    public void aCashierLeftBeforeIgnoresTheWeChatAnswerOfTheNext() {
        // WeChat's answer is set to success before either cashier exists, so the destroyed cashier
        // and the live one would both be able to act on it.
        WXAPIFactory.setPayErrCodeForTest(BaseResp.ErrCode.ERR_OK);
        ActivityController<CheckStandActivity> left = checkStand("103");
        // The first cashier is destroyed before the second is opened. Any handling of the payment
        // answer that is still registered for it must not start a screen.
        left.pause().stop().destroy();

        CheckStandActivity stand = payBill103(R.id.checkStand_wxpay);
        await(() -> shadowOf(stand).peekNextStartedActivity() != null);
        // Building the WeChat entry activity from the intent the cashier started delivers the OK
        // answer. Only the live cashier then moves to My Bills.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(stand).getNextStartedActivity()).setup();
        assertEquals(MyBillsActivity.class.getName(), shadowOf(stand).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void paidByUnionPaySaysSo() {
        PayActivity.setPayResultForTest("success");
        CheckStandActivity stand = payBill103(R.id.checkStand_union);
        await(() -> shadowOf(stand).peekNextStartedActivity() != null);
        Intent toUnionPay = shadowOf(stand).getNextStartedActivity();
        PayActivity unionPay = open(PayActivity.class, toUnionPay);
        // The UnionPay screen's result code and data go back into the cashier as an activity
        // result. This is how the success dialog is raised.
        shadowOf(stand).receiveResult(toUnionPay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        assertEquals("支付成功！", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void unionPayOpensOnePaymentScreen() {
        CheckStandActivity stand = payBill103(R.id.checkStand_union);
        await(() -> shadowOf(stand).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(stand).getNextStartedActivity().getComponent().getClassName());
        // The second call gets nothing, which shows that the cashier starts exactly one UnionPay
        // screen per confirm.
        assertNull(shadowOf(stand).getNextStartedActivity());
    }

    @Test
    public void payWithoutChoosingAChannelIsRefused() {
        CheckStandActivity stand = checkStand("101").get();
        click(stand.findViewById(R.id.checkStand_confirmPay));
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        // No channel being chosen stops the flow before any order is created. The request log has
        // no order-creation call.
        assertFalse(TestBackend.requests().contains("createCommunityOrder"));
    }

    @Test
    public void billsMustBeConsecutive() {
        Intent i = new Intent(ctx, NeedPayBillsActivity.class)
                .putExtra("jsonString", "{\"communityId\":1,\"buildId\":1,\"roomId\":101,\"itemId\":11,\"categoryId\":1}");
        NeedPayBillsActivity bills = Robolectric.buildActivity(NeedPayBillsActivity.class, i).setup().get();
        ListView billList = bills.findViewById(R.id.needPay_listView);
        await(() -> billList.getAdapter() != null && billList.getAdapter().getCount() == 3);
        shadowOf(billList).performItemClick(0);
        // Bills 0 and 2 skip the middle one, and that gap is what the consecutive-bill check
        // refuses.
        shadowOf(billList).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(bills.findViewById(R.id.needPay_payLl));
        assertEquals("请您选择连续的账单缴费！", message(ShadowDialog.getLatestDialog()));
        // The refusal stays on the bill list: no cashier is started.
        assertNull(shadowOf(bills).getNextStartedActivity());
    }

    @Test
    public void billsOfAnUnauthenticatedHouseSendTheUserBackToHisHouses() {
        // The cashier is given a bill and room that the backend does not treat as the user's
        // authenticated house. Loading then raises the dialog instead of showing the payer.
        Intent i = new Intent(ctx, CheckStandActivity.class).putExtra("communityFeeIds", "105").putExtra("roomId", 301);
        CheckStandActivity stand = Robolectric.buildActivity(CheckStandActivity.class, i).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("所选账单已缴清或不属于您的已认证房产，请重新选择", message(dialog));
        // Confirming the dialog sends the user to the house list to choose again.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(MyHouseListActivity.class.getName(), shadowOf(stand).getNextStartedActivity().getComponent().getClassName());
    }
}
