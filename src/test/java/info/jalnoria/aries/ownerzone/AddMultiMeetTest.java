/*
 * Fills in AddMultiMeetActivity on a directly built screen. It waits for the community to load,
 * adds one visitor through SaveVisitorInfoActivity, and moves the start date one year and the end
 * date two years ahead with the time picker. It then submits, confirms the dialog, and checks the
 * invitation stored with id 2.
 */
package info.jalnoria.aries.ownerzone;

import static info.jalnoria.aries.ownerzone.InviteVisitorTest.next;
import static info.jalnoria.aries.ownerzone.InviteVisitorTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.TestBackend;
import com.bigkoo.pickerview.TimePickerView;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.ownerzone.visitor.AddMultiMeetActivity;
import info.jalnoria.aries.activity.ownerzone.visitor.SaveVisitorInfoActivity;
import info.jalnoria.aries.houses.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AddMultiMeetActivity (nothing starts it): a visitor allowed in over a period. */
@RunWith(RobolectricTestRunner.class)
public class AddMultiMeetTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /** Opens the time picker of that row and moves its year this many years on from now. */
    private static void yearsAhead(AddMultiMeetActivity act, int row, int years) {
        // The year column is the first NumberPicker in the dialog window. The new year is computed
        // from its current value, so the shift is relative to whatever date the picker opened on.
        TimePickerView picker = Ui.openDialog(act.findViewById(row), TimePickerView.class);
        NumberPicker year = Ui.views(picker.getWindow().getDecorView(), NumberPicker.class).get(0);
        Ui.pick(picker, year.getValue() + years);
    }

    @Test
    public void inviteForAYear() {
        AddMultiMeetActivity act = Robolectric.buildActivity(AddMultiMeetActivity.class).setup().get();
        TestSession.await(() -> "阳光花园".equals(text(act, R.id.id_tv_multimeet_inviteCommunity)));
        Ui.tap(act.findViewById(R.id.id_frame_multimeet_add));
        SaveVisitorInfoActivity save = next(act, SaveVisitorInfoActivity.class);
        ((TextView) save.findViewById(R.id.id_tv_saveVisitorInfo_name)).setText("保姆王姨");
        ((TextView) save.findViewById(R.id.id_tv_saveVisitorInfo_tel)).setText("13900000007");
        Ui.tap(save.findViewById(R.id.id_btn_commit));

        yearsAhead(act, R.id.id_addmulti_ll_startdate, 1);
        yearsAhead(act, R.id.id_addmulti_ll_enddate, 2);
        // Start and end are one year apart, which is 365 days, or 366 when a 29 February falls
        // between them, so the regex accepts either count.
        assertTrue(text(act, R.id.id_tv_multimeet_totalday).matches("共36[56]天"));
        Ui.tap(act.findViewById(R.id.id_btn_multimeet_submit));
        assertEquals("提交成功！", Ui.alert());
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());
        // The record this submit created is matched inside its raw JSON text, and that text
        // doubles as the failure message.
        String saved = TestBackend.find("invitations", "id", 2);
        assertTrue(saved, saved.contains("\"invitationType\":\"2\"") && saved.contains("13900000007"));
    }
}
