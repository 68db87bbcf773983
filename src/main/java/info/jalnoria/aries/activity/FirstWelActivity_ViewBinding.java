/*
 * Binds FirstWelActivity's pager and dot container from a source view, and clears them again. The
 * constructor looks up each required view by id, casts it, and stores it directly in the
 * activity's package-visible fields. unbind nulls those fields and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package info.jalnoria.aries.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class FirstWelActivity_ViewBinding<T extends FirstWelActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  @UiThread
  public FirstWelActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or of the wrong
    // type.
    target.vp_adv = Utils.findRequiredViewAsType(source, R.id.viewPager_adv, "field 'vp_adv'", ViewPager.class);
    target.mLlDot1 = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'mLlDot1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When the patch hook reports support, the call is dispatched there and none of the fields are
    // cleared.
    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 90, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 90, new Class[0], Void.TYPE);
      return;
    }
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_adv = null;
    target.mLlDot1 = null;

    this.target = null;
  }
}
