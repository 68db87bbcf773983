/*
 * Binds the login screen's views from a source view into the fields of a FragmentNormalLogin
 * target, wires six of them to the target's onClick, and undoes all of it in unbind. The
 * constructor looks up each view by id, casts it to the field's type and stores it on the target.
 * Each clickable view is also kept in a private field of this binding. unbind clears the target's
 * fields, detaches each listener through those private copies and then drops the target, so it can
 * succeed only once per binding.
 */
package info.jalnoria.aries.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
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

import net.qiujuer.genius.ui.widget.EditText;

/**
 * 登录
 */
public class FragmentNormalLogin_ViewBinding<T extends FragmentNormalLogin> implements Unbinder {
  /**
   * Shared by every instance of this binding. unbind passes it to PatchProxy, and when PatchProxy
   * reports the call as supported, unbind returns before touching any field.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @UiThread
  public FragmentNormalLogin_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is both stored and clickable is fetched once as a plain View and then cast for
    // the target field. The same object therefore sits in the target field and in the private
    // field that unbind uses later.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'idIncludeHeadGoback' and method 'onClick'");
    target.idIncludeHeadGoback = Utils.castView(view, R.id.id_include_head_goback, "field 'idIncludeHeadGoback'", RelativeLayout.class);
    headGobackView = view;
    // DebouncingOnClickListener drops taps that arrive before it has reset itself on the main
    // thread, so a quick double tap reaches doClick once. Every listener here forwards to the same
    // target.onClick, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          // When PatchProxy reports this call as supported, the click is not forwarded to the
          // target.
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2927, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    target.include_head_title = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'include_head_title'", TextView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.m_phone_edt = Utils.findRequiredViewAsType(source, R.id.m_phone_edt, "field 'm_phone_edt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_forgetPwd, "field 'mForgetPwd' and method 'onClick'");
    target.mForgetPwd = Utils.castView(view, R.id.m_forgetPwd, "field 'mForgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2928, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    target.idRegisterGroup = Utils.findRequiredViewAsType(source, R.id.id_register_group, "field 'idRegisterGroup'", RelativeLayout.class);
    target.scrollviewHouserental = Utils.findRequiredViewAsType(source, R.id.scrollview_houserental, "field 'scrollviewHouserental'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.m_cancle, "field 'm_cancle' and method 'onClick'");
    target.m_cancle = Utils.castView(view, R.id.m_cancle, "field 'm_cancle'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2929, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    target.m_phone_edt_bg = Utils.findRequiredView(source, R.id.m_phone_edt_bg, "field 'm_phone_edt_bg'");
    target.m_phone_hint = Utils.findRequiredViewAsType(source, R.id.m_phone_hint, "field 'm_phone_hint'", TextView.class);
    target.m_pass_edt = Utils.findRequiredViewAsType(source, R.id.m_pass_edt, "field 'm_pass_edt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_look, "field 'm_look' and method 'onClick'");
    target.m_look = Utils.castView(view, R.id.m_look, "field 'm_look'", ImageView.class);
    lookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2930, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    target.m_pass_edt_bg = Utils.findRequiredView(source, R.id.m_pass_edt_bg, "field 'm_pass_edt_bg'");
    target.m_pass_hint = Utils.findRequiredViewAsType(source, R.id.m_pass_hint, "field 'm_pass_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.registerText, "field 'm_registertxt' and method 'onClick'");
    target.m_registertxt = Utils.castView(view, R.id.registerText, "field 'm_registertxt'", TextView.class);
    registerTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2931, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_go_login, "field 'm_go_login' and method 'onClick'");
    target.m_go_login = Utils.castView(view, R.id.m_go_login, "field 'm_go_login'", Button.class);
    goLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;

      public void doClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2932, new Class[]{View.class}, Void.TYPE).isSupported)
              return;
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2926, new Class[]{}, Void.TYPE).isSupported)
        return;
    T target = this.target;
    // A second unbind, or any call after the target was dropped, fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target's view fields means the fragment no longer holds the views through these
    // references after unbinding.
    target.idIncludeHeadGoback = null;
    target.include_head_title = null;
    target.mCollapsingToolbarLayout = null;
    target.appbarlayout = null;
    target.m_phone_edt = null;
    target.mForgetPwd = null;
    target.idRegisterGroup = null;
    target.scrollviewHouserental = null;
    target.m_cancle = null;
    target.m_phone_edt_bg = null;
    target.m_phone_hint = null;
    target.m_pass_edt = null;
    target.m_look = null;
    target.m_pass_edt_bg = null;
    target.m_pass_hint = null;
    target.m_registertxt = null;
    target.m_go_login = null;

    // Each listener's anonymous class holds the target, so removing the listener breaks the link
    // from the view back to the fragment. This uses the binding's private copies because the
    // target's fields were nulled just above.
    headGobackView.setOnClickListener(null);
    headGobackView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    lookView.setOnClickListener(null);
    lookView = null;
    registerTextView.setOnClickListener(null);
    registerTextView = null;
    goLoginView.setOnClickListener(null);
    goLoginView = null;

    // Cleared last, so the null check at the top trips on any later call.
    this.target = null;
  }

  /**
   * Non-null from construction until unbind completes.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the listener from the same view it was set on.
   */
  private View headGobackView;

  private View forgetPwdView;

  private View cancelView;

  private View lookView;

  private View registerTextView;

  private View goLoginView;
}
