/*
 * Exercises the e-invoice title list and the invoice notice screen against TestBackend. titles()
 * opens the list and waits for its three adapter entries, then addDialog opens the add dialog,
 * fills a name and a phone and submits. The add and delete test checks both the list and the
 * backend's invoiceTitles records: the title already there has id 1, and an added one gets id 2.
 */
package info.jalnoria.aries.payments;

import static info.jalnoria.aries.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.propertyPay.InvoiceNeedKnowActivity;
import info.jalnoria.aries.activity.propertyPay.PropertyInvoiceListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The e-invoice titles (PropertyInvoiceListActivity, which nothing starts) and the invoice notice of the cashier. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTitlesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(ctx);
    }

    /**
     * Idles the main looper after the tap so dialogs and toasts the tap posts exist before the
     * next line.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PropertyInvoiceListActivity titles() {
        PropertyInvoiceListActivity titles = Robolectric.buildActivity(PropertyInvoiceListActivity.class).setup().get();
        ListView list = titles.findViewById(R.id.listview_invoice);
        await(() -> list.getAdapter().getCount() == 3); // header, 张三, footer
        return titles;
    }

    private static AlertDialog addDialog(PropertyInvoiceListActivity titles, String name, String phone) {
        click(titles.findViewById(R.id.include_head_userinfo_right));
        // The newest dialog is the one the header's right button just opened; the cast holds only
        // while that dialog is an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_invoice_personName)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_invoice_phone)).setText(phone);
        // The positive button submits; the dialog's own check of the fields decides whether
        // anything reaches the backend.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        return dialog;
    }

    @Test
    public void addsAndDeletesATitle() {
        PropertyInvoiceListActivity titles = titles();
        ListView list = titles.findViewById(R.id.listview_invoice);
        addDialog(titles, "李娜", "13900000003");
        // One entry more than the three counted in titles() shows the new title was added to the
        // list.
        await(() -> list.getAdapter().getCount() == 4);
        assertTrue(TestBackend.find("invoiceTitles", "id", 2).contains("李娜"));

        // Position 1 is the first title, because position 0 is the header; getView with no
        // convertView builds a fresh row whose delete button can be clicked directly.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_invoice_personName)).getText().toString());
        click(row.findViewById(R.id.fl_delete_invoice));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // my_dialog_right is the confirming button of the app's own delete dialog.
        click(confirm.findViewById(R.id.my_dialog_right));
        await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // find returns null once the record with id 1 is gone from invoiceTitles.
        assertNull(TestBackend.find("invoiceTitles", "id", 1));
    }

    @Test
    public void aTitleNeedsANameAndAPhone() {
        PropertyInvoiceListActivity titles = titles();
        addDialog(titles, "李娜", "");
        assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
        // With the phone left empty, no title is stored under the next id, 2.
        assertNull(TestBackend.find("invoiceTitles", "id", 2));
    }

    @Test
    public void theCashierShowsTheInvoiceNotice() {
        InvoiceNeedKnowActivity notice = Robolectric.buildActivity(InvoiceNeedKnowActivity.class).setup().get();
        TextView content = notice.findViewById(R.id.tv_content);
        // The notice text loads asynchronously, so the test polls until it begins with the
        // expected opening.
        await(() -> content.getText().toString().startsWith("电子发票在缴费成功后"));
    }
}
