/*
 * Binds SmartCardEditActivity's nineteen view fields from a root view and routes clicks on the
 * header back button to target.onclick(). unbind nulls the same nineteen fields, detaches that
 * listener and forgets the target, and it may run only once. The activity's fields must stay
 * visible to this class, which is in the same package, because they are assigned directly.
 */
package info.jalnoria.aries.activity.smartcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class SmartCardEditActivity_ViewBinding<T extends SmartCardEditActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  private View goBackView;

  @UiThread
  public SmartCardEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
      // Each lookup throws if the id is absent or the view has another type, and the quoted string
      // names the field in that error. Field names and layout ids differ (tvCardTitle comes from
      // tv_title_smartcard), so renaming either one means changing it here as well.
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_right, "field 'tvRight'", TextView.class);
    target.img_first = Utils.findRequiredViewAsType(source, R.id.img_first, "field 'img_first'", ImageView.class);
    target.img_smartcard = Utils.findRequiredViewAsType(source, R.id.img_smartcard, "field 'img_smartcard'", ImageView.class);
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_smartcard, "field 'tvCardTitle'", TextView.class);
    target.tvCardContent = Utils.findRequiredViewAsType(source, R.id.tv_content_smartcard, "field 'tvCardContent'", TextView.class);
    target.tvCardOldprice = Utils.findRequiredViewAsType(source, R.id.tv_oldprice_smartcard, "field 'tvCardOldprice'", TextView.class);
    target.tvCardNewprice = Utils.findRequiredViewAsType(source, R.id.tv_newprice_smartcard, "field 'tvCardNewprice'", TextView.class);
    target.tvCardAmount = Utils.findRequiredViewAsType(source, R.id.tv_cardAmount, "field 'tvCardAmount'", TextView.class);
    target.tvPs = Utils.findRequiredViewAsType(source, R.id.tv_ps, "field 'tvPs'", TextView.class);
    // The view is bound as AppCompatCheckBox, so the layout's view must be that class or a
    // subclass of it; a plain CheckBox would fail the type check.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_smartcard, "field 'checkBox'", AppCompatCheckBox.class);
    // The pay button is only stored as a field; this binding puts no click listener on it.
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay_smartcard, "field 'btn_pay'", Button.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvVillageName = Utils.findRequiredViewAsType(source, R.id.tv_villageName, "field 'tvVillageName'", TextView.class);
    target.tvBuildNum = Utils.findRequiredViewAsType(source, R.id.tv_buildNum, "field 'tvBuildNum'", TextView.class);
    target.tvRoomNum = Utils.findRequiredViewAsType(source, R.id.tv_roomNum, "field 'tvRoomNum'", TextView.class);
    target.img_showTips = Utils.findRequiredViewAsType(source, R.id.img_showTips, "field 'img_showTips'", ImageView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_cardtype, "field 'tvCardType'", TextView.class);
    // The description names method 'onclick', which is the handler the listener below calls; the
    // lookup throws if the back button id is missing.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onclick'");
    goBackView = view;
    // Debouncing ignores clicks until the main thread runs its next queued task, so a quick double
    // tap on back triggers onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          // The clicked view is passed to the patch proxy, but onclick itself takes no argument,
          // so it is dropped when forwarding.
          if(PatchProxy.proxy(new Object[]{p0},this, changeQuickRedirect, false, 2152, new Class[]{View.class},Void.TYPE).isSupported){
              return;
          }
        target.onclick();
      }
    });
  }
  @Override
  @CallSuper
  public void unbind() {
      if(PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 2151, new Class[]{},Void.TYPE).isSupported){
          return;
      }
    T target = this.target;
    // Calling unbind a second time reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These lines null the same fields the constructor set, so the activity stops holding its
    // views after unbinding; a field added to the constructor needs a matching line here.
    target.tvTitle = null;
    target.tvRight = null;
    target.img_first = null;
    target.img_smartcard = null;
    target.tvCardTitle = null;
    target.tvCardContent = null;
    target.tvCardOldprice = null;
    target.tvCardNewprice = null;
    target.tvCardAmount = null;
    target.tvPs = null;
    target.checkBox = null;
    target.btn_pay = null;
    target.etName = null;
    target.etPhone = null;
    target.tvVillageName = null;
    target.tvBuildNum = null;
    target.tvRoomNum = null;
    target.img_showTips = null;
    target.tvCardType = null;

    // Removing the listener drops the back view's reference to the anonymous listener, which holds
    // target.
    goBackView.setOnClickListener(null);
    goBackView = null;

    // Clearing target last is what makes a later unbind call throw above.
    this.target = null;
  }
}
