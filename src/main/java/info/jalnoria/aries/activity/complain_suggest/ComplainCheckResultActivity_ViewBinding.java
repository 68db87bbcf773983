/*
 * Connects ComplainCheckResultActivity to its layout. The constructor looks up the title, content
 * and date views by id, stores them in the activity's fields, and hooks the header back button to
 * the activity's onClick through a debouncing listener. unbind reverses this and may run once
 * only, because it clears target and throws on a second call.
 */
package info.jalnoria.aries.activity.complain_suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.jalnoria.aries.R;

public class ComplainCheckResultActivity_ViewBinding<T extends ComplainCheckResultActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back button so that unbind can detach the listener set on it.
   */
  private View view2131296944;

  @UiThread
  public ComplainCheckResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView, naming the field in its message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.checkResult_content, "field 'mContent'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.checkResult_date, "field 'mDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    view2131296944 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mContent = null;
    target.mDate = null;

    // The listener is removed before the reference is dropped, so the view no longer keeps the
    // activity reachable through it.
    view2131296944.setOnClickListener(null);
    view2131296944 = null;

    this.target = null;
  }
}
