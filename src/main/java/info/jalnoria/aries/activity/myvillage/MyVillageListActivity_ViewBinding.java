/*
 * Binds the views of a MyVillageListActivity layout to the activity's fields, wires two header
 * views' clicks to its onClick, and undoes all of it in unbind. The constructor looks up each
 * required view in source, casts it and stores it on target. The two clickable views are also kept
 * in their own fields so unbind can detach their listeners later. Each method first asks
 * PatchProxy whether a patch handles the call, and returns early if so.
 */
package info.jalnoria.aries.activity.myvillage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class MyVillageListActivity_ViewBinding<T extends MyVillageListActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  /**
   * Kept only so unbind can clear the listener set on the go-back view.
   */
  private View view2131297073;

  private View view2131297074;

  @UiThread
  public MyVillageListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    // One lookup serves both the field and the click listener, so the view is found once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    view2131297074 = view;
    // DebouncingOnClickListener ignores further taps until the main thread has handled the current
    // one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1439, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "field 'includeHeadUserinfoGoback' and method 'onClick'");
    target.includeHeadUserinfoGoback = Utils.castView(view, R.id.include_head_userinfo_goback, "field 'includeHeadUserinfoGoback'", RelativeLayout.class);
    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1440, new Class[]{View.class}, Void.TYPE).isSupported) return;
        target.onClick(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.village_lv, "field 'mListView'", ListView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoading'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When PatchProxy reports the call as supported, a patch has handled it and the body here is
    // skipped.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1438, new Class[]{}, Void.TYPE).isSupported) return;
    T target = this.target;
    // target is set to null at the end of this method, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mRight = null;
    target.includeHeadUserinfoGoback = null;
    target.mListView = null;
    target.mLoading = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // anonymous classes that reference target.
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;

    this.target = null;
  }
}
