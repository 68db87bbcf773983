/*
 * Looks up the views of a FinishedOnlineActivity layout by resource id, stores them in the
 * activity's fields, and sends clicks on the header's go-back view to the activity's back method.
 * unbind nulls those same fields and removes the click listener. Every binding must be undone at
 * most once, because unbind clears target and a second call throws. The constructor's click
 * handler and unbind each first ask Robust's PatchProxy whether a patch handles the call, and
 * return at once if it does.
 */
package info.jalnoria.aries.activity.carFee;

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

import info.jalnoria.aries.R;

public class FinishedOnlineActivity_ViewBinding<T extends FinishedOnlineActivity> implements Unbinder {
  /**
   * Static patch hook that unbind passes to PatchProxy.proxy; the click listener uses its own
   * field instead.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set to null by unbind, so null here means the bindings are already cleared.
   */
  protected T target;

  /**
   * Holds the go-back view so unbind can detach the listener set on it.
   */
  private View view2131296944;

  @UiThread
  public FinishedOnlineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_orderNum_online, "field 'mOrderNum'", TextView.class);
    target.mMonths = Utils.findRequiredViewAsType(source, R.id.tv_months_online, "field 'mMonths'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount_online, "field 'mAmount'", TextView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark_online, "field 'mRemark'", TextView.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderStatus_online, "field 'mOrderStatus'", TextView.class);
    target.imgAlipay = Utils.findRequiredViewAsType(source, R.id.img_alipay, "field 'imgAlipay'", ImageView.class);
    target.imgWxpay = Utils.findRequiredViewAsType(source, R.id.img_wxpay, "field 'imgWxpay'", ImageView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tvPayTime, "field 'tvPayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'back'");
    view2131296944 = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled, so
    // back is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Patch hook for this listener alone, separate from the class-wide static one.
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 459, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        // target is the constructor's final parameter captured by the listener, not this.target,
        // so the call does not depend on unbind's clearing.
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 458, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach the go-back view field after it
    // was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mOrderNum = null;
    target.mMonths = null;
    target.mAmount = null;
    target.mRemark = null;
    target.mOrderStatus = null;
    target.imgAlipay = null;
    target.imgWxpay = null;
    target.tvPayTime = null;

    // The listener captures the activity, so it is removed before the view reference is dropped.
    view2131296944.setOnClickListener(null);
    view2131296944 = null;

    this.target = null;
  }
}
