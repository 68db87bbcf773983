/*
 * Tests for the electricity meter screens, using the shared Screens helpers against the test
 * backend with a signed-in session. They cover listing the user's meters, binding a meter by
 * number from the scan screen, refusing an empty or unknown number, a recharge that starts an
 * Alipay order and is then cancelled, and a refused recharge while the house owes property fees.
 * One flow covers a user with no house who adds one and then sees its meter. Switching users is
 * done by overwriting userId and token in the preferences.
 */
package info.jalnoria.aries.meters;

import static info.jalnoria.aries.meters.Screens.dialogMessage;
import static info.jalnoria.aries.meters.Screens.meters;
import static info.jalnoria.aries.meters.Screens.next;
import static info.jalnoria.aries.meters.Screens.open;
import static info.jalnoria.aries.meters.Screens.openList;
import static info.jalnoria.aries.meters.Screens.pick;
import static info.jalnoria.aries.meters.Screens.row;
import static info.jalnoria.aries.meters.Screens.tap;
import static info.jalnoria.aries.meters.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import backend.TestBackend;
import com.bigkoo.pickerview.OptionsPickerView;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.ammeterFee.AddAmmeterActivity;
import info.jalnoria.aries.activity.ammeterFee.AmeterListActivity;
import info.jalnoria.aries.activity.ammeterFee.AmmeterRechargeActivity;
import info.jalnoria.aries.activity.ammeterFee.ScanCode2AmmeterActivity;
import info.jalnoria.aries.activity.propertyPay.AddPropertyHouseActivity;
import info.jalnoria.aries.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 电表：列表、按表号添加、没有房产时先添加房产、充值。 */
@RunWith(RobolectricTestRunner.class)
public class AmmeterTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(ctx);
    }

    @Test
    public void addMeterByNumber() {
        // The second argument matches the number of meters the list should show: one for user 1 at
        // first, two after the bind.
        AmeterListActivity list = openList(AmeterListActivity.class, 1);
        assertEquals("1100000101", text(row(meters(list), 0), R.id.item_ammeter_tv_ammeternum));
        tap(list, R.id.include_head_userinfo_right);
        AddAmmeterActivity add = open(AddAmmeterActivity.class, next(list));
        tap(add, R.id.add_ammeter_scan);
        ScanCode2AmmeterActivity scan = open(ScanCode2AmmeterActivity.class, next(add));
        ((EditText) scan.findViewById(R.id.scancode_et)).setText("1100000102");
        tap(scan, R.id.scancode_add);

        // The bind both shows a toast and sends the user back to the list, and the returned intent
        // is checked before the list is reopened.
        Intent back = next(scan);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(AmeterListActivity.class.getName(), back.getComponent().getClassName());
        AmeterListActivity again = openList(AmeterListActivity.class, 2);
        // The newly bound meter is row 1, and its remaining energy text comes from the backend
        // data for that meter.
        assertEquals("3.2度(1.92元)", text(row(meters(again), 1), R.id.item_ammeter_tv_dump_energy));
    }

    @Test
    public void emptyMeterNumberIsRefused() {
        // Opened directly with the flg extra, the same way the other direct launches in this file
        // open the screen.
        ScanCode2AmmeterActivity scan = open(ScanCode2AmmeterActivity.class, new Intent().putExtra("flg", 1));
        tap(scan, R.id.scancode_add);
        assertEquals("请输入条形码或者户号！", ShadowToast.getTextOfLatestToast());
        // An empty meter_binds table shows the blank number was rejected on the device, before any
        // request was sent.
        assertEquals("[]", TestBackend.table("meter_binds"));
    }

    @Test
    public void unknownMeterNumberGetsTheServersReason() {
        ScanCode2AmmeterActivity scan = open(ScanCode2AmmeterActivity.class, new Intent().putExtra("flg", 1));
        ((EditText) scan.findViewById(R.id.scancode_et)).setText("1199999999");
        tap(scan, R.id.scancode_add);
        // Unlike the empty check, this reason comes from the server, so the toast is awaited.
        TestSession.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未找到该电表，请核对表号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeCancelledAtAlipay() {
        AmeterListActivity list = openList(AmeterListActivity.class, 1);
        row(meters(list), 0).findViewById(R.id.item_ammeter_tv_recharge).performClick();
        AmmeterRechargeActivity recharge = open(AmmeterRechargeActivity.class, next(list));
        // The default amount is 50元; the order below stores 5000, the same amount counted in
        // hundredths of a yuan.
        assertEquals("50元", text(recharge.getWindow().getDecorView(), R.id.recharge_tv_amount));
        TestSession.await(() -> recharge.findViewById(R.id.checkStand_ali2).getVisibility() == View.VISIBLE);
        // Only the ali2 option shows on this screen, while the ali_3 variant stays hidden.
        assertEquals(View.GONE, recharge.findViewById(R.id.checkStand_ali_3).getVisibility());
        tap(recharge, R.id.checkStand_ali2);
        tap(recharge, R.id.recharge_pay);

        TestSession.await(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        // The order row is written before payment starts, so it still exists after the user
        // cancels.
        String order = TestBackend.find("meter_orders", "meterId", "1100000101");
        assertTrue(order, order.contains("\"payAmount\":5000") && order.contains("\"payType\":\"alipay\""));
    }

    @Test
    public void rechargeRefusedWhileTheHouseOwesPropertyFee() {
        // User 3 owes property fees, and binding meter 1100000102 to that user sets up the
        // refusal.
        SPUtils.put(ctx, "userId", 3);
        SPUtils.put(ctx, "token", "tk-3");
        ScanCode2AmmeterActivity scan = open(ScanCode2AmmeterActivity.class, new Intent().putExtra("flg", 1));
        ((EditText) scan.findViewById(R.id.scancode_et)).setText("1100000102");
        tap(scan, R.id.scancode_add);
        // This call consumes the return-to-list launch so it is not mistaken for a launch from the
        // recharge tap.
        next(scan);
        AmeterListActivity list = openList(AmeterListActivity.class, 1);
        row(meters(list), 0).findViewById(R.id.item_ammeter_tv_recharge).performClick();
        TestSession.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("该房屋尚欠物业费"));
        // No launch is recorded, so the recharge screen never opened.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void userWithoutHouseAddsOneAndSeesItsMeter() {
        SPUtils.put(ctx, "userId", 3);
        SPUtils.put(ctx, "token", "tk-3");
        // User 3 has no house, so the list falls back to the empty view with an attach-to-house
        // action.
        AmeterListActivity list = open(AmeterListActivity.class, new Intent());
        TestSession.await(() -> list.findViewById(R.id.include_ammeter_emptyview).isShown());
        assertEquals("没有发现您的预充电表", text(list.getWindow().getDecorView(), R.id.tv_no_tips));
        tap(list, R.id.include_ammeter_empty_attach2house);

        AddPropertyHouseActivity house = open(AddPropertyHouseActivity.class, next(list));
        tap(house, R.id.add_phouse_area_ll);
        pick(0, 0);
        assertEquals("上海市 上海市", text(house.getWindow().getDecorView(), R.id.add_phouse_area_tv));
        tap(house, R.id.add_phouse_village_ll);
        pick(0, 0);
        // The door and room choices depend on the village just picked and come from a separate
        // request.
        TestSession.await(() -> TestBackend.requests().contains("/user/getDoorAndRoomAction.action"));
        // The door picker only opens once that data has arrived, so the tap is retried until an
        // options picker shows.
        TestSession.await(() -> {
            tap(house, R.id.add_phouse_doorNum);
            return ShadowDialog.getLatestDialog() instanceof OptionsPickerView;
        });
        // Position 1 on the first wheel is 2号楼.
        pick(1, 0);
        assertEquals("2号楼", text(house.getWindow().getDecorView(), R.id.add_phouse_doorNum));
        tap(house, R.id.add_phouse_confirm);
        assertEquals("新增房产成功！", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(AmeterListActivity.class.getName(), next(house).getComponent().getClassName());
        // The new house is stored with room 201, and the meter shown afterwards is the one tied to
        // that room.
        assertNotNull(TestBackend.find("properties", "roomId", 201));
        AmeterListActivity again = openList(AmeterListActivity.class, 1);
        assertEquals("1100000201", text(row(meters(again), 0), R.id.item_ammeter_tv_ammeternum));
    }
}
