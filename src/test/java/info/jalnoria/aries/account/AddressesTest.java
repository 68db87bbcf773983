package info.jalnoria.aries.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.deliveryAddress.AddAddressActivity;
import info.jalnoria.aries.activity.deliveryAddress.DeliveryAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses — list, default, delete, add, edit. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    /**
     * Set again in setUp before every test.
     */
    private DeliveryAddressActivity act;
    private ListView list;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
        act = Robolectric.buildActivity(DeliveryAddressActivity.class).setup().get();
        list = act.findViewById(R.id.deliveryAddress_lv);
        // The condition holds only once the seeded addresses are loaded, with address 1 shown as
        // the default.
        TestSession.await(() -> list.getChildCount() == 2 && "默认".equals(text(0, R.id.deliveryAddress_item_select_tv)));
    }

    /**
     * Row is a ListView child index, which matches the adapter position here because both seeded
     * rows are attached from the top.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper after the click so anything the click posted has happened before the
     * next assertion.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives null when the backend has no row with that id, which the delete test relies on.
     */
    private static JSONObject address(int id) {
        return JSON.parseObject(TestBackend.find("addresses", "id", id));
    }

    /**
     * Acts on whichever dialog is newest, so successive calls answer the successive pickers opened
     * by earlier choices.
     */
    private static void choose(int item) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(d.getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAndSetsTheDefault() {
        assertEquals("张三", text(0, R.id.deliveryAddress_item_name));
        assertEquals("13800000001", text(0, R.id.deliveryAddress_item_phone));
        assertEquals("上海市上海市阳光花园1号楼101", text(0, R.id.deliveryAddress_item_address));
        assertEquals("设为默认", text(1, R.id.deliveryAddress_item_select_tv));

        // Clicking the second row makes it the default, on screen and in the backend.
        shadowOf(list).performItemClick(1);
        TestSession.await(() -> "默认".equals(text(1, R.id.deliveryAddress_item_select_tv)));
        assertEquals("设为默认", text(0, R.id.deliveryAddress_item_select_tv));
        // The flag must have moved in the stored rows, not only in the labels.
        assertTrue(address(2).getBooleanValue("bIsDefault"));
        assertTrue(!address(1).getBooleanValue("bIsDefault"));
    }

    @Test
    public void deletesAnAddressButNotTheDefault() {
        // Row 0 is the default, so only a toast appears and nothing is deleted.
        click(list.getChildAt(0).findViewById(R.id.deliveryAddress_item_delete));
        assertEquals("默认地址不可删除！", ShadowToast.getTextOfLatestToast());

        click(list.getChildAt(1).findViewById(R.id.deliveryAddress_item_delete));
        Dialogs.ok(Dialogs.await("确定删除此条记录？"));
        TestSession.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // One row left: seed address 2 is gone from both the list and the backend.
        assertEquals(1, list.getAdapter().getCount());
        assertNull(address(2));
    }

    @Test
    public void addsAnAddress() {
        // The header's right button starts the add page; the test builds that activity from the
        // captured intent itself.
        click(act.findViewById(R.id.include_head_userinfo_right));
        Intent add = shadowOf(act).getNextStartedActivity();
        AddAddressActivity page = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        ((EditText) page.findViewById(R.id.add_address_name)).setText("李雷");
        ((EditText) page.findViewById(R.id.add_address_tel)).setText("1390000");
        ((EditText) page.findViewById(R.id.address_detil)).setText("2号楼201");
        // A seven-digit number is rejected with a toast before anything is saved.
        click(page.findViewById(R.id.include_head_userinfo_right));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.add_address_tel)).setText("13900000009");
        click(page.findViewById(R.id.add_address_selectVillage_et));
        // The area picker is an AlertDialog that appears once its data has loaded.
        TestSession.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        choose(0); // 上海市
        choose(0); // 上海市
        choose(1); // 翠湖小区
        assertEquals("上海市上海市翠湖小区", ((TextView) page.findViewById(R.id.add_address_selectVillage_et)).getText().toString());
        click(page.findViewById(R.id.include_head_userinfo_right));

        // The page finishing marks the end of the save.
        TestSession.await(page::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // After saving, the page starts the list screen.
        assertEquals(DeliveryAddressActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The seed data holds addresses 1 and 2, so the new one is expected as 3.
        JSONObject saved = address(3);
        assertEquals("李雷", saved.getString("strUsername"));
        assertEquals("翠湖小区", saved.getString("strCountyName"));
        assertEquals("2号楼201", saved.getString("strDetailAddress"));
        // The owner is user 1, the user that TestSession.signIn stores.
        assertEquals(1, saved.getIntValue("userId"));
    }

    @Test
    public void editsAnAddress() {
        // Edits seed address 2, which opens the same page filled with its stored fields.
        click(list.getChildAt(1).findViewById(R.id.deliveryAddress_item_edit));
        Intent edit = shadowOf(act).getNextStartedActivity();
        AddAddressActivity page = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        EditText detail = page.findViewById(R.id.address_detil);
        assertEquals("A栋301", detail.getText().toString());
        detail.setText("A栋302");
        click(page.findViewById(R.id.include_head_userinfo_right));

        TestSession.await(page::isFinishing);
        assertEquals("A栋302", address(2).getString("strDetailAddress"));
        // Fields left untouched keep their stored values when only the detail line changes.
        assertEquals("翠湖小区", address(2).getString("strCountyName"));
    }
}
