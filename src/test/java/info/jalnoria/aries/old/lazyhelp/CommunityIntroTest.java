/*
 * Covers the community introduction and phone-book screens against a fresh TestBackend, with the
 * old-style session signed in. The intro test waits for the staff grid and the number row, and
 * opens the first staff member's detail from the intent the grid started. It then toggles the
 * like, watching both the oldIntroLikes table and the like icon's tag. The phone-book test waits
 * for the list and checks that tapping a number starts an intent with a tel: URI.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.row;
import static info.jalnoria.aries.old.lazyhelp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.ui.lazyhelp.CommonTelActivity;
import info.jalnoria.aries.ui.lazyhelp.ElifeCommunityIntroActivity;
import info.jalnoria.aries.ui.lazyhelp.ElifeCommunityIntroDetailActivity;

import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resident looks at who runs his community, likes the manager, and reads the community's phone numbers. */
@RunWith(RobolectricTestRunner.class)
public class CommunityIntroTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signInOld(RuntimeEnvironment.getApplication());
    }

    @Test
    public void managerIsLikedAndUnliked() {
        ElifeCommunityIntroActivity intro = Robolectric.buildActivity(ElifeCommunityIntroActivity.class).setup().get();
        GridView grid = intro.findViewById(R.id.gv_community_intro);
        LinearLayout phones = intro.findViewById(R.id.ll_community_intro_numbers);
        // Neither the two staff cells nor the one number row is read until both are present.
        TestSession.await(() -> grid.getAdapter().getCount() == 2 && phones.getChildCount() == 1);
        assertEquals("物业经理", text(row(grid, 0), R.id.tv_personnel_position));
        assertEquals("021-50000018", text(phones.getChildAt(0), R.id.tv_common_tel_num));
        grid.performItemClick(null, 0, 0);

        Intent next = shadowOf(intro).getNextStartedActivity();
        ElifeCommunityIntroDetailActivity detail = Robolectric.buildActivity(ElifeCommunityIntroDetailActivity.class, next).setup().get();
        View like = detail.findViewById(R.id.rl_like);
        TestSession.await(() -> "王强".equals(text(detail.getWindow().getDecorView(), R.id.tv_personnel_name)));
        Ui.click(like);
        // The like is stored under key "1-1". The icon's tag becomes Integer 1 once the detail
        // shows it, and a second tap removes the stored row.
        TestSession.await(() -> TestBackend.find("oldIntroLikes", "key", "1-1") != null);
        TestSession.await(() -> Integer.valueOf(1).equals(detail.findViewById(R.id.iv_islike).getTag()));
        Ui.click(like);
        TestSession.await(() -> TestBackend.find("oldIntroLikes", "key", "1-1") == null);
    }

    @Test
    public void phoneBookListsTheCommunityNumbers() {
        CommonTelActivity act = Robolectric.buildActivity(CommonTelActivity.class).setup().get();
        android.widget.ListView rows = ((PullToRefreshListView) act.findViewById(R.id.ptrl_common_tel)).getRefreshableView();
        TestSession.await(() -> rows.getAdapter().getCount() == 3);
        assertEquals("物业服务中心", text(row(rows, 1), R.id.tv_common_tel_name));
        assertEquals("021-50000011", text(row(rows, 2), R.id.tv_common_tel_num));
        // Position 2 holds 021-50000011. Tapping it starts an intent whose data is that number as
        // a tel: URI.
        rows.performItemClick(null, 2, 2);
        assertEquals("tel:021-50000011", shadowOf(act).getNextStartedActivity().getDataString());
    }
}
