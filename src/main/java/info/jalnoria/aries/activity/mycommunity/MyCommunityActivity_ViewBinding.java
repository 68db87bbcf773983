/*
 * Binds MyCommunityActivity's annotated fields to views found in a source view, and routes clicks
 * on the back area of the header to the activity's onClick. The constructor fills mTitle, goback
 * and mGridView. unbind clears these fields, detaches the click listener, and may run only once
 * per binder.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class MyCommunityActivity_ViewBinding<T extends MyCommunityActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Kept so unbind can remove the click listener installed on this view.
   */
  private View gobackClickView;

  @UiThread
  public MyCommunityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    View view;
    // A required lookup throws if the id is absent from source, so a layout that lacks any of
    // these ids fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'goback' and method 'onClick'");
    target.goback = Utils.castView(view, R.id.id_include_head_goback, "field 'goback'", RelativeLayout.class);
    gobackClickView = view;
    // The debouncing listener ignores a fast repeat tap before forwarding the click to
    // target.onClick, so a quick double tap does not call finish a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1200, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.community_gridView, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1199, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.goback = null;
    target.mGridView = null;

    // Removing the listener drops the anonymous listener's hold on target, so this view no longer
    // keeps the activity reachable.
    gobackClickView.setOnClickListener(null);
    gobackClickView = null;

    this.target = null;
  }
}
