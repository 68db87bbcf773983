/*
 * Connects SmartCardPayActivity's annotated view fields to views found in a layout and routes
 * clicks on six views to its onClick. The constructor looks up each view by id, casts it to the
 * field's type and keeps the clickable views so unbind can detach their listeners. Each listener,
 * and unbind itself, first asks the Robust PatchProxy whether a patch handles the call and runs
 * its own body only when it does not. unbind clears target, so a second call throws
 * IllegalStateException.
 */
package info.jalnoria.aries.activity.smartcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class SmartCardPayActivity_ViewBinding<T extends SmartCardPayActivity> implements Unbinder {
  /**
   * Shared by all instances and passed to every PatchProxy.proxy call, which uses it to decide
   * whether a patched body replaces the original.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  protected T target;

  /**
   * These view references exist only so unbind can remove their click listeners; gobackView has no
   * matching target field.
   */
  private View checkStandAliView;

  private View checkStandAli2View;

  private View checkStandUnionView;

  private View checkStandWeChatView;

  private View payButtonView;

  private View gobackView;

  @UiThread
  public SmartCardPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, and the quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_payamount, "field 'mPayAmount'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the same view is cast into the
    // field and then given a listener.
    view = Utils.findRequiredView(source, R.id.rl_checkStand_ali2, "field 'checkStandAli' and method 'onClick'");
    target.checkStandAli = Utils.castView(view, R.id.rl_checkStand_ali2, "field 'checkStandAli'", RelativeLayout.class);
    checkStandAliView = view;
    // DebouncingOnClickListener ignores clicks that follow another one too closely, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The number passed to PatchProxy identifies this method to the patch lookup, and each
        // listener uses its own.
        if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2181,
                new Class[]{View.class}, Void.TYPE).isSupported) {
          target.onClick(p0);
        }
      }
    });
    target.mAliImg = Utils.findRequiredViewAsType(source, R.id.img_checkStand_aliImg2, "field 'mAliImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_checkStand_ali2_2, "field 'checkStandAli_2' and method 'onClick'");
    target.checkStandAli_2 = Utils.castView(view, R.id.rl_checkStand_ali2_2, "field 'checkStandAli_2'", RelativeLayout.class);
    checkStandAli2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2182,
                new Class[]{View.class}, Void.TYPE).isSupported) {
          target.onClick(p0);
        }
      }
    });
    target.mAliImg_2 = Utils.findRequiredViewAsType(source, R.id.img_checkStand_aliImg2_2, "field 'mAliImg_2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.checkStand_union2, "field 'checkStandUnion' and method 'onClick'");
    target.checkStandUnion = Utils.castView(view, R.id.checkStand_union2, "field 'checkStandUnion'", RelativeLayout.class);
    checkStandUnionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2183,
                new Class[]{View.class}, Void.TYPE).isSupported) {
          target.onClick(p0);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_checkStand_wxpay, "field 'checkStandWeChat' and method 'onClick'");
    target.checkStandWeChat = Utils.castView(view, R.id.rl_checkStand_wxpay, "field 'checkStandWeChat'", RelativeLayout.class);
    checkStandWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2184,
                new Class[]{View.class}, Void.TYPE).isSupported) {
          target.onClick(p0);
        }
      }
    });
    target.mWeChatImg = Utils.findRequiredViewAsType(source, R.id.img_checkStand_wxpayImg, "field 'mWeChatImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_immediately_pay, "field 'mPayButton' and method 'onClick'");
    target.mPayButton = Utils.castView(view, R.id.btn_immediately_pay, "field 'mPayButton'", Button.class);
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2185,
                new Class[]{View.class}, Void.TYPE).isSupported) {
          target.onClick(p0);
        }
      }
    });
    target.mUnionImg = Utils.findRequiredViewAsType(source, R.id.checkStand_unionImg2, "field 'mUnionImg'", ImageView.class);
    // The back button is bound for its click only, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    gobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2186,
                new Class[]{View.class}, Void.TYPE).isSupported) {
          target.onClick(p0);
        }
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2180,
            new Class[]{}, Void.TYPE).isSupported) {
      T target = this.target;
      // Guards against a second unbind after the target has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are nulled so the activity no longer holds its views after unbind.
      target.mTitle = null;
      target.mPayAmount = null;
      target.checkStandAli = null;
      target.mAliImg = null;
      target.checkStandAli_2 = null;
      target.mAliImg_2 = null;
      target.checkStandUnion = null;
      target.checkStandWeChat = null;
      target.mWeChatImg = null;
      target.mPayButton = null;
      target.mUnionImg = null;

      checkStandAliView.setOnClickListener(null);
      checkStandAliView = null;
      checkStandAli2View.setOnClickListener(null);
      checkStandAli2View = null;
      checkStandUnionView.setOnClickListener(null);
      checkStandUnionView = null;
      checkStandWeChatView.setOnClickListener(null);
      checkStandWeChatView = null;
      payButtonView.setOnClickListener(null);
      payButtonView = null;
      gobackView.setOnClickListener(null);
      gobackView = null;

      // Clearing target last is what makes a repeat call hit the guard above.
      this.target = null;
    }
  }
}
