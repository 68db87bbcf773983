/*
 * Attaches AuthActivity's fields to the views in its layout and routes clicks from seven views to
 * one onClick method, then undoes this on unbind. Each required lookup throws if the id is missing
 * or the view has another type. Five of the clickable views are also stored in activity fields;
 * the finish button and back arrow are kept only here. Each clickable view is held in a private
 * field so unbind can detach its listener. After unbind the target is null and a second call
 * throws.
 */
package info.jalnoria.aries.activity.myhouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.MyGridView;

public class AuthActivity_ViewBinding<T extends AuthActivity> implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  protected T target;

  /**
   * The seven click sources, held until unbind removes their listeners.
   */
  private View ownerLLView;
  private View togetherLLView;
  private View tenantLLView;
  private View ownerAuthTypeView;
  private View otherAuthTypeView;
  private View finishView;
  private View goBackView;

  @UiThread
  public AuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Plain field lookups fail at once if the layout lacks the id, rather than later when the
    // field is used.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mVillageName = Utils.findRequiredViewAsType(source, R.id.auth_villageName, "field 'mVillageName'", TextView.class);
    target.mDetilAddress = Utils.findRequiredViewAsType(source, R.id.auth_detilAddress, "field 'mDetilAddress'", TextView.class);
    target.mOwnerSelectImg = Utils.findRequiredViewAsType(source, R.id.auth_owner_img, "field 'mOwnerSelectImg'", ImageView.class);
    // One lookup serves both the field and the listener: findRequiredView fetches the view and
    // castView then checks it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.auth_owner_ll, "field 'mOwnerLL' and method 'onClick'");
    target.mOwnerLL = Utils.castView(view, R.id.auth_owner_ll, "field 'mOwnerLL'", LinearLayout.class);
    ownerLLView = view;
    // All seven listeners forward to target.onClick, and the clicked view v is the only thing that
    // differs between them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        // Each listener has its own patch id, from 1289 to 1295, so one can be replaced without
        // the others.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1289, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(v);
      }
    });
    target.mTogetherSelectImg = Utils.findRequiredViewAsType(source, R.id.auth_together_img, "field 'mTogetherSelectImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.auth_together_ll, "field 'mTogetherLL' and method 'onClick'");
    target.mTogetherLL = Utils.castView(view, R.id.auth_together_ll, "field 'mTogetherLL'", LinearLayout.class);
    togetherLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1290, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(v);
      }
    });
    target.mTenantSelectImg = Utils.findRequiredViewAsType(source, R.id.auth_tenant_img, "field 'mTenantSelectImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.auth_tenant_ll, "field 'mTenantLL' and method 'onClick'");
    target.mTenantLL = Utils.castView(view, R.id.auth_tenant_ll, "field 'mTenantLL'", LinearLayout.class);
    tenantLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1291, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(v);
      }
    });
    // These inputs get no listeners; only their presence and type are checked.
    target.mOwnerNameEt = Utils.findRequiredViewAsType(source, R.id.auth_editOwnerName, "field 'mOwnerNameEt'", EditText.class);
    target.mOwnerPhone = Utils.findRequiredViewAsType(source, R.id.auth_editOwnerPhone, "field 'mOwnerPhone'", EditText.class);
    target.mYourNameEt = Utils.findRequiredViewAsType(source, R.id.auth_editYourName, "field 'mYourNameEt'", EditText.class);
    target.mYourPhone = Utils.findRequiredViewAsType(source, R.id.auth_editYourPhone, "field 'mYourPhone'", EditText.class);
    target.mHouseArea = Utils.findRequiredViewAsType(source, R.id.include_auth_owner_et, "field 'mHouseArea'", EditText.class);
    target.mYourInfoLL = Utils.findRequiredViewAsType(source, R.id.auth_yourInfo_ll, "field 'mYourInfoLL'", LinearLayout.class);
    target.mOwnerInfoLL = Utils.findRequiredViewAsType(source, R.id.auth_ownerInfo_ll, "field 'mOwnerInfoLL'", LinearLayout.class);
    target.mInclude_authOwner = Utils.findRequiredViewAsType(source, R.id.include_authOwner, "field 'mInclude_authOwner'", LinearLayout.class);
    target.mInclude_authTenant = Utils.findRequiredViewAsType(source, R.id.include_authTenant, "field 'mInclude_authTenant'", LinearLayout.class);
    // These auth-type labels are TextViews that are both read by the activity and clickable.
    view = Utils.findRequiredView(source, R.id.include_auth_owner_authType, "field 'mInclude_auth_owner_authType' and method 'onClick'");
    target.mInclude_auth_owner_authType = Utils.castView(view, R.id.include_auth_owner_authType, "field 'mInclude_auth_owner_authType'", TextView.class);
    ownerAuthTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1292, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_other_authType, "field 'mInclude_otherAuthType' and method 'onClick'");
    target.mInclude_otherAuthType = Utils.castView(view, R.id.include_other_authType, "field 'mInclude_otherAuthType'", TextView.class);
    otherAuthTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1293, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(v);
      }
    });
    target.mOtherTypeRL = Utils.findRequiredViewAsType(source, R.id.otherAuthType_rl, "field 'mOtherTypeRL'", RelativeLayout.class);
    // MyGridView is checked as the declared type, so a plain GridView under this id would throw.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_add_pic, "field 'mGridView'", MyGridView.class);
    target.mInclude_tenant_pleaseUpload = Utils.findRequiredViewAsType(source, R.id.include_auth_tenant_pleaseUpload, "field 'mInclude_tenant_pleaseUpload'", TextView.class);
    // The finish button has a method binding but no field, so the view is kept only in finishView.
    view = Utils.findRequiredView(source, R.id.auth_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1294, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(v);
      }
    });
    // Unlike the house list screen, which sends its back arrow to onBack, this back arrow goes to
    // the same onClick as the other controls.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1295, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1288, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // The local copy is checked once and then used to clear every field.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the activity no longer refers to views of its layout after unbind.
    target.mTitle = null;
    target.mVillageName = null;
    target.mDetilAddress = null;
    target.mOwnerSelectImg = null;
    target.mOwnerLL = null;
    target.mTogetherSelectImg = null;
    target.mTogetherLL = null;
    target.mTenantSelectImg = null;
    target.mTenantLL = null;
    target.mOwnerNameEt = null;
    target.mOwnerPhone = null;
    target.mYourNameEt = null;
    target.mYourPhone = null;
    target.mHouseArea = null;
    target.mYourInfoLL = null;
    target.mOwnerInfoLL = null;
    target.mInclude_authOwner = null;
    target.mInclude_authTenant = null;
    target.mInclude_auth_owner_authType = null;
    target.mInclude_otherAuthType = null;
    target.mOtherTypeRL = null;
    target.mGridView = null;
    target.mInclude_tenant_pleaseUpload = null;

    // Each anonymous listener captures target, so it is removed before the view reference itself
    // is dropped.
    ownerLLView.setOnClickListener(null);
    ownerLLView = null;
    togetherLLView.setOnClickListener(null);
    togetherLLView = null;
    tenantLLView.setOnClickListener(null);
    tenantLLView = null;
    ownerAuthTypeView.setOnClickListener(null);
    ownerAuthTypeView = null;
    otherAuthTypeView.setOnClickListener(null);
    otherAuthTypeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    goBackView.setOnClickListener(null);
    goBackView = null;

    // A null target is what marks these bindings as already cleared.
    this.target = null;
  }
}
