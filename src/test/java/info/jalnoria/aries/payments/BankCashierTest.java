package info.jalnoria.aries.payments;

import static info.jalnoria.aries.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovex.PayModeActivity;
import com.evvovex.PaymentActivity;

import backend.TestBackend;
import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.propertyPay.CheckStandActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J16 through the bank's cashier SDK ("boingpaya"): its PaymentActivity and PayModeActivity against the SOA server. */
@RunWith(RobolectricTestRunner.class)
public class BankCashierTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(ctx);
        Constants.antiShakeUtil.check(0); // the app's tap filter forgets the taps of earlier tests
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK's views, found by name as it finds them (MResource). */
    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    @Test
    public void bankCashierAnswersUnpaidAndTheUserCancels() {
        Intent i = new Intent(ctx, CheckStandActivity.class).putExtra("communityFeeIds", "101,102").putExtra("roomId", 101);
        CheckStandActivity stand = Robolectric.buildActivity(CheckStandActivity.class, i).setup().get();
        TextView title = stand.findViewById(R.id.tv_invoice_personName);
        await(() -> "张三".contentEquals(title.getText()));
        click(stand.findViewById(R.id.checkStand_ali_2));
        click(stand.findViewById(R.id.checkStand_confirmPay));
        await(() -> shadowOf(stand).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toCashier = shadowOf(stand).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), toCashier.intent.getComponent().getClassName());

        // the bank's cashier: order and amount from the SOA server (https)
        PaymentActivity cashier = Robolectric.buildActivity(PaymentActivity.class, toCashier.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        await(() -> text(cashier, "com_evvovex_main_pay_orderName").length() > 0);
        assertEquals("物业费 CO1", text(cashier, "com_evvovex_main_pay_orderName"));
        assertEquals("阳光物业", text(cashier, "com_evvovex_main_pay_orderReceiving"));

        // pick Alipay in the pay mode list
        click(view(cashier, "com_evvovex_pay_mode"));
        Intent toModes = shadowOf(cashier).getNextStartedActivity();
        PayModeActivity modes = Robolectric.buildActivity(PayModeActivity.class, toModes).setup().get();
        ListView list = view(modes, "com_evvovex_select_pay_mode_listview");
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(modes.isFinishing());
        shadowOf(cashier).receiveResult(toModes, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());
        assertEquals("支付宝支付", text(cashier, "com_evvovex_main_pay_orderPayMode"));

        // with Alipay on the phone, the pay request goes to the SOA server, which leaves the order unpaid
        ResolveInfo alipayApp = new ResolveInfo();
        alipayApp.activityInfo = new ActivityInfo();
        alipayApp.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipayApp.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipayApp);
        click(view(cashier, "com_evvovex_start_pay"));
        await(() -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestBackend.find("feeOrders", "id", 1).contains("\"state\":\"unpaid\""));

        // the user leaves the cashier: the property cashier hears "cancelled"
        click(view(cashier, "com_evvovex_btn_back"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(cashier.isFinishing());
        shadowOf(stand).receiveResult(toCashier.intent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        assertEquals("支付取消！cancel", ShadowToast.getTextOfLatestToast());
    }
}
