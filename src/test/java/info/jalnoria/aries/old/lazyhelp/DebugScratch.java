package info.jalnoria.aries.old.lazyhelp;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.widget.ListView;
import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.lazyhelp.CommunityActivityListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugScratch {
    @Test
    public void run() throws Exception {
        TestBackend.start();
        Resident.signIn(RuntimeEnvironment.getApplication());
        CommunityActivityListActivity list = Robolectric.buildActivity(CommunityActivityListActivity.class).setup().get();
        ListView rows = ((com.zsq.zsqpulltorefresh.PullToRefreshListView) list.findViewById(R.id.ptrl_community_activity_list)).getRefreshableView();
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("DBG count=" + rows.getAdapter().getCount() + " " + rows.getAdapter() + " req=" + TestBackend.requests());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://203.0.113.10/viewlife/api/v1/community/activities?limit=10&page=1&token=tk-1").openConnection();
        System.out.println("DBG body=" + new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }
}
