/*
 * Checks the repair and complaint history screens. Each activity holds two list fragments,
 * personal and public repairs or complaints and praises, and both lists are awaited before any row
 * is read. Tapping a personal repair starts the detail activity, which the test builds from the
 * started intent and whose step list it then reads. list() unwraps the pull-to-refresh view that
 * these fragments share.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.row;
import static info.jalnoria.aries.old.lazyhelp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.fragment.complain.ComplainListFragment;
import info.jalnoria.aries.fragment.complain.SuggestionListFragment;
import info.jalnoria.aries.fragment.repair.PersonalRepairListFragment;
import info.jalnoria.aries.fragment.repair.PublicRepairListFragment;
import info.jalnoria.aries.ui.lazyhelp.ElifeComplainHistoryListActivity;
import info.jalnoria.aries.ui.lazyhelp.ElifeRepairComplainDetailActivity;
import info.jalnoria.aries.ui.lazyhelp.ElifeRepairHistoryListActivity;

import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resident looks back at his repairs and complaints and follows one through its handling. */
@RunWith(RobolectricTestRunner.class)
public class RepairHistoryTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signInOld(RuntimeEnvironment.getApplication());
    }

    /**
     * All four fragments use the same pull-to-refresh id, and their rows sit in the ListView it
     * wraps.
     */
    private static ListView list(View page) {
        return ((PullToRefreshListView) page.findViewById(R.id.ptrl_complain_repair_list)).getRefreshableView();
    }

    @Test
    public void repairIsFollowedToItsLatestStep() {
        ElifeRepairHistoryListActivity act = Robolectric.buildActivity(ElifeRepairHistoryListActivity.class).setup().get();
        ListView personal = list(Ui.page(act, PersonalRepairListFragment.class));
        ListView common = list(Ui.page(act, PublicRepairListFragment.class));
        // Each list loads separately, so the wait covers both counts.
        TestSession.await(() -> personal.getAdapter().getCount() == 3 && common.getAdapter().getCount() == 2);
        assertEquals("BX202405200001", text(row(personal, 1), R.id.tv_repair_compain_list_suggestNo));
        assertEquals("处理中", text(row(personal, 1), R.id.tv_repair_compain_list_statusName));
        // Position 1 is the repair checked above; the tap starts the detail activity by intent,
        // which is taken on the next line.
        personal.performItemClick(null, 1, 1);

        ElifeRepairComplainDetailActivity detail = Robolectric.buildActivity(ElifeRepairComplainDetailActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        LinearLayout steps = detail.findViewById(R.id.ll_repair_compain_detail_history);
        // This repair has two history steps, with the dispatched step at child 0 and the submitted
        // step at child 1.
        TestSession.await(() -> steps.getChildCount() == 2);
        assertEquals("报修详情", text(detail.getWindow().getDecorView(), R.id.tv_page_title));
        assertEquals("已派工", text(steps.getChildAt(0), R.id.tv_repair_compain_detail_item_statusName));
        assertEquals("维修师傅明天上午上门", text(steps.getChildAt(0), R.id.tv_repair_compain_detail_item_content));
        assertEquals("已提交", text(steps.getChildAt(1), R.id.tv_repair_compain_detail_item_statusName));
    }

    @Test
    public void complaintsAndPraisesAreListedApart() {
        ElifeComplainHistoryListActivity act = Robolectric.buildActivity(ElifeComplainHistoryListActivity.class).setup().get();
        ListView complaints = list(Ui.page(act, ComplainListFragment.class));
        ListView praises = list(Ui.page(act, SuggestionListFragment.class));
        TestSession.await(() -> complaints.getAdapter().getCount() == 3 && praises.getAdapter().getCount() == 2);
        assertEquals("夜间广场舞太吵", text(row(complaints, 1), R.id.tv_repair_compain_list_content));
        // The suggestion tab makes the praise list's page visible.
        Ui.click(act.findViewById(R.id.rb_title_suggestion));
        assertEquals(View.VISIBLE, Ui.page(act, SuggestionListFragment.class).getVisibility());
    }
}
