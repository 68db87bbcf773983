/*
 * Robolectric tests of a user's details screen, opened after signing in for one user id. open()
 * waits until the nick name has loaded, because the fields are filled asynchronously. For a
 * stranger, the button offers adding a friend and leads through the reason screen. That screen's
 * result is handed back by hand, and the request then fails to send. For a friend, the same button
 * starts the chat screen for that id.
 */
package info.jalnoria.aries.old.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.chat.ui.ChatActivity;
import info.jalnoria.aries.chat.ui.GetReasonActivity;
import info.jalnoria.aries.chat.ui.UserDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A neighbour's details: a stranger gets a friend request, a friend a message. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsTest {

    @Before
    public void setUp() throws Exception {
        Chat.fresh();
        Chat.signIn();
    }

    private UserDetailsActivity open() {
        UserDetailsActivity act = Chat.open(UserDetailsActivity.class,
                new Intent().putExtra(UserDetailsActivity.EXTRA_KEY_USER_ID, "13800000002"));
        TestSession.await(() -> Chat.text(act, R.id.tv_user_nickname).equals("李四"));
        return act;
    }

    @Test
    public void strangerGetsFriendRequestWithReason() {
        UserDetailsActivity act = open();
        assertEquals("13800000002", Chat.text(act, R.id.tv_user_account));
        assertEquals("阳光花园", Chat.text(act, R.id.tv_place));
        assertEquals("喜欢跑步", Chat.text(act, R.id.tv_qianming));
        assertEquals("加为好友", Chat.text(act, R.id.btn_add_friend));

        act.findViewById(R.id.btn_add_friend).performClick();
        // The intent is kept so receiveResult can match the reply to this request. The reason
        // screen's result reaches the details screen only through that call.
        Intent asked = shadowOf(act).peekNextStartedActivityForResult().intent;
        GetReasonActivity reason = Chat.next(act, GetReasonActivity.class);
        // The reason box comes pre-filled, so sending needs no typing.
        assertEquals("我是张三", Chat.text(reason, R.id.et_reason));
        reason.findViewById(R.id.btn_send_reason).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(reason).getResultCode());

        // 没有环信服务器：申请发不出去
        shadowOf(act).receiveResult(asked, Activity.RESULT_OK, shadowOf(reason).getResultIntent());
        TestSession.await(() -> "好友申请发送失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void friendGetsSendMessage() {
        // Befriending before open() is what switches the button from a friend request to sending a
        // message.
        Chat.befriend("13800000002");
        UserDetailsActivity act = open();
        assertEquals("发送消息", Chat.text(act, R.id.btn_add_friend));
        act.findViewById(R.id.btn_add_friend).performClick();
        ChatActivity chat = Chat.next(act, ChatActivity.class);
        assertEquals("13800000002", chat.getIntent().getStringExtra(ChatActivity.EXTRA_KEY_USER_ID));
    }
}
