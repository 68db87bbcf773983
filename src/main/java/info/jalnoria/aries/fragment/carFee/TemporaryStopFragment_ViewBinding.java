/*
 * Binds and clears TemporaryStopFragment's two view fields: the constructor looks each one up by
 * id in the given view and casts it to its type, and unbind sets both back to null.
 */
package info.jalnoria.aries.fragment.carFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class TemporaryStopFragment_ViewBinding<T extends TemporaryStopFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TemporaryStopFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type.
    target.mPtrListView = Utils.findRequiredViewAsType(source, R.id.temporary_stop_ptrlv, "field 'mPtrListView'", PullToRefreshListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.temporary_stop_loadinglayout, "field 'mLoading'", LoadingLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPtrListView = null;
    target.mLoading = null;

    this.target = null;
  }
}
