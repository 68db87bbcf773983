/*
 * Binds a SelectCompanyActivity's views and back-button handler from an inflated layout, then
 * releases them. The constructor looks up five required views by id into the target's fields and
 * gives the go-back view a click listener that forwards to target.onClick; unbind nulls those
 * fields and detaches the listener. Both methods first ask PatchProxy whether a loaded patch
 * handles the call, and return early if it does.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class SelectCompanyActivity_ViewBinding<T extends SelectCompanyActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  /**
   * Kept so unbind can remove the listener set in the constructor.
   */
  private View view2131296686;

  @UiThread
  public SelectCompanyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.company_title, "field 'mTitle'", TextView.class);
    target.mTriangle = Utils.findRequiredViewAsType(source, R.id.img_triangle, "field 'mTriangle'", ImageView.class);
    target.mSpinnerTv = Utils.findRequiredViewAsType(source, R.id.spinner_tv, "field 'mSpinnerTv'", TextView.class);
    target.mPtrl = Utils.findRequiredViewAsType(source, R.id.company_ptrl, "field 'mPtrl'", ListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.company_goback, "method 'onClick'");
    view2131296686 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View clicked) {
        // Hot-patch hook: a loaded patch may replace this method
        if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 1679,
            new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1678, new Class[0], void.class).isSupported) {
      return;
    }
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mTriangle = null;
    target.mSpinnerTv = null;
    target.mPtrl = null;
    target.mLoading = null;

    // Detaching the listener drops the anonymous class's captured reference to target.
    view2131296686.setOnClickListener(null);
    view2131296686 = null;

    // Cleared last so the null check above detects a repeated unbind.
    this.target = null;
  }
}
