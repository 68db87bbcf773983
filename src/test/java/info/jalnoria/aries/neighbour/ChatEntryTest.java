/*
 * Checks what a signed-in user meets when the customer service cloud is unreachable. The home
 * screen's service button shows the init-failure toast and starts nothing. The chat screen opens
 * with a notice, a disabled send button and its title. Screens.home, settle, tap and texts come
 * from this package's helper.
 */
package info.jalnoria.aries.neighbour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import backend.TestBackend;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.imkf.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Customer service; the 7moor cloud is not reachable here, so its failure path is what the user meets. */
@RunWith(RobolectricTestRunner.class)
public class ChatEntryTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theServiceButtonSaysTheServiceCouldNotStart() {
        // The home screen is settled first, so anything it starts on its own happens before the
        // tap.
        HomeActivity home = Screens.home();
        Screens.settle();
        // Earlier started screens are cleared, so the final null check sees only what the service
        // tap started.
        shadowOf(home).clearNextStartedActivities();
        Screens.tap(home.findViewById(R.id.main_img_create));
        String failed = home.getString(R.string.sdkinitwrong);
        // The failure text comes from the app's string resources, and the toast is awaited because
        // it may appear after the tap returns.
        TestSession.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theChatScreenCannotSendWhileTheServiceIsDown() {
        // The chat screen is built with no intent, and the assertions run right after setup
        // without waiting.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ListView messages = chat.findViewById(R.id.imkf_chat_list);
        assertTrue(Screens.texts(messages).contains("客服暂不可用，请稍后再试"));
        // Send stays disabled while the service is down.
        assertFalse(chat.findViewById(R.id.imkf_chat_send).isEnabled());
        assertEquals("在线客服", Screens.texts(chat.findViewById(R.id.imkf_chat_title)).get(0));
    }
}
