/*
 * Connects the coming-soon screen's title and back view to its activity. A click on the back view
 * calls the no-argument target.onclick, so the activity is not told which view was pressed. unbind
 * clears both and may run only once.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.jalnoria.aries.R;

public class ComingSoonActivity_ViewBinding<T extends ComingSoonActivity> implements Unbinder {
  protected T target;

  private View viewGoback;

  @UiThread
  public ComingSoonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onclick'");
    viewGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    viewGoback.setOnClickListener(null);
    viewGoback = null;

    this.target = null;
  }
}
