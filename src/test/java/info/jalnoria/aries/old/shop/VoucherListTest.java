/*
 * Covers VoucherListActivity's three list fragments and the detail and share screens opened from
 * their rows. tab() fetches a fragment's inner ListView and waits for its first row. The tests
 * then click row buttons or items and assert on the intent the activity started, building the next
 * activity from that intent when its content matters. Each test starts TestBackend and signs in
 * first.
 */
package info.jalnoria.aries.old.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import backend.TestBackend;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.ui.Voucher.VoucherDetailsActivity;
import info.jalnoria.aries.ui.Voucher.VoucherListActivity;
import info.jalnoria.aries.ui.Voucher.VoucherShareActivity;
import info.jalnoria.aries.ui.lovelife.TuanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 券包：可使用 / 已使用 / 已过期三个列表，券详情和分享。 */
@RunWith(RobolectricTestRunner.class)
public class VoucherListTest {

    @Before
    public void setUp() {
        TestBackend.start();
        OldShop.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Fragments are read by their index in the fragment manager; the tests use 0 for usable, 1 for
     * used and 2 for expired. The fragment must already have a view, so tests click the matching
     * radio button before reading tabs 1 and 2. The helper returns only after row 0 exists.
     */
    private static ListView tab(VoucherListActivity act, int index) {
        Fragment f = act.getSupportFragmentManager().getFragments().get(index);
        ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.prfl_used_list)).getRefreshableView();
        TestSession.await(() -> OldShop.row(list, 0) != null);
        return list;
    }

    @Test
    public void usableVoucherIsUsedOrGivenAndAUsedOneShowsItsDetails() {
        VoucherListActivity act = Robolectric.buildActivity(VoucherListActivity.class).setup().get();
        ListView usable = tab(act, 0);
        assertEquals("社区超市代金券", OldShop.text(OldShop.row(usable, 0), R.id.voucher_name));
        assertEquals("20", OldShop.text(OldShop.row(usable, 0), R.id.voucher_characteristic));
        // The use button starts TuanActivity with the voucher's deal page in the 'url' extra, the
        // same extra TuanTest uses to open a deal.
        OldShop.row(usable, 0).findViewById(R.id.used).performClick();
        Intent use = shadowOf(act).getNextStartedActivity();
        assertEquals(TuanActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("https://tuan.mall.example/wap.php?ctl=deal&id=5", use.getStringExtra("url"));
        OldShop.row(usable, 0).findViewById(R.id.give).performClick();
        assertEquals(VoucherShareActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        act.findViewById(R.id.rb_voucher_used).performClick();
        ListView used = tab(act, 1);
        assertEquals("面馆红包", OldShop.text(OldShop.row(used, 0), R.id.voucher_name));
        // The click is sent with position 1 while the view is row 0. The details that open are
        // those of the first voucher shown.
        used.performItemClick(OldShop.row(used, 0), 1, 0);
        Intent details = shadowOf(act).getNextStartedActivity();
        assertEquals(VoucherDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The detail screen is built from the started intent, so what it shows comes only from
        // that intent and the backend.
        VoucherDetailsActivity detail = Robolectric.buildActivity(VoucherDetailsActivity.class, details).setup().get();
        assertEquals("面馆红包", OldShop.text(detail.getWindow().getDecorView(), R.id.voucher_name));
        assertEquals("2024-02-10 12:30", OldShop.text(detail.getWindow().getDecorView(), R.id.used_time));
        assertEquals("好友赠送", OldShop.text(detail.getWindow().getDecorView(), R.id.acquisition_mode));
    }

    @Test
    public void turningThePhoneKeepsTheVoucherTabs() {
        // The controller is kept so recreate() can rebuild the activity as on a configuration
        // change. controller.get() must be called again afterwards, because the old instance is
        // destroyed.
        ActivityController<VoucherListActivity> controller = Robolectric.buildActivity(VoucherListActivity.class).setup();
        assertEquals("社区超市代金券", OldShop.text(OldShop.row(tab(controller.get(), 0), 0), R.id.voucher_name));
        controller.recreate();
        VoucherListActivity act = controller.get();
        assertEquals("社区超市代金券", OldShop.text(OldShop.row(tab(act, 0), 0), R.id.voucher_name));
        act.findViewById(R.id.rb_voucher_used).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After switching tabs and idling, the usable fragment is hidden rather than removed.
        // Index 0 therefore still refers to it, and the used list sits at index 1.
        assertTrue(act.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertEquals("面馆红包", OldShop.text(OldShop.row(tab(act, 1), 0), R.id.voucher_name));
    }

    @Test
    public void anExpiredVoucherCannotBeUsed() {
        VoucherListActivity act = Robolectric.buildActivity(VoucherListActivity.class).setup().get();
        act.findViewById(R.id.rb_voucher_expired).performClick();
        ListView expired = tab(act, 2);
        assertEquals("水果店代金券", OldShop.text(OldShop.row(expired, 0), R.id.voucher_name));
        // For an expired voucher the use button only shows a toast. No activity is started, so
        // getNextStartedActivity returns null.
        OldShop.row(expired, 0).findViewById(R.id.used).performClick();
        assertEquals("该券不能使用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void shareByTextMessageWithoutQqOrWeChatInstalled() {
        VoucherListActivity list = Robolectric.buildActivity(VoucherListActivity.class).setup().get();
        OldShop.row(tab(list, 0), 0).findViewById(R.id.give).performClick();
        Intent give = shadowOf(list).getNextStartedActivity();
        VoucherShareActivity act = Robolectric.buildActivity(VoucherShareActivity.class, give).setup().get();

        // Neither QQ nor WeChat is installed in the test environment, so these two buttons only
        // toast. The SMS option is the one that starts an activity here.
        act.findViewById(R.id.ll_share_qq_friend).performClick();
        assertEquals("您还没有安装QQ!", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.ll_share_wx_friend).performClick();
        assertEquals("您还没有安装微信!", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.ll_share_app_to_sms).performClick();
        // An ACTION_SENDTO intent with the message text in the 'sms_body' extra; the text combines
        // shop, amount, card number and share link.
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("送你一张代金券。阳光便利店20元代金券卡号:V1001。https://tuan.mall.example/voucher/share/1",
                sms.getStringExtra("sms_body"));
        act.findViewById(R.id.btn_posts_detail_cannel).performClick();
        // Finishing may not happen at once, so the test waits before asserting.
        TestSession.await(act::isFinishing);
        assertTrue(act.isFinishing());
    }
}
