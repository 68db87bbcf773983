/*
 * Binds the title text, right button, back button, list view and loading layout of a
 * DeliveryAddressActivity layout into the activity's fields, and sends clicks on the right and
 * back header controls to the activity's onClick. The constructor does all lookups and listener
 * setup. unbind reverses this and may run only once per binding. Each method first hands the call
 * to PatchProxy and skips its own body when the result reports isSupported.
 */
package info.jalnoria.aries.activity.deliveryAddress;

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

public class DeliveryAddressActivity_ViewBinding<T extends DeliveryAddressActivity> implements Unbinder {
  /**
   * A single static hook, shared by all instances, that is passed to every PatchProxy.proxy call
   * here.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  /**
   * Kept so unbind can detach the click listener from the right header view.
   */
  private View view2131297074;

  /**
   * Kept so unbind can detach the click listener from the back header view.
   */
  private View view2131297073;

  @UiThread
  public DeliveryAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, naming the quoted field, if the id is missing or the view has a
    // different type.
    target.include_head_userinfo_title = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'include_head_userinfo_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'include_head_userinfo_right' and method 'onClick'");
    target.include_head_userinfo_right = Utils.castView(view, R.id.include_head_userinfo_right, "field 'include_head_userinfo_right'", TextView.class);
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // When the patch proxy reports support, the click is not forwarded to the activity.
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 665, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "field 'include_head_userinfo_goback' and method 'onClick'");
    target.include_head_userinfo_goback = Utils.castView(view, R.id.include_head_userinfo_goback, "field 'include_head_userinfo_goback'", RelativeLayout.class);
    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 666, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    target.deliveryAddress_lv = Utils.findRequiredViewAsType(source, R.id.deliveryAddress_lv, "field 'deliveryAddress_lv'", ListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 664, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // The first call ends by nulling target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.include_head_userinfo_title = null;
    target.include_head_userinfo_right = null;
    target.include_head_userinfo_goback = null;
    target.deliveryAddress_lv = null;
    target.mLoading = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the target.
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;

    this.target = null;
  }
}
