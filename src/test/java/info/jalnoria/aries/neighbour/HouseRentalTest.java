/*
 * Checks the second-hand and rental house screens against the test backend. These are the index
 * list with its two tabs and paging, a rental's detail page, the buy screen's city and price
 * drop-down filters, and keyword search down to an empty result. Each test builds its activity
 * directly and waits through TestSession.await for the asynchronous loads before reading row
 * titles and texts.
 */
package info.jalnoria.aries.neighbour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.houserental.HouseInfoDetilActivity;
import info.jalnoria.aries.activity.houserental.HouseRentalBuyActivity;
import info.jalnoria.aries.activity.houserental.HouseRentalIndexActivity;
import info.jalnoria.aries.activity.houserental.SearchHouseInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Second-hand and rental houses: lists with paging, filters, search, detail. */
@RunWith(RobolectricTestRunner.class)
public class HouseRentalTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    /** The titles of the rows on screen. */
    private static List<String> titles(RecyclerView list) {
        // Reads only the children laid out on screen, not every adapter item, and assumes
        // Screens.texts puts the title's text first.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(Screens.texts(list.getChildAt(i).findViewById(R.id.tv_houserental_title)).get(0));
        }
        return out;
    }

    @Test
    public void browseBothListsThenOpenAHouse() {
        HouseRentalIndexActivity act = Robolectric.buildActivity(HouseRentalIndexActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerView_houserental);
        // 二手房两页：第二页在滑到底时接上
        TestSession.await(() -> list.getChildCount() == 6);
        assertEquals("阳光花园 精装三房", titles(list).get(0));
        assertEquals("翠湖小区 三房带车位", titles(list).get(5));
        assertTrue(Screens.texts(list.getChildAt(0)).contains("650万元"));

        Screens.tap(act.findViewById(R.id.rl_tab2));
        // The second tab reuses the same RecyclerView for rentals, so the wait is for the child
        // count to fall to 2.
        TestSession.await(() -> list.getChildCount() == 2);
        assertTrue(Screens.texts(list.getChildAt(0)).contains("5500元/月"));
        Screens.tap(list.getChildAt(0));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(HouseInfoDetilActivity.class.getName(), next.getComponent().getClassName());

        // The detail screen is built from the exact intent the row started, so it gets whatever
        // extras the list put there.
        HouseInfoDetilActivity detail = Robolectric.buildActivity(HouseInfoDetilActivity.class, next).setup().get();
        TestSession.await(() -> Screens.texts(detail.findViewById(R.id.loadingLayout_house_detail)).contains("阳光花园 整租两房"));
        List<String> shown = Screens.texts(detail.findViewById(R.id.loadingLayout_house_detail));
        assertTrue(shown.contains("5500元/月"));
        assertTrue(shown.contains("浏览31次"));
        assertTrue(shown.contains("021-60000001"));
        assertEquals("阳光花园", ((TextView) detail.findViewById(R.id.tv_village)).getText().toString());
        // Compares the count on screen, 浏览31次, with the stored view count of rental row 7.
        assertTrue(TestBackend.find("rentalHouses", "id", 7).contains("\"view\":31"));
    }

    @Test
    public void buyAHouseByCityAndPrice() {
        // The intent_flag value buy_house is what the buy listing is opened with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseRentalBuyActivity.class).putExtra("intent_flag", "buy_house");
        HouseRentalBuyActivity act = Robolectric.buildActivity(HouseRentalBuyActivity.class, intent).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerView_buy);
        ViewGroup menu = act.findViewById(R.id.dropDownMenu);
        // The menu's child 0 is the tab bar, and child 1 is the container that popup reads the
        // lists from.
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        TestSession.await(() -> list.getChildCount() > 0);

        Screens.tap(tabs.getChildAt(0));
        ListView cities = popup(menu, 0);
        TestSession.await(() -> cities.getCount() == 3);
        // Clicks position 2 of the three cities with no view, passing only the position and the
        // id.
        cities.performItemClick(null, 2, 2);
        TestSession.await(() -> list.getChildCount() == 2);
        assertEquals("苏州市", Screens.texts(tabs).get(0));

        Screens.tap(tabs.getChildAt(1));
        // 价格由低到高
        popup(menu, 1).performItemClick(null, 2, 2);
        // Only the listing order changes after the price choice, so the test waits for the cheaper
        // house to come first.
        TestSession.await(() -> "石路 老公房".equals(titles(list).get(0)));
        assertEquals("金鸡湖畔 大平层", titles(list).get(1));
    }

    /** The drop-down list of the menu's tab i. */
    private static ListView popup(ViewGroup menu, int i) {
        // The container's last child holds one list per tab, and i picks the list of tab i.
        ViewGroup container = (ViewGroup) menu.getChildAt(1);
        return (ListView) ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).getChildAt(i);
    }

    @Test
    public void searchByCommunityNameAndFindNothing() {
        SearchHouseInfoActivity act = Robolectric.buildActivity(SearchHouseInfoActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerView_search);
        SearchView search = act.findViewById(R.id.searchview2);
        TestSession.await(() -> list.getChildCount() > 0);

        // Passing true submits the query as well as setting it.
        search.setQuery("翠湖", true);
        // The adapter count can reach 2 before any row is drawn, so a second wait checks the
        // laid-out titles.
        TestSession.await(() -> list.getAdapter().getItemCount() == 2);
        TestSession.await(() -> titles(list).contains("翠湖小区 三房带车位"));

        search.setQuery("外滩", true);
        TestSession.await(() -> Screens.texts(act.findViewById(R.id.loadingLayout_search)).contains("暂无数据"));
        // An empty result hides the list and shows the loading layout's empty text.
        assertEquals(View.GONE, act.findViewById(R.id.recyclerView_search).getVisibility());
    }
}
