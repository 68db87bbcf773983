/*
 * Covers the payment flows: the property fee from the service menu to an Alipay attempt, the
 * parking fee paid by UnionPay and by WeChat, and the payment history list. parkingOrder is the
 * path shared by both parking tests: it fills the selection page and returns the confirm page
 * after checking the car, term and amount. The payment apps are reached through started-activity
 * intents, which the test builds into activities and whose answers it feeds back by hand.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.row;
import static info.jalnoria.aries.old.lazyhelp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.fragment.payment.community.PayCommunityConfirmFragment;
import info.jalnoria.aries.fragment.payment.community.PayCommunitySelectHouseFragment;
import info.jalnoria.aries.fragment.payment.parking.PayParkingConfirmFragment;
import info.jalnoria.aries.fragment.payment.parking.PayParkingSelectCarFragment;
import info.jalnoria.aries.ui.lazyhelp.LazyHelpPaymentServiceMenuActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentCommunityActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentParkingActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.history.PaymentHistoryActivity;
import info.jalnoria.aries.wxapi.WXPayEntryActivity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The resident pays his property fee or his parking fee (cancelled, or paid by WeChat) and reads his payments. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signInOld(RuntimeEnvironment.getApplication());
    }

    @Test
    public void propertyFeeOrderIsMadeAndAlipayCancelled() {
        LazyHelpPaymentServiceMenuActivity menu = Robolectric.buildActivity(LazyHelpPaymentServiceMenuActivity.class).setup().get();
        GridView grid = menu.findViewById(R.id.gv_lazy_help_pament_services);
        // Cell 0 is the property-fee entry. The menu only records the started intent, so the next
        // activity is built from it.
        row(grid, 0).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(PaymentCommunityActivity.class.getName(), next.getComponent().getClassName());

        PaymentCommunityActivity act = Robolectric.buildActivity(PaymentCommunityActivity.class, next).setup().get();
        View select = Ui.page(act, PayCommunitySelectHouseFragment.class);
        LinearLayout months = select.findViewById(R.id.ll_payment_count);
        // Three term options must be drawn before one of them can be tapped.
        TestSession.await(() -> months.getChildCount() == 3);
        assertEquals("张三", text(select, R.id.tv_pay_community_holder_name));
        assertEquals("12个月", text(months.getChildAt(1), R.id.tv_payment_count_item_month));
        // Committing with no term chosen is refused with a toast.
        Ui.click(select.findViewById(R.id.btn_commit));
        assertEquals("您还未选择缴费期限", ShadowToast.getTextOfLatestToast());

        // Child 1 is the 12-month option checked above.
        Ui.click(months.getChildAt(1));
        Ui.click(select.findViewById(R.id.btn_commit));
        TestSession.await(() -> Ui.page(act, PayCommunityConfirmFragment.class) != null);
        View confirm = Ui.page(act, PayCommunityConfirmFragment.class);
        // The order number shown on the page is the key that finds the order in the backend, where
        // it is still unpaid at this point.
        String sn = text(confirm, R.id.tv_payment_order_number);
        assertEquals("阳光花园1号楼101", text(confirm, R.id.tv_payment_address));
        assertEquals("2040.6", text(confirm, R.id.tv_payment_money)); // 89.5㎡ × 2元 × 12个月 × 0.95
        assertTrue(TestBackend.find("oldOrders", "orderSn", sn).contains("\"paid\":false"));
        Ui.click(confirm.findViewById(R.id.btn_commit));
        // Commit starts the Alipay attempt, and the test waits for the failure dialog that it ends
        // with.
        TestSession.await(() -> "支付失败".equals(Ui.dialogMessage()));
    }

    /** The parking fee of 沪B67890 for 6 months, ordered: the confirm page. */
    private static View parkingOrder(PaymentParkingActivity act) {
        View select = Ui.page(act, PayParkingSelectCarFragment.class);
        LinearLayout months = select.findViewById(R.id.ll_payment_count);
        // Two term options must exist before child 1 can be tapped.
        TestSession.await(() -> months.getChildCount() == 2);
        ((Spinner) select.findViewById(R.id.sp_parking_position)).setSelection(1);
        ((Spinner) select.findViewById(R.id.sp_parking_car_number)).setSelection(1);
        // Index 1 in both spinners above selects the second position and the car 沪B67890; child 1
        // is the six-month term.
        Ui.click(months.getChildAt(1));
        Ui.click(select.findViewById(R.id.btn_commit));
        TestSession.await(() -> Ui.page(act, PayParkingConfirmFragment.class) != null);
        View confirm = Ui.page(act, PayParkingConfirmFragment.class);
        assertEquals("沪B67890", text(confirm, R.id.tv_payment_car_number));
        assertEquals("地下车位-6个月", text(confirm, R.id.tv_payment_month));
        assertEquals("1620.0", text(confirm, R.id.tv_payment_money)); // 300元 × 6个月 × 0.9
        return confirm;
    }

    @Test
    public void parkingFeeOrderIsMadeAndUnionpayCancelled() {
        PaymentParkingActivity act = Robolectric.buildActivity(PaymentParkingActivity.class).setup().get();
        View confirm = parkingOrder(act);
        // With UnionPay chosen, commit starts the bank activity for a result; its "tn" extra is
        // the order number with "tn" put in front.
        Ui.click(confirm.findViewById(R.id.ll_payment_use_unionpay));
        Ui.click(confirm.findViewById(R.id.btn_commit));
        TestSession.await(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("tn" + text(confirm, R.id.tv_payment_order_number), pay.getStringExtra("tn"));
        // The bank activity is run to obtain its result code and intent, and receiveResult then
        // hands both back to the payment page.
        PayActivity bank = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        shadowOf(act).receiveResult(pay, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parkingFeePaidByWeChatClosesThePage() {
        // Sets the code that the WeChat payment reports to ERR_OK, before any order is made.
        WXAPIFactory.setPayErrCodeForTest(BaseResp.ErrCode.ERR_OK);
        // The controller is kept so that the returning intent can be delivered later through
        // newIntent.
        ActivityController<PaymentParkingActivity> controller = Robolectric.buildActivity(PaymentParkingActivity.class).setup();
        PaymentParkingActivity act = controller.get();
        View confirm = parkingOrder(act);
        Ui.click(confirm.findViewById(R.id.ll_payment_use_wxpay));
        Ui.click(confirm.findViewById(R.id.btn_commit));
        TestSession.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent answer = shadowOf(act).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Running the entry activity is what starts the intent back to the payment page.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();

        // WeChat's answer comes back to the payment page, on top of it again
        Intent back = shadowOf(act).getNextStartedActivity();
        assertEquals(PaymentParkingActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_SINGLE_TOP means the open page takes the answer as a new intent rather
        // than as a new instance, which is why controller.newIntent delivers it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        controller.newIntent(back);
        assertEquals("支付成功！", Ui.dialogMessage());
        // The negative button of the success dialog finishes the page.
        Ui.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(act.isFinishing());
    }

    @Test
    public void historyListsOnlyPaidOrders() {
        PaymentHistoryActivity act = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        ListView rows = act.findViewById(R.id.lv_payment_history);
        // Waits for exactly two rows, the number of paid orders the history is expected to show.
        TestSession.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("停车费", text(row(rows, 0), R.id.tv_payment_type));
        assertEquals("沪A12345", text(row(rows, 0), R.id.tv_payment_content));
        assertEquals("物业费", text(row(rows, 1), R.id.tv_payment_type));
        // The price is shown with the ￥ sign and one decimal place.
        assertEquals("￥537.0", text(row(rows, 1), R.id.tv_payment_price));
    }
}
