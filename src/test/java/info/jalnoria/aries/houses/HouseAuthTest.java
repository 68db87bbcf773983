/*
 * Tests adding and authenticating a house on MyHouseAuthActivity. chooseRoom102 opens the form
 * from the house list and fills city, community, room, name and phone. confirm taps the submit
 * control, runs two seconds of looper time and returns the alert text. choosePhotos switches to
 * photo authentication and picks three images. Each test then compares the alert with the expected
 * message and, through TestBackend.find, checks the properties row the backend stored as JSON-like
 * text. Floor area 120 is accepted for room 102 and 100 is refused, which the tests rely on.
 */
package info.jalnoria.aries.houses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.imagepicker.ui.ImageGridActivity;
import info.jalnoria.aries.Photos;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.myhouse.MyHouseAuthActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.propertyPay.CheckStandActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a house on MyHouseAuthActivity (city, community, door number, who I am) and authenticating it. */
@RunWith(RobolectricTestRunner.class)
public class HouseAuthTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /** Opens the form from "新增" on my houses and picks 上海市, 阳光花园, 1号楼 102. */
    private MyHouseAuthActivity chooseRoom102() {
        MyHouseListActivity list = Robolectric.buildActivity(MyHouseListActivity.class).setup().get();
        // The header's right control on the house list starts the form; that intent is passed to
        // the build so the form gets its extras.
        Ui.tap(list.findViewById(R.id.include_head_userinfo_right));
        Intent add = shadowOf(list).getNextStartedActivity();
        MyHouseAuthActivity act = Robolectric.buildActivity(MyHouseAuthActivity.class, add).setup().get();
        // The asserts after the three pickers pin what the chosen options must show.
        Ui.pick(Ui.openDialog(act.findViewById(R.id.id_myhouse_auth_city), OptionsPickerView.class), 0, 0);
        Ui.pick(Ui.openDialog(act.findViewById(R.id.id_myhouse_auth_address), OptionsPickerView.class), 0);
        Ui.pick(Ui.openDialog(act.findViewById(R.id.id_myhouse_auth_roomNum), OptionsPickerView.class), 0, 1);
        assertEquals("上海市-上海市", text(act, R.id.id_myhouse_auth_area));
        assertEquals("阳光花园", text(act, R.id.id_myhouse_auth_village));
        assertEquals("1号楼 102", text(act, R.id.id_myhouse_auth_roomNum));
        type(act, R.id.id_myhouse_auth_userName, "张三");
        type(act, R.id.id_myhouse_auth_userPhone, "13800000001");
        return act;
    }

    private static String text(MyHouseAuthActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Sets text directly, with no focus or key events.
     */
    private static void type(MyHouseAuthActivity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    private static String confirm(MyHouseAuthActivity act) {
        Ui.tap(act.findViewById(R.id.id_myhouse_auth_confirm));
        // Two seconds of looper time let the submit request and its reply land before the alert is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Ui.alert();
    }

    /** 上传房产证认证: picks the deed and both sides of the ID card, which start uploading. */
    private static void choosePhotos(MyHouseAuthActivity act) throws Exception {
        // Tapping the auth type switches to photo mode. The permissions are granted before the add
        // cell is tapped, so the picker can start.
        Ui.tap(act.findViewById(R.id.include_auth_owner_authType));
        RecyclerView pics = (RecyclerView) act.findViewById(R.id.recyclerView);
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Exactly one cell, the add cell, must be shown before any photo is chosen.
        TestSession.await(() -> pics.getChildCount() == 1);
        Ui.tap(pics.getChildAt(0));
        // The picker is started for a result; its component must be ImageGridActivity.
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // 在选图界面勾三张，完成
        Photos.take(3);
        Photos.pickInGrid(act, picker, 3);
    }

    @Test
    public void ownerAuthenticatesByFloorArea() {
        MyHouseAuthActivity act = chooseRoom102();
        type(act, R.id.include_auth_owner_et, "120");
        // 120 matches the registered area for room 102, so the house is authenticated at once.
        assertEquals("认证成功！", confirm(act));
        String row = TestBackend.find("properties", "roomId", 102);
        // The new row must be authenticated (status 1) for the signed-in user 1 with userType 1.
        assertTrue(row, row.contains("\"status\":1") && row.contains("\"userId\":1") && row.contains("\"userType\":1"));
    }

    @Test
    public void authenticateAWaitingHouseFromTheList() {
        MyHouseListActivity list = Robolectric.buildActivity(MyHouseListActivity.class).setup().get();
        // The first fragment lists houses waiting for authentication, the second the authenticated
        // ones; each must show one row before the test goes on.
        ListView waiting = (ListView) list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.myhouse_lv);
        ListView mine = (ListView) list.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.myhouse_lv);
        TestSession.await(() -> waiting.getChildCount() == 1 && mine.getChildCount() == 1);
        // The row's auth button starts a form already filled with that house, as the two asserts
        // on village and room show.
        Ui.tap(waiting.getChildAt(0).findViewById(R.id.item_houselist_auth));
        MyHouseAuthActivity act = Robolectric.buildActivity(MyHouseAuthActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("翠湖小区", text(act, R.id.id_myhouse_auth_village));
        assertEquals("A栋 301", text(act, R.id.id_myhouse_auth_roomNum));
        type(act, R.id.id_myhouse_auth_userName, "张三");
        type(act, R.id.id_myhouse_auth_userPhone, "13800000001");
        type(act, R.id.include_auth_owner_et, "95");
        assertEquals("认证成功！", confirm(act));
        assertTrue(TestBackend.find("properties", "id", 2).contains("\"status\":1"));
        // the list hears of it and moves the house to 已认证
        TestSession.await(() -> mine.getChildCount() == 2);
        // its bill is paid at the cashier of 翠湖小区, which takes Alipay only
        Intent pay = new Intent(act, CheckStandActivity.class).putExtra("communityFeeIds", "105").putExtra("roomId", 301);
        CheckStandActivity stand = Robolectric.buildActivity(CheckStandActivity.class, pay).setup().get();
        TestSession.await(() -> "支付宝支付".contentEquals(((TextView) stand.findViewById(R.id.checkStand_ali_name)).getText()));
        // Each of the other payment rows must be hidden.
        for (int row : new int[] {R.id.checkStand_ali_2, R.id.checkStand_wxpay, R.id.checkStand_union}) {
            assertFalse(stand.findViewById(row).isShown());
        }
    }

    @Test
    public void ownerWithPhotosWaitsForReview() throws Exception {
        MyHouseAuthActivity act = chooseRoom102();
        choosePhotos(act);
        // the screen asks to try again while the photos are still uploading
        String answer;
        // While uploads are still running, confirm returns the wait message; each round dismisses
        // it, and the next confirm gives the uploads two more seconds.
        while ("请等待图片上传完成后重试~".equals(answer = confirm(act))) {
            Ui.answer(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals("提交成功，请等待物业审核！", answer);
        String row = TestBackend.find("properties", "roomId", 102);
        // Status 2 is awaiting review. Splitting on the upload path gives four pieces, one more
        // than its three occurrences, so all three photos were stored.
        assertTrue(row, row.contains("\"status\":2") && row.split("/viewlife/upload/").length == 4);
    }

    @Test
    public void photosLeftForTheFloorAreaAreNotSent() throws Exception {
        MyHouseAuthActivity act = chooseRoom102();
        choosePhotos(act);
        // Waits until the third upload exists, so all photos have been sent before the test
        // switches back to floor-area mode.
        TestSession.await(() -> TestBackend.find("uploads", "id", 3) != null);
        Ui.tap(act.findViewById(R.id.otherAuthType_rl));
        type(act, R.id.include_auth_owner_et, "100");
        // The refusal shows the area was checked instead of the photos being submitted.
        assertEquals("房屋面积与登记信息不符！", confirm(act));
    }

    @Test
    public void wrongFloorAreaIsRefused() {
        MyHouseAuthActivity act = chooseRoom102();
        // A lone "." is not empty text, yet it is refused as no area given.
        type(act, R.id.include_auth_owner_et, ".");
        assertEquals("请您填写房屋面积！", confirm(act));
        // Dismisses the first alert before the second attempt.
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        type(act, R.id.include_auth_owner_et, "100");
        assertEquals("房屋面积与登记信息不符！", confirm(act));
        // Neither refusal left a properties row for room 102.
        assertEquals(null, TestBackend.find("properties", "roomId", 102));
    }
}
