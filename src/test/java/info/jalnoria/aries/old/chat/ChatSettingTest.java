/*
 * Robolectric test of the chat settings screen. It stores one friend request through the DAO and
 * opens the screen. It then turns off the reminder checkbox and checks the stored preference.
 * Finally it clears the requests and checks both the toast and that the DAO holds zero rows.
 */
package info.jalnoria.aries.old.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import info.jalnoria.aries.R;
import info.jalnoria.aries.chat.bean.ApplyMessage;
import info.jalnoria.aries.chat.dao.ApplyMessageDao;
import info.jalnoria.aries.chat.ui.ChatSettingActivity;
import info.jalnoria.aries.utils.SPField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Chat settings: the new-message reminder switch and clearing the friend requests. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest {

    @Before
    public void setUp() throws Exception {
        Chat.fresh();
    }

    @Test
    public void switchOffRemindersAndClearRequests() {
        ApplyMessageDao amd = new ApplyMessageDao(Chat.app());
        ApplyMessage request = new ApplyMessage();
        request.setFrom("13800000002");
        request.setReason("我是李四");
        amd.insert(request);

        ChatSettingActivity act = Chat.open(ChatSettingActivity.class);
        CheckBox notify = act.findViewById(R.id.cb_chat_notify);
        // The reminder starts checked, so a single click turns it off. The preference assertion
        // below depends on that starting state.
        assertEquals(true, notify.isChecked());
        notify.performClick();
        assertFalse(SPField.DataInfo.getNotify(Chat.app()));

        act.findViewById(R.id.ll_clear_apply).performClick();
        assertEquals("已清空好友请求记录", ShadowToast.getTextOfLatestToast());
        // The count comes from the same DAO that inserted the request. Zero here means the
        // screen's clear reached the stored rows.
        assertEquals(0, amd.getSize());
        amd.close();
    }
}
