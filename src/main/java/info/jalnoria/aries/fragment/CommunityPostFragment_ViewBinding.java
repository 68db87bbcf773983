/*
 * Connects a post list and its loading layout from the given root view to a fragment's fields;
 * unbind clears both fields and the held target, throwing on a second call.
 */
package info.jalnoria.aries.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class CommunityPostFragment_ViewBinding<T extends CommunityPostFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommunityPostFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.post_listView, "field 'mListView'", ListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The same PatchProxy early return applies here; when taken, mListView and mLoading keep their
    // views.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2878, new Class[0], void.class).isSupported) {   return; }
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mLoading = null;

    // Dropping the target means this binding no longer holds a reference to the fragment.
    this.target = null;
  }
  public static ChangeQuickRedirect changeQuickRedirect;
}
