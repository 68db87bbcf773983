/*
 * Connects WaitActivity's bound fields and click handler to views under a root view. The
 * constructor looks up the title and content text views and puts a click listener on the back
 * button that forwards to target.onClick. unbind undoes all of this. The binding keeps the target
 * and the back-button view so that unbind can clear them, and it can be unbound only once.
 */
package info.jalnoria.aries.activity.showWait;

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

public class WaitActivity_ViewBinding<T extends WaitActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  private View goBackView;

  @UiThread
  public WaitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
      // Each required lookup throws if the id is missing or the view is not a TextView; the
      // description string names the field in that error.
      target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.id_wait_content, "field 'mContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    goBackView = view;
    // The debouncing listener ignores further clicks until the main thread has run its next queued
    // task, so a fast double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          if(PatchProxy.proxy(new Object[]{p0},this, changeQuickRedirect, false, 2123, new Class[]{View.class},Void.TYPE).isSupported){
              return;
          }
        target.onClick(p0);
      }
    });
  }
  @Override
  @CallSuper
  public void unbind() {
      if(PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 2122, new Class[]{},Void.TYPE).isSupported){
          return;
      }
    T target = this.target;
    // A second unbind fails here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mContent = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds
    // target.
    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
