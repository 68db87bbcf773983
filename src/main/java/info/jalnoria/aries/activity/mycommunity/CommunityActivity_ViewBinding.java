/*
 * Binds the activity's header title and right text views and its go-back click handler onto the
 * target, then clears them in unbind. The constructor looks views up in the source view and
 * forwards go-back clicks to target.onClick. Both methods first return early when PatchProxy
 * reports the call as supported.
 */
package info.jalnoria.aries.activity.mycommunity;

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

public class CommunityActivity_ViewBinding<T extends CommunityActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View gobackView;

  @UiThread
  public CommunityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
    gobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // When PatchProxy reports this call as supported, the click never reaches target.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1192, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
   public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1191, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitle = null;
    target.mRight = null;

    (gobackView).setOnClickListener(null);
    gobackView = null;

    this.target = null;
  }
}
