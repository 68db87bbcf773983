/*
 * Exercises parking booking in MyParkingActivity. setUp opens the car-selection fragment and waits
 * for loaded data, so both tests start from a filled form. The booking test goes from selection to
 * confirmation to the result dialog, then checks the backend record. It then goes back and commits
 * again to get the already-booked message. The other test checks that an empty contact is refused.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.fragment.parking.ParkingConfirmFragment;
import info.jalnoria.aries.fragment.parking.SelectCarNumberFragment;
import info.jalnoria.aries.ui.lazyhelp.MyParkingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The resident books a parking space for one of his cars; a car already booked is told its space. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    /**
     * Set in setUp for every test; it is shared with the selection page below.
     */
    private MyParkingActivity act;
    private View select;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signInOld(RuntimeEnvironment.getApplication());
        act = Robolectric.buildActivity(MyParkingActivity.class).setup().get();
        select = Ui.page(act, SelectCarNumberFragment.class);
        // Both conditions are needed: the count shows that the server answer has arrived, and
        // carNumber shows that a car has been chosen; the tests only tap commit after both are in.
        TestSession.await(() -> "2".equals(text(select, R.id.tv_parking_residue_number)) && act.carNumber != null);
    }

    @Test
    public void spaceIsBookedForTheCar() {
        assertEquals("阳光花园1号楼101", ((Spinner) select.findViewById(R.id.sp_house_address)).getSelectedItem());
        assertEquals("张三", text(select, R.id.et_parking_commit_name));
        assertEquals("沪A12345", act.carNumber);
        Ui.click(select.findViewById(R.id.btn_want_commit));
        TestSession.await(() -> Ui.page(act, ParkingConfirmFragment.class) != null);
        View confirm = Ui.page(act, ParkingConfirmFragment.class);
        assertEquals("沪A12345", text(confirm, R.id.tv_parking_confirm_car_number));
        assertEquals("预约成功后请于3日内携行驶证到物业办理停车手续", text(confirm, R.id.tv_appointment_infomation));
        Ui.click(confirm.findViewById(R.id.btn_commit));
        // The space number in the dialog, A-002, is the same key used to find the backend record
        // on the next line.
        TestSession.await(() -> "您已预约车位成功,车位信息:A-002号".equals(Ui.dialogMessage()));
        assertTrue(TestBackend.find("oldParkLots", "parkNumber", "A-002").contains("\"carLicense\":\"沪A12345\""));

        // backTouch returns to the selection page. Committing the same car again must now report
        // the existing booking instead of making a second one.
        act.backTouch();
        Ui.click(select.findViewById(R.id.btn_want_commit));
        TestSession.await(() -> "您已预约车位,车位信息:A-002号".equals(Ui.dialogMessage()));
    }

    @Test
    public void contactIsRequired() {
        ((EditText) select.findViewById(R.id.et_parking_commit_name)).setText("");
        // Ui.click idles the main looper, so the validation toast is already shown; the absent
        // confirm fragment shows that the flow stopped there.
        Ui.click(select.findViewById(R.id.btn_want_commit));
        assertEquals("联系人员不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Ui.page(act, ParkingConfirmFragment.class));
    }
}
