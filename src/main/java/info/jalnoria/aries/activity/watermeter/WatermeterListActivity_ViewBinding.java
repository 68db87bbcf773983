/*
 * Binds WatermeterListActivity's views and click handlers. The constructor finds each required
 * view in `source`, stores it in the target's fields, and keeps the four clickable views so unbind
 * can detach their listeners. Each click passes through a DebouncingOnClickListener and then a
 * PatchProxy check: if the check reports isSupported, the click stops there, otherwise
 * target.onClick runs. unbind undoes all of this once, and a second call throws.
 */
package info.jalnoria.aries.activity.watermeter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

public class WatermeterListActivity_ViewBinding<T extends WatermeterListActivity> implements Unbinder {
  /**
   * Shared by all instances and passed into every PatchProxy.proxy check in this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * This field and the three below hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View mRightView;

  private View mScancode2addView;

  private View mAttach2houseView;

  private View mGobackView;

  @UiThread
  public WatermeterListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing view or wrong type raises an error that includes the quoted
    // field description.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    // One lookup serves both the mRight field and its click listener, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    mRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          // If the proxy reports the call as supported, the click is not forwarded to the
          // activity.
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2225, new Class[]{View.class}, void.class).isSupported) {
              return;
          }
        target.onClick(p0);
      }
    });
    target.mPtrListView = Utils.findRequiredViewAsType(source, R.id.ammeter_lv, "field 'mPtrListView'", PullToRefreshListView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.include_ammeter_emptyview, "field 'mEmptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.include_ammeter_empty_scancode2add, "field 'mScancode2add' and method 'onClick'");
    target.mScancode2add = Utils.castView(view, R.id.include_ammeter_empty_scancode2add, "field 'mScancode2add'", TextView.class);
    mScancode2addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2226, new Class[]{View.class}, void.class).isSupported) {
              return;
          }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_ammeter_empty_attach2house, "field 'mAttach2house' and method 'onClick'");
    target.mAttach2house = Utils.castView(view, R.id.include_ammeter_empty_attach2house, "field 'mAttach2house'", TextView.class);
    mAttach2houseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2227, new Class[]{View.class}, void.class).isSupported) {
              return;
          }
        target.onClick(p0);
      }
    });
    target.mUsingHelp = Utils.findRequiredViewAsType(source, R.id.include_ammeter_empty_usinghelp, "field 'mUsingHelp'", TextView.class);
    target.tvNoTips = Utils.findRequiredViewAsType(source, R.id.tv_no_tips, "field 'tvNoTips'", TextView.class);
    // The back button has no field in the activity, only the onClick handler, so just the listener
    // view is kept.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
    mGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2228, new Class[]{View.class}, void.class).isSupported) {
              return;
          }
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
      // When the proxy handles the call, unbind returns without clearing any field or listener.
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2224, new Class[0], void.class).isSupported) {
          return;
      }
    T target = this.target;
    // `target` is nulled at the end of unbind, so this makes a second unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the activity's view fields so it holds no views after unbinding.
    target.mTitle = null;
    target.mRight = null;
    target.mPtrListView = null;
    target.mLoadingLayout = null;
    target.mEmptyView = null;
    target.mScancode2add = null;
    target.mAttach2house = null;
    target.mUsingHelp = null;
    target.tvNoTips = null;

    // The listeners capture `target`, so each is removed from its view before the view reference
    // is dropped.
    mRightView.setOnClickListener(null);
    mRightView = null;
    mScancode2addView.setOnClickListener(null);
    mScancode2addView = null;
    mAttach2houseView.setOnClickListener(null);
    mAttach2houseView = null;
    mGobackView.setOnClickListener(null);
    mGobackView = null;

    this.target = null;
  }
}
