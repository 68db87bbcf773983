/*
 * Checks that the owner can authorise or refuse a household applicant and then remove one. setUp
 * opens TrustedAuthorityActivity from the owner zone, waits for the single pending applicant,
 * checks its name, type and address, and keeps the list in rows. Each test taps a button on that
 * row, confirms the dialog through answer, and checks the property record with id 3 in the
 * backend.
 */
package info.jalnoria.aries.ownerzone;

import static info.jalnoria.aries.ownerzone.InviteVisitorTest.next;
import static info.jalnoria.aries.ownerzone.InviteVisitorTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.ownerzone.OwnerZoneActivity;
import info.jalnoria.aries.activity.ownerzone.trustedauthority.TrustedAuthorityActivity;
import info.jalnoria.aries.houses.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The owner authorises, refuses and removes household members on TrustedAuthorityActivity. */
@RunWith(RobolectricTestRunner.class)
public class TrustedAuthorityTest {

    /**
     * Set in setUp and read by both tests. The row is fetched again after each change, because the
     * list redraws it.
     */
    private ListView rows;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
        OwnerZoneActivity zone = Robolectric.buildActivity(OwnerZoneActivity.class).setup().get();
        Ui.tap(zone.findViewById(R.id.id_btn_ownerzone_trustOwner));
        TrustedAuthorityActivity act = next(zone, TrustedAuthorityActivity.class);
        rows = (ListView) act.findViewById(R.id.trusted_listView);
        TestSession.await(() -> rows.getChildCount() == 1);
        View applicant = rows.getChildAt(0);
        assertEquals("李四", text(applicant, R.id.item_confirm_name));
        assertEquals("同住人", text(applicant, R.id.item_confirm_type));
        assertEquals("阳光花园1号楼101", text(applicant, R.id.item_confirm_address));
    }

    /**
     * Presses the given dialog button and waits for the expected toast, so the caller checks the
     * backend only after that toast has appeared.
     */
    private void answer(int button, String toast) {
        Ui.answer(button);
        TestSession.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void authoriseThenRemove() {
        Ui.tap(rows.getChildAt(0).findViewById(R.id.item_confirm_yes));
        assertEquals("确定授权？", Ui.alert());
        answer(DialogInterface.BUTTON_POSITIVE, "授权成功！");
        // Authorising writes status 1 on record 3, while refusing writes -1.
        assertTrue(TestBackend.find("properties", "id", 3).contains("\"status\":1"));
        // After the answer, the row is redrawn with a status view in place of the yes and no
        // buttons, and that view is awaited before its text is read. The delete button on the same
        // row then removes record 3 from the backend entirely.
        TestSession.await(() -> rows.getChildAt(0).findViewById(R.id.item_delete_author) != null);
        assertEquals("已授权", text(rows.getChildAt(0), R.id.item_delete_author));

        Ui.tap(rows.getChildAt(0).findViewById(R.id.item_delete_delete));
        assertEquals("请您确认删除同住人？", Ui.alert());
        answer(DialogInterface.BUTTON_POSITIVE, "删除成功！");
        assertNull(TestBackend.find("properties", "id", 3));
    }

    @Test
    public void refuse() {
        Ui.tap(rows.getChildAt(0).findViewById(R.id.item_confirm_no));
        assertEquals("确定拒绝授权？", Ui.alert());
        answer(DialogInterface.BUTTON_POSITIVE, "拒绝授权成功！");
        assertTrue(TestBackend.find("properties", "id", 3).contains("\"status\":-1"));
        TestSession.await(() -> rows.getChildAt(0).findViewById(R.id.item_delete_author) != null);
        assertEquals("已拒绝", text(rows.getChildAt(0), R.id.item_delete_author));
    }
}
