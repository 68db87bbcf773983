/*
 * Walks payment records under Robolectric with TestBackend: a property record's detail with its
 * invoice PDF, deleting a property record, and the detail and deletion of decoration records. The
 * next helper takes the intent a screen has just started, checks its target class and builds that
 * activity from it, so the tests follow screen-to-screen navigation without a real activity stack.
 * Each deletion is confirmed through a dialog and then checked both by a toast and by
 * TestBackend.find returning null.
 */
package info.jalnoria.aries.payments;

import static info.jalnoria.aries.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.CheckSavePictureActivity;
import info.jalnoria.aries.activity.mybills.MyBillsActivity;
import info.jalnoria.aries.activity.mybills.OtherPaymentDetilActivity;
import info.jalnoria.aries.activity.paymentRecords.PaymentRecordsActivity;
import info.jalnoria.aries.activity.paymentRecords.ViewDocumentYesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Property payment records (detail, invoice PDF, delete) and other (decoration) payment records. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRecordsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(ctx);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call moves on to the next
     * started screen; if nothing was started, the getComponent call fails.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void propertyRecordDetailAndItsInvoicePdf() throws Exception {
        MyBillsActivity bills = Robolectric.buildActivity(MyBillsActivity.class).setup().get();
        ListView list = bills.findViewById(R.id.paymentRecords_lv);
        // The adapter is null until the records arrive, so it is checked before its count;
        // MyBillsActivity lists two property records.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);

        ViewDocumentYesActivity doc = next(bills, ViewDocumentYesActivity.class);
        // The detail loads asynchronously, so the test waits for a bill number before checking the
        // fields.
        await(() -> text(doc, R.id.bill_num_tv).length() > 0);
        assertEquals("WY202312001", text(doc, R.id.bill_num_tv));
        assertEquals("¥ 805.5", text(doc, R.id.pay_money2_tv));
        assertEquals("审核人员：王会计", text(doc, R.id.auditor_tv));
        click(doc.findViewById(R.id.tv_check_invoice_info));

        CheckSavePictureActivity pdf = next(doc, CheckSavePictureActivity.class);
        // The invoice is expected under the external storage directory, in the download folder,
        // named after the bill number WY202312001.
        File saved = new File(Environment.getExternalStorageDirectory(), "畅e生活发票下载/WY202312001.pdf");
        // The file may exist before its bytes are written, so existence and a non-zero length are
        // awaited separately.
        await(saved::exists);
        await(() -> saved.length() > 0);
        // ISO-8859-1 maps each byte to one character, so the binary file decodes without loss and
        // its header can be compared with "%PDF-".
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        click(pdf.findViewById(R.id.btn_save));
        assertEquals("pdf保存成功，在（畅e生活发票下载）文件夹查看。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesAPropertyRecord() {
        PaymentRecordsActivity records = Robolectric.buildActivity(PaymentRecordsActivity.class).setup().get();
        ListView list = records.findViewById(R.id.paymentRecords_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 1 is the second record; removing it leaves a count of 1 and removes bill
        // NH202312002 from payRecords.
        View row = list.getAdapter().getView(1, null, list);
        click(row.findViewById(R.id.item_payment_delete));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertNull(TestBackend.find("payRecords", "strBillNo", "NH202312002"));
    }

    @Test
    public void decorationRecordsDetailAndDelete() {
        MyBillsActivity bills = Robolectric.buildActivity(MyBillsActivity.class).setup().get();
        // The third fragment of MyBillsActivity holds the decoration records page.
        View page = bills.getSupportFragmentManager().getFragments().get(2).getView();
        // PullToRefreshListView wraps a ListView; getRefreshableView returns the inner list, which
        // holds the adapter.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.lpbills_lv)).getRefreshableView();
        await(() -> list.getAdapter().getCount() == 3); // the pull header and two records
        // Position 1 is the first decoration record, because position 0 is the pull header.
        shadowOf(list).performItemClick(1);

        OtherPaymentDetilActivity detail = next(bills, OtherPaymentDetilActivity.class);
        await(() -> text(detail, R.id.include_otherpayment_head_address).length() > 0);
        assertEquals("阳光花园 1号楼 101", text(detail, R.id.include_otherpayment_head_address));
        assertEquals("ZX202403010001", text(detail, R.id.include_otherpayment_head_orderNum));

        // Position 2 is the second decoration record, stored in the backend under applicationId
        // 32.
        View row = list.getAdapter().getView(2, null, list);
        click(row.findViewById(R.id.item_payment_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.my_dialog_right));
        await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TestBackend.find("decorations", "applicationId", 32));
    }
}
