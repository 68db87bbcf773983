/*
 * Checks the signed-in resident's repair list, one repair's detail, and its photo viewer, all read
 * from the test backend. Each screen is built by hand from the intent the previous one recorded:
 * the list starts the detail, and the detail's photo grid starts the full-size viewer. A second
 * test opens a detail for an id that is not the user's and expects a toast with empty fields.
 */
package info.jalnoria.aries.repair;

import static info.jalnoria.aries.repair.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.repair.RepairNoteDetilActivity;
import info.jalnoria.aries.activity.repair.RepairNotesActivity;
import info.jalnoria.aries.activity.showPicPop.ShowOriginPicActivity;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A resident looks at his repairs, one repair's progress and its photos. */
@RunWith(RobolectricTestRunner.class)
public class RepairRecordsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void recordOpensDetailWithProgressAndPhotos() {
        // No extras: the list shows the signed-in user's repairs.
        RepairNotesActivity notes = Robolectric.buildActivity(RepairNotesActivity.class).setup().get();
        Screens.settle();
        ListView list = notes.findViewById(R.id.repair_notes_lv);
        // Exactly one repair belongs to this user in the backend data.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("水电", text(Screens.row(list, 0), R.id.repairNotes_part));
        assertEquals("已完成", text(Screens.row(list, 0), R.id.repairNotes_status));
        // A null view is enough; the detail is started from the row position.
        list.performItemClick(null, 0, 0);

        RepairNoteDetilActivity detail = Robolectric.buildActivity(RepairNoteDetilActivity.class,
                shadowOf(notes).getNextStartedActivity()).setup().get();
        Screens.settle();
        assertEquals("BX202402280001", text(detail, R.id.repair_num));
        assertEquals("已更换插座", text(detail, R.id.repair_feedback));
        assertEquals("阳光花园1号楼101", text(detail, R.id.repair_address));
        // The third progress label in the theme colour marks the completed stage of a finished
        // repair.
        int done = detail.getResources().getColor(R.color.theme_color);
        assertEquals(done, ((TextView) detail.findViewById(R.id.repair_pd_tv3)).getCurrentTextColor());

        GridView photos = detail.findViewById(R.id.gv_add_pic);
        // A second of looper time lets the photo grid fill before its first cell is tapped.
        Screens.waitSeconds(1);
        // The drawn first cell is passed as the clicked view, and it starts the picture viewer.
        photos.performItemClick(Screens.row(photos, 0), 0, 0);
        Intent show = shadowOf(detail).getNextStartedActivity();
        ShowOriginPicActivity viewer = Robolectric.buildActivity(ShowOriginPicActivity.class, show).setup().get();
        ViewPager pager = viewer.findViewById(R.id.show_origin_pic_vp);
        // The pager holds the single photo of this repair.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void someoneElsesRepairIsNotShown() {
        // Id 99 is a repair not owned by the signed-in user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairNoteDetilActivity.class).putExtra("id", 99);
        RepairNoteDetilActivity detail = Robolectric.buildActivity(RepairNoteDetilActivity.class, intent).setup().get();
        Screens.settle();
        assertEquals("没有该报修记录", ShadowToast.getTextOfLatestToast());
        // The number stays empty and nothing is started, so no data of that repair reaches the
        // screen.
        assertEquals("", text(detail, R.id.repair_num));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
