package info.jalnoria.aries.neighbour;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.service.ReceiveMsgService;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** What the neighbour tests share: a plain host for a fragment, and the texts a screen shows. */
final class Screens {

    private Screens() {
    }

    /** A plain activity showing the fragment made for it (the app's list fragments take their activity). */
    static FragmentActivity host(Function<FragmentActivity, Fragment> fragment) {
        // A bare FragmentActivity, so the fragment under test is the only app code on screen.
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment.apply(act)).commitNow();
        return act;
    }

    /** The home screen as the launcher leaves it (its life tab binds the network service and asks for permissions). */
    static HomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted beforehand, so the life tab's permission request is already answered when home
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // Binding to ReceiveMsgService is answered with this service's binder; without it the bind
        // would get no connection.
        ReceiveMsgService service = Robolectric.setupService(ReceiveMsgService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReceiveMsgService.class), service.onBind(null));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Taps a view and runs what it posted: ButterKnife's click guard is only lifted by a runnable it posts,
     * so a tap that is not followed by idling would swallow every later tap (also in later tests).
     */
    static void tap(View v) {
        v.performClick();
        // Runs the runnables the click posted, including the one that lifts the click guard.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request of the app is in flight, then hands their answers to the screen. */
    static void settle() {
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Counts queued calls too: a call waiting behind the dispatcher's limit is still in
        // flight.
        TestSession.await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        // Responses are handed over by posts to the main looper, so they reach the screen only on
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under v, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // An INVISIBLE or GONE view hides its whole subtree, even children marked VISIBLE.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // TextView subclasses such as Button and EditText count too.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
