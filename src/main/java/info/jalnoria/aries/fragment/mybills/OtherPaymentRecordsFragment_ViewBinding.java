/*
 * Looks up the fragment's loading layout and pull-to-refresh list in the inflated view and stores
 * them in the fragment's fields, then unbind clears those fields. Each binding can be unbound only
 * once.
 */
package info.jalnoria.aries.fragment.mybills;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class OtherPaymentRecordsFragment_ViewBinding<T extends OtherPaymentRecordsFragment> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  @UiThread
  public OtherPaymentRecordsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the requested class; the quoted text names
    // the field in that error.
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lpbills_lv, "field 'mListView'", PullToRefreshListView.class);
  }

  @CallSuper
  @Override public void unbind() {
    // When the proxy reports the call as supported, the rest of this method is skipped.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3265, new Class[0], void.class).isSupported) return;
    T target = this.target;
    // A second unbind throws here, because the end of the method nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoading = null;
    target.mListView = null;

    this.target = null;
  }
}
