/*
 * Drives the old account-related broadcast receivers by calling onReceive directly with the app
 * context, against a TestBackend started before each test. Most effects happen asynchronously, so
 * each test polls with TestSession.await until a preference flag, a backend row, a recorded
 * broadcast, a dialog or a bus event appears, and only then asserts. Bus events reach the events
 * list through a subscriber that setUp registers on BusProvider and tearDown removes. JUnit makes
 * a new instance per test, so each test starts with an empty list. Where the absence of something
 * must be proven, the main looper is idled first so that queued callbacks have already run.
 */
package info.jalnoria.aries.old.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.event.NetworkStatusEvent;
import info.jalnoria.aries.event.UpdateCountInfoEvent;
import info.jalnoria.aries.receiver.AutoLoginReceiver;
import info.jalnoria.aries.receiver.CheckAppUpdateReceiver;
import info.jalnoria.aries.receiver.GetUserPostsInfoReceiver;
import info.jalnoria.aries.receiver.NetworkStatusChangedReceiver;
import info.jalnoria.aries.receiver.PushBindUserReceiver;
import info.jalnoria.aries.utils.SPField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The old receivers, each given its broadcast as the system or the app would send it. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * The Robolectric application handed to every receiver as its Context; activities it starts
     * and broadcasts it sends are read back from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wrapped as a synchronized list so that adds from the bus and reads from the polling lambdas
     * in await do not race if they run on different threads.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    /** Collects the events the receivers post on the app's bus. */
    public class Events {
        /**
         * Records each NetworkStatusEvent; the network test reads netStatus from the first one
         * collected.
         */
        @Subscribe
        public void on(NetworkStatusEvent e) {
            events.add(e);
        }

        /**
         * Records each UpdateCountInfoEvent; the posts test checks only that one arrived first.
         */
        @Subscribe
        public void on(UpdateCountInfoEvent e) {
            events.add(e);
        }
    }

    /**
     * The same instance has to reach both register and unregister so that tearDown detaches
     * exactly what setUp attached.
     */
    private final Events subscriber = new Events();

    @Before
    public void setUp() {
        // Started before anything else, so every receiver request and every find call goes to this
        // test's backend.
        TestBackend.start();
        BusProvider.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        // Without this, the subscriber would stay on the bus from getInstance after the test ends
        // and could collect events meant for later tests.
        BusProvider.getInstance().unregister(subscriber);
    }

    /**
     * Returns user 1's row from the backend users table as a JSON string, matched on nUserId;
     * callers parse it with fastjson.
     */
    private String user1() {
        return TestBackend.find("users", "nUserId", 1);
    }

    /** (A successful auto login is in StartTest.) */
    @Test
    public void autoLoginWithAChangedPasswordLogsOut() {
        OldSession.signIn(app, "00000000000000000000000000000000");
        // onReceive runs on the test thread without any broadcast dispatch; the login attempt it
        // starts finishes later, which is why the logged-in flag is awaited.
        new AutoLoginReceiver().onReceive(app, new Intent(AutoLoginReceiver.ACTION_LOGIN));
        TestSession.await(() -> !SPField.UserInfoSP.isLogin(app));
        assertEquals("", JSON.parseObject(user1()).getString("strToken"));
    }

    @Test
    public void autoLogoutTellsTheUserAndOpensLogin() {
        OldSession.signIn(app);
        // Stubs the task list that ActivityManager reports, with HomeActivity as the top activity
        // of the only task.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        // The msg extra is the text the alert must show; the same call must also start
        // LoginActivity, as the next two assertions check.
        new AutoLoginReceiver().onReceive(app, new Intent(AutoLoginReceiver.ACTION_LOGOUT).putExtra("msg", "账号在别处登录"));
        assertEquals("账号在别处登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The logged-in flag is cleared asynchronously, so it is awaited after the synchronous UI
        // checks.
        TestSession.await(() -> !SPField.UserInfoSP.isLogin(app));
    }

    @Test
    public void pushBindStoresTheRemoteId() {
        OldSession.signIn(app);
        // A request count of 0 marks this as the first attempt; the retry test shows the receiver
        // rebroadcasting with rising counts.
        new PushBindUserReceiver().onReceive(app, new Intent(PushBindUserReceiver.ACTION_BIND)
                .putExtra(PushBindUserReceiver.REMOTE_ID, "rid-1").putExtra(PushBindUserReceiver.EXTRA_REQUEST_COUNT, 0));
        // Waits for the bind flag in preferences, then confirms that the backend stored remoteId
        // rid-1 in old_push_channels for user 1.
        TestSession.await(() -> SPField.Push.getIsBind(app));
        assertEquals("rid-1", JSON.parseObject(TestBackend.find("old_push_channels", "userId", 1)).getString("remoteId"));
    }

    @Test
    public void failedPushBindIsRetriedTwiceThenGivenUp() {
        // 未登录：服务器拒绝，接收器再发两次绑定广播，第三次(requestCount 3)不再请求
        new PushBindUserReceiver().onReceive(app, new Intent(PushBindUserReceiver.ACTION_BIND)
                .putExtra(PushBindUserReceiver.REMOTE_ID, "rid-1").putExtra(PushBindUserReceiver.EXTRA_REQUEST_COUNT, 0));
        // Seeing count 3 alone does not prove the receiver stopped; idling the main looper runs
        // whatever is still queued, so the exact list can be compared.
        TestSession.await(() -> retries().contains(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1, 2, 3]", retries().toString());
        // After giving up, neither the preference flag nor a backend row for rid-1 may exist.
        assertFalse(SPField.Push.getIsBind(app));
        assertNull(TestBackend.find("old_push_channels", "remoteId", "rid-1"));
    }

    /**
     * Collects EXTRA_REQUEST_COUNT from each recorded ACTION_BIND broadcast in send order, reading
     * a missing extra as 0; the test's own first intent is absent because it went straight to
     * onReceive.
     */
    private List<Integer> retries() {
        List<Integer> counts = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (PushBindUserReceiver.ACTION_BIND.equals(i.getAction())) {
                counts.add(i.getIntExtra(PushBindUserReceiver.EXTRA_REQUEST_COUNT, 0));
            }
        }
        return counts;
    }

    /**
     * Keeps polling while no dialog exists or the latest one is not showing, then returns that
     * dialog.
     */
    private Dialog awaitUpdateDialog() {
        TestSession.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateCheckOffersTheNewVersion() {
        new CheckAppUpdateReceiver().onReceive(app, new Intent(CheckAppUpdateReceiver.ACTION_CHECK_UPDATE));
        Dialog dialog = awaitUpdateDialog();
        // The dialog content must start with the version the backend offers, 3.6.6.
        assertEquals("发现新版本：", ((TextView) dialog.findViewById(R.id.normal_dialog_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.normal_dialog_content)).getText().toString().startsWith("3.6.6"));
        // The left button starts an activity whose data string is the apk download address from
        // the backend.
        dialog.findViewById(R.id.normal_dialog_btn_left).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals("https://wap.update.example/download/changelife-3.6.6.apk", download.getDataString());
    }

    @Test
    public void quietUpdateCheckAsksAtMostOnceADay() {
        new CheckAppUpdateReceiver().onReceive(app, new Intent(CheckAppUpdateReceiver.ACTION_CHECK_UPDATE_NO_TIPS));
        Dialog dialog = awaitUpdateDialog();
        // The right button stores the prompt time in preferences, and the second check reads that
        // time back.
        dialog.findViewById(R.id.normal_dialog_btn_right).performClick();
        assertTrue(SPField.DataInfo.getTipAppUpdateLastTime(app) > 0);

        // Clears the latest dialog, so a null afterwards means the second check showed none.
        ShadowDialog.reset();
        new CheckAppUpdateReceiver().onReceive(app, new Intent(CheckAppUpdateReceiver.ACTION_CHECK_UPDATE_NO_TIPS));
        // A split with limit -1 gives one more piece than there are matches, so length 3 means two
        // version requests, one per check; for example, two matches in the log split into 3
        // pieces.
        TestSession.await(() -> TestBackend.requests().split("GET /api/v1/versions", -1).length == 3);
        // Runs the queued main-looper work, so any dialog triggered by the second response would
        // already be showing before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Builds a CONNECTIVITY_ACTION intent that carries a Wi-Fi NetworkInfo in EXTRA_NETWORK_INFO;
     * the detailed state is CONNECTED only for State.CONNECTED and DISCONNECTED for any other
     * state.
     */
    private Intent connectivity(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }

    @Test
    public void networkStatusIsPingedWhenConnected() {
        new NetworkStatusChangedReceiver().onReceive(app, connectivity(NetworkInfo.State.CONNECTED));
        // The connected case posts its event asynchronously, so the test waits for it before
        // reading STATUS_HAS_NET.
        TestSession.await(() -> !events.isEmpty());
        assertEquals(NetworkStatusChangedReceiver.STATUS_HAS_NET, ((NetworkStatusEvent) events.get(0)).netStatus);

        events.clear();
        new NetworkStatusChangedReceiver().onReceive(app, connectivity(NetworkInfo.State.DISCONNECTED));
        // No wait here, so the disconnected event must be posted during onReceive itself, carrying
        // status 0.
        assertEquals(0, ((NetworkStatusEvent) events.get(0)).netStatus);
    }

    @Test
    public void userPostsInfoIsFetchedThenTheCountsUpdated() {
        OldSession.signIn(app);
        new GetUserPostsInfoReceiver().onReceive(app, new Intent(GetUserPostsInfoReceiver.ACTION_GET_INFO));
        TestSession.await(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof UpdateCountInfoEvent);
        // Counts the matches as pieces minus one, so exactly 3 requests must have gone to the
        // posts or comments endpoints.
        assertEquals(3, TestBackend.requests().split("GET /api/v1/(posts|comments)", -1).length - 1);
    }
}
