/*
 * Tests the four-cell charge hub by tapping each grid cell and reading which activity Robolectric
 * recorded as started next. Both tests build the hub through Screens.open. The first signs in
 * through TestSession first and the second does not, so the same cell leads to the login screen
 * instead of a fee list.
 */
package info.jalnoria.aries.meters;

import static info.jalnoria.aries.meters.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.ammeterFee.AmeterListActivity;
import info.jalnoria.aries.activity.carFee.CarFeeTabActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.mycharge.MyChargeActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.watermeter.WatermeterListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 充值缴费：每一项打开自己的页面，未登录先去登录。 */
@RunWith(RobolectricTestRunner.class)
public class MyChargeTest {

    /**
     * Taps one grid cell and returns the intent it started. getNextStartedActivity also removes
     * that intent from the shadow's queue, so each call sees only its own tap's result.
     */
    private static Intent choose(MyChargeActivity hub, int position) {
        GridView grid = hub.findViewById(R.id.community_gridView);
        // No row view is passed, so the grid's item listener runs with the position alone, and the
        // id is set equal to it.
        grid.performItemClick(null, position, position);
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        TestSession.signIn(RuntimeEnvironment.getApplication());
        MyChargeActivity hub = open(MyChargeActivity.class, new Intent());
        // There are four cells, matching positions 0 to 3 checked below. A change in the count
        // breaks the position-to-screen mapping.
        assertEquals(4, ((GridView) hub.findViewById(R.id.community_gridView)).getAdapter().getCount());

        Intent property = choose(hub, 0);
        assertEquals(MyHouseListActivity.class.getName(), property.getComponent().getClassName());
        // The property cell also passes propertyPayFlg so the shared house list knows it was
        // opened for paying.
        assertEquals("property", property.getStringExtra("propertyPayFlg"));
        assertEquals(CarFeeTabActivity.class.getName(), choose(hub, 1).getComponent().getClassName());
        assertEquals(AmeterListActivity.class.getName(), choose(hub, 2).getComponent().getClassName());
        assertEquals(WatermeterListActivity.class.getName(), choose(hub, 3).getComponent().getClassName());
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        MyChargeActivity hub = open(MyChargeActivity.class, new Intent());
        // Without signIn, position 2, the cell that opens the electricity list above, starts
        // LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), choose(hub, 2).getComponent().getClassName());
    }
}
