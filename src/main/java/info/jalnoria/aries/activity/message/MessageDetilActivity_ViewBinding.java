/*
 * Wires MessageDetilActivity to its layout through Butter Knife. The constructor finds the title,
 * list and loading views in the source view, stores them in the activity's package-private fields,
 * and routes clicks on the back button to the activity's onClick. unbind reverses every step and
 * may be called once.
 */
package info.jalnoria.aries.activity.message;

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
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class MessageDetilActivity_ViewBinding<T extends MessageDetilActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    private View headGobackView;

    @UiThread
    public MessageDetilActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.msg_listview, "field 'mListview'", ListView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);

        // Kept in a field so unbind can remove the listener from the same view later.
        headGobackView = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        // Butter Knife's debouncing listener drops clicks that arrive while an earlier one is
        // still being handled, so quick double taps call onClick once.
        headGobackView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1060, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1059, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mListview = null;
        target.mLoading = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the view
        // no longer keeps the activity alive.
        headGobackView.setOnClickListener(null);
        headGobackView = null;

        this.target = null;
    }
}
