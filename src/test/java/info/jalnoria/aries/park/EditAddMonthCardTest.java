/*
 * Tests the application screen for a month card or a non-motor vehicle registration. Each test
 * reaches it as a user would, through a plate check for a car the backend does not know, then
 * fills room, owner and photo and submits. The room comes back in one of two ways. `pickRoom` runs
 * the real room picker and delivers its result. `chooseRoom` asserts which house list the screen
 * opened and feeds back a made-up answer. Outcomes are read from toasts, the alert dialog, the
 * backend's request log and the stored car record.
 */
package info.jalnoria.aries.park;

import static info.jalnoria.aries.park.Screens.addPhoto;
import static info.jalnoria.aries.park.Screens.confirmDialog;
import static info.jalnoria.aries.park.Screens.dialogMessage;
import static info.jalnoria.aries.park.Screens.follow;
import static info.jalnoria.aries.park.Screens.pick;
import static info.jalnoria.aries.park.Screens.settle;
import static info.jalnoria.aries.park.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.carFee.CheckMonthCarActivity;
import info.jalnoria.aries.activity.carFee.EditAddMonthCardActivity;
import info.jalnoria.aries.activity.myhouse.AlreadyAuthHouseListActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.myhouse.SelectHouseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 申请月卡 / 登记非机动车：选房间、填车主、传照片、提交 */
@RunWith(RobolectricTestRunner.class)
public class EditAddMonthCardTest {

    @Before
    public void setUp() {
        // Backend first, then the session, as in the other parking tests.
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /** The application screen the plate check opens for a car the park does not know. */
    private EditAddMonthCardActivity apply(String inType, String park, String plate) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckMonthCarActivity.class);
        intent.putExtra("inType", inType);
        CheckMonthCarActivity check = Robolectric.buildActivity(CheckMonthCarActivity.class, intent).setup().get();
        settle();
        check.findViewById(R.id.tv_add_monthCard_villageName).performClick();
        pick(park);
        ((EditText) check.findViewById(R.id.input_view)).setText(plate);
        check.findViewById(R.id.btn_submit).performClick();
        settle();
        // `follow` fails the test if the check opened any other screen, so only plates the backend
        // does not know can be passed here; the last `settle` lets the application screen's own
        // start-up requests finish.
        EditAddMonthCardActivity apply = follow(check, EditAddMonthCardActivity.class);
        settle();
        return apply;
    }

    /** Taps the room row and hands back the room the way the house pickers return it. */
    private void chooseRoom(Activity act, Class<?> picker, String roomName, int roomId) {
        act.findViewById(R.id.ll_house).performClick();
        // The room row starts its picker for a result; the component of the started intent shows
        // which house list this park and type use, and the test fails on any other.
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // The picker is never run: result code 9 and the two extras go straight to the screen's
        // result handling as if the picker had finished.
        shadowOf(act).receiveResult(started.intent, 9,
                new Intent().putExtra("roomName", roomName).putExtra("roomId", roomId));
    }

    /** Taps the room row, picks a room in the room picker (SelectHouseActivity) and hands its answer back. */
    private void pickRoom(Activity act, int position) {
        act.findViewById(R.id.ll_house).performClick();
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        // Here the picker is really built from the intent the row sent, so any extras the screen
        // passed it take effect; `settle` lets it load its list before an item is clicked.
        SelectHouseActivity rooms = Robolectric.buildActivity(SelectHouseActivity.class, started.intent).setup().get();
        settle();
        ((ListView) rooms.findViewById(R.id.select_house_listView)).performItemClick(null, position, position);
        assertTrue(rooms.isFinishing());
        shadowOf(act).receiveResult(started.intent, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
    }

    /**
     * Gives the owner name, phone and remark fields fixed values, so a refusal in these tests
     * comes from the room, photo or type.
     */
    private void fillOwner(Activity act) {
        ((EditText) act.findViewById(R.id.tv_ownerName)).setText("张三");
        ((EditText) act.findViewById(R.id.tv_phone)).setText("13800000001");
        ((EditText) act.findViewById(R.id.tv_ps)).setText("蓝色轿车");
    }

    @Test
    public void applyForAMonthCardWithRoomAndPhoto() throws Exception {
        EditAddMonthCardActivity apply = apply("monthCard", "阳光花园停车场", "沪A77777");
        // Position 0 of the picker's list is expected to be room "阳光花园 1号楼101", whose id 101 later
        // shows up in the stored record.
        pickRoom(apply, 0);
        assertEquals("阳光花园 1号楼101", text(apply, R.id.tv_house));
        fillOwner(apply);
        // `addPhoto` returns a four-byte temp file from the image picker and waits for its upload;
        // the stored record is later checked for an /upload/ path.
        addPhoto(apply, (RecyclerView) apply.findViewById(R.id.recyclerView_addmonth));

        apply.findViewById(R.id.btn_add_monthCard).performClick();
        settle();
        assertEquals("提交成功，请等待物业审核", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        String car = TestBackend.find("parkCars", "carId", "沪A77777");
        // The new record's checkStatus of 0, the room id and an uploaded path show that every part
        // of the form reached the backend.
        assertTrue(car.contains("\"checkStatus\":0") && car.contains("\"roomId\":101") && car.contains("/upload/"));
    }

    @Test
    public void withoutAPhotoNothingIsSent() {
        EditAddMonthCardActivity apply = apply("monthCard", "阳光花园停车场", "沪A77777");
        pickRoom(apply, 0);
        fillOwner(apply);
        apply.findViewById(R.id.btn_add_monthCard).performClick();
        settle();
        assertEquals("请至少上传1张图片！", ShadowToast.getTextOfLatestToast());
        // The photo rule is checked on the phone: a toast and no addMonthCar request in the log.
        assertFalse(TestBackend.requests().contains("addMonthCar"));
    }

    @Test
    public void aParkThatChecksRoomsWantsAnAuthenticatedHouse() {
        // For this park the room row opens MyHouseListActivity, and the room handed back is
        // expected to be unauthenticated, so submitting ends in a toast and no car record.
        EditAddMonthCardActivity apply = apply("monthCard", "翠湖小区停车场", "沪B12121");
        chooseRoom(apply, MyHouseListActivity.class, "翠湖小区 A栋301", 301);
        fillOwner(apply);
        apply.findViewById(R.id.btn_add_monthCard).performClick();
        settle();
        assertEquals("请选择已认证的房产", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.find("parkCars", "carId", "沪B12121"));
    }

    @Test
    public void registerANonMotorVehicle() {
        EditAddMonthCardActivity apply = apply("vehicle", "阳光花园非机动车棚", "");
        // The type row opens a picker dialog; the chosen text is shown on the row and later stored
        // in the record's filed1 field.
        apply.findViewById(R.id.ll_vehicle_carType).performClick();
        pick("电动自行车");
        assertEquals("电动自行车", text(apply, R.id.tv_vehicle_carType));
        ((EditText) apply.findViewById(R.id.et_vehicle_carNum)).setText("NJ0001");
        // For the vehicle type the room row opens AlreadyAuthHouseListActivity rather than the
        // list the month card uses.
        chooseRoom(apply, AlreadyAuthHouseListActivity.class, "阳光花园 101", 101);
        fillOwner(apply);

        apply.findViewById(R.id.btn_add_monthCard).performClick();
        settle();
        // Success here is shown as an alert dialog rather than a toast; the screen is checked as
        // finishing only after `confirmDialog` presses its positive button.
        assertEquals("首次登记非机动车，请携带车辆到物业处领取车辆标识", dialogMessage());
        confirmDialog();
        assertTrue(apply.isFinishing());
        assertTrue(TestBackend.find("parkCars", "carId", "NJ0001").contains("\"filed1\":\"电动自行车\""));
    }

    @Test
    public void aNonMotorVehicleWithoutATypeIsRefusedByTheServer() {
        // No type and no room are chosen; the test expects a toast asking for the type and no
        // stored record for NJ0002.
        EditAddMonthCardActivity apply = apply("vehicle", "阳光花园非机动车棚", "");
        ((EditText) apply.findViewById(R.id.et_vehicle_carNum)).setText("NJ0002");
        fillOwner(apply);
        apply.findViewById(R.id.btn_add_monthCard).performClick();
        settle();
        assertEquals("请选择车辆类型", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.find("parkCars", "carId", "NJ0002"));
    }
}
