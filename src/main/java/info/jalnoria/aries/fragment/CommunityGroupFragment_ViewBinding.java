/*
 * Connects CommunityGroupFragment's @BindView fields and @OnClick method to its inflated layout.
 * The constructor looks each view up by id and assigns it to the matching fragment field; unbind
 * clears them all. Each lookup is required, so a missing id or wrong view type throws, naming the
 * quoted field. Clicks on the header back button go through a debouncing listener to the
 * fragment's onClick.
 */
package info.jalnoria.aries.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fanwe.library.webview.CustomWebView;

import info.jalnoria.aries.R;

public class CommunityGroupFragment_ViewBinding<T extends CommunityGroupFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View view2131296945;

  @UiThread
  public CommunityGroupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCartTitleRL = Utils.findRequiredViewAsType(source, R.id.cart_title_rl, "field 'mCartTitleRL'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title2, "field 'mTitle'", TextView.class);
    target.mWebViewCustom = Utils.findRequiredViewAsType(source, R.id.cus_webview, "field 'mWebViewCustom'", CustomWebView.class);
    target.mLoginll = Utils.findRequiredViewAsType(source, R.id.id_mall_nologinll, "field 'mLoginll'", LinearLayout.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.id_mall_button, "field 'mLoginButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback2, "method 'onClick'");
    view2131296945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCartTitleRL = null;
    target.mTitle = null;
    target.mWebViewCustom = null;
    target.mLoginll = null;
    target.mLoginButton = null;

    view2131296945.setOnClickListener(null);
    view2131296945 = null;

    this.target = null;
  }
}
