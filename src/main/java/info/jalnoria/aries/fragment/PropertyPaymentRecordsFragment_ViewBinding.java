/*
 * Looks up PropertyPaymentRecordsFragment's loading layout and payment list in the inflated view
 * and assigns them to the fragment. unbind later nulls both fields and drops the target reference.
 */
package info.jalnoria.aries.fragment;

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

public class PropertyPaymentRecordsFragment_ViewBinding<T extends PropertyPaymentRecordsFragment> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    @UiThread
    public PropertyPaymentRecordsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // type differs.
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.paymentRecords_lv = Utils.findRequiredViewAsType(source, R.id.paymentRecords_lv, "field 'paymentRecords_lv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3199, new Class[0], Void.TYPE).isSupported)
            return;
        T target = this.target;
        // Calling unbind twice throws, since target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoadingLayout = null;
        target.paymentRecords_lv = null;

        this.target = null;
    }
}
