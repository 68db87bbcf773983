/*
 * Connects the contact-editing screen to its activity. The constructor stores two EditText fields,
 * an empty-state text, a TagFlowLayout and the title on the target. It then gives four views
 * (back, image frame, delete and commit) one shared click route into target.onClick. unbind nulls
 * the five fields, removes the four listeners and forgets the target, so it may run only once.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.flowlayout.TagFlowLayout;

public class EditContactsActivity_ViewBinding<T extends EditContactsActivity> implements Unbinder {
  protected T target;

  private View viewGoback;

  private View viewFrameImg;

  private View viewDelete;

  private View viewCommit;

  @UiThread
  public EditContactsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Name and phone lookups throw unless the views are EditText, not plain TextView.
    target.mName = Utils.findRequiredViewAsType(source, R.id.id_tv_editVisitorInfo_name, "field 'mName'", EditText.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.id_tv_editVisitorInfo_tel, "field 'mTel'", EditText.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.id_tv_empty, "field 'mEmptyTv'", TextView.class);
    // The flow layout must be the app's own TagFlowLayout; any other view type under this id makes
    // the cast check throw.
    target.mFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowlayout'", TagFlowLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    // Back, image frame, delete and commit all call the same target.onClick, so the activity picks
    // the action from the view it receives.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    viewGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_frame_img, "method 'onClick'");
    viewFrameImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_delete, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_commit, "method 'onClick'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind, since target is nulled last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity keeps no references to the views, even if it outlives them.
    target.mName = null;
    target.mTel = null;
    target.mEmptyTv = null;
    target.mFlowlayout = null;
    target.mTitle = null;

    // Removing listeners releases the captured target from each of the four views.
    viewGoback.setOnClickListener(null);
    viewGoback = null;
    viewFrameImg.setOnClickListener(null);
    viewFrameImg = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;

    this.target = null;
  }
}
