/*
 * Binds the views of the repair-note detail screen into fields of the target activity and wires
 * two clickable views, the header back view and the floating phone image, to the target's onClick.
 * The constructor looks up each view by id in source and assigns it straight into the target.
 * unbind reverses this: it nulls every bound field, detaches both click listeners and drops
 * target. The two fields named by resource number hold the clickable views only so that unbind can
 * remove their listeners.
 */
package info.jalnoria.aries.activity.repair;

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

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.MyGridView;

/**
 * Generic over T, so one binding serves RepairNoteDetilActivity and any subclass, and writes into
 * the target's fields directly.
 */
public class RepairNoteDetilActivity_ViewBinding<T extends RepairNoteDetilActivity> implements Unbinder {
  /**
   * Static hook read by each PatchProxy.proxy call in this class; when the proxy reports a call as
   * supported, the method returns before its own body runs.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set in the constructor and cleared at the end of unbind; a null here is how unbind detects
   * that it has already run.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the back view's click listener.
   */
  private View view2131296944;

  /**
   * Kept only so unbind can remove the phone view's click listener.
   */
  private View view2131297592;

  @UiThread
  public RepairNoteDetilActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is of another
    // type; the quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    // Fetched as a plain View first because it is both a field and a click source; castView then
    // types it for the field.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'idIncludeHeadGoback' and method 'onClick'");
    target.idIncludeHeadGoback = Utils.castView(view, R.id.id_include_head_goback, "field 'idIncludeHeadGoback'", RelativeLayout.class);
    view2131296944 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables, so rapid
    // taps reach doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0)
      {
        // The anonymous listener has its own changeQuickRedirect, so it can be patched separately
        // from the binding.
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2016, new Class[]{View.class}, Void.TYPE).isSupported)
          return;

        // Both clickable views call the same target.onClick, which tells them apart by the view it
        // receives.
        target.onClick(p0);
      }
    });
    target.mProgressBg = Utils.findRequiredViewAsType(source, R.id.repair_progress_bg, "field 'mProgressBg'", ImageView.class);
    target.mRepairNum = Utils.findRequiredViewAsType(source, R.id.repair_num, "field 'mRepairNum'", TextView.class);
    target.mRepairPlace = Utils.findRequiredViewAsType(source, R.id.repair_place, "field 'mRepairPlace'", TextView.class);
    target.mRepairCompany = Utils.findRequiredViewAsType(source, R.id.repair_company, "field 'mRepairCompany'", TextView.class);
    target.mRepairAppointtime = Utils.findRequiredViewAsType(source, R.id.repair_appointtime, "field 'mRepairAppointtime'", TextView.class);
    target.mRepairOrdertime = Utils.findRequiredViewAsType(source, R.id.repair_ordertime, "field 'mRepairOrdertime'", TextView.class);
    target.mRepairSexAndName = Utils.findRequiredViewAsType(source, R.id.repair_sexAndName, "field 'mRepairSexAndName'", TextView.class);
    target.mRepairAddress = Utils.findRequiredViewAsType(source, R.id.repair_address, "field 'mRepairAddress'", TextView.class);
    target.mRepairPhoneNum = Utils.findRequiredViewAsType(source, R.id.repair_phoneNum, "field 'mRepairPhoneNum'", TextView.class);
    target.mGvAddPic = Utils.findRequiredViewAsType(source, R.id.gv_add_pic, "field 'mGvAddPic'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.repair_float_phone, "field 'mFloatPhone' and method 'onClick'");
    target.mFloatPhone = Utils.castView(view, R.id.repair_float_phone, "field 'mFloatPhone'", ImageView.class);
    view2131297592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0)
      {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2017, new Class[]{View.class}, Void.TYPE).isSupported)
          return;

        target.onClick(p0);
      }
    });
    target.mPdTv1 = Utils.findRequiredViewAsType(source, R.id.repair_pd_tv1, "field 'mPdTv1'", TextView.class);
    target.mPdTv2 = Utils.findRequiredViewAsType(source, R.id.repair_pd_tv2, "field 'mPdTv2'", TextView.class);
    target.mPdTv3 = Utils.findRequiredViewAsType(source, R.id.repair_pd_tv3, "field 'mPdTv3'", TextView.class);
    target.mFeedBackTv = Utils.findRequiredViewAsType(source, R.id.repair_feedback, "field 'mFeedBackTv'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.repair_content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A patched unbind returns here without clearing anything.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2015, new Class[0], Void.TYPE).isSupported)
      return;

    T target = this.target;
    // A second unbind fails here instead of writing into a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.idIncludeHeadGoback = null;
    target.mProgressBg = null;
    target.mRepairNum = null;
    target.mRepairPlace = null;
    target.mRepairCompany = null;
    target.mRepairAppointtime = null;
    target.mRepairOrdertime = null;
    target.mRepairSexAndName = null;
    target.mRepairAddress = null;
    target.mRepairPhoneNum = null;
    target.mGvAddPic = null;
    target.mFloatPhone = null;
    target.mPdTv1 = null;
    target.mPdTv2 = null;
    target.mPdTv3 = null;
    target.mFeedBackTv = null;
    target.mContent = null;

    // The listeners are removed because the anonymous classes capture target and would otherwise
    // keep it reachable from the views.
    view2131296944.setOnClickListener(null);
    view2131296944 = null;
    view2131297592.setOnClickListener(null);
    view2131297592 = null;

    // Cleared last, so the check above rejects any later call.
    this.target = null;
  }
}
