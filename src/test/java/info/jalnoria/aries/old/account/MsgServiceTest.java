/*
 * Tests the old message service's notifications. Each test resets the global notifier count,
 * clears listeners left on the chat manager singleton by earlier services, and creates a fresh
 * service. appIn sets the importance reported for the app's process, and messageArrives delivers a
 * new-message event through the chat manager. The notification manager's shadow shows what was
 * posted. The notice test instead starts the service with a pushed message and follows the
 * notification's intent to its screen.
 */
package info.jalnoria.aries.old.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import backend.TestBackend;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.chat.utils.HXNotifier;
import info.jalnoria.aries.service.MsgService;
import info.jalnoria.aries.ui.lazyhelp.CommunityMessageActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The old message service: a chat message or a community notice arriving while the app is in the background is notified. */
@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Kept so a test can destroy the service created in setUp.
     */
    private ServiceController<MsgService> service;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestBackend.start();
        // 回到应用时的清零（通知计数是全局的）
        HXNotifier.getInstance().reset();
        // 清掉之前测试的服务注册的监听（环信单例的状态比一个测试活得久）
        Field listeners = EMChatManager.class.getDeclaredField("listeners");
        // listeners is private, so reflection is used. Clearing it stops services from earlier
        // tests, which share the singleton, from reacting to this test's events.
        listeners.setAccessible(true);
        ((List<?>) listeners.get(EMChatManager.getInstance())).clear();
        // Only create runs here. The chat tests rely on that alone, while the notice test starts
        // the service with an intent.
        service = Robolectric.buildService(MsgService.class).create();
    }

    private void appIn(int importance) {
        // Replaces the reported process list with a single entry for this package carrying the
        // given importance.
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
        // A message that arrives while the app is in the foreground posts nothing.
        assertEquals(0, shadowOf(nm).size());

        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        messageArrives();
        messageArrives();
        // Two background messages give one notification whose text counts both. The count builds
        // from the zero set in setUp.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您有2条新消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void chatMessageAfterTheServiceStoppedIsNotNotified() {
        // Once the service is destroyed, a background message must post nothing, so the stopped
        // service no longer reacts.
        service.destroy();
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        messageArrives();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void noticeNotificationOpensTheNotice() {
        TestSession.signInOld(app);
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        // The running task list shows a launcher activity on top, not one of the app's screens.
        launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(launcher));
        Intent push = new Intent().putExtra(MsgService.EXTRA_KEY_MSG, "{\"msgId\":\"1\",\"msgType\":0}");
        // The push carries a JSON message id and type in the service's message extra. startCommand
        // delivers it as the system would when starting the service.
        service.withIntent(push).startCommand(0, 1);
        TestSession.await(() -> shadowOf(nm).getNotification(MsgService.COMMUNITY_NOTIFY_MSG_ID) != null);

        // 点通知：按通知里的隐式 intent 找到页面并打开
        Notification n = shadowOf(nm).getNotification(MsgService.COMMUNITY_NOTIFY_MSG_ID);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's intent is implicit, so the package manager resolves it. The target
        // must be the community message screen.
        ResolveInfo target = app.getPackageManager().resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(CommunityMessageActivity.class.getName(), target.activityInfo.name);
        // setClassName makes the resolved intent explicit, so Robolectric builds that activity
        // with the pushed extras.
        CommunityMessageActivity act = Robolectric.buildActivity(CommunityMessageActivity.class,
                tap.setClassName(app, target.activityInfo.name)).setup().get();
        // The null check lets the poll keep waiting while the title view is not yet present.
        TestSession.await(() -> act.findViewById(R.id.tv_community_msg_detail_title) != null
                && "停水通知".equals(((TextView) act.findViewById(R.id.tv_community_msg_detail_title)).getText().toString()));
    }
}
