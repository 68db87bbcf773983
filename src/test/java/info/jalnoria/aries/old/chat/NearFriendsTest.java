/*
 * Robolectric tests of the nearby-users list. Signed in, the list loads the other users of one's
 * community and shows each one's nick name, community and intro. It ends with the end-of-list
 * footer text, and a tapped row opens that user's details. Signed out, the footer shows the load
 * error.
 */
package info.jalnoria.aries.old.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.chat.ui.NearFriendsActivity;
import info.jalnoria.aries.chat.ui.UserDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** People nearby: the other chat users of one's community. */
@RunWith(RobolectricTestRunner.class)
public class NearFriendsTest {

    @Before
    public void setUp() throws Exception {
        Chat.fresh();
    }

    @Test
    public void listsNeighboursOfTheSameCommunity() {
        Chat.signIn();
        NearFriendsActivity act = Chat.open(NearFriendsActivity.class);
        ListView list = act.findViewById(R.id.lv_near_friends_list);
        // The wait ends once more than one row exists, and the next line then requires exactly
        // two. Extra users returned by the load would still fail the count.
        TestSession.await(() -> list.getAdapter().getCount() > 1);
        // 李四 同在阳光花园；自己和翠湖小区的王五不在列
        assertEquals(2, list.getAdapter().getCount());
        View row = Chat.row(list, 0);
        assertEquals("李四", Chat.text(row, R.id.tv_nick_name));
        assertEquals("阳光花园", Chat.text(row, R.id.tv_community_name));
        assertEquals("喜欢跑步", Chat.text(row, R.id.tv_intro));
        assertEquals("已经到底了", Chat.text(act, R.id.tv_list_loadmore));
        assertEquals(View.GONE, act.findViewById(R.id.ll_near_no_user).getVisibility());

        list.performItemClick(row, 0, 0);
        UserDetailsActivity details = Chat.next(act, UserDetailsActivity.class);
        assertEquals("13800000002", details.getIntent().getStringExtra("userId"));
    }

    @Test
    public void signedOutGetsLoadError() {
        NearFriendsActivity act = Chat.open(NearFriendsActivity.class);
        // The load is asynchronous, so the test polls for the error footer text instead of
        // asserting it at once.
        TestSession.await(() -> Chat.text(act, R.id.tv_list_loadmore).equals("加载错误,请刷新重试"));
    }
}
