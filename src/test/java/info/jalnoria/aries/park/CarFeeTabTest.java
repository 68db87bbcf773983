/*
 * Covers CarFeeTabActivity's pages and its add menu. The month-card list shows each car's review
 * status and charge action, the vehicle and temporary-parking pages show their empty texts, and
 * the popup menu either shows a toast or opens CheckMonthCarActivity. Every test uses the activity
 * built in setUp and finds pages through the carType argument of their fragments.
 */
package info.jalnoria.aries.park;

import static info.jalnoria.aries.park.Screens.row;
import static info.jalnoria.aries.park.Screens.shown;
import static info.jalnoria.aries.park.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.carFee.CarFeeTabActivity;
import info.jalnoria.aries.activity.carFee.CheckMonthCarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class CarFeeTabTest {

    /**
     * Built in setUp after the backend is started and the user signed in, so its pages load with
     * that session.
     */
    private CarFeeTabActivity act;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
        act = Robolectric.buildActivity(CarFeeTabActivity.class).setup().get();
    }

    /** The tab's page: "monthCard", "vehicle", or null for the temporary-parking tab. */
    private View page(String carType) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // A fragment without arguments counts as having no carType, which is how null matches
            // the temporary-parking page. A carType that no fragment has ends in an
            // AssertionError.
            String type = f.getArguments() == null ? null : f.getArguments().getString("carType");
            if (carType == null ? type == null : carType.equals(type)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + carType);
    }

    @Test
    public void monthCardTabListsMyCarsWithTheirCheckStatus() {
        RecyclerView list = page("monthCard").findViewById(R.id.recyclerView_monthCard);
        // Five cars are listed, and rows are found by plate rather than by position.
        TestSession.await(() -> list.getAdapter().getItemCount() == 5);

        View approved = row(list, R.id.tv_monthCard_carNum, "沪A12345");
        assertEquals("阳光花园停车场", text(approved, R.id.tv_monthCard_villageName));
        assertEquals("审核通过", text(approved, R.id.tv_monthCard_status));
        assertEquals("2030-06-30", text(approved, R.id.tv_monthCard_endTime));
        assertTrue(shown(approved.findViewById(R.id.tv_monthCard_recharge)));
        assertEquals("审核不通过", text(row(list, R.id.tv_monthCard_carNum, "沪B54321"), R.id.tv_monthCard_status));
        // 有未完成订单的车显示“未完成”而不是“充值”
        View pending = row(list, R.id.tv_monthCard_carNum, "沪B66666");
        assertTrue(shown(pending.findViewById(R.id.tv_monthCard_noFinish)));
        assertFalse(shown(pending.findViewById(R.id.tv_monthCard_recharge)));
    }

    @Test
    public void otherTabsShowTheirEmptyTexts() {
        View vehicles = page("vehicle");
        // The vehicle page's empty text comes only after loading, so it is awaited. The
        // temporary-parking text is read at once, and both pages hide their lists.
        TestSession.await(() -> Screens.state(vehicles.findViewById(R.id.monthCard_loadingLayout)).equals("暂无机动车车辆信息"));
        assertFalse(shown(vehicles.findViewById(R.id.recyclerView_monthCard)));
        // 临停车：只有“正在开发中”的提示
        assertEquals("临停车模块正在开发中...", Screens.state(page(null).findViewById(R.id.temporary_stop_loadinglayout)));
        assertFalse(shown(page(null).findViewById(R.id.temporary_stop_ptrlv)));
    }

    @Test
    public void addMenuOpensTheCheckForAMonthCard() {
        act.findViewById(R.id.car_type).performClick();
        // The menu list comes from the latest popup window the application has shown. Item 1 gives
        // the same toast as the temporary page, and item 0 starts the check screen with inType
        // "monthCard".
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mypop_listview);
        menu.performItemClick(null, 1, 1);
        assertEquals("临停车模块正在开发中...", ShadowToast.getTextOfLatestToast());

        // The menu is opened again, but the second click still goes to the list found after the
        // first opening.
        act.findViewById(R.id.car_type).performClick();
        menu.performItemClick(null, 0, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CheckMonthCarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("monthCard", next.getStringExtra("inType"));
    }
}
