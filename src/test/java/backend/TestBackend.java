package backend;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.alipay.sdk.app.PayTask;
import com.evvovex.android.EvvoVex;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;
import com.zsq.eventbus.BusProvider;

import com.android.volley.RequestQueue;
import info.jalnoria.aries.Constants;
import info.jalnoria.aries.net.GeneralRequestQueue;
import info.jalnoria.aries.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the stand-in backend (stubs/java/backend) once per test JVM, outside Robolectric's sandbox, and resets
 * its data for each test. Only JDK types cross between the two class loaders.
 */
public final class TestBackend {

    private TestBackend() {
    }

    private static Object call(String cls, String method, Object... args) {
        try {
            Class<?> c = ClassLoader.getSystemClassLoader().loadClass("backend." + cls);
            for (Method m : c.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(cls + "." + method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the stand-in if it is not running, and gives it its seed data back. The app's click guards, its event
     * bus, its volley queue and the payment stand-ins' answers are static and outlive a test in Robolectric's
     * sandbox, so they are reset too: each test starts as a fresh app.
     */
    public static void start() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // the screens of earlier tests are never destroyed: a new bus (and an emptied older one) forgets them
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field oldBus = BusProvider.getInstance().getClass().getDeclaredField("subscribers");
            oldBus.setAccessible(true);
            ((List<?>) oldBus.get(BusProvider.getInstance())).clear();
            // nor are their volley answers delivered (Robolectric drops the main looper's queue): a new request queue
            Field queue = GeneralRequestQueue.class.getDeclaredField("mQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null) {
                ((RequestQueue) queue.get(null)).stop();
                queue.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Constants.antiShakeUtil.check(View.NO_ID - 1);
        // payments answer cancelled again unless the test itself says otherwise
        PayTask.setResultStatusForTest("6001");
        WXAPIFactory.setPayErrCodeForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
        PayActivity.setPayResultForTest("cancel");
        // nor is a WeChat answer still owed to the cashier or the old payment pages of earlier tests
        EvvoVex.setWxHandler(null);
        WXPayEntryActivity.resultPage = null;
        call("Backend", "start");
        call("Store", "reset");
        call("Backend", "clearRequests");
    }

    /** A row of the stand-in's data as JSON text, or null. */
    public static String find(String table, String field, Object value) {
        Object row = call("Store", "find", table, field, value);
        return row == null ? null : row.toString();
    }

    /** Every row of a table as JSON text. */
    public static String table(String name) {
        return call("Store", "table", name).toString();
    }

    /** The paths the app requested, oldest first, each "METHOD path". */
    public static String requests() {
        return call("Backend", "requestLines").toString();
    }

    /** The URLs the app requested, oldest first. */
    public static List<String> urls() {
        List<String> urls = new ArrayList<>();
        try {
            for (Object r : (List<?>) call("Backend", "requests")) {
                urls.add((String) r.getClass().getField("url").get(r));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return urls;
    }

    /** A parameter of the app's latest request to this path, or null. */
    public static String param(String path, String name) {
        String value = null;
        try {
            for (Object r : (List<?>) call("Backend", "requests")) {
                if (path.equals(r.getClass().getField("path").get(r))) {
                    value = (String) r.getClass().getMethod("param", String.class).invoke(r, name);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return value;
    }
}
