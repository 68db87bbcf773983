/*
 * Connects the visitor entry and exit records screen to its activity. The constructor stores the
 * title, the list view and the delete button on the target. Both the delete button and the back
 * view send clicks to target.onClick. unbind clears the three fields and both listeners, then
 * nulls target, so a second call throws.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.jalnoria.aries.R;

public class VisitorInOutRecordsActivity_ViewBinding<T extends VisitorInOutRecordsActivity> implements Unbinder {
  protected T target;

  private View viewGoback;

  private View viewDelete;

  @UiThread
  public VisitorInOutRecordsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_inoutrecords_lv, "field 'mListView'", ListView.class);
    // The delete view is both a field and a click source. It is found once, castView checks that
    // it is a Button before storing it on the target, and the listener goes on the same view.
    view = Utils.findRequiredView(source, R.id.id_btn_inout_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.id_btn_inout_delete, "field 'mBtnDelete'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    viewGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, which makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mListView = null;
    target.mBtnDelete = null;

    // Delete and back lose their listeners, so neither keeps the activity reachable.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewGoback.setOnClickListener(null);
    viewGoback = null;

    this.target = null;
  }
}
