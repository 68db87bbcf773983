/*
 * Drives the coupon screen under Robolectric against the test backend with a signed-in session.
 * Each test builds MyTicketActivity, reaches a pager page's list through the page helper, and then
 * checks rows, toasts or the backend's request log. As the assertions show, pager index 0 holds
 * the unused coupons and index 2 the expired ones. Several tests rebuild the activity with
 * recreate, or tear it down before answers arrive, so that late answers must land on the new lists
 * or be handled without throwing. The last test checks that the orders web page adds the session
 * token to the url it is given.
 */
package info.jalnoria.aries.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import com.zhy.http.okhttp.OkHttpUtils;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.my.MyOrderActivity;
import info.jalnoria.aries.activity.my.MyTicketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** My coupons (three pages by state), and the orders web page. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Every test gets a started backend and a signed-in session; the orders test expects that
     * session's token in the loaded url.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * The cast assumes the id names a TextView inside the row layout; a different view type would
     * fail with ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCouponsByState() {
        // setup runs create, start and resume, so the pager and its first page exist before page()
        // looks them up.
        MyTicketActivity act = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ListView unused = page(act, 0);
        // The rows appear only after the coupon request is answered, so the test waits for both of
        // them; getChildCount counts laid-out rows, not adapter items.
        TestSession.await(() -> unused.getChildCount() == 2);
        assertEquals("10", text(unused.getChildAt(0), R.id.item_ticket_money));
        assertEquals("物业费抵用券", text(unused.getChildAt(0), R.id.item_ticket_type));
        assertEquals("满100元可用", text(unused.getChildAt(0), R.id.item_ticket_range_tv));
        assertEquals("停车费抵用券", text(unused.getChildAt(1), R.id.item_ticket_type));

        // 点 "已过期" 标签
        ArrayList<View> tabs = new ArrayList<>();
        // Tabs are found by the text they show inside the indicator, and get(0) takes the first
        // match.
        act.findViewById(R.id.myticket_magicIndicator).findViewsWithText(tabs, "已过期", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        // Idling the main looper lets the page change and the fragment's view creation run before
        // page(act, 2) reads that fragment's view.
        shadowOf(Looper.getMainLooper()).idle();
        ListView expired = page(act, 2);
        TestSession.await(() -> expired.getChildCount() == 1);
        assertEquals("水电费抵用券", text(expired.getChildAt(0), R.id.item_ticket_type));
        assertEquals("2023-12-31", text(expired.getChildAt(0), R.id.item_ticket_expirdDate_tv));
    }

    @Test
    public void redeemsACodeOnce() {
        MyTicketActivity act = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ListView unused = page(act, 0);
        TestSession.await(() -> unused.getChildCount() == 2);
        EditText code = act.findViewById(R.id.myticket_et);
        code.setText("CEL2030");
        act.findViewById(R.id.myticket_exchange).performClick();
        // The adapter count is awaited rather than the child count, because the third row need not
        // be laid out yet; it is then built directly with getView, and the count goes from 2 to 3.
        TestSession.await(() -> unused.getAdapter().getCount() == 3);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        View row = unused.getAdapter().getView(2, null, unused);
        assertEquals("15", text(row, R.id.item_ticket_money));
        assertEquals("满150元可用", text(row, R.id.item_ticket_range_tv));

        // 同一个码再兑换一次
        act.findViewById(R.id.myticket_exchange).performClick();
        // The field still holds the same code, so this second click resends it and the backend
        // must refuse it as already used.
        TestSession.await(() -> "兑换码已使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheCouponsArrive() {
        // The activity is destroyed straight after setup, before its coupon request can be
        // answered.
        Robolectric.buildActivity(MyTicketActivity.class).setup().pause().stop().destroy();
        // The condition holds once the backend has logged the coupon request and OkHttp has no
        // running calls, meaning the answer has reached a destroyed activity; the idle that
        // follows runs anything it posted, and the test passes if none of that throws.
        TestSession.await(() -> TestBackend.requests().contains("userCheckCouponAction")
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turningThePhoneKeepsThePagesThenRedeemsACode() {
        ActivityController<MyTicketActivity> controller = Robolectric.buildActivity(MyTicketActivity.class).setup();
        TestSession.await(() -> page(controller.get(), 0).getChildCount() == 2);
        // recreate replaces the activity with a new instance, so each lookup after it goes through
        // controller.get() and never reuses the old lists.
        controller.recreate();
        // The list comes from the recreated activity; the redeem click must grow this new list's
        // adapter from 2 to 3 items.
        ListView unused = page(controller.get(), 0);
        TestSession.await(() -> unused.getChildCount() == 2);
        assertEquals("物业费抵用券", text(unused.getChildAt(0), R.id.item_ticket_type));
        ((EditText) controller.get().findViewById(R.id.myticket_et)).setText("CEL2030");
        controller.get().findViewById(R.id.myticket_exchange).performClick();
        TestSession.await(() -> unused.getAdapter().getCount() == 3);
    }

    @Test
    public void leavingTheTurnedScreenFromTheExpiredPage() {
        ActivityController<MyTicketActivity> controller = Robolectric.buildActivity(MyTicketActivity.class).setup();
        // 滑到"已过期"：第一页被 pager 拿下
        ((ViewPager) controller.get().findViewById(R.id.myticket_vp)).setCurrentItem(2, false);
        // setCurrentItem with smooth scrolling off jumps straight to index 2, so the expired page
        // is current when the activity is recreated and later destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        TestSession.await(() -> page(controller.get(), 2).getChildCount() == 1);
        controller.recreate();
        ListView expired = page(controller.get(), 2);
        TestSession.await(() -> expired.getChildCount() == 1);
        assertEquals("水电费抵用券", text(expired.getChildAt(0), R.id.item_ticket_type));
        // The test passes if tearing down the recreated activity from this page throws nothing.
        controller.pause().stop().destroy();
    }

    /**
     * instantiateItem returns the fragment the adapter holds for that index, or makes one. getView
     * is null until that fragment has built its view, so callers call this only after setup or a
     * looper idle.
     */
    private static ListView page(MyTicketActivity act, int index) {
        ViewPager pager = act.findViewById(R.id.myticket_vp);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return f.getView().findViewById(R.id.ticket_lv);
    }

    @Test
    public void ordersPageOpensWithTheToken() {
        // The url extra names the page to load; the assertion below expects the token to be added
        // to it as a query parameter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("url", "https://wap.mall.example/Order/index");
        MyOrderActivity act = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        WebView web = act.findViewById(R.id.id_myOrder_webview);
        // getLastLoadedUrl reports the url passed to the most recent loadUrl call on the WebView.
        assertEquals("https://wap.mall.example/Order/index?token=tk-1", shadowOf(web).getLastLoadedUrl());
        assertEquals("我的订单", ((TextView) act.findViewById(R.id.id_include_head_title2)).getText().toString());
    }
}
