/*
 * Assigns the fragment's two annotated view fields from the inflated layout and sets them back to
 * null on unbind.
 */
package info.jalnoria.aries.fragment.visitor;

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

public class VisiteRecordsFragment_ViewBinding<T extends VisiteRecordsFragment> implements Unbinder {
    /**
     * Passed to the patch proxy check at the start of unbind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  @UiThread
  public VisiteRecordsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_visitorrecords_ptrl, "field 'mListView'", PullToRefreshListView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.id_loading_visitorrecords_loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // If the patch proxy reports a replacement in place, unbind returns before any field is
    // cleared.
    if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3419,new Class[0],Void.TYPE).isSupported)return;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
