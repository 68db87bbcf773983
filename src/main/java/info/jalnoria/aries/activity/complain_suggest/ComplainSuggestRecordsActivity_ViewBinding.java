/*
 * Butter Knife binding for ComplainSuggestRecordsActivity. The constructor finds the title, list
 * and loading layout in source and assigns them to the activity's fields; a missing id makes the
 * lookup fail. It also routes clicks on the go-back view to target.onClick through a debouncing
 * listener. unbind clears those fields and the listener; a second call finds target null and
 * throws.
 */
package info.jalnoria.aries.activity.complain_suggest;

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

public class ComplainSuggestRecordsActivity_ViewBinding<T extends ComplainSuggestRecordsActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View gobackView;

  @UiThread
  public ComplainSuggestRecordsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.complainSuggestRecords_lv, "field 'mListView'", ListView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    gobackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too close together before doClick
    // forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 618, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }
          target.onClick(p0);
        }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 617, new Class[]{}, Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mListView = null;
    target.mLoadingLayout = null;

    // The listener is detached before the reference is dropped, so the view stops calling into the
    // activity.
    gobackView.setOnClickListener(null);
    gobackView = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
