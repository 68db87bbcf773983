/*
 * Connects a MonthCardFragment to its inflated layout. The constructor finds the recycler view,
 * the swipe-refresh layout and the loading layout by id in source and writes them into the
 * fragment's fields. unbind sets those fields back to null and may run only once per binding.
 */
package info.jalnoria.aries.fragment.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class MonthCardFragment_ViewBinding<T extends MonthCardFragment> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  @UiThread
  public MonthCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_monthCard, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.monthCard_loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When a Robust patch is installed in changeQuickRedirect and reports that it supports this
    // method, the patch handles the call and the body below is skipped.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3216, new Class[0], Void.TYPE).isSupported) return;
    T target = this.target;
    // A second unbind finds target already cleared and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
