/*
 * Binds views from a post-detail layout into fields of the target activity, and wires the send
 * text and the header back button to the activity's single onClick handler. The constructor does
 * every lookup against the given source view. It keeps both clicked views so that unbind can
 * detach their listeners. unbind then nulls each bound field and the target, so it can succeed
 * only once.
 */
package info.jalnoria.aries.activity.eneighbor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.ScrollListView;

public class ENeighborPostDetilActivity_ViewBinding<T extends ENeighborPostDetilActivity> implements Unbinder {
  /**
   * Hook read by PatchProxy. When the proxy reports a call as supported, the method returns before
   * running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  private View view2131296783;

  private View view2131296944;

  @UiThread
  public ENeighborPostDetilActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source, so the layout must contain
    // every id looked up here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.eneighbor_detil_lv, "field 'mLv'", ScrollListView.class);
    target.mEt = Utils.findRequiredViewAsType(source, R.id.eneighbor_detil_et, "field 'mEt'", EditText.class);
    // The view is fetched as a plain View first, so the same object can be cast into mSend and
    // also kept for unbind to clear its listener.
    view = Utils.findRequiredView(source, R.id.eneighbor_detil_send, "field 'mSend' and method 'onClick'");
    target.mSend = Utils.castView(view, R.id.eneighbor_detil_send, "field 'mSend'", TextView.class);
    view2131296783 = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap on
    // send reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 695, new Class[]{View.class}, Void.TYPE).isSupported)return;
        target.onClick(p0);
      }
    });
    target.mEmptyLL = Utils.findRequiredViewAsType(source, R.id.eneighbor_detil_empty_ll, "field 'mEmptyLL'", LinearLayout.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'mEmptyImg'", ImageView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    target.item_eneighbor_tv_area = Utils.findRequiredViewAsType(source, R.id.item_eneighbor_tv_area, "field 'item_eneighbor_tv_area'", TextView.class);
    // Only a listener is bound here, and no target field holds this back button.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    view2131296944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 696, new Class[]{View.class}, Void.TYPE).isSupported)return;
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 694, new Class[0], Void.TYPE).isSupported)return;
    T target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mLv = null;
    target.mEt = null;
    target.mSend = null;
    target.mEmptyLL = null;
    target.mEmptyImg = null;
    target.mEmptyTv = null;
    target.item_eneighbor_tv_area = null;

    // Removing the listeners stops these views from holding anonymous listeners that reference
    // target.
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131296944.setOnClickListener(null);
    view2131296944 = null;

    this.target = null;
  }
}
