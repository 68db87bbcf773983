/*
 * Drives the plate-check screen end to end against the test backend. The `check` helper starts the
 * screen with an inType extra, picks a park in the picker dialog, types a plate, submits, and
 * returns the screen so each test can see where it led. The tests expect four outcomes: a known,
 * unbound plate leads to the bind screen, and an unknown plate leads to the application screen. A
 * too-short plate, or one bound to someone else, ends in a toast. The "vehicle" type hides the
 * plate input and puts the number field on the application screen instead.
 */
package info.jalnoria.aries.park;

import static info.jalnoria.aries.park.Screens.follow;
import static info.jalnoria.aries.park.Screens.pick;
import static info.jalnoria.aries.park.Screens.settle;
import static info.jalnoria.aries.park.Screens.shown;
import static info.jalnoria.aries.park.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.carFee.BindMonthCardActivity;
import info.jalnoria.aries.activity.carFee.CheckMonthCarActivity;
import info.jalnoria.aries.activity.carFee.EditAddMonthCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 添加车辆：选车场、输车牌，已登记的车去绑定，未登记的车去申请 */
@RunWith(RobolectricTestRunner.class)
public class CheckMonthCarTest {

    @Before
    public void setUp() {
        // The backend is started before signing in, and every screen below then talks to it as the
        // signed-in user.
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    private CheckMonthCarActivity check(String inType, String park, String plate) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckMonthCarActivity.class);
        intent.putExtra("inType", inType);
        // `setup()` takes the activity through create, start and resume so its views exist;
        // `settle` then waits out any request the screen sent while starting, before it is
        // touched.
        CheckMonthCarActivity act = Robolectric.buildActivity(CheckMonthCarActivity.class, intent).setup().get();
        settle();
        // Tapping the park row opens a picker dialog; `pick` turns its wheel to the given park
        // name and presses the confirm button.
        act.findViewById(R.id.tv_add_monthCard_villageName).performClick();
        pick(park);
        ((EditText) act.findViewById(R.id.input_view)).setText(plate);
        // The second `settle` waits for the answer to the submit and for whatever screen or toast
        // that answer sets off, which the tests then read.
        act.findViewById(R.id.btn_submit).performClick();
        settle();
        return act;
    }

    @Test
    public void aRegisteredCarIsBoundToMe() {
        // The backend's data is expected to hold 沪C11111 as a registered car with no owner, so the
        // check forwards to binding with the park, plate and room.
        CheckMonthCarActivity act = check("monthCard", "阳光花园停车场", "沪C11111");
        BindMonthCardActivity bind = follow(act, BindMonthCardActivity.class);
        assertEquals("月卡绑定", text(bind, R.id.id_include_head_title));
        assertEquals("阳光花园停车场", text(bind, R.id.tv_carName));
        assertEquals("沪C11111", text(bind, R.id.tv_carNum));
        assertEquals("阳光花园 1号楼101", text(bind, R.id.tv_house));

        // Binding is expected to write the signed-in user onto the car record, found by searching
        // the stored record's JSON for `"userId":1`.
        bind.findViewById(R.id.btn_add_monthCard).performClick();
        settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertTrue(TestBackend.find("parkCars", "carId", "沪C11111").contains("\"userId\":1"));
    }

    @Test
    public void anUnknownCarGoesToTheApplication() {
        CheckMonthCarActivity act = check("monthCard", "阳光花园停车场", "沪A77777");
        EditAddMonthCardActivity apply = follow(act, EditAddMonthCardActivity.class);
        assertEquals("沪A77777", text(apply, R.id.tv_carNum));
        assertEquals("请上传行驶证照片（1-3张）", text(apply, R.id.tv_card_tips));
    }

    @Test
    public void aShortPlateIsRefusedBeforeAsking() {
        // The short plate is refused on the phone: a toast, and no checkMonthParkCar entry in the
        // backend's request log.
        check("monthCard", "阳光花园停车场", "沪A1");
        assertEquals("请填写正确车牌号！", ShadowToast.getTextOfLatestToast());
        assertFalse(TestBackend.requests().contains("checkMonthParkCar"));
    }

    @Test
    public void someoneElsesCarCannotBeBound() {
        check("monthCard", "阳光花园停车场", "沪D22222");
        assertEquals("该车辆已被其他用户绑定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNonMotorVehicleNeedsNoPlate() {
        // For a non-motor vehicle an empty plate is typed into a hidden input, yet the check still
        // moves on to the application screen.
        CheckMonthCarActivity act = check("vehicle", "阳光花园非机动车棚", "");
        assertFalse(shown(act.findViewById(R.id.input_view)));
        EditAddMonthCardActivity apply = follow(act, EditAddMonthCardActivity.class);
        assertTrue(shown(apply.findViewById(R.id.et_vehicle_carNum)));
    }
}
