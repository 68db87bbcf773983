/*
 * Binds HelpListActivity's list and title views from the layout and sends back-button clicks to
 * its onBack. The constructor fills the activity's fields and attaches a debounced click listener.
 * unbind clears those fields and the listener, and throws if it is called a second time.
 */
package info.jalnoria.aries.activity.my;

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

public class HelpListActivity_ViewBinding<T extends HelpListActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    private View headGobackView;

    @UiThread
    public HelpListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if listview_help or the head title is missing or has the wrong type, so the
        // layout must contain both.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview_help, "field 'listView'", ListView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'tvTitle'", TextView.class);

        // The text passed here names onBack in the error raised if the back button is missing from
        // the layout.
        headGobackView = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onBack'");
        headGobackView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1072, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Debounced, so a quick double tap calls finish through onBack only once.
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // target is nulled at the end of unbind, so a repeat call reaches this check and fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.tvTitle = null;

        // Detaching the listener drops its captured reference to the activity.
        headGobackView.setOnClickListener(null);
        headGobackView = null;

        this.target = null;
    }
}
