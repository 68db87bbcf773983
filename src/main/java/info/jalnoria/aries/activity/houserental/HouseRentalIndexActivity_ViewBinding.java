/*
 * Binds six views of the rental index screen into fields of the activity and clears them again.
 * The constructor finds each view by id in the source view and stores it on the target. unbind
 * nulls the same fields and drops the target, so it may run only once after construction.
 */
package info.jalnoria.aries.activity.houserental;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class HouseRentalIndexActivity_ViewBinding<T extends HouseRentalIndexActivity> implements Unbinder {
  /**
   * Static redirect handed to PatchProxy.proxy in unbind, shared by every instance of this
   * binding.
   */
  public static ChangeQuickRedirect changeQuickRedirect;


  protected T target;

  @UiThread
  public HouseRentalIndexActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so the layout must hold all six ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_houserental, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout2, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout_rental, "field 'loadingLayout'", LoadingLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_houserental, "field 'scrollView'", NestedScrollView.class);

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When the proxy reports the call supported, it has handled unbind and the clearing below is
    // skipped.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 819, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // A second unbind lands here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.loadingLayout = null;
    target.scrollView = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;

    this.target = null;
  }
}
