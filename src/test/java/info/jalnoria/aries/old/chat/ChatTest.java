package info.jalnoria.aries.old.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.chat.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The one-to-one chat: titled with the other's nick name; sending needs the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private ChatActivity act;

    @Before
    public void setUp() throws Exception {
        Chat.fresh();
        Chat.signIn();
        act = Chat.open(ChatActivity.class, new Intent().putExtra(ChatActivity.EXTRA_KEY_USER_ID, "13800000002"));
    }

    @Test
    public void titleIsNickNameAndSendingNeedsChatServer() {
        TestSession.await(() -> Chat.text(act, R.id.tv_page_title).equals("李四"));
        ((EditText) act.findViewById(R.id.et_chat_input)).setText("你好");
        act.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("未连接聊天服务器,消息发送失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMessageIsRefused() {
        act.findViewById(R.id.btn_chat_send).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
    }
}
