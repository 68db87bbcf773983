/*
 * Connects a MonthCardPayRecordsListActivity's title, back header, record list, loading layout and
 * refresh layout to its fields, and sends clicks on the back header to back(). The constructor
 * runs first and stores the back header view, so that unbind can later remove its listener and
 * null all five fields. Unbind then clears target, so calling it again throws.
 */
package info.jalnoria.aries.activity.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class MonthCardPayRecordsListActivity_ViewBinding<T extends MonthCardPayRecordsListActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    private View view2131296944;

    @UiThread
    public MonthCardPayRecordsListActivity_ViewBinding(final T t, View source) {
        this.target = t;
        t.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        // This single lookup serves both the field and the click binding, so the quoted text names
        // both for the error raised when the view is missing.
        View view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'idIncludeHeadGoback' and method 'back'");
        // The cast requires the back header in the layout to be a RelativeLayout.
        t.idIncludeHeadGoback = Utils.castView(view, R.id.id_include_head_goback, "field 'idIncludeHeadGoback'", RelativeLayout.class);
        this.view2131296944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                // If the proxy handles the click, back() is not called and the activity stays
                // open.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 535, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                t.back();
            }
        });
        t.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_monthCardPaylist, "field 'mRecyclerView'", RecyclerView.class);
        t.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout_monthCardPaylist, "field 'mLoadingLayout'", LoadingLayout.class);
        t.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_monthCardPaylist, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    public void unbind() {
        // On this early return the fields stay bound and target stays set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T t = this.target;
        // A second call to unbind reaches this branch, because the first call ends by clearing
        // target.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTitle = null;
        t.idIncludeHeadGoback = null;
        t.mRecyclerView = null;
        t.mLoadingLayout = null;
        t.swipeRefreshLayout = null;
        // The listener is removed first, so a late click cannot call back() on a torn-down
        // activity.
        this.view2131296944.setOnClickListener(null);
        this.view2131296944 = null;
        this.target = null;
    }
}
