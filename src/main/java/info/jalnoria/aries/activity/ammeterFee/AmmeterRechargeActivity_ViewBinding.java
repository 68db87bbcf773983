/*
 * Connects an AmmeterRechargeActivity to the views of its layout. The constructor finds each
 * required view by id under source, casts it, and stores it in the activity's fields. It also
 * attaches click listeners that pass taps to the activity's onClick. The five clickable views are
 * also kept in this object's own fields so that unbind can detach their listeners later. unbind
 * may run only once after the constructor: it nulls every field it filled and then clears target,
 * so a second call throws IllegalStateException.
 */
package info.jalnoria.aries.activity.ammeterFee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class AmmeterRechargeActivity_ViewBinding<T extends AmmeterRechargeActivity> implements Unbinder {
  /**
   * Robust hot-fix hook: when a loaded patch handles a method, PatchProxy.proxy reports
   * isSupported and the method returns before running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The activity being bound; set in the constructor and nulled last in unbind, where null means
   * the bindings were already cleared.
   */
  protected T target;

  /**
   * Clickable views are held only so unbind can remove their listeners; go-back and pay have no
   * field on the activity, so these references are the only way to reach them again.
   */
  private View mCheckStandAliView;

  private View mCheckStandWeChatView;

  private View mCheckStandAliHaoshouView;

  private View mGoBackView;

  private View mPayView;

  @UiThread
  public AmmeterRechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field \'mTitle\'", TextView.class);
    target.mAmmeternum = Utils.findRequiredViewAsType(source, R.id.recharge_tv_ammeternum, "field \'mAmmeternum\'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.recharge_tv_name, "field \'mName\'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.recharge_tv_address, "field \'mAddress\'", TextView.class);
    target.mDumpEnergy = Utils.findRequiredViewAsType(source, R.id.recharge_tv_dump_energy, "field \'mDumpEnergy\'", TextView.class);
    target.mTotalUsage = Utils.findRequiredViewAsType(source, R.id.recharge_tv_total_usage, "field \'mTotalUsage\'", TextView.class);
    target.mAcquisitionTime = Utils.findRequiredViewAsType(source, R.id.recharge_tv_acquisition_time, "field \'mAcquisitionTime\'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.recharge_tv_amount, "field \'mAmount\'", TextView.class);
    // A view that is both a field and a click target is looked up once, then reused for the cast
    // field, the saved reference and the listener.
    View view = Utils.findRequiredView(source, R.id.checkStand_ali2, "field \'checkStandAli\' and method \'onClick\'");
    target.checkStandAli = Utils.castView(view, R.id.checkStand_ali2, "field \'checkStandAli\'", RelativeLayout.class);
    mCheckStandAliView = view;
    // All five listeners forward to the same target.onClick, which must tell the views apart by
    // their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        // If a patch handles this callback, the tap is not forwarded to the activity.
        if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false, 273, new Class[] {
          View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkStand_wxpay, "field \'checkStandWeChat\' and method \'onClick\'");
    target.checkStandWeChat = Utils.castView(view, R.id.checkStand_wxpay, "field \'checkStandWeChat\'", RelativeLayout.class);
    mCheckStandWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false, 274, new Class[] {
          View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    target.mWeChatImg = Utils.findRequiredViewAsType(source, R.id.checkStand_wxpayImg, "field \'mWeChatImg\'", ImageView.class);
    target.mAliImg = Utils.findRequiredViewAsType(source, R.id.checkStand_aliImg2, "field \'mAliImg\'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.checkStand_ali_3, "field \'checkStandAli_haoshou\' and method \'onClick\'");
    target.checkStandAli_haoshou = Utils.castView(view, R.id.checkStand_ali_3, "field \'checkStandAli_haoshou\'", RelativeLayout.class);
    mCheckStandAliHaoshouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false, 275, new Class[] {
          View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    target.mAliImg_Haoshou = Utils.findRequiredViewAsType(source, R.id.checkStand_aliImg_2, "field \'mAliImg_Haoshou\'", ImageView.class);
    // The go-back header button is bound only for clicks; nothing on the activity points to it.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    mGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false, 276, new Class[] {
          View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_pay, "method 'onClick'");
    mPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false, 277, new Class[] {
          View.class}, Void.TYPE).isSupported) {
          return;
        }
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false, 272, new Class[] {
      }, Void.TYPE).isSupported) {
      return;
    }
    T target = this.target;
    // A second call lands here because target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the activity's view references lets the view tree be released independently of the
    // activity's fields.
    target.mTitle = null;
    target.mAmmeternum = null;
    target.mName = null;
    target.mAddress = null;
    target.mDumpEnergy = null;
    target.mTotalUsage = null;
    target.mAcquisitionTime = null;
    target.mAmount = null;
    target.checkStandAli = null;
    target.checkStandWeChat = null;
    target.mWeChatImg = null;
    target.mAliImg = null;
    target.checkStandAli_haoshou = null;
    target.mAliImg_Haoshou = null;

    // The anonymous listeners capture target, so clearing them from the views stops the views from
    // keeping the activity reachable.
    mCheckStandAliView.setOnClickListener(null);
    mCheckStandAliView = null;
    mCheckStandWeChatView.setOnClickListener(null);
    mCheckStandWeChatView = null;
    mCheckStandAliHaoshouView.setOnClickListener(null);
    mCheckStandAliHaoshouView = null;
    mGoBackView.setOnClickListener(null);
    mGoBackView = null;
    mPayView.setOnClickListener(null);
    mPayView = null;

    // Cleared last so the null check at the top catches repeated calls.
    this.target = null;
  }
}
