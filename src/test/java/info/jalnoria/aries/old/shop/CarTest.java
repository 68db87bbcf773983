/*
 * Signs in as the old shop user before each test and drives the car and housekeeping seller lists
 * and the car-wash reservation screen against TestBackend. One list activity serves both
 * categories, and its key extra chooses the title and the sellers loaded. Rows are read through
 * the OldShop helpers after waiting for the asynchronous load. The reservation tests submit, read
 * the dialog message, press its button and idle the main looper, so that the button's handling has
 * run before they check whether the screen finished.
 */
package info.jalnoria.aries.old.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import backend.TestBackend;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.controllers.CarCleaningActivity;
import info.jalnoria.aries.fragment.CarCleaning.CustomerInformationFragment;
import info.jalnoria.aries.ui.car.CarAndCleanHomeActivity;
import info.jalnoria.aries.ui.lovelife.TuanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 我的爱车 / 家庭清洁的服务商，和洗车预约。 */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

    @Before
    public void setUp() {
        TestBackend.start();
        OldShop.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the seller list with the given key; this class uses service_car and house_keeping.
     */
    private static CarAndCleanHomeActivity home(String key) {
        return Robolectric.buildActivity(CarAndCleanHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarAndCleanHomeActivity.class).putExtra("key", key))
                .setup().get();
    }

    @Test
    public void myCarListsTheServiceProvidersAndOpensTheirPages() {
        CarAndCleanHomeActivity act = home("service_car");
        ListView list = act.findViewById(R.id.seller_list);
        // Waiting for row 1 ensures both sellers are loaded before either row is read.
        TestSession.await(() -> OldShop.row(list, 1) != null);
        assertEquals("我的爱车", OldShop.text(act.getWindow().getDecorView(), R.id.tv_page_title));
        View first = OldShop.row(list, 0);
        assertEquals("洁车坊", OldShop.text(first, R.id.seller_name));
        assertEquals("首单 9.9 元", OldShop.text(first, R.id.seller_event));
        // The second seller has no event, so its event view is hidden.
        assertEquals(View.GONE, OldShop.row(list, 1).findViewById(R.id.seller_event).getVisibility());

        // A tap on the event text opens the deal page, while a tap on the row itself opens the
        // store page in TuanActivity.
        first.findViewById(R.id.seller_event).performClick();
        assertEquals("https://tuan.mall.example/wap.php?ctl=deal&id=7",
                shadowOf(act).getNextStartedActivity().getStringExtra("url"));
        list.performItemClick(OldShop.row(list, 1), 1, 1);
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(TuanActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("https://tuan.mall.example/wap.php?ctl=store&id=8", store.getStringExtra("url"));

        CarAndCleanHomeActivity clean = home("house_keeping");
        ListView cleaners = clean.findViewById(R.id.seller_list);
        TestSession.await(() -> OldShop.row(cleaners, 0) != null);
        assertEquals("家庭清洁", OldShop.text(clean.getWindow().getDecorView(), R.id.tv_page_title));
        assertEquals("阿姨到家", OldShop.text(OldShop.row(cleaners, 0), R.id.seller_name));
    }

    @Test
    public void reservingACarWashGivesAParkingSpace() {
        CarCleaningActivity act = Robolectric.buildActivity(CarCleaningActivity.class).setup().get();
        act.findViewById(R.id.btn_car_cleaning_submit).performClick();
        // The message must carry the parking space the backend assigned to the reservation.
        assertEquals("您已预约车位成功,车位信息:101号", OldShop.dialogMessage());
        // The backend must have stored the reservation for user 1.
        assertTrue(TestBackend.table("shop_car_cleaning").contains("\"userId\":1"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's effect is posted to the main looper, so the test idles it before checking
        // that the screen finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aSecondReservationIsRefused() {
        CarCleaningActivity first = Robolectric.buildActivity(CarCleaningActivity.class).setup().get();
        first.findViewById(R.id.btn_car_cleaning_submit).performClick();
        // The first reservation's dialog is read and then dismissed, so the next dialog found
        // belongs to the second screen.
        OldShop.dialogMessage();
        ShadowDialog.getLatestDialog().dismiss();

        CarCleaningActivity act = Robolectric.buildActivity(CarCleaningActivity.class).setup().get();
        act.findViewById(R.id.btn_car_cleaning_submit).performClick();
        assertEquals("您已有一个洗车预约,请勿重复预约", OldShop.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the refusal is acknowledged, the screen stays open.
        assertFalse(act.isFinishing());
    }

    @Test
    public void customerInformationPageGoesBackToTheReservation() {
        CarCleaningActivity act = Robolectric.buildActivity(CarCleaningActivity.class).setup().get();
        act.findViewById(R.id.ll_car_cleaning_customer_information).performClick();
        // Idles so the fragment switch has happened before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.fragment_car_cleaning_container)
                instanceof CustomerInformationFragment);
        // The title's back button on the fragment must return to the reservation form instead of
        // finishing the activity.
        act.findViewById(R.id.ll_page_title_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(act.isFinishing());
        assertTrue(act.findViewById(R.id.btn_car_cleaning_submit).isShown());
    }
}
