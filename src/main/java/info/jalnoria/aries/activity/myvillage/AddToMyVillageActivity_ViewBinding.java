/*
 * Connects AddToMyVillageActivity's annotated fields to views in the given layout, and sends
 * clicks on the join button and the back view to the activity's onClick. The constructor fills the
 * fields and sets debounced click listeners. unbind undoes this and works only once: a second call
 * finds target null and throws.
 */
package info.jalnoria.aries.activity.myvillage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class AddToMyVillageActivity_ViewBinding<T extends AddToMyVillageActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Kept so that unbind can remove the listener set on the join button.
   */
  private View view2131296380;

  /**
   * Kept so that unbind can remove the listener set on the back view.
   */
  private View view2131296944;

  @UiThread
  public AddToMyVillageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the view is missing or of another
    // type, so a layout without these ids cannot be bound.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.addVillage_name, "field 'mName'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.addVillage_location, "field 'mLocation'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.addVillage_address, "field 'mAddress'", TextView.class);
    target.mCompany = Utils.findRequiredViewAsType(source, R.id.addVillage_company, "field 'mCompany'", TextView.class);
    target.mShowReadme = Utils.findRequiredViewAsType(source, R.id.addVillage_showReadme, "field 'mShowReadme'", TextView.class);
    // The join button is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.addVillage_addToVillage, "field 'mAddToVillage' and method 'onClick'");
    target.mAddToVillage = Utils.castView(view, R.id.addVillage_addToVillage, "field 'mAddToVillage'", Button.class);
    view2131296380 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap does not start two join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1422, new Class[]{View.class}, Void.TYPE).isSupported) {
              return;
          }
        target.onClick(p0);
      }
    });
    // The back view is bound only for clicks; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    view2131296944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1423, new Class[]{View.class}, Void.TYPE).isSupported) {
              return;
          }
        // Both listeners call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1421, new Class[0], Void.TYPE).isSupported) {
          return;
      }
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mName = null;
    target.mLocation = null;
    target.mAddress = null;
    target.mCompany = null;
    target.mShowReadme = null;
    target.mAddToVillage = null;

    // The listeners are cleared before the references are dropped, so these views no longer call
    // into the activity.
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296944.setOnClickListener(null);
    view2131296944 = null;

    this.target = null;
  }
}
