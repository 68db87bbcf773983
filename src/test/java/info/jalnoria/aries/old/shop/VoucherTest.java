/*
 * Exercises VoucherActivity's own voucher list, adding a voucher by card number and password, and
 * the history and search screens, all against TestBackend. Adding is split in two steps. add()
 * drives an AddVoucherActivity on its own and returns its result intent, and a test then hands
 * that intent back to VoucherActivity with receiveResult, as the platform would. Afterwards the
 * backend's shop_vouchers row tells whether the card was bound to a user.
 */
package info.jalnoria.aries.old.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.ui.Voucher.AddVoucherActivity;
import info.jalnoria.aries.ui.Voucher.VoucherActivity;
import info.jalnoria.aries.ui.Voucher.VoucherHistoryRecordActivity;
import info.jalnoria.aries.ui.Voucher.VoucherSearchActivity;
import info.jalnoria.aries.ui.Voucher.VoucherShareActivity;
import info.jalnoria.aries.ui.lovelife.TuanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 代金券：我的券、用卡号密码添加、历史记录和搜索。 */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    @Before
    public void setUp() {
        TestBackend.start();
        OldShop.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a fresh AddVoucherActivity rather than the one VoucherActivity asked to start. It
     * fills in number and password, taps add and waits for the activity to finish. The returned
     * intent's returnCode is '0' for the accepted card and '1' for the wrong password in these
     * tests.
     */
    private static Intent add(String sn, String pwd) {
        AddVoucherActivity add = Robolectric.buildActivity(AddVoucherActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_life_card_number)).setText(sn);
        ((EditText) add.findViewById(R.id.et_life_card_pwd)).setText(pwd);
        add.findViewById(R.id.btn_add_card).performClick();
        // Reading getResultIntent only after finishing ensures the result set on the way out is
        // present.
        TestSession.await(add::isFinishing);
        return shadowOf(add).getResultIntent();
    }

    @Test
    public void myVouchersAndAddingOneByCardNumber() {
        VoucherActivity act = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        ListView list = act.findViewById(R.id.gift_list);
        TestSession.await(() -> OldShop.row(list, 0) != null);
        // The list fills asynchronously; once row 0 exists, the adapter holds exactly one voucher.
        assertEquals(1, list.getAdapter().getCount());
        View row = OldShop.row(list, 0);
        assertEquals("社区超市代金券", OldShop.text(row, R.id.tv_voucher_name));
        // ll_item_top opens the row's bottom panel, which holds the use and share buttons tapped
        // next. The row view is fetched again before checking that panel.
        row.findViewById(R.id.ll_item_top).performClick();
        row = OldShop.row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_item_bottom).getVisibility());
        row.findViewById(R.id.buttton_employ).performClick();
        Intent use = shadowOf(act).getNextStartedActivity();
        assertEquals(TuanActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("https://tuan.mall.example/wap.php?ctl=deal&id=5", use.getStringExtra("url"));
        row.findViewById(R.id.buttton_share).performClick();
        assertEquals(VoucherShareActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        act.findViewById(R.id.tv_add_card).performClick();
        Intent addIntent = shadowOf(act).getNextStartedActivity();
        assertEquals(AddVoucherActivity.class.getName(), addIntent.getComponent().getClassName());
        Intent result = add("V2001", "654321");
        assertEquals("0", result.getStringExtra("returnCode"));
        // The result code passed is 0 (Activity.RESULT_CANCELED), yet success is reported.
        // VoucherActivity therefore goes by the returnCode extra here.
        shadowOf(act).receiveResult(addIntent, 0, result);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The list reloads after the add; the new voucher appears at index 1, after the existing
        // one.
        TestSession.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("洗车代金券", OldShop.text(OldShop.row(list, 1), R.id.tv_voucher_name));
        // Binding is checked in storage: the V2001 row now holds userId 1.
        assertTrue(TestBackend.find("shop_vouchers", "sn", "V2001").contains("\"userId\":1"));
    }

    @Test
    public void aWrongPasswordAddsNothing() {
        VoucherActivity act = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        act.findViewById(R.id.tv_add_card).performClick();
        Intent addIntent = shadowOf(act).getNextStartedActivity();
        Intent result = add("V2001", "000000");
        assertEquals("1", result.getStringExtra("returnCode"));
        shadowOf(act).receiveResult(addIntent, 0, result);
        assertEquals("卡号或密码错误", ShadowToast.getTextOfLatestToast());
        // After a rejected password the stored row has no userId field at all.
        assertTrue(!TestBackend.find("shop_vouchers", "sn", "V2001").contains("userId"));
    }

    @Test
    public void historyListsRecordsByDateAndSearchFindsThem() {
        // V2001 is added without any VoucherActivity. This gives the history three records: the
        // new one at row 0, then two older ones.
        add("V2001", "654321");
        VoucherHistoryRecordActivity act = Robolectric.buildActivity(VoucherHistoryRecordActivity.class).setup().get();
        ListView list = act.findViewById(R.id.voucher_history_record_list);
        TestSession.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("洗车代金券", OldShop.text(OldShop.row(list, 0), R.id.voucher_name));
        assertEquals("社区超市代金券", OldShop.text(OldShop.row(list, 1), R.id.voucher_name));
        // Row 1 carries a date header, and row 2 is a consumption record with its consumption view
        // visible.
        assertEquals("2024-03-01", OldShop.text(OldShop.row(list, 1), R.id.header_date));
        assertEquals("消费 10元", OldShop.text(OldShop.row(list, 2), R.id.text_line_1));
        assertEquals(View.VISIBLE, OldShop.row(list, 2).findViewById(R.id.voucher_consumption).getVisibility());

        act.findViewById(R.id.ll_search_voucher).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(VoucherSearchActivity.class.getName(), next.getComponent().getClassName());
        VoucherSearchActivity search = Robolectric.buildActivity(VoucherSearchActivity.class, next).setup().get();
        ListView results = search.findViewById(R.id.lv_search_result);
        ((EditText) search.findViewById(R.id.et_search_voucher)).setText("面馆");
        // Search runs as the text changes, with no submit tap. The test waits for the single
        // match.
        TestSession.await(() -> results.getAdapter().getCount() == 1);
        assertEquals("面馆红包", OldShop.text(OldShop.row(results, 0), R.id.voucher_name));
        ((EditText) search.findViewById(R.id.et_search_voucher)).setText("火锅");
        // This count is read right after setText with no wait. The empty result and tv_no_result
        // must therefore be in place at once.
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_result).getVisibility());
    }
}
