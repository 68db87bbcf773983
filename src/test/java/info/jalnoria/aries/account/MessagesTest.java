/*
 * Robolectric tests of the message list, a message's detail and deleting a message, against
 * TestBackend with a signed-in session. setUp builds MyMessageActivity and waits for its two rows,
 * so each test starts from that list. The detail test follows a row click into
 * MessageDetilActivity and checks that the backend marks the message read; the delete test swipes
 * a row open with synthetic touch events, confirms the dialog and checks both the list and the
 * messages table.
 */
package info.jalnoria.aries.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.message.MessageDetilActivity;
import info.jalnoria.aries.activity.my.MyMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** My messages — the list, a message's detail, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private MyMessageActivity act;
    private ListView list;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
        act = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        list = act.findViewById(R.id.myMsg_listView);
        // Both tests depend on exactly two loaded rows, 物业费缴费提醒 first and 停水通知 second.
        TestSession.await(() -> list.getChildCount() == 2);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAMessage() {
        assertEquals("物业费缴费提醒", text(list.getChildAt(0), R.id.item_myMsg_title));
        assertEquals("停水通知", text(list.getChildAt(1), R.id.item_myMsg_title));

        // Row 1 is the second message, whose backend id is 2; opening its detail must set bRead on
        // that row.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(MessageDetilActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetilActivity page = Robolectric.buildActivity(MessageDetilActivity.class, detail).setup().get();
        ListView rows = page.findViewById(R.id.msg_listview);
        TestSession.await(() -> rows.getChildCount() == 1);
        assertEquals("3月5日8:00至12:00小区停水检修，请提前储水。", text(rows.getChildAt(0), R.id.item_msgDetil_content));
        assertTrue(JSON.parseObject(TestBackend.find("messages", "id", 2)).getBooleanValue("bRead"));
    }

    @Test
    public void deletesAMessageFromItsSwipeMenu() {
        // 向左滑开第一行的菜单
        View row = list.getChildAt(0);
        // The swipe starts 10 px inside the right edge at the row's vertical middle and moves 200
        // px left: down at t, move at t+50 ms, up at t+100 ms.
        float x = list.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
        // Idling lets the menu finish opening before its 删除 button is searched for, inside that
        // row only.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> buttons = new ArrayList<>();
        row.findViewsWithText(buttons, "删除", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        Dialogs.ok(Dialogs.await("确定删除此条记录？"));

        TestSession.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A second idle lets the list refresh after the toast, so one row remains, row 0 now holds
        // 停水通知, and id 1 is gone from the table.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("停水通知", text(list.getChildAt(0), R.id.item_myMsg_title));
        assertNull(TestBackend.find("messages", "id", 1));
    }
}
