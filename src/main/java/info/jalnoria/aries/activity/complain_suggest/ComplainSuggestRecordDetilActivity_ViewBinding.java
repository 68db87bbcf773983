/*
 * Connects ComplainSuggestRecordDetilActivity to its layout. The constructor finds each required
 * view by id, casts it to its field's type and assigns it into the activity. It then wires the
 * header back button to the activity's onClick through a debouncing listener. unbind clears those
 * same fields and the button's listener, then nulls target, so a second call throws
 * IllegalStateException. Every view must already exist in source when the constructor runs.
 */
package info.jalnoria.aries.activity.complain_suggest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.MyGridView;

public class ComplainSuggestRecordDetilActivity_ViewBinding<T extends ComplainSuggestRecordDetilActivity> implements Unbinder {
  protected T target;

  /**
   * Back button kept so that unbind can remove the listener set on it.
   */
  private View view2131296944;

  @UiThread
  public ComplainSuggestRecordDetilActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mCompany = Utils.findRequiredViewAsType(source, R.id.complain_record_detil_company, "field 'mCompany'", TextView.class);
    // mTel is cast to ImageView and the grid to MyGridView; a view of another type under that id
    // makes the lookup throw, naming the field in the message.
    target.mTel = Utils.findRequiredViewAsType(source, R.id.complain_record_detil_tel, "field 'mTel'", ImageView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.complain_record_detil_datev, "field 'mDate'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.complain_record_detil_name, "field 'mName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.complain_record_detil_address, "field 'mAddress'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.complain_record_detil_phone, "field 'mPhone'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.complain_record_detil_content, "field 'mContent'", TextView.class);
    target.mGvAddPic = Utils.findRequiredViewAsType(source, R.id.gv_add_pic, "field 'mGvAddPic'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    view2131296944 = view;
    // The listener hands the clicked view on to target.onClick, where the id switch picks the
    // action.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mCompany = null;
    target.mTel = null;
    target.mDate = null;
    target.mName = null;
    target.mAddress = null;
    target.mPhone = null;
    target.mContent = null;
    target.mGvAddPic = null;

    // The listener is removed before the reference is nulled, so the view stops holding the old
    // activity through the anonymous listener that captured target.
    view2131296944.setOnClickListener(null);
    view2131296944 = null;

    this.target = null;
  }
}
