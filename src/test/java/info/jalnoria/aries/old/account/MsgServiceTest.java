package info.jalnoria.aries.old.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import backend.TestBackend;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import info.jalnoria.aries.chat.utils.HXNotifier;
import info.jalnoria.aries.service.MsgService;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old message service: a chat message arriving while the app is in the background is notified. */
@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        TestBackend.start();
        // 回到应用时的清零（通知计数是全局的）
        HXNotifier.getInstance().reset();
        Robolectric.buildService(MsgService.class).create();
    }

    private void appIn(int importance) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        p.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    private void messageArrives() {
        EMChatManager.getInstance().deliverEventForTest(
                new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, new EMMessage()));
    }

    @Test
    public void chatMessageIsNotifiedOnlyWhileTheAppIsInTheBackground() {
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        messageArrives();
        assertEquals(0, shadowOf(nm).size());

        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        messageArrives();
        messageArrives();
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您有2条新消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
