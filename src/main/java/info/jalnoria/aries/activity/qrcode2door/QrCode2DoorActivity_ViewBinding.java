/*
 * Binds a QrCode2DoorActivity's header title, right header view, QR title, QR image, two tip texts
 * and two loading layouts to views in its layout. Clicks on the right header view, the QR title
 * and the go-back view all go to the activity's onClick. The constructor writes each found view
 * into the activity's fields and keeps the three clickable views in its own fields. unbind clears
 * all eight activity fields, detaches the three listeners and drops target, so a second call
 * throws. Each click handler and unbind first offer the call to PatchProxy and skip their body
 * when a redirect takes it.
 */
package info.jalnoria.aries.activity.qrcode2door;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.weavey.loading.lib.LoadingLayout;

import info.jalnoria.aries.R;

/**
 * The target stays non-null until unbind, and all three anonymous listeners capture it.
 */
public class QrCode2DoorActivity_ViewBinding<T extends QrCode2DoorActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;
    /**
     * Right header view, kept so unbind can detach its listener.
     */
    private View view2131297074;
    /**
     * QR title view, kept for listener removal and also stored as mQrTitle.
     */
    private View view2131297537;
    /**
     * Go-back view, held only here, as the activity has no field for it.
     */
    private View view2131297073;

    @UiThread
    public QrCode2DoorActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.include_head_userinfo_title, "field 'mTitle'", TextView.class);
        // The view is both a field and a click target, so it is found first and cast separately
        // instead of using findRequiredViewAsType.
        View rightView = Utils.findRequiredView(source, R.id.include_head_userinfo_right, "field 'mRight' and method 'onClick'");
        // castView throws, naming the field, if the view is not a TextView.
        target.mRight = Utils.castView(rightView, R.id.include_head_userinfo_right, "field 'mRight'", TextView.class);
        this.view2131297074 = rightView;
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                // When a redirect is installed, the click goes to it and onClick is not called.
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1924, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 1924, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClick(p0);
                }
            }
        });
        // Like mRight, the QR title is found, cast, kept and given a listener, all before the
        // plain fields below.
        View findRequiredView = Utils.findRequiredView(source, R.id.qrcode2door_title, "field 'mQrTitle' and method 'onClick'");
        target.mQrTitle = Utils.castView(findRequiredView, R.id.qrcode2door_title, "field 'mQrTitle'", TextView.class);
        this.view2131297537 = findRequiredView;
        // Debouncing drops repeated taps that arrive before the first is handled, and onClick gets
        // the tapped view to tell the three sources apart.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1925, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 1925, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClick(p0);
                }
            }
        });
        target.mQrBitmap = Utils.findRequiredViewAsType(source, R.id.qrcode2door_qrBitmap, "field 'mQrBitmap'", ImageView.class);
        target.mQrTips = Utils.findRequiredViewAsType(source, R.id.qrcode2door_tips, "field 'mQrTips'", TextView.class);
        target.mQrEmptyTips = Utils.findRequiredViewAsType(source, R.id.qrcode2door_empty_tips, "field 'mQrEmptyTips'", TextView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", LoadingLayout.class);
        // Two separate LoadingLayouts are required, from loadingLayout and loadingLayout_qrcode,
        // and they go into different fields.
        target.loadingLayoutQrcode = Utils.findRequiredViewAsType(source, R.id.loadingLayout_qrcode, "field 'loadingLayoutQrcode'", LoadingLayout.class);
        // Only its click matters, so it is neither cast nor written to the activity.
        View view = Utils.findRequiredView(source, R.id.include_head_userinfo_goback, "method 'onClick'");
        this.view2131297073 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                if (PatchProxy.isSupport(new Object[]{p0}, this, changeQuickRedirect, false, 1926, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{p0}, this, changeQuickRedirect, false, 1926, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClick(p0);
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        // A redirect replaces the whole unbind body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1923, new Class[0], Void.TYPE);
            return;
        }
        T target = this.target;
        // Reached on a second unbind, because target is nulled at the end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTitle = null;
        target.mRight = null;
        target.mQrTitle = null;
        target.mQrBitmap = null;
        target.mQrTips = null;
        target.mQrEmptyTips = null;
        target.mLoadingLayout = null;
        target.loadingLayoutQrcode = null;
        // Detaching the listeners releases their captured reference to the activity.
        this.view2131297074.setOnClickListener(null);
        this.view2131297074 = null;
        this.view2131297537.setOnClickListener(null);
        this.view2131297537 = null;
        this.view2131297073.setOnClickListener(null);
        this.view2131297073 = null;
        // Done last, so a repeated call fails at the null check.
        this.target = null;
    }
}
