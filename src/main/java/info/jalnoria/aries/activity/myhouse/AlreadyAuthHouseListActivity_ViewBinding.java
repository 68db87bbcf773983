/*
 * Wires AlreadyAuthHouseListActivity's fields and back arrow to views in its layout, and undoes
 * this on unbind. The constructor looks up the list, title and loading views by id, throwing if
 * one is missing or of another type. It routes clicks on the back arrow to onBack. unbind nulls
 * those fields, removes the listener and clears target, so a second call throws.
 */
package info.jalnoria.aries.activity.myhouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class AlreadyAuthHouseListActivity_ViewBinding<T extends AlreadyAuthHouseListActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View view2131296944;

  @UiThread
  public AlreadyAuthHouseListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_already_authhouse, "field 'mListView'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'tvTitle'", TextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout_authhouse, "field 'mLoading'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onBack'");
    view2131296944 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so onBack is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1264, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1263, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // target is null only after a previous unbind, so unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.tvTitle = null;
    target.mLoading = null;

    // The listener captures target, so removing it drops the view's hold on the activity.
    view2131296944.setOnClickListener(null);
    view2131296944 = null;

    this.target = null;
  }
}
