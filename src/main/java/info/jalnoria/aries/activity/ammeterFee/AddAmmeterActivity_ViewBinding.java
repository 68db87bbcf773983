/*
 * Binds an AddAmmeterActivity to its inflated layout. The constructor finds the title, the scan
 * and attach rows and the back button in source, writes them into the activity's fields, and sends
 * clicks on the three clickable views to the activity's one onClick. unbind reverses this and may
 * run only once. Each method first offers its call to PatchProxy, and a supported patch replaces
 * the whole body.
 */
package info.jalnoria.aries.activity.ammeterFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class AddAmmeterActivity_ViewBinding<T extends AddAmmeterActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener. The other two view fields exist for the
   * same reason.
   */
  private View view2131296390;

  private View view2131296389;

  private View view2131296944;

  @UiThread
  public AddAmmeterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    // findRequiredView throws an exception that names this description if the layout lacks the
    // view, so a missing row fails at bind time and not later as a null field.
    view = Utils.findRequiredView(source, R.id.add_ammeter_scan, "field 'mScanLL' and method 'onClick'");
    target.mScanLL = Utils.castView(view, R.id.add_ammeter_scan, "field 'mScanLL'", LinearLayout.class);
    view2131296390 = view;
    // The debouncing listener ignores a click that arrives before its posted re-enable runs, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 223, new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        // All three listeners call the same onClick, so the passed view v is the only sign of
        // which one fired.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_ammeter_attach, "field 'mAttachLL' and method 'onClick'");
    target.mAttachLL = Utils.castView(view, R.id.add_ammeter_attach, "field 'mAttachLL'", LinearLayout.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 224, new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    view2131296944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 225, new Class[]{View.class}, void.class).isSupported) {
          return;
        }
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 222, new Class[0], void.class).isSupported) {
          return;
      }
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mScanLL = null;
    target.mAttachLL = null;

    // Removing the listeners drops the anonymous classes that captured target, so the views stop
    // keeping the activity reachable.
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296944.setOnClickListener(null);
    view2131296944 = null;
    this.target = null;
  }
}
