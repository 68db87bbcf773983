/*
 * Binds a MyOrderActivity to its layout. It stores the second-style title text and the order web
 * view in the activity, and routes clicks on two back-button variants to the same onClick. unbind
 * clears those fields and both listeners, then drops the activity, and a repeat call throws. Each
 * method runs a supported PatchProxy patch in place of its body.
 */
package info.jalnoria.aries.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fanwe.library.webview.CustomWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class MyOrderActivity_ViewBinding<T extends MyOrderActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    /**
     * Holds a clickable view only so unbind can clear its listener. The next field does the same.
     */
    private View view2131296946;

    private View view2131296945;

    @UiThread
    public MyOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_include_head_title2, "field 'mTitle'", TextView.class);
        // The type check throws if the view with this id is not a CustomWebView.
        target.mWebViewCustom = Utils.findRequiredViewAsType(source, R.id.id_myOrder_webview, "field 'mWebViewCustom'", CustomWebView.class);
        // Two separate back views both route to onClick, so the activity sees v to tell them
        // apart.
        view = Utils.findRequiredView(source, R.id.id_include_head_goback3, "method 'onClick'");
        view2131296946 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1110, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_include_head_goback2, "method 'onClick'");
        view2131296945 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1111, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], void.class).isSupported) {
            return;
        }
        T target = this.target;
        // target is nulled at the end of the first unbind, so calling unbind again fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mWebViewCustom = null;

        // Clearing the listeners releases the anonymous classes that captured target.
        view2131296946.setOnClickListener(null);
        view2131296946 = null;
        view2131296945.setOnClickListener(null);
        view2131296945 = null;
        this.target = null;
    }
}
