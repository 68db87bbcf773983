/*
 * Binds CheckMonthCarActivity's annotated fields to views found under the given source view and
 * wires the header back area to the activity's onBack. The constructor fills each field through
 * the required-view lookups, which fail if an id is missing or has the wrong type, and keeps the
 * back view so unbind can detach its listener. unbind nulls the same fields, clears that listener
 * and the target, and throws if called again. Both the click handler and unbind first call the
 * patch proxy and return early when it reports the call as supported.
 */
package info.jalnoria.aries.activity.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.parkingwang.vehiclekeyboard.view.InputView;

import info.jalnoria.aries.R;

public class CheckMonthCarActivity_ViewBinding<T extends CheckMonthCarActivity> implements Unbinder {
    /**
     * Static patch hook passed to PatchProxy.proxy by the click handler and by unbind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View idIncludeHeadGobackView;

    @UiThread
    public CheckMonthCarActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_add_monthCard_villageName, "field 'mTvCommunity'", TextView.class);
        target.mEtCarNum = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'mEtCarNum'", InputView.class);
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
        target.llCarNum = Utils.findRequiredViewAsType(source, R.id.ll_carNum, "field 'llCarNum'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'idIncludeHeadGoback' and method 'onBack'");
        target.idIncludeHeadGoback = Utils.castView(view, R.id.id_include_head_goback, "field 'idIncludeHeadGoback'", RelativeLayout.class);
        idIncludeHeadGobackView = view;
        // The debouncing listener filters rapid repeated clicks before forwarding to the
        // activity's onBack.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 397, new Class[]{View.class}, Void.TYPE).isSupported) return;
                target.onBack();
            }
        });
        target.llAddMonthCard = Utils.findRequiredViewAsType(source, R.id.ll_add_monthCard, "field 'llAddMonthCard'", LinearLayout.class);
        target.newType = Utils.findRequiredViewAsType(source, R.id.new_type, "field 'newType'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 396, new Class[0], Void.TYPE).isSupported) return;
        T target = this.target;
        // A null target marks the bindings as already cleared, so a second unbind fails at once
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mTvCommunity = null;
        target.mEtCarNum = null;
        target.btn_submit = null;
        target.llCarNum = null;
        target.idIncludeHeadGoback = null;
        target.llAddMonthCard = null;
        target.newType = null;

        // Removing the listener stops the back view from holding the anonymous listener, which
        // captures the activity.
        idIncludeHeadGobackView.setOnClickListener(null);
        idIncludeHeadGobackView = null;

        this.target = null;
    }
}
