/*
 * Binds MyChargeActivity's views: the title, the back header (stored both as the goback field and
 * as the click source) and the grid. Header clicks are forwarded to the activity's onClick. unbind
 * clears those fields, detaches the listener and drops the target, and it throws if called a
 * second time.
 */
package info.jalnoria.aries.activity.mycharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class MyChargeActivity_ViewBinding<T extends MyChargeActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  private View goBackView;

  @UiThread
  public MyChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so a missing view fails with a
    // message naming both uses.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'goback' and method 'onClick'");
    target.goback = Utils.castView(view, R.id.id_include_head_goback, "field 'goback'", RelativeLayout.class);
    goBackView = view;
    // The debouncing listener filters out rapid repeat clicks before doClick forwards to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View clickedView) {
        if(PatchProxy.proxy(new Object[]{clickedView},this,changeQuickRedirect,false,1155,new Class[]{View.class},Void.TYPE).isSupported)return;
        target.onClick(clickedView);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.community_gridView, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1154,new Class[0],Void.TYPE).isSupported)return;
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.goback = null;
    target.mGridView = null;

    // The listener is removed through goBackView rather than target.goback, which was already
    // cleared just above.
    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
