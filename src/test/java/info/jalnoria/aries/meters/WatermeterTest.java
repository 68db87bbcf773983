/*
 * Drives the water meter screens against TestBackend with a signed-in user. It lists meters, adds
 * one by typing its number on the scan screen, and starts a recharge that Alipay cancels. The
 * water screens reuse the electricity meter layout and scan screen, so ids named for ammeters
 * appear throughout. Screens.openList waits for the exact meter count before any row is read.
 */
package info.jalnoria.aries.meters;

import static info.jalnoria.aries.meters.Screens.meters;
import static info.jalnoria.aries.meters.Screens.next;
import static info.jalnoria.aries.meters.Screens.open;
import static info.jalnoria.aries.meters.Screens.openList;
import static info.jalnoria.aries.meters.Screens.row;
import static info.jalnoria.aries.meters.Screens.tap;
import static info.jalnoria.aries.meters.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.ammeterFee.ScanCode2AmmeterActivity;
import info.jalnoria.aries.activity.watermeter.AddWatermeterActivity;
import info.jalnoria.aries.activity.watermeter.WatermeterListActivity;
import info.jalnoria.aries.activity.watermeter.WatermeterRechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 水表：列表、按表号添加、充值。 */
@RunWith(RobolectricTestRunner.class)
public class WatermeterTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addWaterMeterByNumber() {
        // One meter, 2100000101, is listed before anything is added.
        WatermeterListActivity list = openList(WatermeterListActivity.class, 1);
        assertEquals("2100000101", text(row(meters(list), 0), R.id.item_ammeter_tv_ammeternum));
        // The header's right button leads to the add screen. Each next() both waits for and
        // consumes the started intent.
        tap(list, R.id.include_head_userinfo_right);
        AddWatermeterActivity add = open(AddWatermeterActivity.class, next(list));
        // The scan button leads to the scan screen, where the number is typed rather than scanned.
        tap(add, R.id.add_ammeter_scan);
        ScanCode2AmmeterActivity scan = open(ScanCode2AmmeterActivity.class, next(add));
        ((EditText) scan.findViewById(R.id.scancode_et)).setText("2100000102");
        tap(scan, R.id.scancode_add);

        // After adding, the scan screen returns to the water list and shows a success toast.
        assertEquals(WatermeterListActivity.class.getName(), next(scan).getComponent().getClassName());
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        // A fresh list screen is opened to load from the backend. It now holds two meters, with
        // the new one second.
        WatermeterListActivity again = openList(WatermeterListActivity.class, 2);
        assertEquals("2100000102", text(row(meters(again), 1), R.id.item_ammeter_tv_ammeternum));
    }

    @Test
    public void rechargeCancelledAtAlipay() {
        WatermeterListActivity list = openList(WatermeterListActivity.class, 1);
        // The recharge link of the only row starts the recharge screen.
        row(meters(list), 0).findViewById(R.id.item_ammeter_tv_recharge).performClick();
        WatermeterRechargeActivity recharge = open(WatermeterRechargeActivity.class, next(list));
        // Balance and default amount are read right after setup, without waiting.
        assertEquals("12.5吨(43.75元)", text(recharge.getWindow().getDecorView(), R.id.recharge_tv_dump_energy));
        assertEquals("30元", text(recharge.getWindow().getDecorView(), R.id.recharge_tv_amount));
        // Waits for the pay options to be visible before choosing Alipay.
        TestSession.await(() -> recharge.findViewById(R.id.checkStand_wxpay).getVisibility() == View.VISIBLE);
        tap(recharge, R.id.checkStand_ali2);
        tap(recharge, R.id.recharge_pay);

        // A cancelled Alipay payment ends with the 用户取消 toast, yet the order below was stored.
        TestSession.await(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        // The order is keyed by meter number and marked for the water_meters table. Its payAmount
        // of 3000 is the 30 yuan shown, in cents.
        String order = TestBackend.find("meter_orders", "meterId", "2100000101");
        assertTrue(order, order.contains("\"table\":\"water_meters\"") && order.contains("\"payAmount\":3000"));
    }
}
