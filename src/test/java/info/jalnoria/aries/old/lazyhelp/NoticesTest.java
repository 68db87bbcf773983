/*
 * Drives the community notice screen under Robolectric. It opens CommunityMessageActivity on its
 * list action and waits until the list fragment holds four rows, then checks their titles and
 * types. It taps one row, checks the detail fragment, and reads the read flags stored through
 * CommunityNotifyDao. Every step that depends on loaded data waits with TestSession.await before
 * it asserts, because Ui.page and the adapter are read as they stand at that moment.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.row;
import static info.jalnoria.aries.old.lazyhelp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.dao.CommunityNotifyDao;
import info.jalnoria.aries.fragment.communitynotify.CommunityNotifyDetailFragment;
import info.jalnoria.aries.fragment.communitynotify.CommunityNotifyListFragment;
import info.jalnoria.aries.ui.lazyhelp.CommunityMessageActivity;

import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The resident reads the notices of his community: the list, then one notice, which becomes read. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signInOld(RuntimeEnvironment.getApplication());
    }

    @Test
    public void noticeOpensAndIsMarkedRead() {
        // The action string chooses which page the activity opens on, and setClass makes the
        // intent point explicitly at this activity.
        Intent intent = new Intent(CommunityMessageActivity.ACTION_NOTIFY_START_LIST);
        intent.setClass(RuntimeEnvironment.getApplication(), CommunityMessageActivity.class);
        CommunityMessageActivity act = Robolectric.buildActivity(CommunityMessageActivity.class, intent).setup().get();
        View page = Ui.page(act, CommunityNotifyListFragment.class);
        // The pull-to-refresh view wraps the real ListView, so rows and taps go through
        // getRefreshableView().
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.ptrl_community_notify_msg)).getRefreshableView();
        // Rows arrive asynchronously, so nothing below reads the adapter until it holds four
        // entries.
        TestSession.await(() -> rows.getAdapter().getCount() == 4);
        // Ui.row draws the row through the adapter, at the same adapter position that the tap
        // below uses.
        assertEquals("停水通知", text(row(rows, 1), R.id.tv_msg_title));
        assertEquals("通知", text(row(rows, 1), R.id.tv_msg_type));
        assertEquals("公告", text(row(rows, 2), R.id.tv_msg_type));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the list takes taps once its rows have come in
        // The tap goes to position 1, the row whose title was checked above; the detail fragment
        // then appears later, so it is awaited.
        rows.performItemClick(null, 1, 1);
        TestSession.await(() -> Ui.page(act, CommunityNotifyDetailFragment.class) != null);
        View detail = Ui.page(act, CommunityNotifyDetailFragment.class);
        assertEquals("停水通知", text(detail, R.id.tv_community_msg_detail_title));
        assertEquals("阳光物业", text(detail, R.id.tv_community_msg_detail_from));
        CommunityNotifyDao dao = new CommunityNotifyDao(act);
        // Only the opened notice is flagged read; notice "2" stays unread, which shows that the
        // flag is kept per message.
        assertTrue(dao.getMessage("1").isRead());
        assertFalse(dao.getMessage("2").isRead());
        dao.close();
    }
}
