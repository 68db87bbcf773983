/*
 * Binds the views of a RepairActivity layout to the activity's fields, sends clicks on four of
 * them to its onClick method, and undoes all of this in unbind. The constructor looks up each view
 * by resource id inside source and stores it on target. For each clickable view it also keeps its
 * own reference, so that unbind can detach the listener later. The click handlers and unbind first
 * offer the call to PatchProxy through changeQuickRedirect, and they skip their own body when it
 * is taken. unbind works only once after construction; a second call throws.
 */
package info.jalnoria.aries.activity.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class RepairActivity_ViewBinding<T extends RepairActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;
  public static ChangeQuickRedirect changeQuickRedirect;
  private View mRightView;

  private View mTab1View;

  private View mTab2View;

  /**
   * Nothing on target holds the view bound at include_head_userinfo_goback, so this reference is
   * the only way unbind can reach it to remove its listener.
   */
  private View mGobackView;

  @UiThread
  public RepairActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string only names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    mRightView = view;
    // DebouncingOnClickListener forwards a click to doClick and drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        // If PatchProxy reports a patch for this handler, the clicked view is passed to it and
        // target.onClick is never reached; both calls must carry the same constant.
        if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1960, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 1960, new Class[]{View.class}, Void.TYPE);
          return;
        }
        // All four clickable views call this same onClick, so the activity has to tell them apart
        // by p0, the clicked view.
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    target.mFrameLt = Utils.findRequiredViewAsType(source, R.id.repair_framelayout, "field 'mFrameLt'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.repair_tab1, "field 'mTab1' and method 'onClick'");
    target.mTab1 = Utils.castView(view, R.id.repair_tab1, "field 'mTab1'", RelativeLayout.class);
    mTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1961, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 1961, new Class[]{View.class}, Void.TYPE);
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repair_tab2, "field 'mTab2' and method 'onClick'");
    target.mTab2 = Utils.castView(view, R.id.repair_tab2, "field 'mTab2'", RelativeLayout.class);
    mTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1962, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 1962, new Class[]{View.class}, Void.TYPE);
          return;
        }
        target.onClick(p0);
      }
    });
    target.mPrivate = Utils.findRequiredViewAsType(source, R.id.repair_tab1_tv, "field 'mPrivate'", TextView.class);
    target.mPublic = Utils.findRequiredViewAsType(source, R.id.repair_tab2_tv, "field 'mPublic'", TextView.class);
    target.mLine1 = Utils.findRequiredView(source, R.id.repair_tabLine1, "field 'mLine1'");
    target.mLine2 = Utils.findRequiredView(source, R.id.repair_tabLine2, "field 'mLine2'");
    // Only a listener is attached here; no field on target receives this view.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
    mGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1963, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 1963, new Class[]{View.class}, Void.TYPE);
          return;
        }
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // When the patch check succeeds, nothing below runs, so the fields and listeners stay bound.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1959, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1959, new Class[0], Void.TYPE);
      return;
    }
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the activity from holding on to its views after unbinding.
    target.mRight = null;
    target.mTitle = null;
    target.mFrameLt = null;
    target.mTab1 = null;
    target.mTab2 = null;
    target.mPrivate = null;
    target.mPublic = null;
    target.mLine1 = null;
    target.mLine2 = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture target and would otherwise stay attached to the views.
    mRightView.setOnClickListener(null);
    mRightView = null;
    mTab1View.setOnClickListener(null);
    mTab1View = null;
    mTab2View.setOnClickListener(null);
    mTab2View = null;
    mGobackView.setOnClickListener(null);
    mGobackView = null;

    // Cleared last, so the null check above fires on any later call.
    this.target = null;
  }
}
