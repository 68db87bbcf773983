/*
 * Binds LPPayRecordsActivity's views: the constructor finds the title TextView and frame layout in
 * the source view, stores them in the target's fields, and sends back-button clicks to
 * target.onClick through a debounced listener. unbind undoes this by nulling those fields,
 * detaching the listener and dropping the target. Both paths first ask PatchProxy and skip their
 * own body when it reports the call as supported.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class LPPayRecordsActivity_ViewBinding<T extends LPPayRecordsActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected T target;

    /**
     * Kept so unbind can remove the back button's click listener.
     */
    private View view2131296944;

    @UiThread
    public LPPayRecordsActivity_ViewBinding(final T target, View source) {

        this.target = target;

        // The string names the field in the error raised when the id is missing or has another
        // type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'",
                TextView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.lprecords_frameLayout, "field 'mFrameLayout'",
                FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        view2131296944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                // When PatchProxy reports support, target.onClick is not called.
                if (PatchProxy.proxy(new Object[] { clicked }, this, changeQuickRedirect, false, 1633,
                        new Class[] { View.class }, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1632, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mFrameLayout = null;

        // The anonymous listener captures target, so detaching it releases that reference.
        view2131296944.setOnClickListener(null);
        view2131296944 = null;

        this.target = null;
    }
}
