/*
 * Drives the owner-authentication screen under Robolectric against the test backend, with user 1
 * signed in through OldSession before each test. The helpers build on each other: chooseCommunity
 * goes through the city list, the community list and on to the house-number screen. chooseHouse
 * then picks a building and a room, and typeReservedPhone moves to the reserved-phone step and
 * fills in five digits. Robolectric only records the intents an activity starts, so each following
 * screen is built by hand from the recorded intent. The tests cover the finish step and what it
 * saves, a wrong phone, going back from the houses, and the guard against going on before a house
 * is chosen.
 */
package info.jalnoria.aries.old.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.fragment.auth.AuthFinishFragment;
import info.jalnoria.aries.fragment.auth.AuthReservedInfoFragment;
import info.jalnoria.aries.ui.account.OwnerAuthenticationActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.account.SelectCommunityNewActivity;
import info.jalnoria.aries.ui.account.SelectHouseNumberActivity;
import info.jalnoria.aries.utils.SPField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Owner authentication in the old screens: community, house number, the reserved phone, done. */
@RunWith(RobolectricTestRunner.class)
public class OwnerAuthTest {

    /**
     * The same application context is handed to OldSession and SPField, so the prefs the screens
     * write are the ones the asserts read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private OwnerAuthenticationActivity act;

    @Before
    public void setUp() {
        // The backend is started before sign-in and before the activity is built, so nothing that
        // runs in setUp can reach it too early.
        TestBackend.start();
        // OldSession stores community 1 (阳光花园), which the first test expects on the screen before
        // anything is chosen.
        OldSession.signIn(app);
        act = Robolectric.buildActivity(OwnerAuthenticationActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click runs posted work, such as fragment changes and
     * toasts, before the caller asserts.
     */
    private void click(int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call moves on to the next
     * start. If nothing was started, next is null and the following line throws.
     */
    private Intent next(android.app.Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The pull-to-refresh widget wraps the real ListView, and its adapter and rows are reached
     * through getRefreshableView.
     */
    private ListView list(android.app.Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** Chooses 上海市 翠湖小区 through the city and community screens, up to the house-number screen. */
    private SelectHouseNumberActivity chooseCommunity() {
        click(R.id.ll_select_community_info);
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class,
                next(act, SelectCityActivity.class)).setup().get();
        ListView cityList = cities.findViewById(R.id.lv_city_list);
        // Tapping before the city adapter holds its six entries would find no row to tap.
        TestSession.await(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() == 6);
        Lists.tapCity(cityList, "上海市");
        SelectCommunityNewActivity communities = Robolectric.buildActivity(SelectCommunityNewActivity.class,
                next(cities, SelectCommunityNewActivity.class)).setup().get();
        ListView communityList = list(communities, R.id.prlv_my_comment_list);
        // Waits for two communities, then taps row 1, which the assert below expects to be 翠湖小区.
        Lists.await(communityList, 2);
        Lists.tap(communityList, 1);
        // The auth screen's label joins city and community with no space: 上海市 + 翠湖小区 gives
        // 上海市翠湖小区.
        assertEquals("上海市翠湖小区", text(R.id.tv_selected_community_info));
        return Robolectric.buildActivity(SelectHouseNumberActivity.class,
                next(communities, SelectHouseNumberActivity.class)).setup().get();
    }

    /** Chooses 上海市 翠湖小区 A栋 301 through the city, community and house-number screens. */
    private void chooseHouse() {
        SelectHouseNumberActivity houses = chooseCommunity();
        // Buildings and rooms share one list id. After tapping a building, the list is looked up
        // again and waited on until its room rows are loaded.
        ListView builds = list(houses, R.id.ptrl_select_house_number);
        Lists.await(builds, 1);
        assertEquals("A栋", Lists.text(builds, 0, 0));
        Lists.tap(builds, 0);
        ListView rooms = list(houses, R.id.ptrl_select_house_number);
        Lists.await(rooms, 1);
        Lists.tap(rooms, 0);
        // Picking a room finishes the house screen and writes building + room to the label: A栋 +
        // 301 gives A栋301.
        assertTrue(houses.isFinishing());
        assertEquals("A栋301", text(R.id.tv_selected_house_number));
    }

    /** Goes on to the reserved phone and types its last five digits. */
    private void typeReservedPhone(String lastFive) {
        click(R.id.btn_next_step);
        // The first click, made once a house is chosen, swaps the reserved-phone fragment into
        // rl_auth_content.
        TestSession.await(() -> act.getSupportFragmentManager().findFragmentById(R.id.rl_auth_content)
                instanceof AuthReservedInfoFragment);
        // tv_phone_num1 and tv_phone_num6 are fixed text views. The five edit fields between them
        // take the missing digits.
        assertEquals("1", text(R.id.tv_phone_num1));
        assertEquals("0", text(R.id.tv_phone_num6));
        // lastFive needs at least five characters, one per field. For example, "00001" puts 0, 0,
        // 0, 0 and 1 into fields 1 to 5.
        int[] ids = {R.id.et_phone_num1, R.id.et_phone_num2, R.id.et_phone_num3, R.id.et_phone_num4, R.id.et_phone_num5};
        for (int i = 0; i < 5; i++) {
            ((EditText) act.findViewById(ids[i])).setText(lastFive.substring(i, i + 1));
        }
        // The second click submits the digits.
        click(R.id.btn_next_step);
    }

    @Test
    public void authenticatesTheHouseWithTheReservedPhone() {
        // Before any choice, the label shows the community OldSession stored.
        assertEquals("上海市阳光花园", text(R.id.tv_selected_community_info));
        chooseHouse();
        typeReservedPhone("00001");

        TestSession.await(() -> act.getSupportFragmentManager().findFragmentById(R.id.rl_auth_content)
                instanceof AuthFinishFragment);
        assertEquals("上海市翠湖小区A栋301", text(R.id.tv_authed_address));
        assertEquals("业主", text(R.id.tv_authed_role));
        // find returns the record as a JSON string, or null when there is none, as the refusal
        // test relies on.
        JSONObject auth = JSON.parseObject(TestBackend.find("old_owner_auths", "userId", 1));
        assertEquals(301, auth.getIntValue("roomId"));
        assertEquals(2, auth.getIntValue("authType"));
        // The community in prefs moves from OldSession's 1 to 2, the chosen 翠湖小区.
        assertEquals(2, SPField.UserInfoSP.getCommunityId(app));
        assertTrue(SPField.UserInfoSP.isAuthenticated(app));
        // On the finish step, the next-step button closes the whole activity.
        click(R.id.btn_next_step);
        assertTrue(act.isFinishing());
    }

    @Test
    public void wrongReservedPhoneIsRefused() {
        chooseHouse();
        // "00002" differs from the accepted "00001" only in its last digit. The refusal shows as a
        // toast, and no auth record is stored.
        typeReservedPhone("00002");
        TestSession.await(() -> "预留手机号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TestBackend.find("old_owner_auths", "userId", 1));
    }

    @Test
    public void backOnTheHousesReturnsToTheCommunities() {
        SelectHouseNumberActivity houses = chooseCommunity();
        // Back on the house screen starts the community screen again, and next() asserts that
        // start.
        houses.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SelectCommunityNewActivity communities = Robolectric.buildActivity(SelectCommunityNewActivity.class,
                next(houses, SelectCommunityNewActivity.class)).setup().get();
        ListView list = list(communities, R.id.prlv_my_comment_list);
        Lists.await(list, 2);
        assertEquals("翠湖小区", Lists.text(list, 1, R.id.tv_select_community_item_name));
        Lists.tap(list, 1);
        Intent next = next(communities, SelectHouseNumberActivity.class);
        // The community travels as a JSON string under "communityInfo". Its id 2 matches 翠湖小区.
        assertEquals(2, JSON.parseObject(next.getStringExtra("communityInfo")).getIntValue("communityId"));
    }

    @Test
    public void houseIsNeededBeforeTheNextStep() {
        // With no house chosen, the button only shows a toast.
        click(R.id.btn_next_step);
        assertEquals("您还未选择房号!", ShadowToast.getTextOfLatestToast());
    }
}
