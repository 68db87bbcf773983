/*
 * Covers the suggestion tab of the community page: CommunitySuggestFragment is reached by opening
 * CommunityActivity at position 3, and setUp keeps both the activity and the fragment's view. The
 * main test switches the target house, picks the suggestion type, attaches an image and submits.
 * It then follows the started screens into the records list and one record's detail. The other
 * tests check the 200-character limit of the text box and the refusal of an empty submission.
 */
package info.jalnoria.aries.repair;

import static info.jalnoria.aries.repair.Screens.row;
import static info.jalnoria.aries.repair.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.complain_suggest.ComplainSuggestRecordDetilActivity;
import info.jalnoria.aries.activity.complain_suggest.ComplainSuggestRecordsActivity;
import info.jalnoria.aries.activity.mycommunity.CommunityActivity;
import info.jalnoria.aries.fragment.CommunitySuggestFragment;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A resident makes a suggestion about another of his houses, then reads it in his records. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    /**
     * The activity is needed for dialogs and started intents. page is the fragment's root view,
     * and every field is looked up in it.
     */
    private CommunityActivity act;
    private View page;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
        // Position 3 opens the suggestion tab directly, without going through the community grid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class).putExtra("position", 3);
        act = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
        Screens.settle();
        page = Screens.page(act, CommunitySuggestFragment.class);
    }

    @Test
    public void suggestionIsStoredAndShownInRecords() throws Exception {
        assertEquals("阳光花园1号楼101", text(page, R.id.suggest_address));
        Screens.click(page.findViewById(R.id.id_complain_fl));
        // Picking the second house changes the address on the form, and it also sets the community
        // id that is stored with the suggestion.
        Screens.pickHouse(act, 1);
        assertEquals("翠湖小区A栋301", text(page, R.id.suggest_address));
        // tab2 selects the suggestion type, which is stored as iType 2.
        Screens.click(page.findViewById(R.id.tab2));
        Screens.pickImage(act, page.findViewById(R.id.recyclerView));
        ((EditText) page.findViewById(R.id.suggest_et2)).setText("希望增加快递柜");
        Screens.click(page.findViewById(R.id.suggest_submit));
        Screens.waitSeconds(2);
        assertEquals("提交成功！", Screens.dialogMessage());
        Screens.clickDialogButton();
        String row = TestBackend.find("complaints", "strContent", "希望增加快递柜");
        // The row is passed as the message, so a failed check shows the whole stored suggestion.
        assertTrue(row, row.contains("\"iType\":2") && row.contains("\"iCommunityId\":2"));

        ComplainSuggestRecordsActivity records = Robolectric.buildActivity(ComplainSuggestRecordsActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        Screens.settle();
        ListView list = records.findViewById(R.id.complainSuggestRecords_lv);
        // The list holds the earlier record and the new one, and the new one is the first row.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("希望增加快递柜", text(row(list, 0), R.id.complainRecords_content));
        list.performItemClick(null, 0, 0);

        ComplainSuggestRecordDetilActivity detail = Robolectric.buildActivity(ComplainSuggestRecordDetilActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        Screens.settle();
        assertEquals("服务公司：翠湖物业", text(detail, R.id.complain_record_detil_company));
        assertEquals("地址：翠湖小区A栋301", text(detail, R.id.complain_record_detil_address));
        // The detail shows the one image attached before submitting.
        assertEquals(1, ((GridView) detail.findViewById(R.id.gv_add_pic)).getAdapter().getCount());
    }

    @Test
    public void typingPastTheLimitKeepsTwoHundredCharacters() {
        EditText text = page.findViewById(R.id.suggest_et2);
        // Two hundred copies of one character fill the box to its limit.
        text.setText(new String(new char[200]).replace('\0', '好'));
        text.setSelection(200);
        // A character typed at the end past the limit is dropped, and the cursor stays at 200.
        text.getText().insert(200, "多");
        assertEquals(200, text.length());
        assertEquals(200, text.getSelectionStart());
        // Inserting two characters in the middle also leaves the length at 200.
        text.getText().insert(100, "多些");
        assertEquals(200, text.length());
    }

    @Test
    public void emptyComplaintIsNotSent() {
        Screens.click(page.findViewById(R.id.suggest_submit));
        assertEquals("请书写投诉的文字...", Screens.dialogMessage());
        // No complaint row with id 2 appears, so the empty form sent nothing.
        assertNull(TestBackend.find("complaints", "id", 2));
    }
}
