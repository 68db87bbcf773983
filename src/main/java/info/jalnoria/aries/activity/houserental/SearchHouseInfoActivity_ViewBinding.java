/*
 * Binds the views of a SearchHouseInfoActivity from a source view and clears them again. The
 * constructor looks up four required views by id and assigns them to the target's fields, then
 * puts listeners on two clickable views that both forward to target.onClick. Those two views are
 * kept in fields so that unbind can detach their listeners. unbind may run only once per binding,
 * because it nulls target and a later call then throws.
 */
package info.jalnoria.aries.activity.houserental;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class SearchHouseInfoActivity_ViewBinding<T extends SearchHouseInfoActivity> implements Unbinder {
    /**
     * Shared static value passed to every PatchProxy.proxy call here; when a call reports
     * isSupported, the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Holds the fl_goback view so unbind can remove its listener.
   */
  private View view2131296830;

  private View view2131297900;

  @UiThread
  public SearchHouseInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes this lookup fail, and the quoted text names
    // the field in that failure.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchview2, "field 'mSearchView'", SearchView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout_search, "field 'loadingLayout'", LoadingLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout3, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_goback, "method 'onClick'");
    view2131296830 = view;
    // doClick passes the clicked view to target.onClick, so one handler serves both views and
    // tells them apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 845, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onClick'");
    view2131297900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
if(PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 846, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 844, new Class[0], Void.TYPE).isSupported) return;
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchView = null;
    target.loadingLayout = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;

    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    view2131297900.setOnClickListener(null);
    view2131297900 = null;

    // Nulling target last makes the check above throw on any later call.
    this.target = null;
  }
}
