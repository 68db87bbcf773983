/*
 * Drives the park-fee screens through Robolectric against the in-process test backend and checks
 * the month-card pay records of a signed-in user. Every test starts from the car-fee tab screen
 * built in setUp and taps a button inside the month-card row of one plate. It then follows each
 * started screen and checks the text it shows and the rows left in the backend. One action button,
 * tv_clickOrder, closes, cancels or goes to payment depending on the order's status, and the tests
 * cover each of these cases.
 */
package info.jalnoria.aries.park;

import static info.jalnoria.aries.park.Screens.follow;
import static info.jalnoria.aries.park.Screens.row;
import static info.jalnoria.aries.park.Screens.rows;
import static info.jalnoria.aries.park.Screens.settle;
import static info.jalnoria.aries.park.Screens.tap;
import static info.jalnoria.aries.park.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.carFee.CarFeeChargeActivity;
import info.jalnoria.aries.activity.carFee.CarFeeTabActivity;
import info.jalnoria.aries.activity.carFee.FinishedOnlineActivity;
import info.jalnoria.aries.activity.carFee.MonthCardPayRecordsListActivity;
import info.jalnoria.aries.activity.carFee.UnfinishedOrderActivity;
import info.jalnoria.aries.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 缴费记录：已完成的订单详情；未完成的订单关闭、取消或去支付 */
@RunWith(RobolectricTestRunner.class)
public class PayRecordsTest {

    /**
     * Built and settled once per test in setUp. Every flow starts here, and the WeChat test comes
     * back to it to reopen the order.
     */
    private CarFeeTabActivity tabs;

    @Before
    public void setUp() {
        // The backend must run and the session must be signed in before the tab screen is built,
        // because building it already loads the user's month cards.
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
        tabs = Robolectric.buildActivity(CarFeeTabActivity.class).setup().get();
        settle();
        Screens.forgetLastTap();
    }

    /** Taps a button of the month-card row of this plate. */
    private void tapOnCar(String plate, int button) {
        // Finds the row whose tv_monthCard_carNum text equals the plate, then clicks the given
        // button inside that row. A plate with no matching row fails inside row() before any click
        // happens.
        row(Screens.monthCards(tabs), R.id.tv_monthCard_carNum, plate).findViewById(button).performClick();
    }

    private MonthCardPayRecordsListActivity records() {
        // Every records test opens the list of the same car, so the three orders seen below all
        // belong to that plate.
        tapOnCar("沪A12345", R.id.tv_monthCard_records);
        MonthCardPayRecordsListActivity records = follow(tabs, MonthCardPayRecordsListActivity.class);
        settle();
        return records;
    }

    @Test
    public void aFinishedOrderShowsItsPayment() {
        MonthCardPayRecordsListActivity records = records();
        RecyclerView list = records.findViewById(R.id.recyclerView_monthCardPaylist);
        assertEquals("沪A12345", text(rows(list).get(0), R.id.tv_carnum));
        // Three orders are listed at the start. closeAnOrderWhoseReviewFailed relies on this count
        // when it later expects two.
        assertEquals(3, rows(list).size());
        // Rows are picked by order number, not by position, so the checks do not depend on the
        // list's sort order.
        row(list, R.id.tv_order_num, "PK202401010001").performClick();

        FinishedOnlineActivity detail = follow(records, FinishedOnlineActivity.class);
        settle();
        assertEquals("3个月（2024-01-01至2024-03-31）", text(detail, R.id.tv_months_online));
        assertEquals("900.00元", text(detail, R.id.tv_amount_online));
        assertEquals("完成", text(detail, R.id.tv_orderStatus_online));
        assertEquals("2023-12-28 10:00:00", text(detail, R.id.tvPayTime));
    }

    @Test
    public void closeAnOrderWhoseReviewFailed() {
        MonthCardPayRecordsListActivity records = records();
        RecyclerView list = records.findViewById(R.id.recyclerView_monthCardPaylist);
        // This order is the one that failed review, which is why its detail page offers closing
        // rather than paying.
        assertEquals("订单审核失败", text(row(list, R.id.tv_order_num, "PK202404010002"), R.id.tv_order_status));
        row(list, R.id.tv_order_num, "PK202404010002").performClick();

        UnfinishedOrderActivity order = follow(records, UnfinishedOrderActivity.class);
        settle();
        assertEquals("转账凭证不清晰", text(order, R.id.tv_order_tips));
        assertEquals("关闭订单", text(order, R.id.tv_clickOrder));
        // For a failed order, tapping the button deletes it. The result shows in the toast, the
        // backend row and the records list that stays open underneath.
        tap(order, R.id.tv_clickOrder);
        settle();
        assertEquals("关闭订单成功！", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.find("parkOrders", "id", 2));
        // 记录列表随之刷新
        assertEquals(2, rows(list).size());
    }

    @Test
    public void cancelAnApplicationUnderReview() {
        // The noFinish button of a car jumps straight to its open order, so the records list is
        // skipped here.
        tapOnCar("沪B66666", R.id.tv_monthCard_noFinish);
        UnfinishedOrderActivity order = follow(tabs, UnfinishedOrderActivity.class);
        settle();
        assertEquals("订单审核中", text(order, R.id.tv_orderStatus));
        assertEquals("1个月（2030-02-01至2030-02-28）", text(order, R.id.tv_months));
        // For an order under review, the same tv_clickOrder button cancels it instead of closing
        // it.
        tap(order, R.id.tv_clickOrder);
        settle();
        assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.find("parkOrders", "id", 3));
    }

    @Test
    public void payAnApprovedOrderWithWeChat() {
        tapOnCar("沪B88888", R.id.tv_monthCard_noFinish);
        UnfinishedOrderActivity order = follow(tabs, UnfinishedOrderActivity.class);
        settle();
        assertEquals("订单审核通过待支付", text(order, R.id.tv_orderStatus));
        // For an approved order, the button leads to the charge screen, and that screen is
        // pre-filled with the order's months and amount.
        tap(order, R.id.tv_clickOrder);

        CarFeeChargeActivity charge = follow(order, CarFeeChargeActivity.class);
        settle();
        assertEquals("3个月", text(charge, R.id.tv_months));
        assertEquals("600.00", text(charge, R.id.carfee_amount_need));
        // WeChat Pay is selected first. The charge button then has a channel, and the order is
        // stored with payType weixinpay.
        tap(charge, R.id.carfee_ll_wxpay);
        tap(charge, R.id.btn_charge);
        settle();
        // 微信在这里只会回答“用户取消”
        follow(charge, WXPayEntryActivity.class);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // The order row keeps the chosen channel even though payment was cancelled. This is what
        // turns its status into 支付中 on the next visit.
        assertTrue(TestBackend.find("parkOrders", "id", 4).contains("\"payType\":\"weixinpay\""));

        // 取消之后，订单“支付中”，再去支付仍可选支付方式
        Screens.forgetLastTap();
        // Cleared again so that a second tap on the same row is taken as new input, in the same
        // way setUp clears it before each test.
        tapOnCar("沪B88888", R.id.tv_monthCard_noFinish);
        order = follow(tabs, UnfinishedOrderActivity.class);
        settle();
        // After the cancelled WeChat attempt, the order shows as in payment. The charge screen
        // still offers the pay button, so the user can choose a channel again.
        assertEquals("支付中", text(order, R.id.tv_orderStatus));
        tap(order, R.id.tv_clickOrder);
        charge = follow(order, CarFeeChargeActivity.class);
        settle();
        assertEquals("立即支付", text(charge, R.id.btn_charge));
    }
}
