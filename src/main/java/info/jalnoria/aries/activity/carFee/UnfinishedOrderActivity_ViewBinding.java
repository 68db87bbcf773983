/*
 * Connects UnfinishedOrderActivity's annotated view fields to views found under a root view, and
 * sends taps on the header back button to the activity's back method. The constructor resolves
 * each view by id, and ButterKnife's Utils throws when a required view is missing or of another
 * type. unbind clears the fields and the listener, and calling it a second time throws.
 */
package info.jalnoria.aries.activity.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class UnfinishedOrderActivity_ViewBinding<T extends UnfinishedOrderActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    /**
     * Keeps the back-button view so that unbind can detach its listener.
     */
    private View view2131296944;

    @UiThread
    public UnfinishedOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_orderNum, "field 'mOrderNum'", TextView.class);
        target.mMonths = Utils.findRequiredViewAsType(source, R.id.tv_months, "field 'mMonths'", TextView.class);
        target.mAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mAmount'", TextView.class);
        target.mRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mRemark'", TextView.class);
        target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderStatus, "field 'mOrderStatus'", TextView.class);
        target.mClickOrder = Utils.findRequiredViewAsType(source, R.id.tv_clickOrder, "field 'mClickOrder'", TextView.class);
        target.mOrderTips = Utils.findRequiredViewAsType(source, R.id.tv_order_tips, "field 'mOrderTips'", TextView.class);
        view2131296944 = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'back'");
        // DebouncingOnClickListener drops rapid repeated clicks before they reach doClick, so
        // back() runs once per tap.
        view2131296944.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 580, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 580, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.back();
                }
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 579, new Class[0], Void.TYPE);
            return;
        }
        T target = this.target;
        // A null target means unbind already ran; the activity calls it once, in onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mOrderNum = null;
        target.mMonths = null;
        target.mAmount = null;
        target.mRemark = null;
        target.mOrderStatus = null;
        target.mClickOrder = null;
        target.mOrderTips = null;

        view2131296944.setOnClickListener(null);
        view2131296944 = null;

        // Dropping the target reference marks the binding as cleared and lets the activity be
        // collected.
        this.target = null;
    }
}
