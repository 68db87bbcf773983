/*
 * Wires a PaymentOfLifeActivity to its layout. The title and right-hand header text views are
 * stored in the activity, and six views (header right, back, and the water, light, gas and heating
 * entries) get debounced listeners. All of those listeners call the activity's single
 * onClick(View), so the activity can tell them apart only by the View it receives. The header
 * right view is both a stored field and a click source, so it is looked up once and then cast.
 * unbind() clears the two fields and the six listeners, and works once per binding.
 */
package info.jalnoria.aries.activity.paymentOfLife;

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

public class PaymentOfLifeActivity_ViewBinding<T extends PaymentOfLifeActivity> implements Unbinder {
    /**
     * The Target.
     */
    protected T target;
/*
  Robust补丁所用
*/
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each field holds one clickable view found in the constructor. unbind() uses it to remove
     * that view's listener and then nulls it.
     */
    private View view2131297074;
    private View view2131297073;
    private View view2131297467;
    private View view2131297466;
    private View view2131297464;
    private View view2131297465;

    /**
     * Instantiates a new Payment of life activity view binding.
     *
     * @param target the target
     * @param source the source
     */
    @UiThread
    public PaymentOfLifeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
        // The description names both uses, so the exception thrown when the view is missing
        // reports the field and the method that needed it.
        view2131297074 = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
        // Casts the view already found instead of searching again. If that view is not a TextView,
        // castView throws an IllegalStateException that names mRight.
        target.mRight = Utils.castView(view2131297074, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
        // DebouncingOnClickListener drops further clicks on any debounced view until its re-enable
        // step has run on the main thread, so a quick double tap, for example on the water and
        // then the gas entry, gives only one onClick call.
        view2131297074.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                // If a Robust patch claims this listener's doClick, the method returns here and
                // target.onClick is not called.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1656, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        view2131297073 = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
        view2131297073.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1657, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        // The four service entries are only click sources. No activity field is set for them, so
        // only this binding's fields refer to them.
        view2131297467 = Utils.findRequiredView(source, R.id.paymentLife_water, "method 'onClick'");
        view2131297467.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1658, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        view2131297466 = Utils.findRequiredView(source, R.id.paymentLife_light, "method 'onClick'");
        view2131297466.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1659, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        view2131297464 = Utils.findRequiredView(source, R.id.paymentLife_gas, "method 'onClick'");
        view2131297464.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1660, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        view2131297465 = Utils.findRequiredView(source, R.id.paymentLife_heating, "method 'onClick'");
        view2131297465.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1661, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
    }

    /**
     * Unbind.
     */
    @CallSuper
    public void unbind() {
        // A supported patch replaces all of unbind(), including the repeat-call check below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1655, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // The first successful unbind() ends by nulling target, so a second call lands here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTitle = null;
        target.mRight = null;

        // Removing each listener means the views no longer hold listeners that capture the
        // activity. The view field is dropped only after its listener is gone.
        view2131297074.setOnClickListener(null);
        view2131297074 = null;
        view2131297073.setOnClickListener(null);
        view2131297073 = null;
        view2131297467.setOnClickListener(null);
        view2131297467 = null;
        view2131297466.setOnClickListener(null);
        view2131297466 = null;
        view2131297464.setOnClickListener(null);
        view2131297464 = null;
        view2131297465.setOnClickListener(null);
        view2131297465 = null;

        // Done last, so this null marks the binding as already cleared.
        this.target = null;
    }
}
