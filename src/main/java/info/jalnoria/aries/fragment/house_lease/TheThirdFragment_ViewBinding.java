/*
 * Binds the views of a TheThirdFragment from a source view into its fields, sends the back
 * header's clicks to the fragment's onClick, and later clears all of these. The constructor must
 * run before unbind, and unbind works only once; a second call finds target null and throws. Both
 * entry points first ask PatchProxy whether a ChangeQuickRedirect handles the call, and they
 * return early if it does.
 */
package info.jalnoria.aries.fragment.house_lease;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fanwe.library.webview.CustomWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class TheThirdFragment_ViewBinding<T extends TheThirdFragment> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View goBackView;

  @UiThread
  public TheThirdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mWebViewCustom = Utils.findRequiredViewAsType(source, R.id.cus_webview, "field 'mWebViewCustom'", CustomWebView.class);
    target.mNumProgressbar = Utils.findRequiredViewAsType(source, R.id.id_numProgressbar_lifeService, "field 'mNumProgressbar'", NumberProgressBar.class);
    target.mProgressBarLL = Utils.findRequiredViewAsType(source, R.id.id_numProgressbar, "field 'mProgressBarLL'", LinearLayout.class);
    View view;
    // findRequiredView throws if the id is missing, and its message names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'mGoBackRL' and method 'onClick'");
    target.mGoBackRL = Utils.castView(view, R.id.id_include_head_goback, "field 'mGoBackRL'", RelativeLayout.class);
    goBackView = view;
    // DebouncingOnClickListener ignores repeat clicks until it resets, so a quick double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[] { p0 }, this, changeQuickRedirect, false, 3235, new Class[] { View.class }, Void.TYPE).isSupported) {
                    return;
                }
        
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3234, new Class[0], Void.TYPE).isSupported) {
    	return;
    }
    
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebViewCustom = null;
    target.mNumProgressbar = null;
    target.mProgressBarLL = null;
    target.mGoBackRL = null;
    target.mTitle = null;

    // The anonymous listener holds target, so removing it drops that reference.
    goBackView.setOnClickListener(null);
    goBackView = null;

    // Cleared last, so any later unbind hits the IllegalStateException above.
    this.target = null;
  }
}
