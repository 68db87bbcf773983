/*
 * Binds the views of a forgot-password screen onto the fields of a ForgetPwdActivity and routes
 * clicks from ten of them to its single onClick(View) method. The constructor looks up every view
 * in the given source view, casts it and stores it on the target. For each clickable view it also
 * keeps the view in a private field and attaches a debouncing listener. unbind() reverses this: it
 * nulls the target's fields, detaches every listener this class attached and drops its own
 * references. Each method and listener first asks PatchProxy whether to skip its own body.
 */
package info.jalnoria.aries.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

/**
 * Every lookup is required, so an instance can only be built once the target's layout is in place;
 * target is set once, and an instance cannot be reused after unbind().
 */
public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
    /**
     * Static hook handed to PatchProxy by unbind(); when PatchProxy reports a call as supported,
     * the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The bound object, set in the constructor and nulled only at the end of unbind(); its null
     * value is how a second unbind() is detected.
     */
    protected T target;
    /**
     * Each of these ten fields holds one clickable view so that unbind() can remove the listener
     * it was given; views that are only read get no such field.
     */
    private View view2131296944;
    private View view2131296854;
    private View view2131296848;
    private View view2131296850;
    private View view2131296858;
    private View view2131296869;
    private View view2131296870;
    private View view2131296852;
    private View view2131296860;
    private View view2131296861;

    /**
     * Runs on the UI thread. target is final because every anonymous listener below captures it.
     * Lookups run in the order written; if an id is missing or its view has another type,
     * ButterKnife throws IllegalStateException, and any fields assigned before that point stay set
     * on target.
     */
    @UiThread
    public ForgetPwdActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string is only used in the exception message when the view is missing or
        // of the wrong type.
        target.head_title = Utils.findRequiredViewAsType(source, R.id.id_include_head_title, "field 'head_title'", TextView.class);
        // Clickable views are fetched untyped first, so the same instance can be cast for the
        // target field and also kept for listener removal.
        View view = Utils.findRequiredView(source, R.id.id_include_head_goback, "field 'head_goback' and method 'onClick'");
        target.head_goback = Utils.castView(view, R.id.id_include_head_goback, "field 'head_goback'", RelativeLayout.class);
        // Kept so unbind() can detach the listener below; the local view is reused by every later
        // clickable lookup, so it must be stored before being reassigned.
        view2131296944 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly and hands each
        // accepted one to doClick; this listener and the nine like it all end in the same
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // Each listener instance has its own changeQuickRedirect and passes its own
                // number; if PatchProxy reports the call as supported, target.onClick is not
                // reached.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1000,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Every accepted click, whichever view it came from, arrives at this one method
                // with the clicked view as argument, so the activity must tell the views apart by
                // that argument.
                target.onClick(p0);
            }
        });
        target.phone_et = Utils.findRequiredViewAsType(source, R.id.forget_pwd_phone_et, "field 'phone_et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_pwd_phone_cancle, "field 'phone_cancle' and method 'onClick'");
        target.phone_cancle = Utils.castView(view, R.id.forget_pwd_phone_cancle, "field 'phone_cancle'", ImageView.class);
        view2131296854 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1002,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        // The background views are looked up with no type, so they are stored as plain View.
        target.phone_bg = Utils.findRequiredView(source, R.id.forget_pwd_phone_bg, "field 'phone_bg'");
        target.phone_hint = Utils.findRequiredViewAsType(source, R.id.forget_pwd_phone_hint, "field 'phone_hint'", TextView.class);
        target.code_et = Utils.findRequiredViewAsType(source, R.id.forget_pwd_code_et, "field 'code_et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_pwd_code_cancle, "field 'code_cancle' and method 'onClick'");
        target.code_cancle = Utils.castView(view, R.id.forget_pwd_code_cancle, "field 'code_cancle'", ImageView.class);
        view2131296848 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1003,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_pwd_code_getcode, "field 'code_getcode' and method 'onClick'");
        target.code_getcode = Utils.castView(view, R.id.forget_pwd_code_getcode, "field 'code_getcode'", Button.class);
        view2131296850 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1004,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.code_bg = Utils.findRequiredView(source, R.id.forget_pwd_code_bg, "field 'code_bg'");
        target.code_hint = Utils.findRequiredViewAsType(source, R.id.forget_pwd_code_hint, "field 'code_hint'", TextView.class);
        target.piccode_et = Utils.findRequiredViewAsType(source, R.id.forget_pwd_piccode_et, "field 'piccode_et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_pwd_piccode_cancle, "field 'piccode_cancle' and method 'onClick'");
        target.piccode_cancle = Utils.castView(view, R.id.forget_pwd_piccode_cancle, "field 'piccode_cancle'", ImageView.class);
        view2131296858 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1005,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.piccode_bg = Utils.findRequiredView(source, R.id.forget_pwd_piccode_bg, "field 'piccode_bg'");
        target.piccode_hint = Utils.findRequiredViewAsType(source, R.id.forget_pwd_piccode_hint, "field 'piccode_hint'", TextView.class);
        target.pwd_set_et = Utils.findRequiredViewAsType(source, R.id.forget_pwd_set_et, "field 'pwd_set_et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_pwd_set_look, "field 'pwd_set_look' and method 'onClick'");
        target.pwd_set_look = Utils.castView(view, R.id.forget_pwd_set_look, "field 'pwd_set_look'", ImageView.class);
        view2131296869 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1006,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.pwd_set_bg = Utils.findRequiredView(source, R.id.forget_pwd_set_bg, "field 'pwd_set_bg'");
        target.pwd_set_hint = Utils.findRequiredViewAsType(source, R.id.forget_pwd_set_hint, "field 'pwd_set_hint'", TextView.class);
        target.pwd_set_et_double = Utils.findRequiredViewAsType(source, R.id.forget_pwd_set_et_double, "field 'pwd_set_et_double'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_pwd_set_look_double, "field 'pwd_set_look_double' and method 'onClick'");
        target.pwd_set_look_double = Utils.castView(view, R.id.forget_pwd_set_look_double, "field 'pwd_set_look_double'", ImageView.class);
        view2131296870 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1007,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        target.pwd_set_bg_double = Utils.findRequiredView(source, R.id.forget_pwd_set_bg_double, "field 'pwd_set_bg_double'");
        target.pwd_set_hint_double = Utils.findRequiredViewAsType(source, R.id.forget_pwd_set_hint_double, "field 'pwd_set_hint_double'", TextView.class);
        view = Utils.findRequiredView(source, R.id.forget_pwd_next, "field 'pwd_next' and method 'onClick'");
        target.pwd_next = Utils.castView(view, R.id.forget_pwd_next, "field 'pwd_next'", Button.class);
        view2131296852 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1008,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_pwd_piccode_getcode_btn, "field 'btn_pic_getcode' and method 'onClick'");
        target.btn_pic_getcode = Utils.castView(view, R.id.forget_pwd_piccode_getcode_btn, "field 'btn_pic_getcode'", Button.class);
        view2131296860 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1009,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        // This image and the button above are separate clickable views, each with its own
        // listener, and both end in target.onClick.
        view = Utils.findRequiredView(source, R.id.forget_pwd_piccode_getcode_image, "field 'img_pic_getcode' and method 'onClick'");
        target.img_pic_getcode = Utils.castView(view, R.id.forget_pwd_piccode_getcode_image, "field 'img_pic_getcode'", ImageView.class);
        view2131296861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 1001,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        // Bound for reading only: it gets no listener and therefore no private field to clear in
        // unbind().
        target.forgetScroll = Utils.findRequiredViewAsType(source, R.id.forget_scroll, "field 'forgetScroll'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // If PatchProxy reports the call as supported, nothing below runs: no field is cleared and
        // target stays set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 999, new Class[0], void.class).isSupported) {
            return;
        }
        T target = this.target;
        // A second unbind() finds target already null and throws, so callers must call it once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears all 27 fields the constructor set, so the target holds no views after unbinding;
        // any code reading them afterwards sees null.
        target.head_title = null;
        target.head_goback = null;
        target.phone_et = null;
        target.phone_cancle = null;
        target.phone_bg = null;
        target.phone_hint = null;
        target.code_et = null;
        target.code_cancle = null;
        target.code_getcode = null;
        target.code_bg = null;
        target.code_hint = null;
        target.piccode_et = null;
        target.piccode_cancle = null;
        target.piccode_bg = null;
        target.piccode_hint = null;
        target.pwd_set_et = null;
        target.pwd_set_look = null;
        target.pwd_set_bg = null;
        target.pwd_set_hint = null;
        target.pwd_set_et_double = null;
        target.pwd_set_look_double = null;
        target.pwd_set_bg_double = null;
        target.pwd_set_hint_double = null;
        target.pwd_next = null;
        target.btn_pic_getcode = null;
        target.img_pic_getcode = null;
        target.forgetScroll = null;

        // Removing each listener drops the view's reference to an anonymous listener that captured
        // target; if a listener were left in place, that view would keep the target reachable.
        // Each field is then nulled.
        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        view2131296854.setOnClickListener(null);
        view2131296854 = null;
        view2131296848.setOnClickListener(null);
        view2131296848 = null;
        view2131296850.setOnClickListener(null);
        view2131296850 = null;
        view2131296858.setOnClickListener(null);
        view2131296858 = null;
        view2131296869.setOnClickListener(null);
        view2131296869 = null;
        view2131296870.setOnClickListener(null);
        view2131296870 = null;
        view2131296852.setOnClickListener(null);
        view2131296852 = null;
        view2131296860.setOnClickListener(null);
        view2131296860 = null;
        view2131296861.setOnClickListener(null);
        view2131296861 = null;

        // Cleared last, after every step that reads target; this is what makes the next call
        // throw.
        this.target = null;
    }
}
