/*
 * Binds the views of a PropertyCompanyDetilActivity layout to the activity's fields, routes clicks
 * from eight views to its onClick(View), and undoes all of it in unbind. The constructor looks up
 * each view in source and writes twelve of them into the target's fields. Eight views get a
 * debouncing click listener: four of them also fill a target field, and four are looked up only
 * for their clicks. All eight clickable views are kept in private fields so unbind can detach
 * their listeners. unbind may run only once after construction, and a second call throws. unbind
 * and every click callback first offer the call to PatchProxy.
 */
package info.jalnoria.aries.activity.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.ScrollListView;

public class PropertyCompanyDetilActivity_ViewBinding<T extends PropertyCompanyDetilActivity> implements Unbinder {
    /**
     * Static hook that unbind passes to PatchProxy.proxy; each anonymous listener below passes its
     * own instance field of the same name instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * unbind sets this to null, which is how a second unbind call is detected.
     */
    protected T target;
    /**
     * Each clickable view is held here because unbind must remove its listener, and four of these
     * views have no field on the target at all.
     */
    private View view2131296744;
    private View view2131296747;
    private View view2131296748;
    private View view2131296745;
    private View view2131296690;
    private View view2131296608;
    private View view2131296944;
    private View view2131296880;

    /**
     * Must run on the main thread. Utils.findRequiredViewAsType throws IllegalStateException, with
     * the quoted description in its message, when the id is missing from source or the view has
     * another type. A layout that lacks any of these ids therefore fails here rather than leaving
     * a null field.
     */
    @UiThread
    public PropertyCompanyDetilActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mImg = Utils.findRequiredViewAsType(source, R.id.propertycompany_img, "field 'mImg'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.propertycompany_name, "field 'mName'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.service_content, "field 'mContent'", TextView.class);
        target.mRound = Utils.findRequiredViewAsType(source, R.id.service_round, "field 'mRound'", TextView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.company_info, "field 'mInfo'", TextView.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.detil_listView, "field 'mList'", ScrollListView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
        // One local is reused for each view that needs both a target field and a listener: it is
        // looked up once, cast into the field, stored for unbind, then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.detil_low, "field 'mLowTV' and method 'onClick'");
        target.mLowTV = Utils.castView(view, R.id.detil_low, "field 'mLowTV'", TextView.class);
        view2131296747 = view;
        // The listener captures target, so it keeps the activity reachable until unbind removes
        // it; DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // When a patch is installed for this callback, PatchProxy runs it and isSupported
                // is true, so the activity's handler is skipped. Otherwise the click goes on to
                // onClick. Every listener in this file follows the same pattern with its own
                // number.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1945, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The clicked view is passed along, so one activity handler serves all eight views
                // and can tell them apart by the view it receives.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.detil_middle, "field 'mMiddleTV' and method 'onClick'");
        target.mMiddleTV = Utils.castView(view, R.id.detil_middle, "field 'mMiddleTV'", TextView.class);
        view2131296748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1946, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.detil_good, "field 'mGoodTV' and method 'onClick'");
        target.mGoodTV = Utils.castView(view, R.id.detil_good, "field 'mGoodTV'", TextView.class);
        view2131296745 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1947, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.detil_all, "field 'mAllTV' and method 'onClick'");
        target.mAllTV = Utils.castView(view, R.id.detil_all, "field 'mAllTV'", TextView.class);
        view2131296744 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1948, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        // Header back button: only its click is bound and no target field is set, so this private
        // field is the only reference kept for unbind.
        view2131296944 = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        view2131296944.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1949, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        // Like the back button, these last three views are bound only as click sources.
        view2131296690 = Utils.findRequiredView(source, R.id.company_toSubmit, "method 'onClick'");
        view2131296690.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1950, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        view2131296608 = Utils.findRequiredView(source, R.id.clickToSee_tv, "method 'onClick'");
        view2131296608.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1951, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
        view2131296880 = Utils.findRequiredView(source, R.id.gonext_img, "method 'onClick'");
        view2131296880.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1952, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A patch here replaces the whole method, including the already-cleared check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1944, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        T target = this.target;
        // Guards against a second unbind, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's view fields lets the views be collected even while the activity
        // object lives on.
        target.mTitle = null;
        target.mImg = null;
        target.mName = null;
        target.mContent = null;
        target.mRound = null;
        target.mInfo = null;
        target.mList = null;
        target.mLoading = null;
        target.mLowTV = null;
        target.mMiddleTV = null;
        target.mGoodTV = null;
        target.mAllTV = null;

        // Each listener holds target; removing it and dropping the view breaks that link. None of
        // these fields can be null if the constructor completed, since every lookup there is
        // required.
        view2131296747.setOnClickListener(null);
        view2131296747 = null;
        view2131296748.setOnClickListener(null);
        view2131296748 = null;
        view2131296745.setOnClickListener(null);
        view2131296745 = null;
        view2131296744.setOnClickListener(null);
        view2131296744 = null;
        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        view2131296690.setOnClickListener(null);
        view2131296690 = null;
        view2131296608.setOnClickListener(null);
        view2131296608 = null;
        view2131296880.setOnClickListener(null);
        view2131296880 = null;

        // Set last, so a repeated call hits the check above.
        this.target = null;
    }
}
