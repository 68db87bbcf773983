/*
 * Dialog asking for the payment type; each of its two buttons starts the matching payment activity
 * and then dismisses the dialog.
 */
package info.jalnoria.aries.ui.lazyhelp.payment;

import android.content.Context;
import android.content.Intent;

import info.jalnoria.aries.view.Diaglog.Up.NormalDialog;
import info.jalnoria.aries.view.Diaglog.Up.OnBtnClickL;

/**
 * 缴费类型选择框：物业费 / 停车费
 */
public class PaymentTopDialog extends NormalDialog {

    public PaymentTopDialog(final Context context) {
        super(context);
        title("缴费");
        content("请选择缴费类型");
        btnText("物业费", "停车费");
        // Listeners follow the button text order: the first opens PaymentCommunityActivity, the
        // second PaymentParkingActivity; no NEW_TASK flag is set, so context should be an
        // Activity.
        setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                context.startActivity(new Intent(context, PaymentCommunityActivity.class));
                dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                context.startActivity(new Intent(context, PaymentParkingActivity.class));
                dismiss();
            }
        });
    }
}
