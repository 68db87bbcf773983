/*
 * Tests QrCode2DoorActivity for a signed-in user. The first test opens the house list by tapping
 * the title, picks the authenticated house, and checks the title, the number stored under "qrcode"
 * and what ZXing reads from the shown bitmap. It then logs out through SettingActivity and makes
 * user 2 current through SPUtils, to check that a new screen no longer shows the first user's
 * house. The second test uses user 2, who has no authenticated house, and expects the empty tip
 * instead of a code.
 */
package info.jalnoria.aries.houses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.qrcode2door.QrCode2DoorActivity;
import info.jalnoria.aries.activity.setting.SettingActivity;
import info.jalnoria.aries.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The door QR code of an authenticated house on QrCode2DoorActivity. */
@RunWith(RobolectricTestRunner.class)
public class DoorQrCodeTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    private static String text(QrCode2DoorActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void chooseAHouseAndShowItsCode() throws Exception {
        QrCode2DoorActivity act = Robolectric.buildActivity(QrCode2DoorActivity.class).setup().get();
        // Before any house is chosen, the title reads 切换房产.
        assertEquals("切换房产", text(act, R.id.qrcode2door_title));
        // Waits until the backend has logged a call to the code path before touching the title.
        TestSession.await(() -> TestBackend.requests().contains("/access/api/getQrCode"));
        View decor = act.getWindow().getDecorView();
        // The tap is repeated on each check until a ListView turns up under the decor view, since
        // the list may only open once its data is there.
        TestSession.await(() -> {
            Ui.tap(act.findViewById(R.id.qrcode2door_title));
            return !Ui.views(decor, ListView.class).isEmpty();
        });
        ListView houses = Ui.views(decor, ListView.class).get(0);
        // More than one child is required before a row is searched for.
        TestSession.await(() -> houses.getChildCount() > 1);
        int row = 0;
        // Rows without the item text view are skipped. The loop assumes a later row has one, or
        // getChildAt returns null and the test fails.
        while (!(houses.getChildAt(row).findViewById(R.id.item_qrcode_tv) instanceof TextView)) {
            row++;
        }
        assertEquals("阳光花园1号楼101", ((TextView) houses.getChildAt(row).findViewById(R.id.item_qrcode_tv)).getText());
        houses.performItemClick(houses.getChildAt(row), row, 0);

        assertEquals("阳光花园1号楼101", text(act, R.id.qrcode2door_title));
        // The chosen house's number is stored as a long; the 0L default would show that nothing
        // was written.
        assertEquals(10010101L, SPUtils.get(act, "qrcode", 0L));
        Bitmap qr = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.qrcode2door_qrBitmap)).getDrawable()).getBitmap();
        // Pixels are read row by row with a stride equal to the width, the packed ARGB layout
        // RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // 整张图就是二维码（PURE_BARCODE）：不带这个提示，少数内容的码会被读错
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The code must read as any six digits followed by the stored number.
        assertTrue(content, content.matches("\\d{6}10010101"));

        // the user logs out; the next one to log in on this phone is not shown this code
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.tap(settings.findViewById(R.id.setting_exit));
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        // Sets userId and token directly, so a second user looks signed in without the login
        // screen.
        SPUtils.put(act, "userId", 2);
        SPUtils.put(act, "token", "tk-2");
        // A fresh screen shows the default title again, so the first user's choice was not carried
        // over.
        assertEquals("切换房产", text(Robolectric.buildActivity(QrCode2DoorActivity.class).setup().get(), R.id.qrcode2door_title));
    }

    @Test
    public void withoutAnAuthenticatedHouseThereIsNoCode() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "userId", 2);
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "tk-2");
        QrCode2DoorActivity act = Robolectric.buildActivity(QrCode2DoorActivity.class).setup().get();
        // The tip is shown only once the load finishes, so the test waits on it rather than
        // reading at once.
        TestSession.await(() -> act.findViewById(R.id.qrcode2door_empty_tips).isShown());
        assertEquals("您还没有已认证的房产，认证房产后即可扫码开门", text(act, R.id.qrcode2door_empty_tips));
        assertFalse(act.findViewById(R.id.qrcode2door_qrBitmap).isShown());
    }
}
