/*
 * Connects a SettingActivity's header title, back button, cache count text and version text to its
 * fields, and sends clicks from nine views to the activity's onClick(View). Only the back button
 * is both a target field and a click source. The other eight clickable views are looked up just to
 * attach a debouncing listener, and they are kept in private fields so unbind can detach them.
 * unbind nulls the four target fields, removes every listener and drops target, after which a
 * second call throws. Click callbacks and unbind are first offered to PatchProxy, and they skip
 * their own bodies when a patch handles them.
 */
package info.jalnoria.aries.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    /**
     * Static hook for unbind's PatchProxy call; each listener passes its own instance field of the
     * same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    protected T target;
    /**
     * These nine fields are the only references this binding keeps for removing listeners in
     * unbind.
     */
    private View view2131296944;
    private View view2131297694;
    private View view2131297696;
    private View view2131297699;
    private View view2131297697;
    private View view2131296476;
    private View view2131296477;
    private View view2131296466;
    private View view2131296469;

    /**
     * Must run on the main thread; each required lookup throws IllegalStateException if its id is
     * missing from source or the view has the wrong type.
     */
    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.include_head_title = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'include_head_title'", TextView.class);
        View view;
        // The description names both the field and the method, so a missing back button is
        // reported as breaking both bindings.
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'include_head_goback' and method 'onClick'");
        // castView throws IllegalStateException if the view with this id is not a RelativeLayout.
        target.include_head_goback = Utils.castView(view, R.id.id_include_head_goback, "field 'include_head_goback'", RelativeLayout.class);
        view2131296944 = view;
        // The listener captures target and keeps the activity reachable until unbind removes it;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // When a patch handles this callback, isSupported is true and the activity's
                // handler is skipped; every listener here repeats this with its own number.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2079, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The clicked view is passed along, so the single activity handler can tell all
                // nine views apart by the view it receives.
                target.onClick(p0);
            }
        });
        // Plain field bindings with no listener, so they need no private view field for unbind.
        target.mCacheTV = Utils.findRequiredViewAsType(source, R.id.setting_cacheNum, "field 'mCacheTV'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // From here on, each view is looked up only to attach a listener, then stored for unbind.
        view2131297694 = Utils.findRequiredView(source, R.id.setting_aboutUs, "method 'onClick'");
        view2131297694.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2080, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        view2131297696 = Utils.findRequiredView(source, R.id.setting_clearCache, "method 'onClick'");
        view2131297696.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2081, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        view2131297699 = Utils.findRequiredView(source, R.id.setting_suggest, "method 'onClick'");
        view2131297699.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2082, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        view2131297697 = Utils.findRequiredView(source, R.id.setting_exit, "method 'onClick'");
        view2131297697.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2083, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        // The last four click sources follow the same find, store and listen steps.
        view2131296476 = Utils.findRequiredView(source, R.id.btn_unfinished1, "method 'onClick'");
        view2131296476.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2084, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        view2131296477 = Utils.findRequiredView(source, R.id.btn_unfinished2, "method 'onClick'");
        view2131296477.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2085, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        view2131296466 = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
        view2131296466.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2086, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        view2131296469 = Utils.findRequiredView(source, R.id.btn_online, "method 'onClick'");
        view2131296469.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2087, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A patch here replaces the whole method, including the already-cleared check below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2078, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        T target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these fields lets the views be collected while the activity object may live on.
        target.include_head_title = null;
        target.include_head_goback = null;
        target.mCacheTV = null;
        target.tvVersion = null;

        // Removing each listener breaks its captured reference to target. These fields are
        // non-null whenever the constructor completed, since every lookup there is required.
        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        view2131297694.setOnClickListener(null);
        view2131297694 = null;
        view2131297696.setOnClickListener(null);
        view2131297696 = null;
        view2131297699.setOnClickListener(null);
        view2131297699 = null;
        view2131297697.setOnClickListener(null);
        view2131297697 = null;
        view2131296476.setOnClickListener(null);
        view2131296476 = null;
        view2131296477.setOnClickListener(null);
        view2131296477 = null;
        view2131296466.setOnClickListener(null);
        view2131296466 = null;
        view2131296469.setOnClickListener(null);
        view2131296469 = null;

        // Cleared last so that a repeated call fails at the check above.
        this.target = null;
    }
}
