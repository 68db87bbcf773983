/*
 * Binds the views of a registration screen into fields of a RegistActivity and sends their clicks
 * to that activity. The constructor finds each view in the given source view by resource id and
 * casts it to the field's declared type. For clickable views it also installs a debouncing
 * listener that calls target.onClick, and it keeps those views in private fields of this binder.
 * unbind undoes this: it nulls the activity's view fields, detaches each listener it installed and
 * drops the target, so it must come after construction and can succeed only once. Each click
 * handler, and unbind, first passes the call to PatchProxy, which can take it over and skip the
 * body.
 */
package info.jalnoria.aries.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

/**
 * T is bounded by RegistActivity so the constructor can assign straight to that activity's view
 * fields and call its onClick without casts.
 */
public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  /**
   * Static redirect handed to PatchProxy by unbind; the click handlers use their own per-listener
   * field of the same name instead.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  protected T target;
  
  /**
   * This field and the eleven that follow each keep one view that got a click listener in the
   * constructor, so unbind can remove that listener later; views without listeners are stored only
   * on the target.
   */
  private View view2131297333;
  
  private View view2131297709;
  
  private View view2131297713;
  
  private View view2131297331;
  
  private View view2131297332;
  
  private View view2131297714;
  
  private View view2131297568;
  
  private View view2131297570;
  
  private View view2131296858;
  
  private View view2131296860;
  
  private View view2131296861;
  
  private View view2131296944;
  
  @UiThread
  public RegistActivity_ViewBinding(final T target, View source) {
    this.target = target;
    // findRequiredViewAsType fails rather than returning null when the id is absent; the quoted
    // text only names the field in that error message.
    target.include_head_title = Utils.<TextView>findRequiredViewAsType(source, R.id.id_include_head_title, "field 'include_head_title'", TextView.class);
    // The description names both the field and the onClick method, because this one view feeds a
    // field and also receives a listener.
    View view = Utils.findRequiredView(source, R.id.m_phone_cancle, "field 'm_phone_cancle' and method 'onClick'");
    target.m_phone_cancle = Utils.<ImageView>castView(view, R.id.m_phone_cancle, "field 'm_phone_cancle'", ImageView.class);
    // The uncast View is stored here rather than read back from the target, so unbind can still
    // reach it after it has nulled the target's field.
    this.view2131297333 = view;
    // The anonymous listener captures the final target parameter, so it keeps the activity
    // reachable for as long as the view holds the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            // Each handler passes its own integer to the proxy, different from every other
            // handler's and from unbind's; if the result reports isSupported, onClick is not
            // called.
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1040, new Class[] { View.class }, void.class).isSupported)
              return; 
            // All clickable views go to one onClick(View), so the activity must tell them apart by
            // the view passed in.
            target.onClick(v);
          }
        });
    target.m_phone_edt = Utils.<EditText>findRequiredViewAsType(source, R.id.m_phone_edt, "field 'm_phone_edt'", EditText.class);
    // Background views are bound as plain View with no cast, so any view type at that id is
    // accepted.
    target.m_phone_edt_bg = Utils.findRequiredView(source, R.id.m_phone_edt_bg, "field 'm_phone_edt_bg'");
    target.m_phone_hint = Utils.<TextView>findRequiredViewAsType(source, R.id.m_phone_hint, "field 'm_phone_hint'", TextView.class);
    target.mCodeEdt = Utils.<EditText>findRequiredViewAsType(source, R.id.sms_code_edt, "field 'mCodeEdt'", EditText.class);
    // The local view variable is reused for each clickable view; each one is copied into its own
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.sms_code_cancle, "field 'mCodeCancle' and method 'onClick'");
    target.mCodeCancle = Utils.<ImageView>castView(view, R.id.sms_code_cancle, "field 'mCodeCancle'", ImageView.class);
    this.view2131297709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1044, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
    // Same pattern as the cancel icons: lookup, cast to Button, remember the view, then attach a
    // forwarding listener.
    view = Utils.findRequiredView(source, R.id.sms_get_code, "field 'sms_get_code' and method 'onClick'");
    target.sms_get_code = Utils.<Button>castView(view, R.id.sms_get_code, "field 'sms_get_code'", Button.class);
    this.view2131297713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1045, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
    target.mCodeEdtBg = Utils.findRequiredView(source, R.id.sms_code_edt_bg, "field 'mCodeEdtBg'");
    target.mCodeHint = Utils.<TextView>findRequiredViewAsType(source, R.id.sms_code_hint, "field 'mCodeHint'", TextView.class);
    target.m_pass_edt = Utils.<EditText>findRequiredViewAsType(source, R.id.m_pwd_edit, "field 'm_pass_edt'", EditText.class);
    // The field is called m_look while the id is m_pass_look; the description string uses the
    // field name so errors point at the Java field.
    view = Utils.findRequiredView(source, R.id.m_pass_look, "field 'm_look' and method 'onClick'");
    target.m_look = Utils.<ImageView>castView(view, R.id.m_pass_look, "field 'm_look'", ImageView.class);
    this.view2131297331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1046, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
    target.m_pass_edt_bg = Utils.findRequiredView(source, R.id.m_pass_edt_bg, "field 'm_pass_edt_bg'");
    target.m_pass_hint = Utils.<TextView>findRequiredViewAsType(source, R.id.m_pass_hint, "field 'm_pass_hint'", TextView.class);
    target.m_pass_edt_double = Utils.<EditText>findRequiredViewAsType(source, R.id.m_pwd_edit_double, "field 'm_pass_edt_double'", EditText.class);
    // The second password row mirrors the first: edit text, visibility toggle with a listener,
    // background and hint.
    view = Utils.findRequiredView(source, R.id.m_pass_look_double, "field 'm_look_double' and method 'onClick'");
    target.m_look_double = Utils.<ImageView>castView(view, R.id.m_pass_look_double, "field 'm_look_double'", ImageView.class);
    this.view2131297332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1047, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
    target.m_pass_edt_bg_double = Utils.findRequiredView(source, R.id.m_pass_edt_bg_double, "field 'm_pass_edt_bg_double'");
    target.m_pass_hint_double = Utils.<TextView>findRequiredViewAsType(source, R.id.m_pass_hint_double, "field 'm_pass_hint_double'", TextView.class);
    // The registration button goes through the same shared onClick as the cancel and toggle icons.
    view = Utils.findRequiredView(source, R.id.sms_regist, "field 'sms_regist' and method 'onClick'");
    target.sms_regist = Utils.<Button>castView(view, R.id.sms_regist, "field 'sms_regist'", Button.class);
    this.view2131297714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1048, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.register_notice, "field 'mRegister_notice' and method 'onClick'");
    target.mRegister_notice = Utils.<TextView>castView(view, R.id.register_notice, "field 'mRegister_notice'", TextView.class);
    this.view2131297568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1049, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
    target.mRegister_notice_img = Utils.<ImageView>findRequiredViewAsType(source, R.id.register_notice_img, "field 'mRegister_notice_img'", ImageView.class);
    // A FrameLayout is made clickable here by giving it a listener, so taps anywhere inside it
    // reach onClick unless a child view handles them first.
    view = Utils.findRequiredView(source, R.id.register_select, "field 'mSelectF' and method 'onClick'");
    target.mSelectF = Utils.<FrameLayout>castView(view, R.id.register_select, "field 'mSelectF'", FrameLayout.class);
    this.view2131297570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1050, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
    // The picture-code row uses ids with a forget_pwd prefix, so this binding depends on those ids
    // being present in this screen's layout as well.
    target.piccode_et = Utils.<EditText>findRequiredViewAsType(source, R.id.forget_pwd_piccode_et, "field 'piccode_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_piccode_cancle, "field 'piccode_cancle' and method 'onClick'");
    target.piccode_cancle = Utils.<ImageView>castView(view, R.id.forget_pwd_piccode_cancle, "field 'piccode_cancle'", ImageView.class);
    this.view2131296858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1051, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
    target.piccode_bg = Utils.findRequiredView(source, R.id.forget_pwd_piccode_bg, "field 'piccode_bg'");
    target.piccode_hint = Utils.<TextView>findRequiredViewAsType(source, R.id.forget_pwd_piccode_hint, "field 'piccode_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_piccode_getcode_btn, "field 'btn_pic_getcode' and method 'onClick'");
    target.btn_pic_getcode = Utils.<Button>castView(view, R.id.forget_pwd_piccode_getcode_btn, "field 'btn_pic_getcode'", Button.class);
    this.view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            // The integers passed to the proxy do not follow the order in which listeners are
            // attached; no code here relies on them being in order.
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1041, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.forget_pwd_piccode_getcode_image, "field 'img_pic_getcode' and method 'onClick'");
    target.img_pic_getcode = Utils.<ImageView>castView(view, R.id.forget_pwd_piccode_getcode_image, "field 'img_pic_getcode'", ImageView.class);
    this.view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1042, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
    // Only the listener is bound here: the target gets no field for this view, so it is kept only
    // in this binder.
    view = Utils.findRequiredView(source, R.id.id_include_head_goback, "method 'onClick'");
    this.view2131296944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          
          public void doClick(View v) {
            if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 1043, new Class[] { View.class }, void.class).isSupported)
              return; 
            target.onClick(v);
          }
        });
  }
  
  @CallSuper
  public void unbind() {
    // Like the click handlers, if the proxy reports isSupported, none of the clearing below runs
    // and target stays set.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1039, new Class[0], void.class).isSupported)
      return; 
    // The local copy lets the null check and the field clearing work on one value while
    // this.target is reset at the end.
    T t = this.target;
    // A non-null target means bindings are still live; after one successful unbind, every later
    // call falls through to the exception.
    if (t != null) {
      // Nulling the activity's fields lets the view tree be collected even if the activity object
      // outlives it.
      t.include_head_title = null;
      t.m_phone_cancle = null;
      t.m_phone_edt = null;
      t.m_phone_edt_bg = null;
      t.m_phone_hint = null;
      t.mCodeEdt = null;
      t.mCodeCancle = null;
      t.sms_get_code = null;
      t.mCodeEdtBg = null;
      t.mCodeHint = null;
      t.m_pass_edt = null;
      t.m_look = null;
      t.m_pass_edt_bg = null;
      t.m_pass_hint = null;
      t.m_pass_edt_double = null;
      t.m_look_double = null;
      t.m_pass_edt_bg_double = null;
      t.m_pass_hint_double = null;
      t.sms_regist = null;
      t.mRegister_notice = null;
      t.mRegister_notice_img = null;
      t.mSelectF = null;
      t.piccode_et = null;
      t.piccode_cancle = null;
      t.piccode_bg = null;
      t.piccode_hint = null;
      t.btn_pic_getcode = null;
      t.img_pic_getcode = null;
      // Each listener is removed before its field is cleared; the view may outlive the binder, and
      // its listener would otherwise keep the captured target reachable.
      this.view2131297333.setOnClickListener(null);
      this.view2131297333 = null;
      this.view2131297709.setOnClickListener(null);
      this.view2131297709 = null;
      this.view2131297713.setOnClickListener(null);
      this.view2131297713 = null;
      this.view2131297331.setOnClickListener(null);
      this.view2131297331 = null;
      this.view2131297332.setOnClickListener(null);
      this.view2131297332 = null;
      this.view2131297714.setOnClickListener(null);
      this.view2131297714 = null;
      this.view2131297568.setOnClickListener(null);
      this.view2131297568 = null;
      this.view2131297570.setOnClickListener(null);
      this.view2131297570 = null;
      this.view2131296858.setOnClickListener(null);
      this.view2131296858 = null;
      this.view2131296860.setOnClickListener(null);
      this.view2131296860 = null;
      this.view2131296861.setOnClickListener(null);
      this.view2131296861 = null;
      this.view2131296944.setOnClickListener(null);
      this.view2131296944 = null;
      // Clearing target last is what makes a repeated call throw instead of dereferencing the
      // already-nulled view fields.
      this.target = null;
      return;
    } 
    // Reached only when unbind runs again after the bindings were already cleared, since the
    // constructor always sets a target.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
