/*
 * Looks up the fragment's list, loading layout and refresh layout by id in the inflated root and
 * assigns them to its fields, then sets those fields to null on unbind. A view that is missing or
 * has the wrong type fails in the constructor. A second unbind throws.
 */
package info.jalnoria.aries.fragment.NeighborCircle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class ENeighborContentFragment_ViewBinding<T extends ENeighborContentFragment> implements Unbinder {
  /**
   * This static redirect is handed to PatchProxy in unbind.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  @UiThread
  public ENeighborContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPtrListView = Utils.findRequiredViewAsType(source, R.id.eneighbor_lvnew, "field 'mPtrListView'", XRecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.eneighbor_loadingLayout, "field 'mLoading'", LoadingLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When the proxy reports the call as supported, the method returns before clearing any field.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3151, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // The target is set to null at the end, so repeating unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPtrListView = null;
    target.mLoading = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
