/*
 * Binds ChangeMallFragment's annotated view fields and its header back-button click, and releases
 * them in unbind. The constructor finds each required view in the inflated source and assigns it
 * to the target's field, failing if a view is missing or has the wrong type. unbind clears those
 * fields and the click listener. It works only once, because a second call throws
 * IllegalStateException.
 */
package info.jalnoria.aries.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fanwe.library.webview.CustomWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class ChangeMallFragment_ViewBinding<T extends ChangeMallFragment> implements Unbinder {
  /**
   * Static hook checked by PatchProxy.isSupport in unbind; when support is reported, the call goes
   * through PatchProxy instead of the normal body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  private View gobackView;

  @UiThread
  public ChangeMallFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title2, "field 'mTitle'", TextView.class);
    target.mWebViewCustom = Utils.findRequiredViewAsType(source, R.id.cus_webview, "field 'mWebViewCustom'", CustomWebView.class);
    target.mLoginll = Utils.findRequiredViewAsType(source, R.id.id_mall_nologinll, "field 'mLoginll'", LinearLayout.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.id_mall_button, "field 'mLoginButton'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_include_head_goback2, "method 'goback'");
    gobackView = view;
    // DebouncingOnClickListener filters rapid repeated taps before doClick reaches goback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        // When PatchProxy reports support for this click, it is dispatched through PatchProxy and
        // goback is skipped.
        if(PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 2818, new Class[]{View.class}, Void.TYPE)){
          PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 2818, new Class[]{View.class}, Void.TYPE);
        }

        else {
          target.goback();
        }
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // When PatchProxy takes the call, the method returns without clearing any binding.
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2817, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 2817, new Class[0], Void.TYPE);
      return;
    }
    T target = this.target;
    // target is set to null at the end, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mWebViewCustom = null;
    target.mLoginll = null;
    target.mLoginButton = null;

    // Removing the listener drops the view's reference to the fragment held by the click handler.
    gobackView.setOnClickListener(null);
    gobackView = null;

    this.target = null;
  }
}
