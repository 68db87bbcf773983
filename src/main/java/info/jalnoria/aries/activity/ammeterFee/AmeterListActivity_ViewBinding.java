/*
 * Connects an ammeter list screen's views to the fields of an AmeterListActivity and sends clicks
 * from four views to its onClick, then undoes both in unbind. The constructor looks up each view
 * in source by id and assigns it to the target's fields, casting where the field is typed. It
 * keeps the four clickable views in its own fields so that unbind can detach their listeners. Each
 * click passes through DebouncingOnClickListener and a PatchProxy check before it reaches
 * target.onClick. unbind may run once per instance; a second call throws.
 */
package info.jalnoria.aries.activity.ammeterFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

/**
 * T lets any subclass of AmeterListActivity be bound, and target is held until unbind clears it.
 */
public class AmeterListActivity_ViewBinding<T extends AmeterListActivity> implements Unbinder {
    /**
     * Static, so every binding instance shares it, and it is passed to each PatchProxy.proxy check
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    /**
     * Each of these four fields holds one view that got a click listener, so unbind can find it
     * again and remove the listener.
     */
    private View view2131297074;
    private View view2131297064;
    private View view2131297063;
    private View view2131297073;

    @UiThread
    public AmeterListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
        View view;
        // The same local view is reused, first as a plain View for the listener and then cast to
        // TextView for the field.
        view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
        target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
        view2131297074 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // When PatchProxy reports the call as supported, the click ends here and
                // target.onClick is skipped.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 245, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        target.mPtrListView = Utils.findRequiredViewAsType(source, R.id.ammeter_lv, "field 'mPtrListView'", PullToRefreshListView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.include_ammeter_emptyview, "field 'mEmptyView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.include_ammeter_empty_scancode2add, "field 'mScancode2add' and method 'onClick'");
        target.mScancode2add = Utils.castView(view, R.id.include_ammeter_empty_scancode2add, "field 'mScancode2add'", TextView.class);
        view2131297064 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 246, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_ammeter_empty_attach2house, "field 'mAttach2house' and method 'onClick'");
        target.mAttach2house = Utils.castView(view, R.id.include_ammeter_empty_attach2house, "field 'mAttach2house'", TextView.class);
        view2131297063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 247, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        target.mUsingHelp = Utils.findRequiredViewAsType(source, R.id.include_ammeter_empty_usinghelp, "field 'mUsingHelp'", TextView.class);
        target.tvNoTips = Utils.findRequiredViewAsType(source, R.id.tv_no_tips, "field 'tvNoTips'", TextView.class);
        // The back view has no field on the target, only a click handler, so this binding keeps
        // its only reference.
        view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
        view2131297073 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 248, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // If the patch check returns supported, unbind exits early and every binding stays in
        // place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails here instead of
        // dereferencing the cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these fields leaves the activity holding no references to the bound views.
        target.mTitle = null;
        target.mRight = null;
        target.mPtrListView = null;
        target.mLoadingLayout = null;
        target.mEmptyView = null;
        target.mScancode2add = null;
        target.mAttach2house = null;
        target.mUsingHelp = null;
        target.tvNoTips = null;

        // Each listener is removed before its field is nulled, because after that this binding can
        // no longer reach the view.
        view2131297074.setOnClickListener(null);
        view2131297074 = null;
        view2131297064.setOnClickListener(null);
        view2131297064 = null;
        view2131297063.setOnClickListener(null);
        view2131297063 = null;
        view2131297073.setOnClickListener(null);
        view2131297073 = null;

        // Clearing target last makes the null check above fire on any later call.
        this.target = null;
    }
}
