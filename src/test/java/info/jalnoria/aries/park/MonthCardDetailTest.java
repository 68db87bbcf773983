/*
 * Opens month-card details from CarFeeTabActivity's month-card list, which setUp builds fresh for
 * every test. A row's detail button leads to MonthCardDetilActivity for a refused car or
 * MonthCardDetilFinishActivity for an approved one. refusedCarInEditMode drives the refused case
 * into edit mode; the tests then resubmit and check the toast and the parkCars row in TestBackend.
 * settle() is called after each step that loads data.
 */
package info.jalnoria.aries.park;

import static info.jalnoria.aries.park.Screens.follow;
import static info.jalnoria.aries.park.Screens.row;
import static info.jalnoria.aries.park.Screens.rows;
import static info.jalnoria.aries.park.Screens.settle;
import static info.jalnoria.aries.park.Screens.shown;
import static info.jalnoria.aries.park.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.carFee.CarFeeTabActivity;
import info.jalnoria.aries.activity.carFee.MonthCardDetilActivity;
import info.jalnoria.aries.activity.carFee.MonthCardDetilFinishActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 月卡车辆详情，以及审核不通过后修改资料重新申请 */
@RunWith(RobolectricTestRunner.class)
public class MonthCardDetailTest {

    /**
     * Shared by openDetail and the tests; each test's setUp replaces it.
     */
    private CarFeeTabActivity tabs;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
        tabs = Robolectric.buildActivity(CarFeeTabActivity.class).setup().get();
        // Runs before any test reads the month-card list.
        settle();
    }

    /** Taps "查看详情" on the month-card row of this plate. */
    private void openDetail(String plate) {
        RecyclerView list = Screens.monthCards(tabs);
        Screens.forgetLastTap();
        // The row is found by the plate in tv_monthCard_carNum, so the tests do not depend on list
        // order.
        row(list, R.id.tv_monthCard_carNum, plate).findViewById(R.id.tv_checkDetil).performClick();
    }

    private MonthCardDetilActivity refusedCarInEditMode() throws InterruptedException {
        openDetail("沪B54321");
        MonthCardDetilActivity detail = follow(tabs, MonthCardDetilActivity.class);
        settle();
        assertEquals("审核不通过", text(detail, R.id.tv_checkStatus));
        assertEquals("房产未认证，请先认证房产", text(detail, R.id.tv_otherWarning));
        assertEquals("黑色SUV", text(detail, R.id.tv_ps));
        // The first tap only switches to edit mode and relabels the button; each test's next tap
        // submits.
        detail.findViewById(R.id.btn_add_monthCard).performClick();
        assertEquals("重新申请", text(detail, R.id.btn_add_monthCard));
        // 按钮忽略 1 秒内的第二次点击
        Thread.sleep(1100);
        return detail;
    }

    @Test
    public void retryARefusedApplicationWithAnAuthenticatedHouse() throws Exception {
        MonthCardDetilActivity detail = refusedCarInEditMode();
        detail.findViewById(R.id.ll_house).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MyHouseListActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Replies as the house list would, with code 9 and roomName and roomId extras; the next
        // tap resubmits with roomId 101.
        shadowOf(detail).receiveResult(picker.intent, 9,
                new Intent().putExtra("roomName", "阳光花园 1号楼101").putExtra("roomId", 101));

        detail.findViewById(R.id.btn_add_monthCard).performClick();
        settle();
        assertEquals("重新申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        String car = TestBackend.find("parkCars", "id", 2);
        // The retried car, id 2, is back to checkStatus 0 with the new room.
        assertTrue(car.contains("\"checkStatus\":0") && car.contains("\"roomId\":101"));
    }

    @Test
    public void retryNeedsEveryField() throws Exception {
        MonthCardDetilActivity detail = refusedCarInEditMode();
        ((EditText) detail.findViewById(R.id.tv_ps)).setText("");
        detail.findViewById(R.id.btn_add_monthCard).performClick();
        assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(TestBackend.requests().contains("retryParkCar"));
    }

    @Test
    public void retryWithTheSameUnauthenticatedHouseIsRefusedAgain() throws Exception {
        MonthCardDetilActivity detail = refusedCarInEditMode();
        // Resubmitting without choosing a house keeps the unauthenticated one. The backend
        // refuses, and checkStatus stays -1.
        detail.findViewById(R.id.btn_add_monthCard).performClick();
        settle();
        assertEquals("请选择已认证的房产", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.find("parkCars", "id", 2).contains("\"checkStatus\":-1"));
    }

    @Test
    public void anApprovedCarShowsItsDetailsOnly() {
        openDetail("沪A12345");
        MonthCardDetilFinishActivity detail = follow(tabs, MonthCardDetilFinishActivity.class);
        settle();
        assertEquals("月卡详情", text(detail, R.id.id_include_head_title));
        assertEquals("审核通过", text(detail, R.id.tv_checkStatus));
        assertEquals("阳光花园 1号楼101", text(detail, R.id.tv_house));
        assertEquals("13800000001", text(detail, R.id.tv_phone));
        assertFalse(shown(detail.findViewById(R.id.btn_add_monthCard)));
        // The approved screen hides the submit button and lists exactly one row.
        assertEquals(1, rows((RecyclerView) detail.findViewById(R.id.recyclerView_addmonth)).size());
    }

    @Test
    public void leavingAnApprovedCarBeforeItsDetailsArrive() {
        openDetail("沪A12345");
        // The activity is paused, stopped and destroyed before settle() lets its request complete.
        // The test checks that the request was made and that nothing fails when the reply arrives
        // after destruction.
        Robolectric.buildActivity(MonthCardDetilFinishActivity.class, shadowOf(tabs).getNextStartedActivity())
                .setup().pause().stop().destroy();
        settle();
        assertTrue(TestBackend.requests().contains("/park/getParkCar"));
    }
}
