/*
 * Walks the community section: the grid of "my community" opens one CommunityActivity page per
 * position. The tests read the introduction and notices, sign up for an activity, organise a new
 * one and choose a default community. start() takes the intent the grid tap produced and builds
 * the page from it, and returns the controller so lifecycle tests can destroy it early. open()
 * also settles, so the loaded lists can be read. The assertions check the texts shown, the rows
 * kept in the test backend and the extras of the next started screen.
 */
package info.jalnoria.aries.repair;

import static info.jalnoria.aries.repair.Screens.row;
import static info.jalnoria.aries.repair.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.mycommunity.CommunityActivitiesRecordsActivity;
import info.jalnoria.aries.activity.mycommunity.CommunityActivity;
import info.jalnoria.aries.activity.mycommunity.CommunityActivityDetilActivity;
import info.jalnoria.aries.activity.mycommunity.MyCommunityActivity;
import info.jalnoria.aries.activity.mycommunity.PromotActivitiesActivity;
import info.jalnoria.aries.activity.myvillage.MyVillagenewListActivity;
import info.jalnoria.aries.utils.SPUtils;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A resident reads about his community, its notices and activities, signs up for one and organises one. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /** Opens "my community", taps the grid cell at that position and starts the page it asks for. */
    private ActivityController<CommunityActivity> start(int position) {
        MyCommunityActivity my = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        ((GridView) my.findViewById(R.id.community_gridView)).performItemClick(null, position, position);
        // The page is built from whatever intent the grid tap started, so the position picks the
        // tab only through the extras that the grid handler puts in it.
        return Robolectric.buildActivity(CommunityActivity.class, shadowOf(my).getNextStartedActivity()).setup();
    }

    /**
     * Settling after setup lets the page's requests answer before rows are read. Without it the
     * adapters below could still be empty.
     */
    private CommunityActivity open(int position) {
        CommunityActivity page = start(position).get();
        Screens.settle();
        return page;
    }

    @Test
    public void introductionAndNoticesOfMyCommunity() {
        CommunityActivity intro = open(0);
        assertEquals("阳光花园", text(intro, R.id.community_name));
        assertEquals("浦东新区阳光路1号", text(intro, R.id.commu_address_tv));
        ListView staff = intro.findViewById(R.id.introduce_listView);
        // Two staff rows are listed, and the first row is the property manager.
        assertEquals(2, staff.getAdapter().getCount());
        assertEquals("物业经理", text(row(staff, 0), R.id.introduce_staff_type));

        CommunityActivity notices = open(1);
        ListView list = notices.findViewById(R.id.post_listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("本周六上午停水检修", text(row(list, 0), R.id.post_content));
    }

    @Test
    public void signUpForAnActivityOnce() {
        CommunityActivity page = open(2);
        ListView list = page.findViewById(R.id.activity_listView);
        assertEquals("亲子植树", text(row(list, 0), R.id.activityList_title));
        assertEquals("1人已报名", text(row(list, 0), R.id.activityList_sign));
        // Clicking the first activity row starts its detail. That intent is kept so the same
        // detail can be opened a second time below.
        list.performItemClick(null, 0, 0);

        Intent toDetail = shadowOf(page).getNextStartedActivity();
        CommunityActivityDetilActivity detail =
                Robolectric.buildActivity(CommunityActivityDetilActivity.class, toDetail).setup().get();
        Screens.settle();
        ListView body = detail.findViewById(R.id.community_activity_detil_listview);
        assertEquals("中心花园", text(row(body, 0), R.id.community_activity_detil_address));
        Screens.click(detail.findViewById(R.id.community_activity_detil_commit));
        Screens.settle();
        assertEquals("报名成功！", Screens.dialogMessage());
        Screens.clickDialogButton();
        // After the dialog is confirmed, the detail starts a screen with position 2, the
        // activities tab. The -1 default makes a missing extra fail the check.
        assertEquals(2, shadowOf(detail).getNextStartedActivity().getIntExtra("position", -1));
        // The stored sign-up list of activity 1 now holds two ids, the one already there and the
        // one just added. This matches the count shown before, which was one.
        assertTrue(TestBackend.find("communityActivities", "id", 1).contains("\"signups\":[2,1]"));

        // Reopening the same detail reloads it from the backend. The row now reads as full, and a
        // second sign-up is refused with 您已报名该活动.
        detail = Robolectric.buildActivity(CommunityActivityDetilActivity.class, toDetail).setup().get();
        Screens.settle();
        assertEquals("人数已满", text(row((ListView) detail.findViewById(R.id.community_activity_detil_listview), 0),
                R.id.community_activity_detil_sign));
        Screens.click(detail.findViewById(R.id.community_activity_detil_commit));
        Screens.settle();
        assertEquals("您已报名该活动", Screens.dialogMessage());
    }

    @Test
    public void turningThePhoneWhileAnActivityLoads() {
        CommunityActivity page = open(2);
        ((ListView) page.findViewById(R.id.activity_listView)).performItemClick(null, 0, 0);
        // recreate() runs straight after setup, before the detail's data settles. The rebuilt
        // screen must still fill its list.
        CommunityActivityDetilActivity detail = Robolectric.buildActivity(CommunityActivityDetilActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().recreate().get();
        Screens.settle();
        ListView body = detail.findViewById(R.id.community_activity_detil_listview);
        assertEquals("中心花园", text(row(body, 0), R.id.community_activity_detil_address));
    }

    @Test
    public void choosingTheDefaultCommunityAgainListsItsNoticesAndActivitiesOnce() {
        assertEquals(1, rowsAfterChoosingTheDefaultAgain(1, R.id.post_listView));
        assertEquals(1, rowsAfterChoosingTheDefaultAgain(2, R.id.activity_listView));
    }

    /** A user with no default community opens the page, answers 是 and makes two communities the default in turn, twice. */
    private int rowsAfterChoosingTheDefaultAgain(int position, int list) {
        // Clearing the stored community name makes the page ask for a default community, which
        // opens the village list.
        SPUtils.put(RuntimeEnvironment.getApplication(), "propertyName", "");
        CommunityActivity page = open(position);
        assertEquals("请设置您的默认小区", Screens.dialogMessage());
        Screens.clickDialogButton();
        MyVillagenewListActivity villages = Robolectric.buildActivity(MyVillagenewListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        Screens.settle();
        ListView rows = villages.findViewById(R.id.village_lv);
        // Rows 1 and 0 are each made the default twice, four taps in all, with a settle after each
        // one. The page behind must end with one row, not one row per choice.
        for (int i : new int[] {1, 0, 1, 0}) {
            Screens.click(row(rows, i).findViewById(R.id.village_select_img));
            Screens.settle();
        }
        // The list is read on the page that asked for a default, so rows added by every reload
        // count toward the total.
        return ((ListView) page.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void leavingBeforeTheActivitiesArrive() {
        // Destroying the page before settling means the activity list answers after the screen is
        // gone. The test only needs this to pass without error once the request has gone out.
        start(2).pause().stop().destroy();
        Screens.settle();
        assertTrue(TestBackend.requests().contains("/community/communityActivityListAction.action"));
    }

    @Test
    public void organiseAnActivityAndSeeItInMyRecords() throws Exception {
        CommunityActivity page = open(2);
        Screens.click(page.findViewById(R.id.include_head_userinfo_right));
        PromotActivitiesActivity form = Robolectric.buildActivity(PromotActivitiesActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.promot_activites_title)).setText("周末跳蚤市场");
        ((EditText) form.findViewById(R.id.promot_activites_price)).setText("5");
        ((EditText) form.findViewById(R.id.promot_activites_address)).setText("南门广场");
        ((EditText) form.findViewById(R.id.promot_activites_maxNum)).setText("30");
        ((EditText) form.findViewById(R.id.promot_activites_content)).setText("闲置物品交换");
        Screens.click(form.findViewById(R.id.promot_activites_beginTime));
        // The begin time and end time are picked in turn through the same helper, each right after
        // its field is clicked.
        Screens.pickTime(1);
        Screens.click(form.findViewById(R.id.promot_activites_endTime));
        Screens.pickTime(2);
        Screens.pickImage(form, form.findViewById(R.id.recyclerView));
        Screens.click(form.findViewById(R.id.promot_activites_commit));
        // Three seconds give the form with its picked image time to upload and submit before the
        // dialog is read.
        Screens.waitSeconds(3);
        assertEquals("提交成功！", Screens.dialogMessage());
        Screens.clickDialogButton();

        CommunityActivitiesRecordsActivity records = Robolectric.buildActivity(CommunityActivitiesRecordsActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        Screens.settle();
        ListView list = records.findViewById(R.id.commu_activities_records_lv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("周末跳蚤市场", text(row(list, 0), R.id.activitiesRecords_title));
        // The new activity has 30 places and no sign-ups, so its record shows 0/30.
        assertEquals("0/30人已报名", text(row(list, 0), R.id.activitiesRecords_sign));
    }

    @Test
    public void organisingNeedsATitle() {
        // The form is built without extras. Committing it empty must stop at the title check
        // first.
        PromotActivitiesActivity form = Robolectric.buildActivity(PromotActivitiesActivity.class).setup().get();
        Screens.click(form.findViewById(R.id.promot_activites_commit));
        assertEquals("请填写活动标题", Screens.dialogMessage());
    }
}
