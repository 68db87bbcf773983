/*
 * Connects MyMessageActivity to its layout. The constructor looks up three required views by id
 * into the activity's fields and puts a debounced click listener on the back button that calls
 * onClick. unbind clears those fields and the listener.
 */
package info.jalnoria.aries.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class MyMessageActivity_ViewBinding<T extends MyMessageActivity> implements Unbinder {
  /**
   * Static hook that PatchProxy.proxy reads at the start of unbind.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View headGobackView;

  @UiThread
  public MyMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.head_title = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'head_title'", TextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.myMsg_listView, "field 'mListView'", SwipeMenuListView.class);
    headGobackView = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    headGobackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

    @Override
  @CallSuper
  public void unbind() {
      // When the proxy reports the call as supported, unbind returns here and clears nothing.
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1089, new Class[0], void.class).isSupported) {
          return;
      }

    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head_title = null;
    target.mLoading = null;
    target.mListView = null;

    headGobackView.setOnClickListener(null);
    headGobackView = null;

    this.target = null;
  }
}
