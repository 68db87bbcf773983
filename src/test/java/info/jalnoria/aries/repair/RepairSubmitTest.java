/*
 * Exercises both repair forms of RepairActivity against the test backend. The public form, on the
 * second tab, picks a house, photo and description and submits straight away. The home form, the
 * default page, collects part, price list, time and description, then hands off to company
 * selection and a company detail screen that does the submitting. Each step builds the next
 * activity from the recorded intent, and picker results are fed back with receiveResult. The other
 * tests check validation messages, a company without a price list, the 200-character cap and the
 * star filter on company reviews.
 */
package info.jalnoria.aries.repair;

import static info.jalnoria.aries.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.repair.RepairActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseActivity;
import info.jalnoria.aries.activity.repair.PropertyCompanyDetilActivity;
import info.jalnoria.aries.activity.repair.RepairBillPicActivity;
import info.jalnoria.aries.activity.repair.RepairNotesActivity;
import info.jalnoria.aries.activity.repair.SelectPlaceActivity;
import info.jalnoria.aries.activity.repair.SelectPropertyCompanyActivity;
import info.jalnoria.aries.fragment.repair.RepairPrivateFragment;
import info.jalnoria.aries.fragment.repair.RepairPublicFragment;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

/** A resident reports a repair of a public area or of his home. */
@RunWith(RobolectricTestRunner.class)
public class RepairSubmitTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void publicRepairIsStoredAndRecordsOpen() throws Exception {
        RepairActivity act = Robolectric.buildActivity(RepairActivity.class).setup().get();
        // The second tab shows the public form; without the tap the home form is showing.
        Screens.click(act.findViewById(R.id.repair_tab2));
        Screens.settle();
        View page = Screens.page(act, RepairPublicFragment.class);
        TextView address = page.findViewById(R.id.public_address);
                assertEquals("阳光花园1号楼101", address.getText().toString());

        Screens.click(page.findViewById(R.id.public_address_rl));
        // Row 0 is an authenticated house, so the pick is accepted and the screen returns a
        // result.
        Screens.pickHouse(act, 0);
        Screens.pickImage(act, page.findViewById(R.id.recyclerView));
        ((EditText) act.findViewById(R.id.public_et)).setText("楼道灯不亮");
        Screens.click(act.findViewById(R.id.public_next));
        Screens.waitSeconds(2);
        assertEquals("提交成功！", Screens.dialogMessage());
        Screens.clickDialogButton();
        Intent next = shadowOf(act).getNextStartedActivity();
        // Dismissing the success dialog opens the repair records screen.
        assertEquals(RepairNotesActivity.class.getName(), next.getComponent().getClassName());
        String row = TestBackend.find("repairRecords", "strContent", "楼道灯不亮");
        // A public repair is stored with iPageType 0 and the uploaded photo's path.
        assertTrue(row, row.contains("\"iPageType\":0") && row.contains("/upload/"));
    }

    @Test
    public void publicRepairNeedsDescriptionAndAnAuthenticatedHouse() {
        RepairActivity act = Robolectric.buildActivity(RepairActivity.class).setup().get();
        Screens.click(act.findViewById(R.id.repair_tab2));
        Screens.settle();
        // Submitting with an empty description is stopped by a dialog before anything is sent.
        Screens.click(act.findViewById(R.id.public_next));
        assertEquals("请输入报修描述!", Screens.dialogMessage());

        Screens.click(act.findViewById(R.id.public_address_rl));
        // Row 1 is a house not yet authenticated; the dialog refuses it and the house screen stays
        // open, so no result is handed back.
        MyHouseActivity houses = Screens.pickHouse(act, 1);
        assertEquals("报修维修必须选择已认证的房产！", Screens.dialogMessage());
        assertFalse(houses.isFinishing());
    }

    @Test
    public void homeRepairGoesThroughPartAndCompany() {
        RepairActivity act = Robolectric.buildActivity(RepairActivity.class).setup().get();
        Screens.settle();
        View page = Screens.page(act, RepairPrivateFragment.class);
        assertEquals("阳光花园1号楼101", ((TextView) page.findViewById(R.id.private_address)).getText().toString());

        Screens.click(page.findViewById(R.id.private_selectPlace));
        Intent pick = shadowOf(act).getNextStartedActivity();
        SelectPlaceActivity places = Robolectric.buildActivity(SelectPlaceActivity.class, pick).setup().get();
        Screens.settle();
        ((ListView) places.findViewById(R.id.place_listview)).performItemClick(null, 1, 1);
        shadowOf(act).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("门窗", ((TextView) page.findViewById(R.id.private_selectPlace_tv)).getText().toString());

        Screens.click(page.findViewById(R.id.private_bill));
        Intent bill = shadowOf(act).getNextStartedActivity();
        // The price list screen is told which company to show, company 1 here.
        assertEquals(1, bill.getIntExtra("iCompanyId", 0));
        // 价格清单：图片取到、显示出来，页面离开"加载中…"
        PhotoView prices = Robolectric.buildActivity(RepairBillPicActivity.class, bill).setup().get()
                .findViewById(R.id.photoview);
        // Passes once Glide has set the fetched image and the photo view is no longer hidden
        // behind the loading state.
        await(() -> prices.getVisibility() == View.VISIBLE && prices.getDrawable() instanceof GlideDrawable);
        assertTrue(TestBackend.requests().contains("GET /upload/fee-1.jpg"));

        Screens.click(page.findViewById(R.id.private_spinner));
        // Moving the year one ahead gives a time surely in the future, which the form accepts.
        Screens.pickTime(1);
        ((EditText) page.findViewById(R.id.private_et)).setText("阳台窗户关不上");
        Screens.click(page.findViewById(R.id.private_next));
        Screens.waitSeconds(2);
        // The home form does not submit here; its next button starts company selection.
        Intent toCompanies = shadowOf(act).getNextStartedActivity();
        SelectPropertyCompanyActivity companies =
                Robolectric.buildActivity(SelectPropertyCompanyActivity.class, toCompanies).setup().get();
        Screens.settle();
        ListView list = companies.findViewById(R.id.propertyCompany_lv);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second of the two companies and opens its detail screen.
        list.performItemClick(null, 1, 1);

        PropertyCompanyDetilActivity detail = Robolectric.buildActivity(PropertyCompanyDetilActivity.class,
                shadowOf(companies).getNextStartedActivity()).setup().get();
        Screens.settle();
        assertEquals("安家维修", ((TextView) detail.findViewById(R.id.propertycompany_name)).getText().toString());
        // The company detail screen sends the repair gathered on the form.
        Screens.click(detail.findViewById(R.id.company_toSubmit));
        Screens.settle();
        assertEquals("提交成功！", Screens.dialogMessage());
        Screens.clickDialogButton();
        assertEquals(RepairNotesActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        String row = TestBackend.find("repairRecords", "strContent", "阳台窗户关不上");
        // A home repair is stored with iPageType 1 and the part chosen earlier.
        assertTrue(row, row.contains("\"iPageType\":1") && row.contains("\"strRepairParts\":\"门窗\""));
    }

    @Test
    public void companyWithoutAPriceListSaysSo() {
        // Company 2 has no price list in the backend.
        Intent bill = new Intent(RuntimeEnvironment.getApplication(), RepairBillPicActivity.class).putExtra("iCompanyId", 2);
        Robolectric.buildActivity(RepairBillPicActivity.class, bill).setup();
        // The image load is asynchronous, so the toast is awaited rather than read at once.
        await(() -> "暂无报价清单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeRepairDescriptionStopsAtTwoHundredCharacters() {
        RepairActivity act = Robolectric.buildActivity(RepairActivity.class).setup().get();
        Screens.settle();
        EditText description = Screens.page(act, RepairPrivateFragment.class).findViewById(R.id.private_et);
        String full = new String(new char[200]).replace('\0', '修');
        description.setText(full);
        description.setSelection(200);
        description.getText().insert(200, "门");
        // The 201st character is refused, so the text stays exactly the 200 typed.
        assertEquals(full, description.getText().toString());
    }

    @Test
    public void companyReviewsFilterByStars() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyCompanyDetilActivity.class)
                .putExtra("iCompanyId", 1);
        PropertyCompanyDetilActivity detail =
                Robolectric.buildActivity(PropertyCompanyDetilActivity.class, intent).setup().get();
        Screens.settle();
        ListView reviews = detail.findViewById(R.id.detil_listView);
        // Company 1 has two reviews; the low-rating filter keeps the one with few stars.
        assertEquals(2, reviews.getAdapter().getCount());
        Screens.click(detail.findViewById(R.id.detil_low));
        Screens.settle();
        assertEquals(1, reviews.getAdapter().getCount());
        assertEquals("等了两天", Screens.text(Screens.row(reviews, 0), R.id.staffEvaluate_content));
    }
}
