/*
 * Signs in with the old session, opens the door-card list against TestBackend and waits until its
 * adapter holds two cards. Each test opens a card by clicking its row, builds the detail activity
 * from the intent the list started and waits for the card name to appear, which marks the detail
 * as loaded. Actions on the detail screen then change the status text, which the tests poll for,
 * along with the layout shown and the backend row.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.row;
import static info.jalnoria.aries.old.lazyhelp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.ui.lazyhelp.accesscard.AccessCardDetailActivity;
import info.jalnoria.aries.ui.lazyhelp.accesscard.AccessCardHelpActivity;
import info.jalnoria.aries.ui.lazyhelp.accesscard.AccessCardListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The resident lists his door cards, reports one lost, activates a new one and reads the help page. */
@RunWith(RobolectricTestRunner.class)
public class AccessCardsTest {

    /**
     * Set in setUp and used by open: the list screen the tests start from and its ListView.
     */
    private AccessCardListActivity list;
    private ListView rows;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signInOld(RuntimeEnvironment.getApplication());
        list = Robolectric.buildActivity(AccessCardListActivity.class).setup().get();
        rows = list.findViewById(R.id.lv_access_card_list);
        // The adapter fills asynchronously; row 0 is the normal card that gets reported lost, and
        // row 1 is the inactive card that gets activated.
        TestSession.await(() -> rows.getAdapter().getCount() == 2);
    }

    /**
     * Clicks the row with a null view, passing the position as the id too; returns only once the
     * detail shows a non-empty card name.
     */
    private AccessCardDetailActivity open(int position) {
        rows.performItemClick(null, position, position);
        Intent next = shadowOf(list).getNextStartedActivity();
        AccessCardDetailActivity card = Robolectric.buildActivity(AccessCardDetailActivity.class, next).setup().get();
        TestSession.await(() -> text(card.getWindow().getDecorView(), R.id.tv_accesscard_name).length() > 0);
        return card;
    }

    @Test
    public void lostCardIsReported() {
        assertEquals("1号楼单元门卡", text(row(rows, 0), R.id.tv_accesscard_name));
        assertEquals("正常", text(row(rows, 0), R.id.tv_accesscard_status));
        AccessCardDetailActivity card = open(0);
        Ui.click(card.findViewById(R.id.ll_access_card_post_lost));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Reporting needs this confirmation to be accepted before anything is sent.
        assertEquals("您确定要挂失此门禁卡?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.await(() -> "挂失中".equals(text(card.getWindow().getDecorView(), R.id.tv_accesscard_status)));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_locked_layout).getVisibility());
        // After the report, the backend row for card 1 must carry cardStatus 4.
        assertTrue(TestBackend.find("oldCards", "cardId", "1").contains("\"cardStatus\":4"));
    }

    @Test
    public void newCardIsActivated() {
        AccessCardDetailActivity card = open(1);
        // The inactive card opens with the unactive layout visible, which holds the activation
        // button.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_unactive_layout).getVisibility());
        Ui.click(card.findViewById(R.id.btn_active_card));
        TestSession.await(() -> "正常".equals(text(card.getWindow().getDecorView(), R.id.tv_accesscard_status)));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_normal_layout).getVisibility());

        Ui.click(card.findViewById(R.id.ll_page_title_help));
        // The help screen is built from the intent started by the title's help button; its page
        // loads asynchronously, hence the wait on the last loaded URL.
        AccessCardHelpActivity help = Robolectric.buildActivity(AccessCardHelpActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        WebView page = help.findViewById(R.id.wv_network_service);
        TestSession.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://203.0.113.10/viewlife/resources/iccard/help.html", shadowOf(page).getLastLoadedUrl());
    }
}
