/*
 * Robolectric tests of the messages screen, each starting from a fresh state. A signed-in user
 * with one friend sees no conversations, but the contacts tab lists the friend by nick name, and
 * his row opens his details. The title menu offers four items, and each starts its own screen.
 * Signed out, the same menu click only asks the user to log in.
 */
package info.jalnoria.aries.old.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.chat.ui.ChatSettingActivity;
import info.jalnoria.aries.chat.ui.CreateGroupActivity;
import info.jalnoria.aries.chat.ui.MessageActivity;
import info.jalnoria.aries.chat.ui.NearFriendsActivity;
import info.jalnoria.aries.chat.ui.SearchChatUserActivity;
import info.jalnoria.aries.chat.ui.UserDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The messages screen: conversations, contacts named from the server, and the add menu. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() throws Exception {
        Chat.fresh();
    }

    @Test
    public void contactsShowFriendsByNickName() {
        Chat.signIn();
        Chat.befriend("13800000002");
        MessageActivity act = Chat.open(MessageActivity.class);
        // 没有环信服务器：没有会话
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_no_conversation).getVisibility());

        // The row is clicked only after its nick name has loaded, so the item click at position 0
        // hits the friend's row.
        act.findViewById(R.id.rb_title_contacts).performClick();
        Chat.idle();
        ListView list = act.findViewById(R.id.lv_contacts);
        assertTrue(list.isShown());
        TestSession.await(() -> list.getChildCount() > 0
                && Chat.text(list.getChildAt(0), R.id.tv_contact_nick_name).equals("李四"));
        View row = list.getChildAt(0);

        list.performItemClick(row, 0, 0);
        UserDetailsActivity details = Chat.next(act, UserDetailsActivity.class);
        // The details screen gets the user through the "userId" extra, which must be the clicked
        // friend's id.
        assertEquals("13800000002", details.getIntent().getStringExtra("userId"));
    }

    @Test
    public void addMenuOpensItsScreens() {
        Chat.signIn();
        MessageActivity act = Chat.open(MessageActivity.class);
        act.findViewById(R.id.ll_page_title_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        // The three arrays line up by index: the menu item id, its expected title and the screen
        // its click should start.
        int[] items = {R.id.message_title_add_contact, R.id.message_title_create_group_chat,
                R.id.message_title_chat_near, R.id.message_title_chat_setting};
        String[] titles = {"添加好友", "发起群聊", "附近的人", "聊天设置"};
        Class<?>[] screens = {SearchChatUserActivity.class, CreateGroupActivity.class,
                NearFriendsActivity.class, ChatSettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(titles[i], popup.getMenu().findItem(items[i]).getTitle().toString());
            // The listener is called directly instead of tapping the popup. getNextStartedActivity
            // removes the intent it returns, so each item is checked only against what its own
            // click started.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(),
                    shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void signedOutMenuAsksToLogIn() {
        MessageActivity act = Chat.open(MessageActivity.class);
        act.findViewById(R.id.ll_page_title_menu).performClick();
        // Without signIn, the menu click shows the login toast and starts the login screen.
        assertEquals("您还未登录,请登录后操作", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
