/*
 * Connects the owner-zone screen's views to its activity. The constructor looks up the title text
 * view and three clickable views in the given root view, stores the title on the target, and sends
 * every click to target.onClick with the clicked view. unbind undoes all of this and may run only
 * once.
 */
package info.jalnoria.aries.activity.ownerzone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.jalnoria.aries.R;

public class OwnerZoneActivity_ViewBinding<T extends OwnerZoneActivity> implements Unbinder {
  protected T target;

  private View viewTrustOwner;

  private View viewGoback;

  private View viewInviteVisitor;

  @UiThread
  public OwnerZoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id or the view is not a TextView; the quoted text
    // only labels the error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_btn_ownerzone_trustOwner, "method 'onClick'");
    viewTrustOwner = view;
    // All three views share one target.onClick, so the activity must use the view it receives to
    // tell them apart. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    viewGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_ownerzone_inviteVisitor, "method 'onClick'");
    viewInviteVisitor = view;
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
    // target is nulled at the end of the first unbind, so a second call fails here and never
    // reaches the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    // Each listener holds the target it captured, so clearing it leaves the views with no
    // reference to the activity.
    viewTrustOwner.setOnClickListener(null);
    viewTrustOwner = null;
    viewGoback.setOnClickListener(null);
    viewGoback = null;
    viewInviteVisitor.setOnClickListener(null);
    viewInviteVisitor = null;

    this.target = null;
  }
}
