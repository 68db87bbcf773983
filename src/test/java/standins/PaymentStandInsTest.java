package standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** The payment stand-ins answer unpaid/cancelled unless the test itself sets paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentStandInsTest {

    @After
    public void resetHooks() {
        PayTask.setResultStatusForTest("6001");
        WXAPIFactory.setPayErrCodeForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
        PayActivity.setPayResultForTest("cancel");
    }

    @Test
    public void alipayAnswersCancelledUnlessTheTestSetsPaid() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Map<String, String> result = new PayTask(activity).payV2("order", true);
        assertEquals("6001", result.get("resultStatus"));
        assertEquals("用户中途取消", result.get("memo"));
        assertEquals("resultStatus={6001};memo={用户中途取消};result={}", new PayTask(activity).pay("order"));

        PayTask.setResultStatusForTest("9000");
        assertEquals("9000", new PayTask(activity).payV2("order", true).get("resultStatus"));
    }

    @Test
    public void wechatPayComesBackToWXPayEntryActivityAsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        IWXAPI api = WXAPIFactory.createWXAPI(app, null);
        assertTrue(api.sendReq(new PayReq()));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".wxapi.WXPayEntryActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        final BaseResp[] answer = new BaseResp[1];
        assertTrue(api.handleIntent(started, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                answer[0] = resp;
            }
        }));
        assertEquals(5, answer[0].getType());
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, answer[0].errCode);
    }

    @Test
    public void unionPayScreenFinishesWithCancel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, "tn1", "00");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).create().get();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("cancel", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
    }
}
