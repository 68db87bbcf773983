/*
 * Binds the payment records layout to PaymentRecordsActivity: the title, list and loading layout
 * go into the target's fields, and the go-back view forwards debounced clicks to target.onClick.
 * unbind clears those fields, removes the listener and drops the target, so it can run once; a
 * second call throws IllegalStateException.
 */
package info.jalnoria.aries.activity.paymentRecords;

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
 * T may be PaymentRecordsActivity or a subclass; target is held only between construction and
 * unbind.
 */
public class PaymentRecordsActivity_ViewBinding<T extends PaymentRecordsActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected T target;

    /**
     * The go-back view has no field on the target, so this reference is what lets unbind detach
     * its listener.
     */
    private View mGobackView;

    @UiThread
    public PaymentRecordsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.head_title = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'head_title'", TextView.class);
        target.paymentRecords_lv = Utils.findRequiredViewAsType(source, R.id.paymentRecords_lv, "field 'paymentRecords_lv'", ListView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
        // Utils.findRequiredView throws if the layout has no view with this id, naming onClick in
        // the message.
        view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        mGobackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1742, new Class[] {View.class}, Void.TYPE).isSupported){
                    return;
                }
                // The activity's onClick finishes the screen when it sees the go-back id.
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1741, new Class[0], Void.TYPE).isSupported){
            return;
        }
        T target = this.target;
        // Because target is nulled at the end, any second unbind fails here instead of touching
        // the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.head_title = null;
        target.paymentRecords_lv = null;
        target.mLoadingLayout = null;

        // The listener captures target, so removing it stops clicks reaching an unbound activity.
        mGobackView.setOnClickListener(null);
        mGobackView = null;

        this.target = null;
    }
}
