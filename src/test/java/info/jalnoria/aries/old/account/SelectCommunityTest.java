/*
 * Covers choosing a city and a community in the old screens against the test backend, with user 1
 * signed in first. Robolectric only records the screens an activity starts, so each step either
 * builds the recorded next screen by hand or checks the intent. When a result is expected, the
 * step hands the result back with receiveResult. A chosen community is confirmed in both places,
 * the old prefs and user 1's backend record, while searches, the nearby list and the
 * authentication mode are checked through what they open.
 */
package info.jalnoria.aries.old.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.ui.account.SearchCityActivity;
import info.jalnoria.aries.ui.account.SearchCommunityActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.account.SelectCommunityNewActivity;
import info.jalnoria.aries.ui.account.SelectHouseNumberActivity;
import info.jalnoria.aries.ui.account.SelectNearCommunityActivity;
import info.jalnoria.aries.utils.SPField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing the city and the community in the old screens: the list, the searches and the nearby communities. */
@RunWith(RobolectricTestRunner.class)
public class SelectCommunityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        OldSession.signIn(app);
    }

    private SelectCityActivity cities() {
        // setup() runs the activity through create, start and resume, so its city request is
        // already under way.
        SelectCityActivity act = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView list = act.findViewById(R.id.lv_city_list);
        // The city list is ready only once its adapter holds six entries. Tapping earlier would
        // find no row.
        TestSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        return act;
    }

    private ListView communityList(SelectCommunityNewActivity act) {
        return ((PullToRefreshListView) act.findViewById(R.id.prlv_my_comment_list)).getRefreshableView();
    }

    /** The community the user is in, as the backend and the old prefs have it. */
    private void assertCommunity(int id) {
        // Prefs are polled first because the update arrives after a response. The backend record
        // is then expected to agree.
        TestSession.await(() -> SPField.UserInfoSP.getCommunityId(app) == id);
        assertEquals(id, JSON.parseObject(TestBackend.find("users", "nUserId", 1)).getIntValue("communityId"));
    }

    @Test
    public void choosesCityThenCommunity() {
        SelectCityActivity act = cities();
        Lists.tapCity(act.findViewById(R.id.lv_city_list), "上海市");
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SelectCommunityNewActivity.class.getName(), next.getComponent().getClassName());

        SelectCommunityNewActivity communities = Robolectric.buildActivity(SelectCommunityNewActivity.class, next)
                .setup().get();
        ListView list = communityList(communities);
        Lists.await(list, 2);
        // Row 1 is checked by both its name and address views before it is tapped.
        assertEquals("翠湖小区", Lists.text(list, 1, R.id.tv_select_community_item_name));
        assertEquals("徐汇区翠湖路8号", Lists.text(list, 1, R.id.tv_select_community_item_address));
        Lists.tap(list, 1);
        assertCommunity(2);
        assertEquals("翠湖小区", SPField.UserInfoSP.getCommunityInfo(app).getName());
        // Choosing a community outside authentication saves it and finishes the community screen,
        // without opening the house screen.
        assertTrue(communities.isFinishing());
    }

    @Test
    public void cityWithoutCommunitiesCannotBeChosen() {
        SelectCityActivity act = cities();
        // 南京市 has no communities, so the tap only shows a toast and starts nothing.
        Lists.tapCity(act.findViewById(R.id.lv_city_list), "南京市");
        assertEquals("该城市还未有小区入住", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void searchesTheCityByPinyin() {
        SelectCityActivity act = cities();
        act.findViewById(R.id.ib_city_search).performClick();
        // The search is opened for a result, so its intent is taken from
        // getNextStartedActivityForResult, not from getNextStartedActivity.
        Intent search = shadowOf(act).getNextStartedActivityForResult().intent;
        SearchCityActivity searching = Robolectric.buildActivity(SearchCityActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.et_search_city)).setText("sh");
        ListView found = searching.findViewById(R.id.lv_search_city);
        // Typing "sh" is enough to produce at least one match, and the first match is tapped.
        Lists.await(found, 1);
        Lists.tap(found, 0);
        assertEquals(SearchCityActivity.RESULT_SELECTED, shadowOf(searching).getResultCode());

        // The search result has to be handed back by hand. The city screen then starts the
        // community screen with cityId 310100.
        shadowOf(act).receiveResult(search, SearchCityActivity.RESULT_SELECTED, shadowOf(searching).getResultIntent());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SelectCommunityNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("310100", next.getStringExtra("cityId"));
    }

    @Test
    public void searchedCommunityLeadsToTheHousesWhenAuthenticating() {
        // ACTION_START_WITH_AUTH makes a tapped community open the house-number screen instead of
        // being saved as the user's community.
        Intent intent = new Intent(app, SearchCommunityActivity.class).setAction(SelectCityActivity.ACTION_START_WITH_AUTH)
                .putExtra("cityId", "310100").putExtra("cityName", "上海市");
        SearchCommunityActivity act = Robolectric.buildActivity(SearchCommunityActivity.class, intent).setup().get();
        ((EditText) act.findViewById(R.id.et_life_search)).setText("翠湖");
        // The tv_search_cannel view starts the search for the typed text.
        act.findViewById(R.id.tv_search_cannel).performClick();
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.prlv_my_community_list)).getRefreshableView();
        Lists.await(list, 1);
        Lists.tap(list, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SelectHouseNumberActivity.class.getName(), next.getComponent().getClassName());
        // The chosen community travels as a JSON string under "communityInfo", with id 2.
        assertEquals(2, JSON.parseObject(next.getStringExtra("communityInfo")).getIntValue("communityId"));
    }

    @Test
    public void choosesANearbyCommunity() {
        SelectNearCommunityActivity act = Robolectric.buildActivity(SelectNearCommunityActivity.class).setup().get();
        ListView list = act.findViewById(R.id.lv_near_community);
        Lists.await(list, 2);
        // Here the name is read from the row view itself (id 0), not from a child view id.
        assertEquals("翠湖小区", Lists.text(list, 1, 0));
        Lists.tap(list, 1);
        assertCommunity(2);
        // The finish is only checked after idling, because it happens after the community is
        // saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }
}
