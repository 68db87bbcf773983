/*
 * Binds the views of OtherPaymentDetilActivity from its layout. The constructor fills the
 * activity's title and pinned-section list fields and routes clicks on the back header view to the
 * activity's onClick. unbind reverses each of these steps and works only once per binding.
 */
package info.jalnoria.aries.activity.mybills;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.PinnedSectionListView;

public class OtherPaymentDetilActivity_ViewBinding<T extends OtherPaymentDetilActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Kept only so unbind can detach the click listener, because the activity has no field for this
   * view.
   */
  private View goBackView;

  @UiThread
  public OtherPaymentDetilActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mSListView = Utils.findRequiredViewAsType(source, R.id.other_payment_detil_sListView, "field 'mSListView'", PinnedSectionListView.class);
    goBackView = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    goBackView.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View clickedView) {
        // When a loaded Robust patch reports isSupported, the patched body has handled the call,
        // so the forwarding below is skipped; the same guard opens every method here.
        if(PatchProxy.proxy(new Object[]{clickedView},this,changeQuickRedirect,false,1145,new Class[]{View.class},Void.TYPE).isSupported)return;
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1144,new Class[0],Void.TYPE).isSupported)return;
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mSListView = null;

    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
