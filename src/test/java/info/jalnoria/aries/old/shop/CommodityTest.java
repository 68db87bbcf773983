/*
 * Drives the group-buy goods list and its shopping cart through their add and reduce buttons. Each
 * tap changes a row's quantity label and the list screen's cart. The cart icon either shows a
 * toast when nothing is chosen or starts ShoppingCartActivity. That intent carries the chosen
 * items and their total as extras. The cart screen is then built from that same intent, and its
 * result intent is read back to see what it returns to the list.
 */
package info.jalnoria.aries.old.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.ui.lovelife.CommodityInfo;
import info.jalnoria.aries.ui.lovelife.CommodityListActivity;
import info.jalnoria.aries.ui.lovelife.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 团购商品列表和购物车。 */
@RunWith(RobolectricTestRunner.class)
public class CommodityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        OldShop.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void goodsAddedToTheCartAreCheckedOutInTheCart() {
        CommodityListActivity act = Robolectric.buildActivity(CommodityListActivity.class).setup().get();
        ListView list = ((com.zsq.zsqpulltorefresh.PullToRefreshListView) act.findViewById(R.id.goods_list_pull))
                .getRefreshableView();
        // Waits for three goods rows, so both the first item's name and the second's price can be
        // read.
        TestSession.await(() -> OldShop.row(list, 2) != null);
        assertEquals("五常大米 5kg", OldShop.text(OldShop.row(list, 0), R.id.totally_worth_goods_name));
        assertEquals("25.00", OldShop.text(OldShop.row(list, 1), R.id.totally_worth_goods_prices));

        act.findViewById(R.id.cart_iv).performClick();
        // With nothing chosen, the cart icon only shows this toast and starts no activity.
        assertEquals("购物车中还没有商品", ShadowToast.getTextOfLatestToast());

        // The first item is tapped twice and the second once. The second costs 25.00, so the total
        // 104.8 asserted below gives the first item a price of (104.8 − 25) / 2 = 39.9.
        OldShop.row(list, 0).findViewById(R.id.add_goods).performClick();
        OldShop.row(list, 0).findViewById(R.id.add_goods).performClick();
        OldShop.row(list, 1).findViewById(R.id.add_goods).performClick();
        assertEquals("2", OldShop.text(OldShop.row(list, 0), R.id.choice_commodity_number));
        act.findViewById(R.id.cart_iv).performClick();
        Intent cart = shadowOf(act).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        // The total travels as a double extra, so it is compared with a small tolerance instead of
        // exactly.
        assertEquals(104.8, cart.getDoubleExtra(ShoppingCartActivity.SHOPPING_AGGREGATE_AMOUNT, 0), 0.001);

        ShoppingCartActivity cartAct = Robolectric.buildActivity(ShoppingCartActivity.class, cart).setup().get();
        ListView goods = cartAct.findViewById(R.id.shopping_cart_goods_list);
        assertEquals("五常大米 5kg", OldShop.text(OldShop.row(goods, 0), R.id.totally_worth_goods_name));
        assertEquals("1", OldShop.text(OldShop.row(goods, 1), R.id.choice_commodity_number));
        // Reducing the second cart line from 1 to 0 removes it. Leaving through the cancel button
        // then returns one line and a total of 104.8 − 25 = 79.8.
        OldShop.row(goods, 1).findViewById(R.id.reduce_goods).performClick();
        cartAct.findViewById(R.id.btn_posts_detail_cannel).performClick();
        // The cart hands its updated list back in the result intent under the same key the list
        // screen used to send it.
        @SuppressWarnings("unchecked")
        List<CommodityInfo> back = (List<CommodityInfo>) shadowOf(cartAct).getResultIntent()
                .getSerializableExtra(ShoppingCartActivity.SHOPPING_CART_LIST);
        assertEquals(1, back.size());
        assertEquals(79.8, shadowOf(cartAct).getResultIntent()
                .getDoubleExtra(ShoppingCartActivity.SHOPPING_AGGREGATE_AMOUNT, 0), 0.001);
    }

    @Test
    public void reducingOneOfThreeKeepsTheOtherTwoInTheCart() {
        CommodityListActivity act = Robolectric.buildActivity(CommodityListActivity.class).setup().get();
        ListView list = ((com.zsq.zsqpulltorefresh.PullToRefreshListView) act.findViewById(R.id.goods_list_pull))
                .getRefreshableView();
        TestSession.await(() -> OldShop.row(list, 0) != null);
        // Three adds followed by one reduce leave the quantity at 3 − 1 = 2.
        for (int i = 0; i < 3; i++) {
            OldShop.row(list, 0).findViewById(R.id.add_goods).performClick();
        }
        OldShop.row(list, 0).findViewById(R.id.reduce_goods).performClick();
        assertEquals("2", OldShop.text(OldShop.row(list, 0), R.id.choice_commodity_number));
        act.findViewById(R.id.cart_iv).performClick();
        Intent cart = shadowOf(act).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<CommodityInfo> goods = (List<CommodityInfo>) cart.getSerializableExtra(ShoppingCartActivity.SHOPPING_CART_LIST);
        // Repeated taps on one item grow the quantity of a single cart line instead of adding
        // duplicate lines.
        assertEquals(1, goods.size());
        assertEquals(2, goods.get(0).getAdd_cart_number());
    }
}
