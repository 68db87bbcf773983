/*
 * Binds SelectPlaceActivity's title, loading layout and list view by id into the activity's
 * fields, and routes clicks on the back view to its onClick; unbind later clears those references.
 * The constructor must run on the UI thread with a view tree that contains every required id, and
 * unbind may run only once. Each method first asks PatchProxy whether a patch handles the call and
 * returns early if one does.
 */
package info.jalnoria.aries.activity.repair;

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

public class SelectPlaceActivity_ViewBinding<T extends SelectPlaceActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View goBackView;

  @UiThread
  public SelectPlaceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.place_listview, "field 'mListView'", ListView.class);
    // Butterknife's required lookups throw when an id is missing, and the quoted text names the
    // field or method in that error.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,2043,new Class[]{View.class},Void.TYPE).isSupported) {
          return;
        }

        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,2042,new Class[0],Void.TYPE).isSupported) {
      return;
    }

    T target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLoading = null;
    target.mListView = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
