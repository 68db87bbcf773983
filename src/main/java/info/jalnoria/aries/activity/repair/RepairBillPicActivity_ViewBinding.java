/*
 * Binds the title, loading layout and photo view of a RepairBillPicActivity layout to the
 * activity's fields, and sends clicks on the id_include_head_goback view to its goback method.
 * unbind reverses this once: it clears the fields, removes the listener and nulls target, so a
 * repeated call throws. The click handler and unbind both offer the call to PatchProxy first and
 * skip their own body when it is taken.
 */
package info.jalnoria.aries.activity.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

import uk.co.senab.photoview.PhotoView;

public class RepairBillPicActivity_ViewBinding<T extends RepairBillPicActivity> implements Unbinder {
  protected T target;
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Target has no field for the click view, so unbind needs this reference to remove the listener.
   */
  private View mGobackView;

  @UiThread
  public RepairBillPicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given class.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
    target.mPhotoview = Utils.findRequiredViewAsType(source, R.id.photoview, "field 'mPhotoview'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'goback'");
    mGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        // A registered patch receives the click instead, and goback is not called.
        if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1973, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 1973, new Class[]{View.class}, Void.TYPE);
          return;
        }
        target.goback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1972, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1972, new Class[0], Void.TYPE);
      return;
    }
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mLoading = null;
    target.mPhotoview = null;

    // The listener captures target, so it is detached before the reference is dropped.
    mGobackView.setOnClickListener(null);
    mGobackView = null;

    this.target = null;
  }
}
