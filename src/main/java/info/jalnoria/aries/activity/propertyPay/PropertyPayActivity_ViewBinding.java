/*
 * Binds a PropertyPayActivity's header title, right header view, list and loading layout to views
 * in its layout, and sends clicks on the right header view and the go-back view to the activity's
 * onClick. The constructor looks up each view in source, writes it into the activity's fields and
 * keeps both clickable views so unbind can detach their listeners. unbind clears every field and
 * listener, then drops target, so a second call throws. Both click handlers and unbind first offer
 * the call to PatchProxy and skip their own body when a redirect takes it.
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
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

/**
 * The target is non-null from construction until unbind runs, and the anonymous listeners capture
 * it too.
 */
public class PropertyPayActivity_ViewBinding<T extends PropertyPayActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    /**
     * Kept only so unbind can remove the listener from the right header view, which is also stored
     * as mRight.
     */
    private View view2131297074;
    /**
     * Holds the go-back view, which has no activity field and is kept only for listener removal.
     */
    private View view2131297073;

    @UiThread
    public PropertyPayActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws, naming this description, when the id is missing from source, so
        // a layout lacking the view fails at bind time.
        View rightView = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
        target.mRight = Utils.castView(rightView, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
        this.view2131297074 = rightView;
        // The debouncing listener drops repeated clicks that arrive before the first is handled,
        // and onClick receives the clicked view, so one handler serves both header views.
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                // When a redirect is installed, the click is dispatched to it and onClick is not
                // reached.
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1903, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 1903, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClick(p0);
                }
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.property_listView, "field 'mListView'", ListView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
        // Only looked up, not cast or stored on the activity, since just its click is needed.
        View findRequiredView = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
        this.view2131297073 = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1904, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 1904, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClick(p0);
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        // A redirect replaces the whole unbind, so nothing below runs in that case.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1902, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1902, new Class[0], Void.TYPE);
            return;
        }
        PropertyPayActivity target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRight = null;
        target.mTitle = null;
        target.mListView = null;
        target.mLoading = null;
        // Removing the listeners stops the views from keeping the activity reachable through the
        // listeners' captured target.
        this.view2131297074.setOnClickListener(null);
        this.view2131297074 = null;
        this.view2131297073.setOnClickListener(null);
        this.view2131297073 = null;
        // Cleared last, so that a repeated call reaches the null check above.
        this.target = null;
    }
}
