/*
 * Connects an LPPayActivity to its layout. The constructor stores the title, list and size views
 * in the activity's fields, then gives the back and pay views debounced listeners that both call
 * the activity's one onClick(View). unbind() undoes this and works once per binding. Each
 * generated method first offers itself to the Robust PatchProxy, which can run a patch instead of
 * the body.
 */
package info.jalnoria.aries.activity.paymentOfLife;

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
 * LPPayActivity 绑定
 */
public class LPPayActivity_ViewBinding<T extends LPPayActivity> implements Unbinder {
    protected T target;
    /**
     * Static hook passed to PatchProxy.proxy by the class's own unbind(); the anonymous listeners
     * each pass their own field of the same name instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View view2131296944;
    private View view2131297449;

    @UiThread
    public LPPayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lppay_lv, "field 'mListView'", ListView.class);
        target.mSize = Utils.findRequiredViewAsType(source, R.id.pay2_size, "field 'mSize'", TextView.class);
        // Kept in a field so that unbind() can later remove the listener from this exact view.
        view2131296944 = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        view2131296944.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                // When a patch reports this method as supported, the patch handles the click and
                // the activity's onClick is skipped.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1625, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        view2131297449 = Utils.findRequiredView(source, R.id.pay2_pay, "method 'onClick'");
        view2131297449.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1626, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
    }

    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1624, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // Reached on a second unbind(), because a finished first call nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitle = null;
        target.mListView = null;
        target.mSize = null;

        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        view2131297449.setOnClickListener(null);
        view2131297449 = null;

        // Done last; this null is what the check above tests to reject a repeat call.
        this.target = null;
    }
}
