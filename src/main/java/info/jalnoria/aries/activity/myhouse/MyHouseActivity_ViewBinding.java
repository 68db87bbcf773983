/*
 * Binds a MyHouseActivity's title, right-hand button, list and loading layout from a root view,
 * and sends clicks on the right and go-back header views to the activity's onClick. The
 * constructor keeps each clicked view in a field so that unbind can detach its listener. unbind
 * clears the activity's fields and listeners, then nulls target, so a second call throws.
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

public class MyHouseActivity_ViewBinding<T extends MyHouseActivity> implements Unbinder {
  /**
   * PatchProxy is consulted at the start of each method; when it reports the call as supported,
   * the method returns without running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  private View view2131297074;

  private View view2131297073;

  @UiThread
  public MyHouseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    // One lookup serves both the mRight field and its click handler, and the description names
    // both in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1311, new Class[]{View.class}, Void.TYPE).isSupported)
          return;
        target.onClick(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.house_listView, "field 'mListView'", ListView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
    // Only a click handler is bound here; the view is kept in a field solely so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1312, new Class[]{View.class}, Void.TYPE).isSupported)
          return;
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1310, new Class[0], Void.TYPE).isSupported)
      return;
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mRight = null;
    target.mListView = null;
    target.mLoadingLayout = null;

    // Clearing the listeners drops the anonymous listeners, which capture target, from views that
    // may outlive this binding.
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;

    this.target = null;
  }
}
