/*
 * Connects the smart card records screen to its activity. The title, the swipe-refresh container,
 * the list and the apply-new-card button are stored on the target as fields. Only the back view
 * gets a listener, and it calls the no-argument target.onclick. Any click handling for the apply
 * button therefore has to be set outside this binding.
 */
package info.jalnoria.aries.activity.smartcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.jalnoria.aries.R;

public class SmartCardRecordsActivity_ViewBinding<T extends SmartCardRecordsActivity> implements Unbinder {
  protected T target;

  private View goBackView;

  @UiThread
  public SmartCardRecordsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'tvTitle'", TextView.class);
    // Throws unless the view under this id is the support library's SwipeRefreshLayout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_smartcard_records, "field 'listView'", ListView.class);
    // The apply button is bound as a field only; no listener is attached here.
    target.btn_applyNewCard = Utils.findRequiredViewAsType(source, R.id.btn_apply_newcard, "field 'btn_applyNewCard'", Button.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onclick'");
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.swipeRefreshLayout = null;
    target.listView = null;
    target.btn_applyNewCard = null;

    // Only the back view has a listener to remove; the four fields were already nulled above.
    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
