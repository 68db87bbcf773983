/*
 * Drives house and community screens one at a time under Robolectric against the test backend,
 * launching each directly with the extras it needs. In setUp every test starts the backend and
 * signs in the default session, and two tests then replace the stored userId and token with user 2
 * before building their activity. A typical test fills fields and taps controls, then waits
 * through TestSession.await for the asynchronous loads. It then checks the text on screen, the
 * backend row the request changed and, last, which activity was started next.
 */
package info.jalnoria.aries.houses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import com.bigkoo.pickerview.OptionsPickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import info.jalnoria.aries.Photos;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.myhouse.AuthActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseActivity;
import info.jalnoria.aries.activity.myvillage.AddToMyVillageActivity;
import info.jalnoria.aries.activity.myvillage.MyVillageListActivity;
import info.jalnoria.aries.activity.yilife.AddLocationVillageActivity;
import info.jalnoria.aries.activity.yilife.SearchVillageActivity;
import info.jalnoria.aries.activity.yilife.SelectVillageActivity;
import info.jalnoria.aries.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The house and community screens nothing in this version starts, each opened with the intent its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Sign-in happens in setUp, so each test already has a session before it builds its
        // activity.
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /** 李四: a member waiting in 阳光花园, with no house in 翠湖小区. */
    private static void signInLiSi() {
        // Replaces the userId and token left by setUp's sign-in; both callers do this before
        // building the activity, so the screen starts as user 2.
        SPUtils.put(RuntimeEnvironment.getApplication(), "userId", 2);
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "tk-2");
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no view under root has that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity act, int id) {
        // Searches from the decor view, which holds the whole window hierarchy of the activity,
        // not just its content layout.
        return text(act.getWindow().getDecorView(), id);
    }

    /**
     * Sets the text in one step instead of sending keys, so text watchers see the change but key
     * listeners do not.
     */
    private static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    private static Intent started(Activity act, Class<?> type) {
        // Takes the intent off the shadow's queue, so a second call returns the one started after
        // it.
        Intent next = shadowOf(act).getNextStartedActivity();
        // Fails with NullPointerException if nothing was started, and with an assertion error if
        // another class was.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void authActivityAuthenticatesAnOwner() {
        // The extra "id" 2 is the properties row that the assertions after submitting look up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).setFlags(101110)
                .putExtra("strPropertyName", "翠湖小区").putExtra("strDetailAddress", "翠湖小区A栋301")
                .putExtra("id", 2).putExtra("iCommunityId", 2).putExtra("iBuildId", 3).putExtra("iRoomId", 301);
        AuthActivity act = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        assertEquals("翠湖小区A栋301", text(act, R.id.auth_detilAddress));
        type(act, R.id.auth_editOwnerName, "张三");
        type(act, R.id.auth_editOwnerPhone, "13800000001");
        type(act, R.id.include_auth_owner_et, "95");
        Ui.tap(act.findViewById(R.id.auth_finish));
        assertEquals("认证房产成功！", Ui.alert());
        // The owner-only check stores status 1 on row 2, while the photo test below expects status
        // 2 on the same row.
        assertTrue(TestBackend.find("properties", "id", 2).contains("\"status\":1"));
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        started(act, MyHouseActivity.class);
    }

    @Test
    public void authActivitySendsTheDeedAndIdPhotosForReview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).setFlags(101110)
                .putExtra("strPropertyName", "翠湖小区").putExtra("strDetailAddress", "翠湖小区A栋301")
                .putExtra("id", 2).putExtra("iCommunityId", 2).putExtra("iBuildId", 3).putExtra("iRoomId", 301);
        AuthActivity act = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        // The auth-type control is tapped before the photo grid is used.
        Ui.tap(act.findViewById(R.id.include_auth_owner_authType));
        // 房产证、身份证正反面：在选图界面勾三张，完成
        Photos.take(3);
        GridView pics = act.findViewById(R.id.gv_add_pic);
        // The item view comes from the adapter rather than from the grid's children and is clicked
        // at position 0, which starts the picker for a result.
        pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        // The picker intent is handed to Photos.pickInGrid with a count of 3, so the grid's
        // adapter should then hold three pictures.
        Photos.pickInGrid(act, pick, 3);
        assertEquals(3, pics.getAdapter().getCount());

        type(act, R.id.auth_editOwnerName, "张三");
        type(act, R.id.auth_editOwnerPhone, "13800000001");
        Ui.tap(act.findViewById(R.id.auth_finish));
        // Two conditions are needed: the third upload row exists, and OkHttp's dispatcher reports
        // no running calls, so no upload request is still in flight.
        TestSession.await(() -> TestBackend.find("uploads", "id", 3) != null
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 三张传完后稍等再提交
        assertEquals("认证房产成功！", Ui.alert());
        String row = TestBackend.find("properties", "id", 2);
        // Splitting on the upload path gives 4 pieces only when the row holds exactly 3 such
        // paths, one per photo. The row is passed as the failure message, so a mismatch prints it.
        assertTrue(row, row.contains("\"status\":2") && row.split("/viewlife/upload/").length == 4);
    }

    @Test
    public void myVillageListSetsTheDefault() {
        // Built with no extras, so the list comes only from the backend for the signed-in user.
        MyVillageListActivity act = Robolectric.buildActivity(MyVillageListActivity.class).setup().get();
        ListView rows = (ListView) act.findViewById(R.id.village_lv);
        // Waits until both rows are laid out, since children appear only after the load returns.
        TestSession.await(() -> rows.getChildCount() == 2);
        assertEquals("阳光花园", text(rows.getChildAt(0), R.id.village_name));
        assertEquals("默认", text(rows.getChildAt(0), R.id.myvillage_default_tv));
        // Selecting row 1 makes 翠湖小区 the default. The test waits for propertyName in preferences
        // to change, then checks isDefault 1 on properties row 2.
        Ui.tap(rows.getChildAt(1).findViewById(R.id.village_select_img));
        TestSession.await(() -> "翠湖小区".equals(SPUtils.get(act, "propertyName", "")));
        assertTrue(TestBackend.find("properties", "id", 2).contains("\"isDefault\":1"));
        // The right header button leads on to SelectVillageActivity.
        Ui.tap(act.findViewById(R.id.include_head_userinfo_right));
        started(act, SelectVillageActivity.class);
    }

    @Test
    public void addToMyVillageJoinsACommunity() {
        signInLiSi();
        // Only the community id and name are passed. The company and address arrive
        // asynchronously, so the test waits on the company text before it reads the address.
        Intent intent = new Intent().putExtra("communityId", 2).putExtra("communityName", "翠湖小区");
        AddToMyVillageActivity act = Robolectric.buildActivity(AddToMyVillageActivity.class, intent).setup().get();
        TestSession.await(() -> "翠湖物业".equals(text(act, R.id.addVillage_company)));
        assertEquals("徐汇区翠湖路8号", text(act, R.id.addVillage_address));
        Ui.tap(act.findViewById(R.id.addVillage_addToVillage));
        assertEquals("加入小区成功！", Ui.alert());
        // The new properties row pairs userId 2, set by signInLiSi, with communityId 2 from the
        // intent.
        assertTrue(TestBackend.table("properties").contains("\"userId\":2,\"communityId\":2"));
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        started(act, MyVillageListActivity.class);
    }

    @Test
    public void selectVillageShowsMyCommunityAndPicksACity() {
        // cityName is empty while location holds a full address.
        Intent intent = new Intent().putExtra("location", "上海市浦东新区阳光路1号").putExtra("cityName", "");
        SelectVillageActivity act = Robolectric.buildActivity(SelectVillageActivity.class, intent).setup().get();
        ListView mine = (ListView) act.findViewById(R.id.selectvillage_listView);
        // Waits for both the single community row and the visible default badge, because they can
        // appear at different times.
        TestSession.await(() -> mine.getChildCount() == 1 && act.findViewById(R.id.yi_location_setDefaultTv).isShown());
        assertEquals("阳光花园", text(act, R.id.selectvillage_defaultTv));
        assertEquals("阳光花园1号楼101", text(mine.getChildAt(0), R.id.item_locationvillage_name));
        assertEquals("业主", text(mine.getChildAt(0), R.id.item_locationvillage_status));

        Ui.tap(act.findViewById(R.id.tv_city));
        ListView cities = (ListView) act.findViewById(R.id.pinned_sListView);
        TestSession.await(() -> cities.getChildCount() == 2);
        // Row 0 of the city list is the pinned letter header S, so the city itself is row 1.
        assertEquals("S", text(cities.getChildAt(0), R.id.item_citylist_pinned_tv));
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        assertEquals("上海市", text(act, R.id.tv_city));
        Ui.tap(act.findViewById(R.id.searchView_click));
        Intent search = started(act, SearchVillageActivity.class);
        // The chosen city travels to the search screen as the int extra cityId.
        assertEquals(310100, search.getIntExtra("cityId", 0));
    }

    @Test
    public void searchVillageFindsByProvinceAndKeepsHistory() {
        // Only cityName is given, and the search request still goes through the province lookup
        // action checked below.
        Intent intent = new Intent().putExtra("cityName", "上海市");
        SearchVillageActivity act = Robolectric.buildActivity(SearchVillageActivity.class, intent).setup().get();
        type(act, R.id.search_village_et, "翠湖");
        Ui.tap(act.findViewById(R.id.search_village_btn));
        TestSession.await(() -> {
            ListView found = (ListView) act.findViewById(R.id.result_lv);
            return found != null && found.getChildCount() == 1;
        });
        assertTrue(TestBackend.requests().contains("/user/fuzzyGetProvinceIdAction.action"));
        ListView found = (ListView) act.findViewById(R.id.result_lv);
        assertEquals("翠湖小区", text(found.getChildAt(0), R.id.item_result_title));
        assertEquals("徐汇区翠湖路8号", text(found.getChildAt(0), R.id.item_result_detil));
        found.performItemClick(found.getChildAt(0), 0, 0);
        Intent add = started(act, AddLocationVillageActivity.class);
        // communityId reaches AddLocationVillageActivity as a String, whereas
        // AddToMyVillageActivity above receives it as an int.
        assertEquals("2", add.getStringExtra("communityId"));

        // Clearing the query brings the history list back, holding the single term searched, 翠湖.
        type(act, R.id.search_village_et, "");
        TestSession.await(() -> {
            RecyclerView history = (RecyclerView) act.findViewById(R.id.search_history_recyclerview);
            return history != null && history.getChildCount() == 1;
        });
        RecyclerView history = (RecyclerView) act.findViewById(R.id.search_history_recyclerview);
        assertEquals("翠湖", text(history.getChildAt(0), R.id.item_history_search_tv));
    }

    @Test
    public void addLocationVillageAddsADefaultCommunity() {
        signInLiSi();
        // Built without extras, for user 2.
        AddLocationVillageActivity act = Robolectric.buildActivity(AddLocationVillageActivity.class).setup().get();
        // a tap while the places still load leaves the first progress dialog up for good: a user waits for it
        TestSession.await(() -> !Ui.busy());
        // Picks indices 0,0 for the area and 1,0 for the community. The area text joins the two
        // picked names with a space, here 上海市 twice.
        Ui.pick(Ui.openDialog(act.findViewById(R.id.add_village_area_ll), OptionsPickerView.class), 0, 0);
        assertEquals("上海市 上海市", text(act, R.id.add_village_area_tv));
        Ui.pick(Ui.openDialog(act.findViewById(R.id.add_village_village_ll), OptionsPickerView.class), 1, 0);
        assertEquals("翠湖小区", text(act, R.id.add_village_village_tv));
        // The default toggle is tapped before confirming, which is why the stored row carries
        // isDefault 1.
        Ui.tap(act.findViewById(R.id.set_default_village_rl));
        Ui.tap(act.findViewById(R.id.id_addvillage_btn_confirm));
        assertEquals("添加小区成功！", Ui.alert());
        // The join is stored as properties row 4 and pairs userId 2 with communityId 2.
        String joined = TestBackend.find("properties", "id", 4);
        assertTrue(joined, joined.contains("\"userId\":2,\"communityId\":2") && joined.contains("\"isDefault\":1"));
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        started(act, SelectVillageActivity.class);
    }
}
