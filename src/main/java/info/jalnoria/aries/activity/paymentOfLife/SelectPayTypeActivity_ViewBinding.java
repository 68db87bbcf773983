/*
 * Binds the views of a SelectPayTypeActivity layout to the activity's fields and sends clicks on
 * six views to the activity's single onClick(View). The constructor looks up each view by id in
 * source and casts it where the field has a type. It also keeps its own reference to every
 * clickable view, so unbind can later remove that view's listener. unbind undoes the binding once:
 * it nulls the target's fields, clears each listener and drops the target, and a second call
 * throws. unbind and each click handler first ask PatchProxy, and return early when it reports the
 * call as supported.
 */
package info.jalnoria.aries.activity.paymentOfLife;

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

public class SelectPayTypeActivity_ViewBinding<T extends SelectPayTypeActivity> implements Unbinder {
  /**
   * Static redirect passed to PatchProxy by unbind; each anonymous listener below declares its own
   * instance field instead.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Activity being filled; set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept apart from the target's fields so unbind can detach the listeners; goBackView has no
   * matching field on the target at all.
   */
  private View checkStandAliView;
  private View checkStandAli2View;
  private View checkStandUnionView;
  private View checkStandWeChatView;
  private View payButtonView;
  private View goBackView;

  @UiThread
  public SelectPayTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, because the same view must both fill a field via castView
    // and receive a listener.
    View view;
    // A missing id makes the lookup throw, and the quoted description names the field in that
    // error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'mTitle'", TextView.class);
    target.mPayAmount = Utils.findRequiredViewAsType(source, R.id.select_payAmount, "field 'mPayAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkStand_ali2, "field 'checkStandAli' and method 'onClick'");
    target.checkStandAli = Utils.castView(view, R.id.checkStand_ali2, "field 'checkStandAli'", RelativeLayout.class);
    checkStandAliView = view;
    // The debouncing listener ignores a click that arrives while an earlier click from any such
    // listener is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        // When a patch reports this call as supported, the forward to the activity is skipped.
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1706, new Class[]{View.class}, void.class).isSupported)
          return;
        // All six listeners call the same onClick, so the activity has to tell the views apart
        // from p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkStand_ali2_2, "field 'checkStandAli_2' and method 'onClick'");
    target.checkStandAli_2 = Utils.castView(view, R.id.checkStand_ali2_2, "field 'checkStandAli_2'", RelativeLayout.class);
    checkStandAli2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1707, new Class[]{View.class}, void.class).isSupported)
          return;
        target.onClick(p0);
      }
    });
    // Image fields get no listener, so unbind only has to null them.
    target.mAliImg = Utils.findRequiredViewAsType(source, R.id.checkStand_aliImg2, "field 'mAliImg'", ImageView.class);
    target.mAliImg_2 = Utils.findRequiredViewAsType(source, R.id.checkStand_aliImg2_2, "field 'mAliImg_2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.checkStand_union2, "field 'checkStandUnion' and method 'onClick'");
    target.checkStandUnion = Utils.castView(view, R.id.checkStand_union2, "field 'checkStandUnion'", RelativeLayout.class);
    checkStandUnionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1708, new Class[]{View.class}, void.class).isSupported)
          return;
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkStand_wxpay, "field 'checkStandWeChat' and method 'onClick'");
    target.checkStandWeChat = Utils.castView(view, R.id.checkStand_wxpay, "field 'checkStandWeChat'", RelativeLayout.class);
    checkStandWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1709, new Class[]{View.class}, void.class).isSupported)
          return;
        target.onClick(p0);
      }
    });
    target.mWeChatImg = Utils.findRequiredViewAsType(source, R.id.checkStand_wxpayImg, "field 'mWeChatImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_pay, "field 'mPayButton' and method 'onClick'");
    target.mPayButton = Utils.castView(view, R.id.select_pay, "field 'mPayButton'", Button.class);
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1710, new Class[]{View.class}, void.class).isSupported)
          return;
        target.onClick(p0);
      }
    });
    target.mUnionImg = Utils.findRequiredViewAsType(source, R.id.checkStand_unionImg2, "field 'mUnionImg'", ImageView.class);
    // The back view fills no field but is still stored, so its listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void doClick(View p0) {
        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1711, new Class[]{View.class}, void.class).isSupported)
          return;
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A supported patch result skips the whole teardown, leaving fields and listeners in place.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1705, new Class[0], void.class).isSupported)
      return;
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references stops the activity from holding views after unbind.
    target.mTitle = null;
    target.mPayAmount = null;
    target.checkStandAli = null;
    target.checkStandAli_2 = null;
    target.mAliImg = null;
    target.mAliImg_2 = null;
    target.checkStandUnion = null;
    target.checkStandWeChat = null;
    target.mWeChatImg = null;
    target.mPayButton = null;
    target.mUnionImg = null;

    // Each listener captured the final target, so clearing the listeners stops the views from
    // keeping the activity alive or passing it clicks after unbind.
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
    goBackView.setOnClickListener(null);
    goBackView = null;

    // Cleared last, so a later unbind fails at the null check rather than on the already nulled
    // view fields.
    this.target = null;
  }
}
