/*
 * Binds the views of a RepairEvaluateActivity layout into its fields and sends two clicks to its
 * onClick, then undoes both in unbind. The constructor looks up each required view in source and
 * fails at once if one is missing. It keeps the two clickable views so that unbind can detach
 * their listeners later. unbind may run only once: a second call throws, because target has
 * already been cleared.
 */
package info.jalnoria.aries.activity.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.StarView;

public class RepairEvaluateActivity_ViewBinding<T extends RepairEvaluateActivity> implements Unbinder {
  /**
   * Each PatchProxy.proxy call checks this field; when that call reports the method as supported,
   * the method returns before its own body runs.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  /**
   * Kept only so that unbind can remove the listener set here, since this view has no field on
   * target.
   */
  private View headGobackView;

  private View submitView;

  @UiThread
  public RepairEvaluateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.head_title = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'head_title'", TextView.class);
    target.repair_place = Utils.findRequiredViewAsType(source, R.id.repair_place_tv, "field 'repair_place'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.repair_evaluate_et, "field 'mEditText'", EditText.class);
    target.input_tv = Utils.findRequiredViewAsType(source, R.id.repair_evaluate_input, "field 'input_tv'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.repair_eval_name_tv, "field 'mName'", TextView.class);
    target.mShowRatingBar = Utils.findRequiredViewAsType(source, R.id.repair_rating, "field 'mShowRatingBar'", StarView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'mRatingBar'", RatingBar.class);
    target.mCompany = Utils.findRequiredViewAsType(source, R.id.repair_eval_company_tv, "field 'mCompany'", TextView.class);
    target.mStaffNo = Utils.findRequiredViewAsType(source, R.id.repair_eval_jobNum_tv, "field 'mStaffNo'", TextView.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.repair_eval_tel_tv, "field 'mPhoneNum'", TextView.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.repair_eval_headImg, "field 'mHeadImg'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // This view is looked up only for its click, so the failure message names the method rather
    // than a field.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    headGobackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2001, new Class[]{View.class}, void.class).isSupported) return;
        // Both listeners forward to the same target.onClick, which must tell the back and submit
        // clicks apart by v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repair_eval_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2002, new Class[]{View.class}, void.class).isSupported) return;
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2000, new Class[0], void.class).isSupported) return;
    T target = this.target;
    // A null target means unbind already ran, so this check is what catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head_title = null;
    target.repair_place = null;
    target.mEditText = null;
    target.input_tv = null;
    target.mName = null;
    target.mShowRatingBar = null;
    target.mRatingBar = null;
    target.mCompany = null;
    target.mStaffNo = null;
    target.mPhoneNum = null;
    target.mHeadImg = null;
    target.mRecyclerView = null;

    // Listeners are removed before the view references are dropped, so a late click cannot reach a
    // target whose fields are now null.
    headGobackView.setOnClickListener(null);
    headGobackView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
