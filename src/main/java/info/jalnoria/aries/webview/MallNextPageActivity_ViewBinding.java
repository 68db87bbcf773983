/*
 * Wires the views of a MallNextPageActivity layout into the activity's fields and sends clicks on
 * two header views to its onClick; unbind undoes all of it. The constructor looks up each view in
 * source, stores it on target, and keeps the two clickable views in fields so unbind can detach
 * their listeners. unbind works once only: a second call finds target null and throws
 * IllegalStateException.
 */
package info.jalnoria.aries.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fanwe.library.webview.CustomWebView;

import info.jalnoria.aries.R;

public class MallNextPageActivity_ViewBinding<T extends MallNextPageActivity> implements Unbinder {
  protected T target;

  private View view2131296946;

  private View view2131296945;

  @UiThread
  public MallNextPageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mWebViewCustom = Utils.findRequiredViewAsType(source, R.id.cus_webview, "field 'mWebViewCustom'", CustomWebView.class);
    target.mNumProgressbar = Utils.findRequiredViewAsType(source, R.id.id_numProgressbar_lifeService, "field 'mNumProgressbar'", NumberProgressBar.class);
    // This view is both the mGoBackRl field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback3, "field 'mGoBackRl' and method 'onClick'");
    target.mGoBackRl = Utils.castView(view, R.id.id_include_head_goback3, "field 'mGoBackRl'", RelativeLayout.class);
    view2131296946 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before passing one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title2, "field 'mTitle'", TextView.class);
    // goback2 is wired only for clicks and no field of target holds it, so view2131296945 keeps it
    // just for unbind.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback2, "method 'onClick'");
    view2131296945 = view;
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

    target.mWebViewCustom = null;
    target.mNumProgressbar = null;
    target.mGoBackRl = null;
    target.mTitle = null;

    // Clearing the listeners stops the views from keeping target reachable through the anonymous
    // listener classes.
    view2131296946.setOnClickListener(null);
    view2131296946 = null;
    view2131296945.setOnClickListener(null);
    view2131296945 = null;

    this.target = null;
  }
}
