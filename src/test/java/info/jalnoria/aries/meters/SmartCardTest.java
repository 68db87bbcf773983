/*
 * Drives the smart-card screens against TestBackend with a signed-in session: the card index, the
 * application form, the application records and the pay screen. Each test opens its activity
 * through Screens.open and waits with TestSession.await for backend answers to reach the views. It
 * then checks both what is shown and what TestBackend stored. The form tests build their card by
 * hand in applyForm rather than reaching the form from the index.
 */
package info.jalnoria.aries.meters;

import static info.jalnoria.aries.meters.Screens.next;
import static info.jalnoria.aries.meters.Screens.open;
import static info.jalnoria.aries.meters.Screens.pick;
import static info.jalnoria.aries.meters.Screens.row;
import static info.jalnoria.aries.meters.Screens.tap;
import static info.jalnoria.aries.meters.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import com.bigkoo.pickerview.OptionsPickerView;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.smartcard.SmartCardEditActivity;
import info.jalnoria.aries.activity.smartcard.SmartCardIndexActivity;
import info.jalnoria.aries.activity.smartcard.SmartCardPayActivity;
import info.jalnoria.aries.activity.smartcard.SmartCardRecordsActivity;
import info.jalnoria.aries.bean.smartcard.SmartCardMultiBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 智能一卡通：卡片列表、申请、申请记录修改、支付。 */
@RunWith(RobolectricTestRunner.class)
public class SmartCardTest {

    /**
     * The backend starts before signIn, before every test, so each screen's first load has a
     * server to answer it.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void indexListsTheCardsAndThePurchaseTip() {
        SmartCardIndexActivity index = open(SmartCardIndexActivity.class, new Intent());
        ListView list = index.findViewById(R.id.lv_smartcard);
        // There are five adapter items: index 2 is a card and index 4 carries the purchase tip.
        TestSession.await(() -> list.getAdapter().getCount() == 5);
        assertEquals("门禁卡（小卡）", ((SmartCardMultiBean) list.getAdapter().getItem(2)).getTitle());
        // This scrolls to the last item first, because row() reads a child view, and child views
        // exist only for rows on screen.
        list.setSelection(4);
        assertEquals("购买提示：请去相应的管理处自行购买智能一卡通！", text(row(list, 4), R.id.tv_last_buyTips));
        // Clicking item 2 marks its bean selected. The check reads the adapter's bean, not the row
        // view.
        list.performItemClick(null, 2, 2);
        assertTrue(((SmartCardMultiBean) list.getAdapter().getItem(2)).isSelected());
    }

    /**
     * Opens the apply form with a type-2 card priced 30.00 and sold for 20.00, together with the
     * image and readme extras the form reads.
     */
    private static SmartCardEditActivity applyForm() {
        SmartCardMultiBean card = new SmartCardMultiBean();
        card.setCardType("2");
        card.setTitle("门禁卡（小卡）");
        card.setPrice("30.00");
        card.setSalePrice("20.00");
        return open(SmartCardEditActivity.class, new Intent().putExtra("selectItem", card)
                .putExtra("imgUrlFirst", "").putExtra("lastReadme", "活动说明"));
    }

    @Test
    public void applyForACard() {
        SmartCardEditActivity form = applyForm();
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        // Waits until the form has asked for the communities. The retap loop below covers the time
        // until they arrive.
        TestSession.await(() -> TestBackend.requests().contains("/metroCard/getCommunity"));
        // Retaps until a tap opens a picker, since taps before the community list is loaded may
        // show nothing.
        TestSession.await(() -> {
            tap(form, R.id.tv_villageName);
            return ShadowDialog.getLatestDialog() instanceof OptionsPickerView;
        });
        // Picks the first community, shown as 阳光花园.
        pick(0);
        assertEquals("阳光花园", text(form.getWindow().getDecorView(), R.id.tv_villageName));
        // This checks isShowing too, since the latest dialog may still be the dismissed community
        // picker, which is also an OptionsPickerView.
        TestSession.await(() -> {
            tap(form, R.id.tv_buildNum);
            return ShadowDialog.getLatestDialog() instanceof OptionsPickerView
                    && ShadowDialog.getLatestDialog().isShowing();
        });
        // Two wheels are set: building 0 and room 1. That room is 102, which the room field then
        // shows.
        pick(0, 1);
        assertEquals("102", text(form.getWindow().getDecorView(), R.id.tv_roomNum));
        tap(form, R.id.btn_pay_smartcard);

        assertEquals(SmartCardRecordsActivity.class.getName(), next(form).getComponent().getClassName());
        // The stored application is found by roomId 102, the room picked above. Its JSON must
        // carry the card type from applyForm and the typed name.
        String apply = TestBackend.find("metro_card_applies", "roomId", 102);
        assertTrue(apply, apply.contains("\"cardType\":\"2\"") && apply.contains("\"name\":\"张三\""));
    }

    @Test
    public void applyWithoutAHouseIsRefused() {
        SmartCardEditActivity form = applyForm();
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        // No community or room was picked, so submit is refused with a toast and no screen is
        // started.
        tap(form, R.id.btn_pay_smartcard);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void editAnApplication() {
        SmartCardRecordsActivity records = open(SmartCardRecordsActivity.class, new Intent());
        ListView list = records.findViewById(R.id.lv_smartcard_records);
        // Waits for the single record row before reading its status and address.
        TestSession.await(() -> list.getAdapter().getCount() == 1);
        View item = row(list, 0);
        assertEquals("未支付", text(item, R.id.tv_paystatus));
        assertEquals("阳光花园1号楼101", text(item, R.id.tv_addr));
        item.findViewById(R.id.img_edit).performClick();

        // The edit icon opens an AlertDialog holding a phone field. Only the phone is changed
        // here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_phone_dialog)).setText("13900000009");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Record id 1 is the one shown. Both the backend copy and the refreshed row must hold the
        // new number.
        assertTrue(TestBackend.find("metro_card_applies", "id", 1).contains("13900000009"));
        assertEquals("13900000009", text(row(list, 0), R.id.tv_phone));
    }

    @Test
    public void payForAnApplicationCancelledAtAlipay() {
        SmartCardRecordsActivity records = open(SmartCardRecordsActivity.class, new Intent());
        ListView list = records.findViewById(R.id.lv_smartcard_records);
        TestSession.await(() -> list.getAdapter().getCount() == 1);
        // Continue-to-pay on the unpaid record starts the pay screen. next() waits for that intent
        // and hands it to open.
        row(list, 0).findViewById(R.id.btn_payContinue).performClick();

        SmartCardPayActivity pay = open(SmartCardPayActivity.class, next(records));
        TextView amount = pay.findViewById(R.id.tv_payamount);
        // The amount is filled in after the screen opens, so it is awaited before it is read.
        TestSession.await(() -> amount.getText().length() > 0);
        assertEquals("20.00", amount.getText().toString());
        tap(pay, R.id.rl_checkStand_ali2);
        tap(pay, R.id.btn_immediately_pay);
        TestSession.await(() -> TestBackend.find("metro_card_orders", "applyId", 1) != null);
        // payAmount 2000 is 20.00 in cents. The order exists even though Alipay cancelled the
        // payment.
        assertTrue(TestBackend.find("metro_card_orders", "applyId", 1).contains("\"payAmount\":2000"));
        // A cancelled payment starts no further screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
