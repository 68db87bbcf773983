/*
 * Tests for the utility payment flow: choose a company, enter an account number, choose a bill,
 * pay, and check results and records. waterFeeForm reaches the water account form through the home
 * and company screens and is shared by several tests. The other tests open the bill, result or
 * records screens directly with their extras. Network loss is simulated by clearing the active
 * network info on the shadow ConnectivityManager, and one test restores it partway through.
 */
package info.jalnoria.aries.meters;

import static info.jalnoria.aries.meters.Screens.dialogMessage;
import static info.jalnoria.aries.meters.Screens.next;
import static info.jalnoria.aries.meters.Screens.open;
import static info.jalnoria.aries.meters.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.paymentOfLife.LPPayActivity;
import info.jalnoria.aries.activity.paymentOfLife.LPPayRecordsActivity;
import info.jalnoria.aries.activity.paymentOfLife.LPResultActivity;
import info.jalnoria.aries.activity.paymentOfLife.PaymentOfLifeActivity;
import info.jalnoria.aries.activity.paymentOfLife.SelectCompanyActivity;
import info.jalnoria.aries.activity.paymentOfLife.SelectPayTypeActivity;
import info.jalnoria.aries.activity.paymentOfLife.WaterFeeActivity;
import info.jalnoria.aries.scan.CommonScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 生活缴费：选单位、输户号查账、选账单、支付（取消）、缴费结果与记录。 */
@RunWith(RobolectricTestRunner.class)
public class LifePaymentTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /** 水费 → 上海城投水务 → 户号 12345678 → 两笔欠费 → 支付宝（取消）→ 订单被撤销。 */
    private WaterFeeActivity waterFeeForm() {
        // Each step opens the next screen from the intent the previous screen recorded, since
        // Robolectric does not launch it by itself.
        PaymentOfLifeActivity home = open(PaymentOfLifeActivity.class, new Intent());
        tap(home, R.id.paymentLife_water);
        SelectCompanyActivity companies = open(SelectCompanyActivity.class, next(home));
        ListView list = companies.findViewById(R.id.company_ptrl);
        TestSession.await(() -> list.getAdapter() != null);
        // The company list adapter holds plain names, so item 0 compares directly to a String.
        assertEquals("上海城投水务", list.getAdapter().getItem(0));
        // A null view is passed, so this works only because the click handling needs nothing but
        // the position.
        list.performItemClick(null, 0, 0);
        return open(WaterFeeActivity.class, next(companies));
    }

    @Test
    public void payWaterBillCancelledAtAlipay() {
        WaterFeeActivity form = waterFeeForm();
        ((EditText) form.findViewById(R.id.water_hint)).setText("12345678");
        tap(form, R.id.water_next);
        LPPayActivity bills = open(LPPayActivity.class, next(form));
        TextView size = bills.findViewById(R.id.pay2_size);
        // The bill count text is filled after the query reply, so an empty text means the bills
        // are still loading.
        TestSession.await(() -> size.getText().length() > 0);
        assertEquals("你有2笔欠费账单，请选择：", size.getText().toString());

        ListView billList = bills.findViewById(R.id.lppay_lv);
        // Position 1 chooses the second of the two bills, the one with billId 2 checked at the
        // end.
        billList.performItemClick(null, 1, 1);
        tap(bills, R.id.pay2_pay);
        SelectPayTypeActivity pay = open(SelectPayTypeActivity.class, next(bills));
        assertEquals("38.20元", ((TextView) pay.findViewById(R.id.select_payAmount)).getText().toString());
        // The screen requests the payment channels from /pay/api/payments, and the test waits for
        // that call before tapping the Alipay option.
        TestSession.await(() -> TestBackend.requests().contains("/pay/api/payments"));
        tap(pay, R.id.checkStand_ali2);
        tap(pay, R.id.select_pay);

        // Waits for the order row to reach payStatus 90 after the cancel, then checks it belongs
        // to the chosen bill.
        TestSession.await(() -> TestBackend.find("lp_orders", "payStatus", 90) != null);
        assertTrue(TestBackend.find("lp_orders", "payStatus", 90).contains("\"billId\":2"));
    }

    @Test
    public void emptyAccountNumberIsRefused() {
        WaterFeeActivity form = waterFeeForm();
        tap(form, R.id.water_next);
        // The blank account number is caught on the form itself, so no screen is launched.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void scannedAccountNumberFillsTheField() {
        // Granting the camera permission first lets the scan button launch the scanner instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WaterFeeActivity form = waterFeeForm();
        tap(form, R.id.water_scan);
        Intent scan = next(form);
        assertEquals(CommonScanActivity.class.getName(), scan.getComponent().getClassName());
        // Returns a result under request code 111 with a barCode extra, as the scanner would, and
        // the form copies it into the account field.
        shadowOf(form).receiveResult(scan, 111, new Intent().putExtra("barCode", "87654321"));
        assertEquals("87654321", ((EditText) form.findViewById(R.id.water_hint)).getText().toString());
    }

    @Test
    public void unknownAccountShowsTheUtilitysAnswer() {
        WaterFeeActivity form = waterFeeForm();
        ((EditText) form.findViewById(R.id.water_hint)).setText("99999999");
        tap(form, R.id.water_next);
        open(LPPayActivity.class, next(form));
        // An unknown account still opens the bill screen, which then shows the utility's reply in
        // a dialog.
        assertEquals("未查询到该户号，请核对后重新输入", dialogMessage());
    }

    @Test
    public void failedPaymentShowsItsTips() {
        // Opened directly with the number of a failed bill; status, amount and failure tips all
        // load after setup.
        LPResultActivity result = open(LPResultActivity.class, new Intent().putExtra("billNo", "LP202611150002"));
        TextView status = result.findViewById(R.id.lpres_status);
        TestSession.await(() -> status.getText().length() > 0);
        assertEquals("缴费失败", status.getText().toString());
        assertEquals("¥88.00", ((TextView) result.findViewById(R.id.lpres_payAmount)).getText().toString());
        assertEquals("*燃气公司销账失败，款项将在3个工作日内原路退回",
                ((TextView) result.findViewById(R.id.lpres_failed)).getText().toString());
    }

    /** 断网时打开账单页就点支付：没有账单，不闪退也不去支付。 */
    @Test
    public void payWithoutBillsDoesNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection, so no bills load.
        shadowOf(cm).setActiveNetworkInfo(null);
        LPPayActivity bills = open(LPPayActivity.class, new Intent().putExtra("queryNo", "Q1"));
        tap(bills, R.id.pay2_pay);
        // With no bills, tapping pay neither crashes nor launches anything.
        assertNull(shadowOf(bills).getNextStartedActivity());
    }

    /** 打开结果页时断网（没有倒计时），网络恢复后结果照样显示。 */
    @Test
    public void resultShowsAfterTheNetworkComesBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored after the screen has opened
        // offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        LPResultActivity result = open(LPResultActivity.class, new Intent().putExtra("billNo", "LP202611150002"));
        shadowOf(cm).setActiveNetworkInfo(online);
        TextView status = result.findViewById(R.id.lpres_status);
        TestSession.await(() -> status.getText().length() > 0);
        assertEquals("缴费失败", status.getText().toString());
    }

    @Test
    public void recordsListNewestFirst() {
        LPPayRecordsActivity records = open(LPPayRecordsActivity.class, new Intent());
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                records.findViewById(R.id.lpbills_lv)).getRefreshableView();
        // The pull-to-refresh list adds header rows, so the count and the first real item are
        // offset by getHeaderViewsCount.
        TestSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount());
        // The newest record, a 上海燃气 payment, must be the first item after the headers.
        assertTrue(list.getAdapter().getItem(list.getHeaderViewsCount()).toString().contains("上海燃气"));
    }
}
