/*
 * Tests for the two-tab house list with the backend started and a session signed in. Tab 0 lists
 * houses waiting for authentication and tab 1 lists authenticated ones. The main test reads one
 * row from each tab, deletes the waiting house through the app's custom confirm dialog, then opens
 * the member screen for the authenticated house from the intent the list fires. A second test
 * removes the token and expects a redirect to login with no backend traffic.
 */
package info.jalnoria.aries.houses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseRelationshipActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My houses, waiting and authenticated, deleting one, the members of a house. */
@RunWith(RobolectricTestRunner.class)
public class MyHousesTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Looks up the tab's fragment by index, which assumes the fragment manager lists the fragments
     * in tab order, then finds that fragment's list.
     */
    private static ListView list(MyHouseListActivity act, int tab) {
        Fragment f = act.getSupportFragmentManager().getFragments().get(tab);
        return (ListView) f.getView().findViewById(R.id.myhouse_lv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDeletesAndShowsMembers() {
        MyHouseListActivity act = Robolectric.buildActivity(MyHouseListActivity.class).setup().get();
        // Both tabs load separately, so the test waits until each shows its single row before
        // reading either one.
        TestSession.await(() -> list(act, 0).getChildCount() == 1 && list(act, 1).getChildCount() == 1);
        View waiting = list(act, 0).getChildAt(0);
        assertEquals("翠湖小区 A栋 301", text(waiting, R.id.item_houselist_village));
        assertEquals("认证", text(waiting, R.id.item_houselist_auth));
        View mine = list(act, 1).getChildAt(0);
        assertEquals("阳光花园 1号楼 101", text(mine, R.id.item_houselistauth_village));
        assertEquals("业主", text(mine, R.id.item_houselistauth_type));

        Ui.tap(waiting.findViewById(R.id.item_houselist_delete));
        // The confirm dialog is a custom layout, not a support AlertDialog, so its right-hand
        // button is found by id rather than through Ui.answer.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_right));
        TestSession.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TestBackend.find("properties", "id", 2));
        // Checks the adapter count instead of child views, so the result does not depend on when
        // the list next lays out.
        assertEquals(0, list(act, 0).getAdapter().getCount());

        // Robolectric only records the started intent, so the member screen is built by hand with
        // that intent and reads the same extras it would at runtime.
        list(act, 1).performItemClick(mine, 0, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MyHouseRelationshipActivity.class.getName(), next.getComponent().getClassName());
        MyHouseRelationshipActivity members = Robolectric.buildActivity(MyHouseRelationshipActivity.class, next).setup().get();
        ListView rows = (ListView) members.findViewById(R.id.myhouse_relationship_lv);
        TestSession.await(() -> rows.getChildCount() == 1);
        assertEquals("张三", text(rows.getChildAt(0), R.id.relationship_userName));
        assertEquals("业主", text(rows.getChildAt(0), R.id.item_houselistauth_type));
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        // Removing the stored token stands for a signed-out user, even though setUp signed in.
        SPUtils.remove(RuntimeEnvironment.getApplication(), "token");
        MyHouseListActivity act = Robolectric.buildActivity(MyHouseListActivity.class).setup().get();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // An empty request log shows the screen redirected before it sent any call to the backend.
        assertEquals("[]", TestBackend.requests());
    }
}
