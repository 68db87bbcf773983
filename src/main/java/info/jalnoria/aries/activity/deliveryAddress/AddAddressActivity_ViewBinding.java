/*
 * Connects AddAddressActivity to its layout. The constructor finds each required view in source,
 * casts it to the declared type and stores it in the target's fields. Four views get debouncing
 * click listeners that all call the same target.onClick: the right header action, the go-back
 * area, the village selector and the address image. Those four views are also kept here so unbind
 * can detach their listeners. unbind nulls every bound field and listener, and throws if the
 * bindings were already cleared.
 */
package info.jalnoria.aries.activity.deliveryAddress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class AddAddressActivity_ViewBinding<T extends AddAddressActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * Each of these four fields holds a clickable view; the constructor sets them and unbind clears
   * them after removing their listeners.
   */
  private View headRightView;

  private View headGobackView;

  private View selectVillageView;

  private View frameAddressView;

  @UiThread
  public AddAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, naming this description, if the id is missing; castView then
    // converts the view to TextView and names the field if the type does not match.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'head_right' and method 'onClick'");
    target.head_right = Utils.castView(view, R.id.include_head_userinfo_right, "field 'head_right'", TextView.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 648, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }
          // All four listeners call the same onClick, so the activity has to tell them apart by
          // the clicked view's id.
          target.onClick(p0);
        }
        });
    target.head_title = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'head_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "field 'head_goback' and method 'onClick'");
    target.head_goback = Utils.castView(view, R.id.include_head_userinfo_goback, "field 'head_goback'", RelativeLayout.class);
    headGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 649, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }
          target.onClick(p0);
        }
        });
    target.mName = Utils.findRequiredViewAsType(source, R.id.add_address_name, "field 'mName'", TextView.class);
    target.mTel = Utils.findRequiredViewAsType(source, R.id.add_address_tel, "field 'mTel'", TextView.class);
    // Same pattern as head_right: the one view is both stored in a field and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.add_address_selectVillage_et, "field 'mSelectVillage_et' and method 'onClick'");
    target.mSelectVillage_et = Utils.castView(view, R.id.add_address_selectVillage_et, "field 'mSelectVillage_et'", TextView.class);
    selectVillageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 650, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }
          target.onClick(p0);
        }
        });
    // The detail input is bound as an EditText and gets no listener.
    target.mAddress_detil = Utils.findRequiredViewAsType(source, R.id.address_detil, "field 'mAddress_detil'", EditText.class);
    // This view gets only a click listener and no activity field, so frameAddressView is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.id_frame_address_img, "method 'onClick'");
    frameAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 651, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }
          target.onClick(p0);
        }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 647, new Class[]{}, Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head_right = null;
    target.head_title = null;
    target.head_goback = null;
    target.mName = null;
    target.mTel = null;
    target.mSelectVillage_et = null;
    target.mAddress_detil = null;

    // Listeners are detached before the references are dropped, so these views stop calling back
    // into the cleared activity.
    headRightView.setOnClickListener(null);
    headRightView = null;

    headGobackView.setOnClickListener(null);
    headGobackView = null;

    selectVillageView.setOnClickListener(null);
    selectVillageView = null;

    frameAddressView.setOnClickListener(null);
    frameAddressView = null;

    this.target = null;
  }
}
