/*
 * Tests MyVillagenewListActivity with a signed-in user whose two communities start with the first
 * as default. setUp opens the screen and waits for both rows; the act and rows fields are then
 * shared by helpers that read views by child index. One test makes the second community default,
 * removes the first, and checks the result handed back when leaving. The other checks that the
 * default cannot be removed.
 */
package info.jalnoria.aries.houses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.myvillage.MyVillagenewListActivity;
import info.jalnoria.aries.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing the default community on MyVillagenewListActivity, and removing another. */
@RunWith(RobolectricTestRunner.class)
public class MyCommunitiesTest {

    private MyVillagenewListActivity act;
    private ListView rows;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
        act = Robolectric.buildActivity(MyVillagenewListActivity.class).setup().get();
        rows = (ListView) act.findViewById(R.id.village_lv);
        // Both communities must be listed before any test reads a row.
        TestSession.await(() -> rows.getChildCount() == 2);
    }

    /**
     * Rows are looked up by child index on each call, so a read after a reload sees the new views.
     */
    private String text(int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private View view(int row, int id) {
        return rows.getChildAt(row).findViewById(id);
    }

    @Test
    public void makeAnotherDefaultThenRemoveTheOld() {
        assertEquals("阳光花园", text(0, R.id.village_name));
        assertEquals("默认", text(0, R.id.myvillage_default_tv));
        assertEquals("翠湖小区", text(1, R.id.village_name));
        assertEquals("设为默认", text(1, R.id.myvillage_default_tv));

        Ui.tap(view(1, R.id.village_select_img));
        // The new default's name is written to preferences under "propertyName".
        TestSession.await(() -> "翠湖小区".equals(SPUtils.get(act, "propertyName", "")));
        // the list reloads with the new default
        TestSession.await(() -> "默认".equals(text(1, R.id.myvillage_default_tv))
                && "设为默认".equals(text(0, R.id.myvillage_default_tv)));
        // The backend marks property 2 as default.
        assertTrue(TestBackend.find("properties", "id", 2).contains("\"isDefault\":1"));

        Ui.tap(view(0, R.id.village_delete));
        // Removal asks for confirmation first, answered with the positive button.
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        TestSession.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The old default's row is gone from the backend once the success toast shows.
        assertNull(TestBackend.find("properties", "id", 1));
        TestSession.await(() -> rows.getChildCount() == 1);
        assertEquals("翠湖小区", text(0, R.id.village_name));
        // 左上角返回，资料页收到新的默认小区
        Ui.tap(act.findViewById(R.id.include_head_userinfo_goback));
        // Going back sets a result intent carrying the default community's name under "houseName".
        assertEquals("翠湖小区", shadowOf(act).getResultIntent().getStringExtra("houseName"));
    }

    @Test
    public void theDefaultCannotBeRemoved() {
        Ui.tap(view(0, R.id.village_delete));
        // The toast is checked without waiting, and the backend row is still there afterwards.
        assertEquals("默认小区不可以删除", ShadowToast.getTextOfLatestToast());
        assertNotNull(TestBackend.find("properties", "id", 1));
    }
}
