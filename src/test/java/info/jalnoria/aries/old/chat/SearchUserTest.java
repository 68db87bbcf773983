/*
 * Robolectric tests of searching for a chat user by account. Each test signs in, opens the search
 * screen, types into the box and clicks the title's search button. A found account fills and shows
 * the result layout, which opens the user's details. A blank search is refused before any request
 * is made. An unknown account leaves the result hidden and shows the server's message.
 */
package info.jalnoria.aries.old.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.chat.ui.SearchChatUserActivity;
import info.jalnoria.aries.chat.ui.UserDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finding a neighbour by chat account (the login mobile) and opening his details. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {

    private SearchChatUserActivity act;
    private View result;

    @Before
    public void setUp() throws Exception {
        Chat.fresh();
        Chat.signIn();
        act = Chat.open(SearchChatUserActivity.class);
        // The result layout is kept from setUp so each test can wait on or check its visibility.
        result = act.findViewById(R.id.layout_userinfo);
    }

    private void search(String account) {
        ((EditText) act.findViewById(R.id.et_search)).setText(account);
        act.findViewById(R.id.ll_page_title_search).performClick();
    }

    @Test
    public void foundUserOpensHisDetails() {
        search("13800000002");
        TestSession.await(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("李四", Chat.text(result, R.id.tv_contact_nick_name));
        result.performClick();
        UserDetailsActivity details = Chat.next(act, UserDetailsActivity.class);
        assertEquals("13800000002", details.getIntent().getStringExtra("userId"));
    }

    @Test
    public void emptySearchIsRefused() {
        // Input of only spaces counts as empty. The backend's request log shows the search never
        // reached the server.
        search("  ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(TestBackend.requests().contains("/chat/users"));
    }

    @Test
    public void unknownAccountShowsServerMessage() {
        // The server's answer arrives asynchronously, so the test waits for its message to become
        // the latest toast.
        search("13900000000");
        TestSession.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, result.getVisibility());
    }
}
