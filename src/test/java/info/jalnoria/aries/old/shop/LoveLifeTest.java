/*
 * Covers the "love life" screens against the test backend. These are the nearby-store list, its
 * two-level category popup, store search, the store page, and two menu screens that link to the
 * store list and to the car page. Most tests sign in as the old-login user before building a
 * screen. The signed-out test skips that step and shows that no request is made. Lists fill
 * asynchronously, so each read waits first, either for a row to exist or for an adapter count or a
 * view state. The wait depends on which of these actually changes.
 */
package info.jalnoria.aries.old.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.car.CarAndCleanHomeActivity;
import info.jalnoria.aries.ui.lovelife.LoveLifeActivity;
import info.jalnoria.aries.ui.lovelife.LoveLifeHomeMenuActivity;
import info.jalnoria.aries.ui.lovelife.LoveLifeMenuActivity;
import info.jalnoria.aries.ui.lovelife.SearchStoreActivity;
import info.jalnoria.aries.ui.lovelife.StoreIndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 爱生活：附近商家、分类筛选、搜索、商家页和两个菜单页。 */
@RunWith(RobolectricTestRunner.class)
public class LoveLifeTest {

    /**
     * Unlike the other shop tests, setUp does not sign in, so the signed-out test gets a screen
     * with no stored login.
     */
    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void nearbyStoresOfMyCommunityNearestFirstAndOpenOne() {
        OldShop.signIn(RuntimeEnvironment.getApplication());
        LoveLifeActivity act = Robolectric.buildActivity(LoveLifeActivity.class).setup().get();
        ListView list = act.findViewById(R.id.lv_lovelife_store_list);
        // Three rows are waited for so the order of all three stores can be checked.
        TestSession.await(() -> OldShop.row(list, 2) != null);
        assertEquals("阳光便利店", OldShop.text(OldShop.row(list, 0), R.id.tv_store_name));
        // The distance number and its unit sit in separate views. Joining them shows nearest
        // first: 120m before 1.5km.
        assertEquals("120m", OldShop.text(OldShop.row(list, 0), R.id.tv_store_distance)
                + OldShop.text(OldShop.row(list, 0), R.id.tv_store_distance_unit));
        assertEquals("1.5km", OldShop.text(OldShop.row(list, 1), R.id.tv_store_distance)
                + OldShop.text(OldShop.row(list, 1), R.id.tv_store_distance_unit));
        assertEquals("鲜果园水果店", OldShop.text(OldShop.row(list, 2), R.id.tv_store_name));

        // Clicking the second row opens its own store page, which shows that row's name, address
        // and phone.
        list.performItemClick(OldShop.row(list, 1), 1, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(StoreIndexActivity.class.getName(), next.getComponent().getClassName());

        StoreIndexActivity store = Robolectric.buildActivity(StoreIndexActivity.class, next).setup().get();
        assertEquals("好味面馆", OldShop.text(store.getWindow().getDecorView(), R.id.tv_store_name));
        assertEquals("阳光路18号", OldShop.text(store.getWindow().getDecorView(), R.id.tv_store_address));
        // The phone row starts a dial intent whose data is a tel: URI built from the store's
        // number.
        store.findViewById(R.id.ll_store_tel).performClick();
        assertEquals("tel:021-50002222", shadowOf(store).getNextStartedActivity().getDataString());
    }

    @Test
    public void signedOutUserIsAskedToLogIn() {
        LoveLifeActivity act = Robolectric.buildActivity(LoveLifeActivity.class).setup().get();
        // Signed out, the screen shows the login prompt and makes the store list INVISIBLE; the
        // list still takes up its space.
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_unlogin_view).getVisibility());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.lv_lovelife_store_list).getVisibility());
        act.findViewById(R.id.btn_life_action_go_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // An empty request log shows that nothing was fetched while signed out.
        assertTrue(TestBackend.requests().equals("[]"));
    }

    @Test
    public void pickingACategoryListsOnlyItsStores() {
        OldShop.signIn(RuntimeEnvironment.getApplication());
        LoveLifeActivity act = Robolectric.buildActivity(LoveLifeActivity.class).setup().get();
        ListView list = act.findViewById(R.id.lv_lovelife_store_list);
        TestSession.await(() -> OldShop.row(list, 2) != null);

        // Tapping the title opens a PopupWindow with two lists. The second list is filled only
        // after a first-level category is picked.
        act.findViewById(R.id.ll_page_title).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView first = menu.getContentView().findViewById(R.id.lv_life_selection_menu_first);
        ListView second = menu.getContentView().findViewById(R.id.lv_life_selection_menu_second);
        TestSession.await(() -> OldShop.row(first, 1) != null);
        assertEquals("购物", OldShop.text(OldShop.row(first, 1), R.id.tv_first_cate_text));
        // The adapter's own item id is passed, so the click handler gets the same id a real tap
        // would give.
        first.performItemClick(OldShop.row(first, 1), 1, first.getAdapter().getItemId(1));
        assertEquals("便利店", OldShop.text(OldShop.row(second, 0), R.id.tv_life_second_cate_text));
        second.performItemClick(OldShop.row(second, 0), 0, second.getAdapter().getItemId(0));

        // Row 0 already exists from the unfiltered list, so a row-based wait would pass at once;
        // the adapter count dropping to 2 shows that the filtered result has arrived.
        TestSession.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("阳光便利店", OldShop.text(OldShop.row(list, 0), R.id.tv_store_name));
        // After filtering, the page title changes to the chosen second-level category.
        assertEquals("便利店", OldShop.text(act.getWindow().getDecorView(), R.id.tv_page_title));
    }

    @Test
    public void searchFindsStoresByName() {
        OldShop.signIn(RuntimeEnvironment.getApplication());
        SearchStoreActivity act = Robolectric.buildActivity(SearchStoreActivity.class).setup().get();
        EditText search = act.findViewById(R.id.et_life_search);
        ListView list = act.findViewById(R.id.lv_lovelife_search_store);

        // An empty search box only produces a toast asking for text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search.setText("面馆");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSession.await(() -> OldShop.row(list, 0) != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("好味面馆", OldShop.text(OldShop.row(list, 0), R.id.tv_store_name));

        search.setText("翠湖超市"); // 别的小区的店
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty result adds no rows, so the wait watches the no-store view instead. The count
        // check then confirms the adapter holds nothing.
        TestSession.await(() -> act.findViewById(R.id.ll_no_store_view).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void homeMenuShowsBrandsAndOpensNearbyStoresAndMyCar() {
        OldShop.signIn(RuntimeEnvironment.getApplication());
        LoveLifeHomeMenuActivity act = Robolectric.buildActivity(LoveLifeHomeMenuActivity.class).setup().get();
        GridView brands = act.findViewById(R.id.gv_special_product);
        // The brand grid is waited on by adapter count because it is filled from the backend after
        // setup.
        TestSession.await(() -> brands.getAdapter().getCount() == 1);

        GridView menu = act.findViewById(R.id.lovelife_menu_gv);
        assertEquals("周边商家", OldShop.text(OldShop.row(menu, 2), R.id.view_lovelif_menu_tv));
        // Menu position 2 opens the nearby-store list, and position 1 opens the car home screen
        // with the same "service_car" key that CarTest's home helper uses.
        menu.performItemClick(OldShop.row(menu, 2), 2, 2);
        assertEquals(LoveLifeActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(OldShop.row(menu, 1), 1, 1);
        Intent car = shadowOf(act).getNextStartedActivity();
        assertEquals(CarAndCleanHomeActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("service_car", car.getStringExtra("key"));
    }

    @Test
    public void menuShowsTheCommunityDealsAndOpensNearbyStores() {
        OldShop.signIn(RuntimeEnvironment.getApplication());
        LoveLifeMenuActivity act = Robolectric.buildActivity(LoveLifeMenuActivity.class).setup().get();
        GridView deals = act.findViewById(R.id.gv_special_product);
        TestSession.await(() -> deals.getAdapter().getCount() == 2);
        assertEquals("进口车厘子 1kg", OldShop.text(OldShop.row(deals, 0), R.id.tv_product_content));
        // The deal price is shown with a currency sign and no decimal places.
        assertEquals("￥88", OldShop.text(OldShop.row(deals, 0), R.id.tv_product_current_price));
        act.findViewById(R.id.ll_near_store_service).performClick();
        assertEquals(LoveLifeActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
