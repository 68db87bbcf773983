/*
 * Connects NeedPayBillsActivity's view fields to views found in a given source view and sends
 * clicks on four views to the activity's onClick. The constructor looks up each view by id, stores
 * the target and keeps each clickable view in a field. unbind clears the target's view fields,
 * detaches those click listeners and drops the target; it may be called only once.
 */
package info.jalnoria.aries.activity.propertyPay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.ScrollListView;

public class NeedPayBillsActivity_ViewBinding<T extends NeedPayBillsActivity> implements Unbinder {
    /**
     * Hot-patch hook for this class: each method returns early when PatchProxy reports the call as
     * supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View view2131297670;

  private View view2131297398;

  private View view2131296944;

  private View view2131297397;

  @UiThread
  public NeedPayBillsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent from the
    // source or the view has another type.
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
    target.mAllPayLL = Utils.findRequiredViewAsType(source, R.id.needPay_allPay_ll, "field 'mAllPayLL'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.needPay_listView, "field 'mListView'", ScrollListView.class);
    // The selectAll view is both the mSelectAllImg field and a click source, so it is looked up
    // once, cast, and given a listener.
    view = Utils.findRequiredView(source, R.id.selectAll, "field 'mSelectAllImg' and method 'onClick'");
    target.mSelectAllImg = Utils.castView(view, R.id.selectAll, "field 'mSelectAllImg'", ImageView.class);
    view2131297670 = view;
    // DebouncingOnClickListener filters taps that arrive in quick succession before forwarding to
    // target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1866, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        target.onClick(p0);
      }
    });
    target.mAllPay = Utils.findRequiredViewAsType(source, R.id.needPay_allPay, "field 'mAllPay'", TextView.class);
    // needPay_selectAll, id_include_head_goback and needPay_payLl are bound only for clicks; the
    // activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.needPay_selectAll, "method 'onClick'");
    view2131297398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1867, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    view2131296944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1868, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.needPay_payLl, "method 'onClick'");
    view2131297397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1869, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1865, new Class[0], Void.TYPE).isSupported) {
        return;
    }
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoading = null;
    target.mAllPayLL = null;
    target.mTitle = null;
    target.mListView = null;
    target.mSelectAllImg = null;
    target.mAllPay = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the released activity.
    view2131297670.setOnClickListener(null);
    view2131297670 = null;
    view2131297398.setOnClickListener(null);
    view2131297398 = null;
    view2131296944.setOnClickListener(null);
    view2131296944 = null;
    view2131297397.setOnClickListener(null);
    view2131297397 = null;

    this.target = null;
  }
}
