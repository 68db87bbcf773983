/*
 * Binds a PropertyInvoiceListActivity to its layout. The invoice list view and the header title
 * and right-hand text views go into activity fields. The header right view and the back button get
 * debounced listeners that both call the activity's onClick(View). The right view is found once
 * and used both as a field and as a click source. unbind() reverses this and works only once per
 * binding, and each method first offers itself to a Robust patch.
 */
package info.jalnoria.aries.activity.propertyPay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

/**
 * PropertyInvoiceListActivity 绑定
 */
public class PropertyInvoiceListActivity_ViewBinding<T extends PropertyInvoiceListActivity> implements Unbinder {
    /**
     * The Target.
     */
    protected T target;
/*
  Robust补丁所用
*/
    public static ChangeQuickRedirect changeQuickRedirect;
    private View view2131297074;
    private View view2131297073;

    /**
     * Instantiates a new Property invoice list activity view binding.
     *
     * @param target the target
     * @param source the source
     */
    @UiThread
    public PropertyInvoiceListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Fails fast with an IllegalStateException if listview_invoice is missing or is not a
        // ListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview_invoice, "field 'listView'", ListView.class);
        view2131297074 = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view2131297074, R.id.include_head_userinfo_right, "field 'tvRight'", TextView.class);
        // The listener captures target, so the activity stays reachable from this view until
        // unbind() removes the listener.
        view2131297074.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1889, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'tvTitle'", TextView.class);
        // The back button is only a click source; no activity field is set for it.
        view2131297073 = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
        view2131297073.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                // A patch that supports this doClick handles the tap, and the activity's onClick
                // is skipped.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1890, new Class[]{View.class}, Void.TYPE).isSupported) {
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
        // A supported patch takes over unbind() entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // target is nulled only at the end of a completed unbind(), so this check rejects a second
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.listView = null;
        target.tvRight = null;
        target.tvTitle = null;

        // Listeners are removed through the binding's fields. Unlike the activity's fields, these
        // also include the back button.
        view2131297074.setOnClickListener(null);
        view2131297074 = null;
        view2131297073.setOnClickListener(null);
        view2131297073 = null;

        // Done last; this null is the marker the check above relies on.
        this.target = null;
    }
}
