/*
 * Binds SmartCardIndexActivity's list and title fields from a root view and sends back-button
 * clicks to target.onclick(). unbind nulls both fields, removes the listener and clears the
 * target. The back-button view is kept so that unbind can reach it, and a second unbind throws.
 */
package info.jalnoria.aries.activity.smartcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class SmartCardIndexActivity_ViewBinding<T extends SmartCardIndexActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  private View goBackView;

  @UiThread
  public SmartCardIndexActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
      // Each required lookup throws if the id is missing or the view has the wrong type; the
      // description string names the field in that error.
      target.lv = Utils.findRequiredViewAsType(source, R.id.lv_smartcard, "field 'lv'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onclick'");
    goBackView = view;
    // The debouncing listener ignores clicks until the main thread runs its next queued task, so a
    // fast double tap finishes the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          // The clicked view is passed only to the patch check; onclick takes no argument.
          if(PatchProxy.proxy(new Object[]{p0},this, changeQuickRedirect, false, 2163, new Class[]{View.class},Void.TYPE).isSupported){
              return;
          }
        target.onclick();
      }
    });
  }
  @Override
  @CallSuper
  public void unbind() {
      if(PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 2162, new Class[]{},Void.TYPE).isSupported){
          return;
      }
    T target = this.target;
    // Fails if unbind already ran, because target is set to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity release its views; a field added to the constructor
    // needs a matching line here.
    target.lv = null;
    target.tvTitle = null;

    // Removing the listener drops the view's reference to the listener, which holds target.
    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
