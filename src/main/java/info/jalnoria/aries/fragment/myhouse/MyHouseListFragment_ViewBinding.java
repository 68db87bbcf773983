/*
 * Binds the fragment's list view and loading layout from an inflated view and releases them on
 * unbind. The constructor looks up both views by id and stores them on the target. A first unbind
 * nulls them and the target reference, so a second call throws.
 */
package info.jalnoria.aries.fragment.myhouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class MyHouseListFragment_ViewBinding<T extends MyHouseListFragment> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    @UiThread
    public MyHouseListFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent or the view has
        // another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.myhouse_lv, "field 'mListView'", ListView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the proxy reports the call as supported, unbind returns before clearing anything,
        // so both views stay set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        if (target != null) {
            target.mListView = null;
            target.mLoading = null;
            this.target = null;
            return;
        }
        // Reached only when an earlier unbind already nulled the target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
