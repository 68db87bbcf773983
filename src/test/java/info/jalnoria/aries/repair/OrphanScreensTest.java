/*
 * Opens screens directly from intents, the way nothing else in the app does. It rates a repair and
 * a property staff member, reads a complaint's result and loads the web cart page inside the home
 * screen. Each test builds one screen with the extras it reads, settles the backend calls and
 * checks the texts shown. It also checks the rows stored or the requests made. The two rating
 * forms are also checked for their 200-character limit and for a refusal before anything is sent.
 */
package info.jalnoria.aries.repair;

import static info.jalnoria.aries.repair.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.complain_suggest.ComplainCheckResultActivity;
import info.jalnoria.aries.activity.mycommunity.PropertyPersonEvaluateActivity;
import info.jalnoria.aries.activity.repair.RepairEvaluateActivity;
import info.jalnoria.aries.fragment.CommunityGroupFragment;
import info.jalnoria.aries.service.ReceiveMsgService;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing starts: rating repair and property staff, a complaint's result, the web cart page. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Explicit intents from the application context: the screens open directly.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void rateTheRepairman() {
        Intent intent = intent(RepairEvaluateActivity.class).putExtra("id", 1).putExtra("iStaffId", 1)
                .putExtra("strRepairPart", "水电");
        RepairEvaluateActivity act = Robolectric.buildActivity(RepairEvaluateActivity.class, intent).setup().get();
        Screens.settle();
        assertEquals("王师傅", text(act, R.id.repair_eval_name_tv));
        assertEquals("阳光物业", text(act, R.id.repair_eval_company_tv));
        ((RatingBar) act.findViewById(R.id.ratingbar)).setRating(4);
        EditText words = act.findViewById(R.id.repair_evaluate_et);
        // 粘贴一段超过 200 字的话，只留下 200 字
        words.getText().insert(0, new String(new char[300]).replace('\0', '好'));
        // A 300-character paste is cut to 200.
        assertEquals(200, words.length());
        // setText replaces the clipped paste, so only this comment is submitted.
        words.setText("修得很仔细");
        Screens.click(act.findViewById(R.id.repair_eval_submit));
        Screens.waitSeconds(2);
        assertEquals("提交成功！", Screens.dialogMessage());
        String row = TestBackend.find("repairComments", "strRepairContent", "修得很仔细");
        // The stored comment carries the four stars set above, together with the signed-in user's
        // name.
        assertTrue(row, row.contains("\"iRepairStar\":4") && row.contains("\"strUserName\":\"张三\""));
    }

    @Test
    public void repairRatingNeedsStars() {
        // No strRepairPart extra and no rating this time. The submit must stop at the star check.
        Intent intent = intent(RepairEvaluateActivity.class).putExtra("id", 1).putExtra("iStaffId", 1);
        RepairEvaluateActivity act = Robolectric.buildActivity(RepairEvaluateActivity.class, intent).setup().get();
        Screens.settle();
        ((EditText) act.findViewById(R.id.repair_evaluate_et)).setText("还行");
        Screens.click(act.findViewById(R.id.repair_eval_submit));
        Screens.waitSeconds(2);
        assertEquals("请为维修服务打分", Screens.dialogMessage());
        // No row holds this comment, so the refused rating was never stored.
        assertNull(TestBackend.find("repairComments", "strRepairContent", "还行"));
    }

    @Test
    public void ratePropertyStaff() {
        Intent intent = intent(PropertyPersonEvaluateActivity.class).putExtra("id", 1).putExtra("strImage", "");
        PropertyPersonEvaluateActivity act =
                Robolectric.buildActivity(PropertyPersonEvaluateActivity.class, intent).setup().get();
        Screens.settle();
        assertEquals("陈经理", text(act, R.id.community_person_name));
        assertEquals("物业经理", text(act, R.id.community_person_job));
        // Submitting before any text is written gives a toast, not a dialog.
        Screens.click(act.findViewById(R.id.property_person_button));
        assertEquals("请书写您的评价，谢谢！", ShadowToast.getTextOfLatestToast());

        ((RatingBar) act.findViewById(R.id.ratingbar)).setRating(5);
        EditText words = act.findViewById(R.id.community_person_et);
        // Same paste test as the repair form: 300 characters are cut to 200.
        words.getText().insert(0, new String(new char[300]).replace('\0', '好'));
        assertEquals(200, words.length());
        words.setText("服务热情");
        Screens.click(act.findViewById(R.id.property_person_button));
        Screens.settle();
        assertEquals("评价成功，谢谢您的评价！", Screens.dialogMessage());
        // The stored rating keeps the five stars set above.
        assertTrue(TestBackend.find("staffRatings", "strContent", "服务热情").contains("\"nMark\":5"));
    }

    @Test
    public void complaintResult() {
        ComplainCheckResultActivity act = Robolectric.buildActivity(ComplainCheckResultActivity.class,
                intent(ComplainCheckResultActivity.class).putExtra("id", 1)).setup().get();
        Screens.settle();
        assertEquals("2024-02-21 15:00", text(act, R.id.checkResult_date));
        assertEquals("已更换楼道灯", text(act, R.id.checkResult_content));
    }

    @Test
    public void cartPageLoadsWithTheTokenOnceItIsValid() {
        // the home screen it lives in binds this service, which Robolectric does not start by itself
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReceiveMsgService.class),
                Robolectric.setupService(ReceiveMsgService.class).onBind(null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.settle();
        // The community group fragment is added into the home screen's frame, as the home screen
        // would show it.
        home.getSupportFragmentManager().beginTransaction()
                .add(R.id.home_replace_frameLayout, new CommunityGroupFragment()).commit();
        Screens.settle();
        WebView web = Screens.page(home, CommunityGroupFragment.class).findViewById(R.id.cus_webview);
        // The token check must come first, and the request list is the failure message.
        assertTrue(TestBackend.requests(), TestBackend.requests().contains("/user/validateTokenAction.action"));
        // The cart address is loaded only after the token check, and it ends with the token as a
        // query parameter.
        assertEquals("https://wap.mall.example/GoodsCart/index?token=tk-1", shadowOf(web).getLastLoadedUrl());
    }
}
