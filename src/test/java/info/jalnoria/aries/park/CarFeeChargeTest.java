/*
 * Tests the month-card charge screen reached from the month-card tab: choosing a month count and
 * pay method, and paying through the Alipay SDK's PayTask, whose outcome is set with
 * setResultStatusForTest. It also covers the variant for a car park that reviews orders before
 * payment. charge opens the screen for a plate, chooseMonths picks an option, and the Screens
 * helpers tap, read and answer dialogs. Orders are checked as raw JSON text of the backend record
 * with id 5.
 */
package info.jalnoria.aries.park;

import static info.jalnoria.aries.park.Screens.confirmDialog;
import static info.jalnoria.aries.park.Screens.dialogMessage;
import static info.jalnoria.aries.park.Screens.follow;
import static info.jalnoria.aries.park.Screens.row;
import static info.jalnoria.aries.park.Screens.settle;
import static info.jalnoria.aries.park.Screens.shown;
import static info.jalnoria.aries.park.Screens.tap;
import static info.jalnoria.aries.park.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.carFee.CarFeeChargeActivity;
import info.jalnoria.aries.activity.carFee.CarFeeTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 月卡充值：选月数、选支付方式、支付；先审核后支付的车场生成订单 */
@RunWith(RobolectricTestRunner.class)
public class CarFeeChargeTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The pay status is set back after every test, so a status set in one test cannot reach
        // the next.
        PayTask.setResultStatusForTest("6001");
    }

    /** Taps "充值" on the month-card row of this plate. */
    private CarFeeChargeActivity charge(String plate) {
        CarFeeTabActivity tabs = Robolectric.buildActivity(CarFeeTabActivity.class).setup().get();
        // settle runs before the row is looked up and again before returning, so callers read the
        // charge screen only after that step.
        settle();
        Screens.forgetLastTap();
        row(Screens.monthCards(tabs), R.id.tv_monthCard_carNum, plate).findViewById(R.id.tv_monthCard_recharge)
                .performClick();
        CarFeeChargeActivity charge = follow(tabs, CarFeeChargeActivity.class);
        settle();
        return charge;
    }

    /** Opens the months list and taps the option with this label. */
    private void chooseMonths(CarFeeChargeActivity charge, String label) {
        tap(charge, R.id.tv_months);
        ListView options = Screens.find(charge.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < options.getCount(); i++) {
            // Each option view is built fresh from the adapter at index i, so labels are found
            // even for options not laid out. The match is clicked at position i with id i, and a
            // label with no match ends in an AssertionError.
            View option = options.getAdapter().getView(i, null, options);
            if (label.equals(text(option, R.id.tv_month))) {
                options.performItemClick(option, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    @Test
    public void payThreeMonthsWithAlipay() {
        CarFeeChargeActivity charge = charge("沪A12345");
        assertEquals("阳光花园", text(charge, R.id.tv_charge_community));
        assertEquals("2030-06-30", text(charge, R.id.tv_charge_end_date));
        // The new period starts the day after the current end date. Three months from 2030-07-01
        // end on 2030-09-30 and cost 900.00, which the order stores as 90000, a hundred times the
        // shown amount.
        assertEquals("2030-07-01", text(charge, R.id.carfee_startdate));
        assertTrue(shown(charge.findViewById(R.id.carfee_ll_ali)));
        assertFalse(shown(charge.findViewById(R.id.carfee_ll_offline)));

        chooseMonths(charge, "3个月");
        assertEquals("3个月", text(charge, R.id.tv_months));
        assertEquals("2030-09-30", text(charge, R.id.tv_date));
        assertEquals("900.00", text(charge, R.id.carfee_amount_need));
        tap(charge, R.id.carfee_ll_ali);
        tap(charge, R.id.btn_charge);
        settle();
        // 支付宝在这里只会回答“用户取消”
        TestSession.await(() -> "支付宝支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The order exists even though the payment was cancelled, and its end date matches the one
        // shown on screen.
        String order = TestBackend.find("parkOrders", "id", 5);
        assertTrue(order.contains("\"payStatus\":2") && order.contains("\"payAmount\":90000")
                && order.contains("\"endTime\":\"2030-09-30\""));
    }

    @Test
    public void aPaidChargeReturnsToTheCarList() {
        PayTask.setResultStatusForTest("9000");
        CarFeeChargeActivity charge = charge("沪A12345");
        chooseMonths(charge, "1个月");
        tap(charge, R.id.carfee_ll_ali);
        tap(charge, R.id.btn_charge);
        settle();
        TestSession.await(() -> "支付宝支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("缴费成功！", dialogMessage());
        confirmDialog();
        Intent next = shadowOf(charge).getNextStartedActivity();
        assertEquals(CarFeeTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void monthsAndPayTypeMustBeChosen() {
        CarFeeChargeActivity charge = charge("沪A12345");
        tap(charge, R.id.btn_charge);
        assertEquals("请选择充值月数", ShadowToast.getTextOfLatestToast());
        chooseMonths(charge, "1个月");
        tap(charge, R.id.btn_charge);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // The path must be followed by a comma or closing bracket in the request log text, so only
        // the exact pay endpoint counts.
        assertFalse(TestBackend.requests().matches(".*/park/pay[,\\]].*"));
    }

    @Test
    public void aParkThatReviewsFirstCreatesAnOrder() {
        CarFeeChargeActivity charge = charge("沪B99999");
        // For this plate's car park, the button creates an order instead of paying and the Alipay
        // option is hidden. The order is stored unpaid with the month count and the car's id, and
        // the tab screen is started.
        assertEquals("生成订单", text(charge, R.id.btn_charge));
        assertEquals("温馨提示：订单经物业审核通过后再支付", text(charge, R.id.tv_offline_createOrder));
        assertFalse(shown(charge.findViewById(R.id.carfee_ll_ali)));

        chooseMonths(charge, "6个月");
        tap(charge, R.id.btn_charge);
        settle();
        assertEquals("订单生成成功", ShadowToast.getTextOfLatestToast());
        assertEquals(CarFeeTabActivity.class.getName(), shadowOf(charge).getNextStartedActivity().getComponent().getClassName());
        String order = TestBackend.find("parkOrders", "id", 5);
        assertTrue(order.contains("\"parkCarId\":6") && order.contains("\"payStatus\":0") && order.contains("\"num\":6"));
    }
}
