/*
 * Binds FinishOfflineActivity's view fields to the views with matching ids, then sends header back
 * clicks to the activity's back method. unbind nulls each bound field, detaches the listener and
 * clears target, so a second call throws. Both the click handler and unbind first let PatchProxy
 * take over the call.
 */
package info.jalnoria.aries.activity.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class FinishOfflineActivity_ViewBinding<T extends FinishOfflineActivity> implements Unbinder {
    /**
     * Static patch hook; the click handler passes method number 447 and unbind passes 446.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    /**
     * Held only so unbind can remove the listener; no activity field holds this button.
     */
    private View goBackView;

    @UiThread
    public FinishOfflineActivity_ViewBinding(final T target, View view) {
        this.target = target;
        // A missing id or a wrong view type throws at bind time, naming the field, so the layout
        // must match these declarations.
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mOrderNum = Utils.findRequiredViewAsType(view, R.id.tv_orderNum2, "field 'mOrderNum'", TextView.class);
        target.mMonths = Utils.findRequiredViewAsType(view, R.id.tv_months2, "field 'mMonths'", TextView.class);
        target.mAmount = Utils.findRequiredViewAsType(view, R.id.tv_amount2, "field 'mAmount'", TextView.class);
        target.mRemark = Utils.findRequiredViewAsType(view, R.id.tv_remark2, "field 'mRemark'", TextView.class);
        target.mOrderStatus = Utils.findRequiredViewAsType(view, R.id.tv_orderStatus2, "field 'mOrderStatus'", TextView.class);
        target.imgZhuanzhang = Utils.findRequiredViewAsType(view, R.id.img_zhuanzhang, "field 'imgZhuanzhang'", ImageView.class);
        target.imgCash = Utils.findRequiredViewAsType(view, R.id.img_cash, "field 'imgCash'", ImageView.class);
        target.imgOther = Utils.findRequiredViewAsType(view, R.id.img_other, "field 'imgOther'", ImageView.class);
        target.tvPsZz = Utils.findRequiredViewAsType(view, R.id.et_ps_readme_zhuanzhang, "field 'tvPsZz'", TextView.class);
        target.tvPayerNumZz = Utils.findRequiredViewAsType(view, R.id.et_payer_num, "field 'tvPayerNumZz'", TextView.class);
        target.tvOrderNumZz = Utils.findRequiredViewAsType(view, R.id.et_order_num, "field 'tvOrderNumZz'", TextView.class);
        target.recyclerViewZz = Utils.findRequiredViewAsType(view, R.id.recyclerView_zhuanzhang, "field 'recyclerViewZz'", RecyclerView.class);
        // The description names 'back' so a missing view produces an error that points at the
        // click method.
        goBackView = Utils.findRequiredView(view, R.id.id_include_head_goback, "method 'back'");
        goBackView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 447, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Calls the target captured as final in the constructor; once unbind removes the
                // listener, this is no longer reached.
                target.back(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 446, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T t = this.target;
        // After one unbind the target is null, so calling again fails loudly rather than touching
        // cleared fields.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTitle = null;
        t.mOrderNum = null;
        t.mMonths = null;
        t.mAmount = null;
        t.mRemark = null;
        t.mOrderStatus = null;
        t.imgZhuanzhang = null;
        t.imgCash = null;
        t.imgOther = null;
        t.tvPsZz = null;
        t.tvPayerNumZz = null;
        t.tvOrderNumZz = null;
        t.recyclerViewZz = null;
        // Detaching the listener drops the anonymous class's hold on the activity before the
        // reference is cleared.
        goBackView.setOnClickListener(null);
        goBackView = null;
        this.target = null;
    }
}
