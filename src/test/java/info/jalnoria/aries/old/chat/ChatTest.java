/*
 * Robolectric tests of the one-to-one chat screen, opened after signing in for the user id given
 * in the extra. The first test waits for the title and then tries to send. It checks that the
 * failure adds nothing to the message list and keeps the typed text. The second test sends with an
 * empty input.
 */
package info.jalnoria.aries.old.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.chat.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The one-to-one chat: titled with the other's nick name, its messages listed; sending needs the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private ChatActivity act;

    @Before
    public void setUp() throws Exception {
        Chat.fresh();
        Chat.signIn();
        // The extra names the other user. The title the first test waits for is that user's nick
        // name, so the id and the expected name must match.
        act = Chat.open(ChatActivity.class, new Intent().putExtra(ChatActivity.EXTRA_KEY_USER_ID, "13800000002"));
    }

    @Test
    public void titleIsNickNameAndSendingNeedsChatServer() {
        // The title is filled asynchronously, so the test polls until it appears instead of
        // asserting once.
        TestSession.await(() -> Chat.text(act, R.id.tv_page_title).equals("李四"));
        ((EditText) act.findViewById(R.id.et_chat_input)).setText("你好");
        act.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("未连接聊天服务器,消息发送失败", ShadowToast.getTextOfLatestToast());
        // 未登录环信：消息没有发出，会话里也没有
        assertEquals(0, ((ListView) act.findViewById(R.id.lv_chat_messages)).getAdapter().getCount());
        assertEquals("你好", Chat.text(act, R.id.et_chat_input));
    }

    @Test
    public void emptyMessageIsRefused() {
        act.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
    }
}
