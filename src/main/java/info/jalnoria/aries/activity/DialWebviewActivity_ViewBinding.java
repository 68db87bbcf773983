/*
 * Binds a DialWebviewActivity's views: the constructor stores the title text, progress bar and web
 * view in the target's fields, and sends clicks on two back-header views to the target's onClick.
 * unbind releases all of these. Each click handler and unbind first asks PatchProxy, and returns
 * early when the result reports the call as supported. A binding can be unbound only once.
 */
package info.jalnoria.aries.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.WebView;

import info.jalnoria.aries.R;

public class DialWebviewActivity_ViewBinding<T extends DialWebviewActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  @UiThread
  public DialWebviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title2, "field 'mTitle'", TextView.class);
    target.mNumProgressbar = Utils.findRequiredViewAsType(source, R.id.id_numProgressbar_lifeService, "field 'mNumProgressbar'", NumberProgressBar.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.dial_webview, "field 'mWebview'", WebView.class);
    goback3View = Utils.findRequiredView(source, R.id.id_include_head_goback3, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been posted, so a
    // fast double tap on back calls onClick once.
    goback3View.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
      	// 热修复补丁拦截
      	if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 77, new Class[]{View.class}, Void.TYPE).isSupported) {
      		return;
      	}
        // Both back views share target.onClick, so the target must tell them apart by the view it
        // is given.
        target.onClick(p0);
      }
    });
    goback2View = Utils.findRequiredView(source, R.id.id_include_head_goback2, "method 'onClick'");
    goback2View.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
      	// 热修复补丁拦截
      	if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 78, new Class[]{View.class}, Void.TYPE).isSupported) {
      		return;
      	}
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
  	// 热修复补丁拦截
  	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 76, new Class[0], Void.TYPE).isSupported) {
  		return;
  	}
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mNumProgressbar = null;
    target.mWebview = null;

    // The listeners hold the target, so they are detached before the views are dropped, and the
    // views no longer keep the activity reachable.
    goback3View.setOnClickListener(null);
    goback3View = null;
    goback2View.setOnClickListener(null);
    goback2View = null;

    this.target = null;
  }

  protected T target;

  private View goback3View;

  private View goback2View;
}
