/*
 * Binds the title, list view and loading layout of the repair-notes screen into the target
 * activity and routes clicks on the header back view to the target's onClick. The back view is not
 * stored on the target. It is kept only in view2131296944 so that unbind can detach its listener.
 * unbind nulls the three fields, removes that listener and clears target, and it throws if called
 * twice.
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

public class RepairNotesActivity_ViewBinding<T extends RepairNotesActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  private View view2131296944;

  @UiThread
  public RepairNotesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.repair_notes_lv, "field 'mListView'", ListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
    View view;
    // The error text names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    view2131296944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0)
      {
        // A patched click returns here without reaching target.onClick.
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2030, new Class[]{View.class}, Void.TYPE).isSupported)
          return;

        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2029, new Class[0], Void.TYPE).isSupported)
      return;

    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mListView = null;
    target.mLoading = null;

    // Removing the listener drops the anonymous class, and with it the captured target, from the
    // view.
    view2131296944.setOnClickListener(null);
    view2131296944 = null;

    // Clearing target makes any later unbind throw at the null check.
    this.target = null;
  }
}
