/*
 * Connects a SelectHouseActivity to its inflated layout. The list view, header title, right-hand
 * header text, a LoadingLayout and the bottom RelativeLayout are looked up into the activity's
 * fields. The right header text, go-back and next views get debounced listeners that forward to
 * the activity's onClick. unbind nulls the five fields, removes the three listeners and clears
 * target, and it throws if called again.
 */
package info.jalnoria.aries.activity.myhouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class SelectHouseActivity_ViewBinding<T extends SelectHouseActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected T target;

    /**
     * These three fields hold the clickable views only so unbind can reach them to remove their
     * listeners.
     */
    private View view2131297074;

    private View view2131297073;

    private View view2131297679;

    @UiThread
    public SelectHouseActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.mListView = Utils.findRequiredViewAsType(view, R.id.select_house_listView, "field 'mListView'", ListView.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
        // Unlike go-back and next, this clickable view is also exposed as mRight, so the activity
        // can reach it directly while its clicks still arrive through onClick.
        View rightView = Utils.findRequiredView(view, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
        target.mRight = Utils.castView(rightView, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
        this.view2131297074 = rightView;
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1406, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        // The view found here must be a LoadingLayout; a view of any other class makes the lookup
        // throw.
        target.mLoadingLayout = Utils.findRequiredViewAsType(view, R.id.loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.rlBottom = Utils.findRequiredViewAsType(view, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        View goBackView = Utils.findRequiredView(view, R.id.include_head_userinfo_goback, "method 'onClick'");
        this.view2131297073 = goBackView;
        goBackView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1407, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
        View nextView = Utils.findRequiredView(view, R.id.select_house_next, "method 'onClick'");
        this.view2131297679 = nextView;
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1408, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(view);
            }
        });
    }

    @CallSuper
    public void unbind() {
        // Returns before any clearing when PatchProxy reports the call as supported.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1405, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        if (target != null) {
            target.mListView = null;
            target.mTitle = null;
            target.mRight = null;
            target.mLoadingLayout = null;
            target.rlBottom = null;
            // The listeners captured the activity, so each stored view loses its listener before
            // the binding drops the reference; otherwise the views would keep the activity
            // reachable.
            this.view2131297074.setOnClickListener(null);
            this.view2131297074 = null;
            this.view2131297073.setOnClickListener(null);
            this.view2131297073 = null;
            this.view2131297679.setOnClickListener(null);
            this.view2131297679 = null;
            this.target = null;
            return;
        }
        // A second unbind finds target null and ends here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
