/*
 * Connects LPResultActivity's view fields to views found by id under a source view, and routes
 * clicks on two header views to the target's onClick. The constructor looks up each required view
 * through Butter Knife's Utils, which throws if a view is absent or of the wrong type. It keeps
 * the two clickable views in fields so that unbind can detach their listeners, and unbind then
 * nulls every field the constructor set. unbind works once per instance: a second call finds
 * target already null and throws.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class LPResultActivity_ViewBinding<T extends LPResultActivity> implements Unbinder {
  protected T target;
  /**
   * When PatchProxy reports a patch as supported through this redirect, each guarded method
   * returns at once and its own body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private View view2131297074;
  private View view2131297073;

  @UiThread
  public LPResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
    // One lookup serves both the mRight field and its click listener, so the view is found once
    // and then cast to TextView.
    View view = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
    this.view2131297074 = view;
    // doClick forwards each click that the debouncing listener lets through to the shared
    // target.onClick, which has to tell the header views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1647, new Class[]{View.class}, Void.TYPE).isSupported) {return;}
        target.onClick(p0);
      }
    });
    target.mRealPay = Utils.findRequiredViewAsType(source, R.id.lpres_realPay, "field 'mRealPay'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.lpres_status, "field 'mStatus'", TextView.class);
    target.mPayAmount = Utils.findRequiredViewAsType(source, R.id.lpres_payAmount, "field 'mPayAmount'", TextView.class);
    target.mPayType = Utils.findRequiredViewAsType(source, R.id.lpres_payType, "field 'mPayType'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.lpres_date, "field 'mDate'", TextView.class);
    target.mFailedtv = Utils.findRequiredViewAsType(source, R.id.lpres_failed, "field 'mFailedtv'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.lpresult_ll, "field 'mLinearLayout'", LinearLayout.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.lpresult_tv, "field 'mTv'", TextView.class);
    target.mWarningll = Utils.findRequiredViewAsType(source, R.id.lpresult_warning_ll, "field 'mWarningll'", LinearLayout.class);
    // This view gets only a click handler and no field, so view2131297073 is the only reference
    // unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
    this.view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1648, new Class[]{View.class}, Void.TYPE).isSupported) {return;}
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every bound field and detaches both listeners, so the views no longer hold listeners
   * that capture target.
   */
  @Override
  @CallSuper
  public void unbind() {if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1646, new Class[0], Void.TYPE).isSupported) {return;}
    T target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the view
    // fields after they were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mRight = null;
    target.mRealPay = null;
    target.mStatus = null;
    target.mPayAmount = null;
    target.mPayType = null;
    target.mDate = null;
    target.mFailedtv = null;
    target.mLinearLayout = null;
    target.mTv = null;
    target.mWarningll = null;

    // Each listener is cleared before its view reference is dropped, because afterwards there is
    // no way to reach that view.
    this.view2131297074.setOnClickListener(null);
    this.view2131297074 = null;
    this.view2131297073.setOnClickListener(null);
    this.view2131297073 = null;
    this.target = null;
  }
}
