/*
 * Binds the fragment's five annotated view fields by looking up their ids in the inflated layout.
 * The constructor assigns each field from source. unbind nulls those fields and then its own
 * target reference, so a second call throws.
 */
package info.jalnoria.aries.fragment.NeighborCircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ENeighborCircleFragment_ViewBinding<T extends ENeighborCircleFragment> implements Unbinder {
  /**
   * Static redirect that unbind passes to PatchProxy.proxy.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  @UiThread
  public ENeighborCircleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // type.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.id_myhouse_magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_myhouse_vp, "field 'mViewPager'", ViewPager.class);
    target.mNoLoginLL = Utils.findRequiredViewAsType(source, R.id.id_mall_nologinll, "field 'mNoLoginLL'", LinearLayout.class);
    target.mContentLL = Utils.findRequiredViewAsType(source, R.id.id_eneighbor_content, "field 'mContentLL'", LinearLayout.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.id_mall_button, "field 'mLoginButton'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // When the proxy reports the call as supported, unbind returns early and clears nothing below.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3130, new Class[0], Void.TYPE).isSupported) return;
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magicIndicator = null;
    target.mViewPager = null;
    target.mNoLoginLL = null;
    target.mContentLL = null;
    target.mLoginButton = null;

    // Dropping target marks these bindings as released.
    this.target = null;
  }
}
