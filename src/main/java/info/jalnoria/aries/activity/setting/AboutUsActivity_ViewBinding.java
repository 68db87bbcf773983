/*
 * Binds AboutUsActivity's title and about text views into its fields, sends clicks on the back
 * view to its no-argument onClick, and clears all of these again in unbind. The lookups run once,
 * in the constructor, on the UI thread; unbind detaches the listener, nulls the fields, and may be
 * called only once.
 */
package info.jalnoria.aries.activity.setting;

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

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  private View goBackView;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.head_title = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'head_title'", TextView.class);
    target.about_1 = Utils.findRequiredViewAsType(source, R.id.about_1, "field 'about_1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    goBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,2060,new Class[]{View.class},Void.TYPE).isSupported) {
          return;
        }

        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // When a patch reports the call as supported, it has replaced this body, so nothing below
    // runs.
    if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,2059,new Class[0],Void.TYPE).isSupported) {
      return;
    }

    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_title = null;
    target.about_1 = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
