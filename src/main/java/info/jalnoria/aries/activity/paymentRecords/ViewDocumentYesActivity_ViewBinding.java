/*
 * Connects ViewDocumentYesActivity's view fields to the views of an inflated layout and wires its
 * back button to the activity's onClick. The constructor looks up each required view by id and
 * writes it into the target's fields. unbind reverses every assignment and removes the listener.
 * Construction must come first, and unbind may run only once, because it throws once target has
 * been cleared.
 */
package info.jalnoria.aries.activity.paymentRecords;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class ViewDocumentYesActivity_ViewBinding<T extends ViewDocumentYesActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    /**
     * Back-button view kept only so unbind can detach its listener; it is not stored on the
     * target.
     */
    private View view2131296944;

    @UiThread
    public ViewDocumentYesActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException quoting the description string if the id is
        // absent from source or the view has another type, so a layout missing any of these views
        // fails here rather than with a later NullPointerException.
        target.mBillNumTv = Utils.findRequiredViewAsType(source, R.id.bill_num_tv, "field 'mBillNumTv'", TextView.class);
        target.mPayCategoryTv = Utils.findRequiredViewAsType(source, R.id.pay_category_tv, "field 'mPayCategoryTv'", TextView.class);
        target.mPayMoney2Tv = Utils.findRequiredViewAsType(source, R.id.pay_money2_tv, "field 'mPayMoney2Tv'", TextView.class);
        target.mPayDetilTv = Utils.findRequiredViewAsType(source, R.id.pay_detil_tv, "field 'mPayDetilTv'", TextView.class);
        target.mBillDateTv = Utils.findRequiredViewAsType(source, R.id.bill_date_tv, "field 'mBillDateTv'", TextView.class);
        target.mPayTypeTv = Utils.findRequiredViewAsType(source, R.id.pay_type_tv, "field 'mPayTypeTv'", TextView.class);
        target.mPayDateTv = Utils.findRequiredViewAsType(source, R.id.pay_date_tv, "field 'mPayDateTv'", TextView.class);
        target.mCollectionImg = Utils.findRequiredViewAsType(source, R.id.collection_img, "field 'mCollectionImg'", ImageView.class);
        target.mAuditDate = Utils.findRequiredViewAsType(source, R.id.audit_date, "field 'mAuditDate'", TextView.class);
        target.mAuditorTv = Utils.findRequiredViewAsType(source, R.id.auditor_tv, "field 'mAuditorTv'", TextView.class);
        target.mAuditView = Utils.findRequiredViewAsType(source, R.id.audit_view, "field 'mAuditView'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);

        target.tvCheckInvoiceInfo = Utils.findRequiredViewAsType(source, R.id.tv_check_invoice_info, "field 'tvCheckInvoiceInfo'", TextView.class);
        target.img_invoice_opened = Utils.findRequiredViewAsType(source, R.id.img_invoice_opened, "field 'img_invoice_opened'", ImageView.class);

        view2131296944 = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
        // The debouncing listener ignores a second click that lands before the main thread
        // re-enables clicks, so a fast double tap reaches onClick once.
        view2131296944.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // If a hot patch installed through changeQuickRedirect reports that it handled
                // this call, the body is skipped; otherwise the clicked view is forwarded to the
                // activity.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1753, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1752, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        T target = this.target;
        // A second unbind finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBillNumTv = null;
        target.mPayCategoryTv = null;
        target.mPayMoney2Tv = null;
        target.mPayDetilTv = null;
        target.mBillDateTv = null;
        target.mPayTypeTv = null;
        target.mPayDateTv = null;
        target.mCollectionImg = null;
        target.mAuditDate = null;
        target.mAuditorTv = null;
        target.mAuditView = null;
        target.mTitle = null;
        target.mLoading = null;
        target.tvCheckInvoiceInfo = null;
        target.img_invoice_opened = null;

        // The anonymous listener holds the constructor's target directly, not this.target, so only
        // removing it stops later clicks from reaching the activity.
        view2131296944.setOnClickListener(null);
        view2131296944 = null;

        this.target = null;
    }
}
