/*
 * Walks the visitor-invitation screens reached from OwnerZoneActivity. VisitorRecordsActivity
 * lists invitations per tab. AddSingleMeetActivity builds an invitation from visitors gathered
 * through SaveVisitorInfoActivity and EditContactsActivity, plus a house picked in
 * MyHouseActivity. VisitorInOutRecordsActivity shows an entry log with a delete action. next()
 * chains the screens by building each one from the intent the previous activity started, so
 * earlier activities stay alive to receive results and refresh. Assertions read TextViews, wait on
 * asynchronous loads with TestSession.await, and check the backend's invitations table.
 */
package info.jalnoria.aries.ownerzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.TestBackend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.myhouse.MyHouseActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.ownerzone.OwnerZoneActivity;
import info.jalnoria.aries.activity.ownerzone.visitor.AddSingleMeetActivity;
import info.jalnoria.aries.activity.ownerzone.visitor.ComingSoonActivity;
import info.jalnoria.aries.activity.ownerzone.visitor.EditContactsActivity;
import info.jalnoria.aries.activity.ownerzone.visitor.SaveVisitorInfoActivity;
import info.jalnoria.aries.activity.ownerzone.visitor.VisitorInOutRecordsActivity;
import info.jalnoria.aries.activity.ownerzone.visitor.VisitorRecordsActivity;
import info.jalnoria.aries.houses.Ui;
import info.jalnoria.aries.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Inviting a visitor from the owner zone, the invitation records, an entry log and deleting an invitation. */
@RunWith(RobolectricTestRunner.class)
public class InviteVisitorTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /** Opens the next screen the activity started, checking which it is. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Waiting with peek leaves the intent queued; the next line then consumes it.
        TestSession.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if a different screen opened than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the returned activity's views can be
        // tapped right away.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity act, int id) {
        // Reads through the window's decor view so any id in the activity's layout is reachable.
        return text(act.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view has that id under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ListView records(VisitorRecordsActivity act, int tab) {
        // Index 0 is the single-visit tab in these tests.
        Fragment f = act.getSupportFragmentManager().getFragments().get(tab);
        return ((PullToRefreshListView) f.getView().findViewById(R.id.id_visitorrecords_ptrl)).getRefreshableView();
    }

    /** The invitations the single-visit tab lists (its list also holds the pull header and a footer). */
    private static int invitations(VisitorRecordsActivity act) {
        // With one invitation getCount() is 3, so this returns 1; an empty list gives 0.
        return records(act, 0).getAdapter().getCount() - 2;
    }

    private static VisitorRecordsActivity openRecords() {
        OwnerZoneActivity zone = Robolectric.buildActivity(OwnerZoneActivity.class).setup().get();
        Ui.tap(zone.findViewById(R.id.id_btn_ownerzone_inviteVisitor));
        VisitorRecordsActivity records = next(zone, VisitorRecordsActivity.class);
        // Waits for the one invitation the backend starts with in these tests.
        TestSession.await(() -> invitations(records) == 1);
        return records;
    }

    @Test
    public void inviteTwoVisitorsForTomorrow() {
        VisitorRecordsActivity records = openRecords();
        // On the single-visit tab the head's right button opens AddSingleMeetActivity; on tab 1 it
        // opens ComingSoonActivity instead.
        Ui.tap(records.findViewById(R.id.include_head_userinfo_right));
        AddSingleMeetActivity meet = next(records, AddSingleMeetActivity.class);
        // The owner's details load after setup, so the test waits for the name before reading the
        // other fields.
        TestSession.await(() -> "张三".equals(text(meet, R.id.id_tv_singlemeet_inviteName)));
        assertEquals("阳光花园", text(meet, R.id.id_tv_singlemeet_inviteCommunity));
        assertEquals("1号楼 101", text(meet, R.id.id_tv_singlemeet_inviteAddress));

        // a past visitor, then a new one typed in
        Ui.tap(meet.findViewById(R.id.id_frame_singlemeet_add));
        SaveVisitorInfoActivity save = next(meet, SaveVisitorInfoActivity.class);
        View root = save.getWindow().getDecorView();
        // Past visitors appear as TextViews in the flow layout. Waiting for at least one ensures
        // Ui.press can find the visitor named.
        TestSession.await(() -> !Ui.views(root.findViewById(R.id.id_flowlayout), TextView.class).isEmpty());
        Ui.press(root, "王五");
        assertEquals("13900000005", text(save, R.id.id_tv_saveVisitorInfo_tel));
        Ui.tap(save.findViewById(R.id.id_btn_commit));
        // Commit finishes the save screen right away, with no wait needed.
        assertTrue(save.isFinishing());
        Ui.tap(meet.findViewById(R.id.id_frame_singlemeet_add));
        save = next(meet, SaveVisitorInfoActivity.class);
        ((TextView) save.findViewById(R.id.id_tv_saveVisitorInfo_name)).setText("赵六");
        ((TextView) save.findViewById(R.id.id_tv_saveVisitorInfo_tel)).setText("13900000000");
        Ui.tap(save.findViewById(R.id.id_btn_commit));

        // correct the second visitor's number
        ListView visitors = (ListView) meet.findViewById(R.id.id_lv_addSingleMeet_slv);
        // Both visitors must be listed before child 1 can be edited.
        TestSession.await(() -> visitors.getChildCount() == 2);
        // The edit frame on child 1 opens EditContactsActivity prefilled with that visitor. After
        // commit the row's phone updates, which the test waits for.
        Ui.tap(visitors.getChildAt(1).findViewById(R.id.id_item_addcontacts_editFrame));
        EditContactsActivity edit = next(meet, EditContactsActivity.class);
        assertEquals("赵六", text(edit, R.id.id_tv_editVisitorInfo_name));
        ((TextView) edit.findViewById(R.id.id_tv_editVisitorInfo_tel)).setText("13900000006");
        Ui.tap(edit.findViewById(R.id.id_btn_commit));
        TestSession.await(() -> "13900000006".equals(text(visitors.getChildAt(1), R.id.id_item_addcontacts_tel)));

        // the house: pick it from my houses
        Ui.tap(meet.findViewById(R.id.frame_add));
        // The house picker is started for a result, so the test reads its intent from the
        // for-result queue. It then feeds back by hand the code and intent MyHouseActivity set
        // when its first row was clicked.
        ShadowActivity.IntentForResult pick = shadowOf(meet).getNextStartedActivityForResult();
        MyHouseActivity houses = Robolectric.buildActivity(MyHouseActivity.class, pick.intent).setup().get();
        ListView houseRows = (ListView) houses.findViewById(R.id.house_listView);
        TestSession.await(() -> houseRows.getChildCount() == 2);
        houseRows.performItemClick(houseRows.getChildAt(0), 0, 0);
        assertTrue(houses.isFinishing());
        shadowOf(meet).receiveResult(pick.intent, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        // After the pick, the address joins community, building and room without spaces, unlike
        // the spaced form shown earlier.
        assertEquals("阳光花园1号楼101", text(meet, R.id.id_tv_singlemeet_inviteAddress));

        // a year from now
        NumberPicker year = (NumberPicker) meet.findViewById(R.id.year);
        year.setValue(year.getValue() + 1);
        // NumberPicker.setValue does not notify the listener, so the test calls it with the old
        // value (new minus one) and the new value. The date label is then rebuilt, ending with
        // '分'.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() - 1, year.getValue());
        assertTrue(text(meet, R.id.id_tv_singlemeet_date).endsWith("分"));

        Ui.tap(meet.findViewById(R.id.id_btn_singlemeet_submit));
        assertEquals("提交成功！", Ui.alert());
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(meet.isFinishing());
        // The new invitation is stored beside id 1. It must hold both mobiles, including the
        // edited one, and roomId 101 from the pick. saved is the failure message, so a mismatch
        // prints the row.
        String saved = TestBackend.find("invitations", "id", 2);
        assertTrue(saved, saved.contains("\"mobile\":\"13900000005\"") && saved.contains("\"mobile\":\"13900000006\"")
                && saved.contains("\"roomId\":101"));
        // The records activity, still alive, reloads and lists the new invitation.
        TestSession.await(() -> invitations(records) == 2);
    }

    @Test
    public void withoutVisitorsNothingIsSent() {
        // Built directly, not through the records screen. Submitting with no visitors only alerts,
        // and the absence of id 2 shows nothing was stored.
        AddSingleMeetActivity meet = Robolectric.buildActivity(AddSingleMeetActivity.class).setup().get();
        TestSession.await(() -> "张三".equals(text(meet, R.id.id_tv_singlemeet_inviteName)));
        Ui.tap(meet.findViewById(R.id.id_btn_singlemeet_submit));
        assertEquals("请填写完整信息", Ui.alert());
        assertEquals(null, TestBackend.find("invitations", "id", 2));
    }

    @Test
    public void entryLogAndDeletingAnEndedInvitation() {
        VisitorRecordsActivity records = openRecords();
        ListView list = records(records, 0);
        // Child 0 is the pull header, so the first invitation is child 1; the item click below
        // uses the same position 1.
        TestSession.await(() -> list.getChildCount() >= 2);
        View row = list.getChildAt(1);
        assertEquals("1", text(row, R.id.id_item_visitorsingle_num));
        assertEquals("已结束", text(row, R.id.id_item_visitorsingle_status));
        assertEquals("阳光花园1号楼101", text(row, R.id.id_item_visitorsingle_address));
        list.performItemClick(row, 1, 0);

        VisitorInOutRecordsActivity log = next(records, VisitorInOutRecordsActivity.class);
        ListView entries = (ListView) log.findViewById(R.id.id_inoutrecords_lv);
        // The log has three entries: an arrival, its time and a departure.
        TestSession.await(() -> entries.getChildCount() == 3);
        assertEquals("王五 13900000005", text(entries.getChildAt(0), R.id.id_item_inout_nametel));
        assertEquals("已到访", text(entries.getChildAt(0), R.id.id_item_inout_status));
        assertEquals("2024-05-01 14:35", text(entries.getChildAt(1), R.id.id_item_inout_time));
        assertEquals("离开", text(entries.getChildAt(2), R.id.id_item_inout_status));

        Ui.tap(log.findViewById(R.id.id_btn_inout_delete));
        // Deleting needs the positive answer. The toast comes after the backend replies, so the
        // test waits for it before checking the log finished and id 1 is gone.
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        TestSession.await(() -> "删除邀请成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(log.isFinishing());
        assertEquals(null, TestBackend.find("invitations", "id", 1));
        // The records screen still open underneath refreshes to an empty tab.
        TestSession.await(() -> invitations(records) == 0);
    }

    @Test
    public void turningThePhoneKeepsTheInvitations() {
        OwnerZoneActivity zone = Robolectric.buildActivity(OwnerZoneActivity.class).setup().get();
        Ui.tap(zone.findViewById(R.id.id_btn_ownerzone_inviteVisitor));
        TestSession.await(() -> shadowOf(zone).peekNextStartedActivity() != null);
        // Built through a controller rather than next() so recreate() is available.
        ActivityController<VisitorRecordsActivity> controller =
                Robolectric.buildActivity(VisitorRecordsActivity.class, shadowOf(zone).getNextStartedActivity()).setup();
        TestSession.await(() -> invitations(controller.get()) == 1);
        controller.recreate();
        // Uses controller.get() again, because fragments of the destroyed instance no longer show
        // data.
        ListView list = records(controller.get(), 0);
        TestSession.await(() -> list.getChildCount() >= 2);
        assertEquals("阳光花园1号楼101", text(list.getChildAt(1), R.id.id_item_visitorsingle_address));
    }

    @Test
    public void theMultiVisitTabIsComingSoon() {
        VisitorRecordsActivity records = openRecords();
        ((ViewPager) records.findViewById(R.id.visitor_vp)).setCurrentItem(1);
        Ui.tap(records.findViewById(R.id.include_head_userinfo_right));
        ComingSoonActivity soon = next(records, ComingSoonActivity.class);
        assertEquals("添加期限卡", text(soon, R.id.id_include_head_title));
    }

    @Test
    public void aTenantIsAskedToAuthenticateFirst() {
        // Replaces the session values stored by sign-in with those of user 2. For that user the
        // invite button shows the not-authenticated alert instead of opening the records.
        SPUtils.put(RuntimeEnvironment.getApplication(), "userId", 2);
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "tk-2");
        OwnerZoneActivity zone = Robolectric.buildActivity(OwnerZoneActivity.class).setup().get();
        Ui.tap(zone.findViewById(R.id.id_btn_ownerzone_inviteVisitor));
        assertEquals(zone.getString(R.string.dear_you_no_auth_owner), Ui.alert());
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        // next() asserts that the positive answer opened MyHouseListActivity.
        next(zone, MyHouseListActivity.class);
    }
}
