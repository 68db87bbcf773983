/*
 * Binds a MyPostActivity to its header: it looks up the title TextView into the activity's mTitle
 * field and routes clicks on the back button to onBack. The back button is kept in a private field
 * so unbind can detach its listener. The constructor must run first, and unbind then clears both
 * links and may run only once.
 */
package info.jalnoria.aries.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class MyPostActivity_ViewBinding<T extends MyPostActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  private View view2131296944;

  @UiThread
  public MyPostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout change fails here instead of later in the activity.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onBack'");
    view2131296944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 181, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // When a Robust patch set in changeQuickRedirect handles this call, isSupported is true and
    // the original body is skipped.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 180, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitle = null;

    view2131296944.setOnClickListener(null);
    view2131296944 = null;

    this.target = null;
  }
}
